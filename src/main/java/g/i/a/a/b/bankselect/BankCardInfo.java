/*
 * Holds one bank entry for the bank selection list: its display name, issuing bank, logo URL and
 * card payment method.
 */
package g.i.a.a.b.bankselect;

import com.caltetia.sdk.dao.mPointCardPaymentMethod;

public final class BankCardInfo {
    public String displayName;
    public String issuingBank;
    public String logoUrl;
    public mPointCardPaymentMethod paymentMethod;

    /**
     * The four object arguments are checked for null in order. The first null one throws through
     * Kotlin's checkNotNullParameter with its parameter name, and the logo URL is reported as
     * "logoURL".
     */
    public BankCardInfo(String displayName, String issuingBank, String logoUrl, boolean isSelected, mPointCardPaymentMethod paymentMethod) {
        String paramName = "displayName";
        if (displayName == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
            throw null;
        }
        paramName = "issuingBank";
        if (issuingBank == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
            throw null;
        }
        paramName = "logoURL";
        if (logoUrl == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
            throw null;
        }
        paramName = "paymentMethod";
        if (paymentMethod == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, paramName);
            throw null;
        }
        this.displayName = new String();
        this.issuingBank = new String();
        this.logoUrl = new String();
        this.displayName = displayName;
        this.issuingBank = issuingBank;
        this.logoUrl = logoUrl;
        this.paymentMethod = paymentMethod;
    }
}
