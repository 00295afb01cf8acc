// Stand-in for dk.danskebank.mobilepay.sdk.model.Payment (MobilePay SDK, not served): the payment
// handed to the MobilePay app.
package dk.danskebank.mobilepay.sdk.model;

import java.math.BigDecimal;

public class Payment {
    private BigDecimal productPrice;
    private String productName;
    private String orderId;
    private String receiptMessage;

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceiptMessage(String receiptMessage) {
        this.receiptMessage = receiptMessage;
    }

    @Override
    public String toString() {
        return "Payment{productPrice=" + productPrice + ", productName=" + productName + ", orderId=" + orderId
                + ", receiptMessage=" + receiptMessage + "}";
    }
}
