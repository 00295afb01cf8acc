// Stand-in for sdk.models.CPayOrder (CPay SDK, not served): an order sent to CPay for WeChat Pay.
package sdk.models;

public class CPayOrder {
    public CPayOrder(String referenceId, String subject, String body, String amount, String currency, String vendor,
            String ipnUrl, String callbackUrl, boolean allowDuplicate) {
    }
}
