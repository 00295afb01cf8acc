package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import com.caltetia.sdk.dao.mPointPSPInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayRequest extends ProcessHelperBase {

    public com.google.android.gms.wallet.PaymentsClient paymentsClient;

    public GooglePayRequest(PaymentSession paymentSession) {
        super(paymentSession);
    }

    /**
     * Card parameters supported by the merchant and gateway. Used in PaymentMethod json.
     */
    public final JSONObject getCardPaymentMethod() throws JSONException {
        JSONObject cardPaymentMethod = new JSONObject();
        cardPaymentMethod.put("type", "CARD");

        JSONObject parameters = new JSONObject();
                mPointPSPInfo pspInfo = session.pspInfo;
                ArrayList<String> auth = new ArrayList<>();

                // Both lists come from hidden fields as bracketed, quoted strings; brackets and
                // quotes are stripped and the rest split on commas. For example
                // ["PAN_ONLY","CRYPTOGRAM_3DS"] gives PAN_ONLY and CRYPTOGRAM_3DS.
                String in = pspInfo.getHiddenFields().getString("payment-methods");
                String out = in != null ? in.replaceAll("[\\[\\]\"\\']", "") : null;
                if (out != null) {
                    // Spaces after commas are kept, and an empty string yields one empty entry.
                    String[] methods = out.split(",");
                    for (int i = 0; i < methods.length; i++) {
                        auth.add(methods[i]);
                    }
                }
                parameters.put("allowedAuthMethods", new JSONArray(auth));
                // The list is replaced rather than cleared because the JSONArray above was built
                // from the previous one.
                auth = new ArrayList<>();
                in = pspInfo.getHiddenFields().getString("card-brands");
                out = in != null ? in.replaceAll("[\\[\\]\"\\']", "") : null;
                if (out != null) {
                    String[] methods = out.split(",");
                    for (int i = 0; i < methods.length; i++) {
                        auth.add(methods[i]);
                    }
                }
                parameters.put("allowedCardNetworks", new JSONArray(auth));
                parameters.put("billingAddressRequired", true);
                JSONObject billingarams = new JSONObject();
                billingarams.put("format","FULL" );
                parameters.put("billingAddressParameters",billingarams);

        cardPaymentMethod.put("parameters", parameters);

        cardPaymentMethod.put("tokenizationSpecification", new TokenizationSpec(this));

        return cardPaymentMethod;
    }

    /**
     * Provide Google Pay API with information about the call emitting application.
     */
    public final JSONObject getMerchantInfo() throws JSONException {
        JSONObject merchantInfo = new JSONObject();

        // The merchant name registered with Google Pay
        merchantInfo.put("merchantName", session.pspInfo.getHiddenFields().getString("merchantName"));
        // The merchant id is only sent in mode 0
        int mode = Integer.parseInt(session.pspInfo.getMode());
        // getMode must parse as an integer, or NumberFormatException is thrown here.
        if(mode == 0)
            merchantInfo.put("merchantId", session.pspInfo.getHiddenFields().getString("merchantId"));

        return merchantInfo;
    }

    /**
     * Sets the transaction information that the merchant app provides to Google Pay API. Used in PaymentDataRequest json.
     */
    public final JSONObject getTransactionInfo() throws JSONException {
        mPointPSPInfo pspInfo = session.pspInfo;
        // Amount is in minor units scaled by the decimal count; amount 12345 with decimal 2 gives
        // "123.45". The result keeps every decimal place and never uses exponent form.
        String price = BigDecimal.valueOf(session.txnInfo.getPrice().getAmount()).movePointLeft(session.txnInfo.getPrice().getDecimal()).toPlainString();
        String currencyCode = session.txnInfo.getPrice().getCurrency();
        String countryCode = pspInfo.getHiddenFields().getString("countryCode");
        JSONObject transactionInfo = new JSONObject();
        transactionInfo.put("totalPrice", price);
        // FINAL tells Google Pay the total will not change after the sheet is shown.
        transactionInfo.put("totalPriceStatus", "FINAL");
        transactionInfo.put("countryCode", countryCode);
        transactionInfo.put("currencyCode", currencyCode);

        return transactionInfo;
    }
}
