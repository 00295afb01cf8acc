/*
 * Starts a Visa Checkout manual session for a payment transaction. startCheckout uses the inner
 * RequestBuilder to turn the PSP settings into a merchant profile and the transaction into
 * purchase details. It then passes both, with the activity, to the Visa Checkout SDK. The
 * activity, transaction and pspInfo fields must be set before startCheckout runs. Failures are
 * recorded, not thrown, through the session's transaction messages under the WALLET state with the
 * session transaction's ID.
 */
package app.cyrazo;

import lib.payment.sdk.PaymentSession;
import android.app.Activity;

import com.caltetia.sdk.dao.mPointPSPInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.mPointTxnMessageInfo;
import com.visa.checkout.ManualCheckoutSession;
import com.visa.checkout.Profile;
import com.visa.checkout.PurchaseInfo;
import com.visa.checkout.VisaCheckoutSdk;

import java.math.BigDecimal;
import java.util.ArrayList;

public class VisaCheckoutTask extends ProcessHelperBase {

    public Activity activity;
    public mPointTxnInfo transaction;
    public mPointPSPInfo pspInfo;

    public VisaCheckoutTask(PaymentSession session) {
        super(session);
    }

    public class RequestBuilder {

        /**
         * Reads card-brands from the hidden fields as a comma-separated list of numbers and maps 0
         * to 5 onto brand names, so "1,5" gives DISCOVER and VISA; other numbers are ignored. A
         * part that is not a plain integer, such as " 5" with a space, makes parseInt throw, and
         * the whole profile is then null after logging.
         */
        public Profile buildProfile(mPointPSPInfo info) {
            Profile profile = null;
            try {
                ArrayList<String> brands = new ArrayList<>();
                String brandsString = info.getHiddenFields().getString("card-brands");
                if (brandsString != null){
                    String[] brandsConfig = brandsString.split(",");
                    for (int i = 0; i < brandsConfig.length; i++){
                        switch (Integer.parseInt(brandsConfig[i])){
                            case 0:
                                brands.add("AMEX");
                                break;
                            case 1:
                                brands.add("DISCOVER");
                                break;
                            case 2:
                                brands.add("ELECTRON");
                                break;
                            case 3:
                                brands.add("ELO");
                                break;
                            case 4:
                                brands.add("MASTERCARD");
                                break;
                            case 5:
                                brands.add("VISA");
                                break;
                        }
                    }
                }
                String mtn = null;
                // A mode of "0" selects the address without the sandbox prefix; any other mode
                // selects the sandbox address.
                String url = info.getMode().equalsIgnoreCase("0") ? "https://secure.checkout.visa.com" : "https://sandbox.secure.checkout.visa.com";
                // mtn stays null when no merchant account is set and is passed to the builder as
                // is.
                if (info.getMerchantAccount() != null){
                    mtn = info.getMerchantAccount();
                }
                profile = new Profile.ProfileBuilder(mtn, url)
                        .setDisplayName(info.getCardHolderName())
                        .setDataLevel("FULL")
                        .setAcceptCanadianVisaDebit(true)
                        .setEnableTokenization(true)
                        .setCardBrands(brands.toArray(new String[brands.size()]))
                            .setShippingCountries(new String[] {"US", "CA", "AU", "CN", "AR", "CL", "MX", "PE",
                                    "ZA", "NZ", "AE", "CO", "BR", "HK", "SG", "MY"})
                            .setBillingCountries(new String[] {"US", "CA", "AU", "CN", "AR", "CL", "MX", "PE",
                                    "ZA", "NZ", "AE", "CO", "BR", "HK", "SG", "MY", "IN"}).build();
            } catch (Exception e){
                session.txnMessages.logMessage(session.txnInfo.getID(), mPointTxnMessageInfo.STATES.WALLET, e.getMessage());
            }
            return profile;
        }
        /**
         * The amount comes from the session's transaction, while the currency, order number and
         * merchant request ID come from the txnInfo argument. On any failure the result is null
         * after logging.
         */
        public PurchaseInfo buildPurchaseInfo(mPointTxnInfo txnInfo) {
            PurchaseInfo purchaseInfo = null;
            try {
                // The price is stored in minor units together with a decimal count; for example,
                // an amount of 12345 with 2 decimals gives 123.45.
                BigDecimal p = BigDecimal.valueOf(session.txnInfo.getPrice().getAmount()).movePointLeft(session.txnInfo.getPrice().getDecimal());
                PurchaseInfo.PurchaseInfoBuilder PIbuilder = new PurchaseInfo.PurchaseInfoBuilder(p,
                        txnInfo.getPrice().getCurrency());
                purchaseInfo = PIbuilder.setShippingHandling(new BigDecimal("0"))
                        .setDescription("Sample Order Description")
                        .setOrderId(txnInfo.getOrderNo())
                        .setMerchantRequestId(String.valueOf(txnInfo.getID()))
                        .setShippingAddressRequired(false)
                        .setUserReviewAction("Pay")
                        .setThreeDSSetup(true, false)
                        .build();
            } catch (Exception e){
                session.txnMessages.logMessage(session.txnInfo.getID(), mPointTxnMessageInfo.STATES.WALLET, e.getMessage());
            }
            return purchaseInfo;
        }
    }


    public final void startCheckout() {
            try {
                RequestBuilder requestBuilder = new RequestBuilder();
                Profile profile = requestBuilder.buildProfile(pspInfo);
                PurchaseInfo purchaseInfo = requestBuilder.buildPurchaseInfo(transaction);
                // An empty anonymous ManualCheckoutSession is given to the SDK; a null profile or
                // purchase info from the builders is passed on unchanged.
                ManualCheckoutSession checkoutSession = new ManualCheckoutSession() {
                };
                VisaCheckoutSdk.initManualCheckoutSession(activity, profile, purchaseInfo, checkoutSession);
            } catch (Exception e) {
                session.txnMessages.logMessage(session.txnInfo.getID(), mPointTxnMessageInfo.STATES.WALLET, e.getMessage());
            }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
