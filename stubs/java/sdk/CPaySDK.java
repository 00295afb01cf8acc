// Stand-in for sdk.CPaySDK (CPay SDK for WeChat Pay, not served): no CPay service or WeChat app is
// reachable, so every order request fails as cancelled.
package sdk;

import android.app.Activity;

import sdk.interfaces.OrderResponse;
import sdk.models.CPayOrder;
import sdk.models.CPayOrderResult;

public class CPaySDK {
    private static final CPaySDK INSTANCE = new CPaySDK();

    public static CPaySDK getInstance(Activity activity, String token) {
        return INSTANCE;
    }

    public static CPaySDK getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void requestOrder(CPayOrder order, OrderResponse<CPayOrderResult> response) {
        response.onFailure("cancelled");
    }
}
