// Stand-in for dk.danskebank.mobilepay.sdk.MobilePay (MobilePay SDK, not served): the payment is
// handed to the MobilePay app by intent; the app counts as installed only when the package manager
// knows it, and with no app to answer, nothing is paid.
package dk.danskebank.mobilepay.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import dk.danskebank.mobilepay.sdk.model.Payment;

public class MobilePay {
    private static final MobilePay INSTANCE = new MobilePay();

    public static MobilePay getInstance() {
        return INSTANCE;
    }

    public void init(String merchantId) {
    }

    public void setInstantCapture(boolean instantCapture) {
    }

    public boolean isMobilePayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("dk.danskebank.mobilepay", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public Intent createPaymentIntent(Payment payment) {
        return new Intent(Intent.ACTION_VIEW).setPackage("dk.danskebank.mobilepay");
    }
}
