/*
 * Starts a WeChat Pay order through CPaySDK when the WeChat app is installed, or otherwise offers
 * to open its store page. The order fields come from root/psp-info/hidden-fields of the parsed
 * response. The SDK instance is created with the token before requestOrder is called on it.
 */
package app.cyrazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.http.response.HttpClient;

import sdk.CPaySDK;
import sdk.interfaces.OrderResponse;
import sdk.models.CPayOrder;
import sdk.models.CPayOrderResult;

/**
 * This is the runnable that gets executed if payment is associated with WeChat
 */
public class WeChatPayRunnable implements Runnable
{
    public final WeChatPayment host;
    public final HttpClient    request;
    /**
     * Used to create the SDK instance. host.activity is used instead for the install check and the
     * dialog.
     */
    public final Activity      activity;

    /**
     * @param _host refers to the payment host
     * @param _request refers to the HTTP Client instance
     */
    public WeChatPayRunnable(WeChatPayment _host, HttpClient _request, Activity _activity)
    {
        this.host     = _host;
        this.request  = _request;
        this.activity = _activity;
    }

    @Override
    public void run()
    {
        /** Test the Wechat application is available */
        Context context             = host.activity;
        // Throws IllegalArgumentException when host.activity is null, so the host's activity must
        // be set before run.
        boolean wechatAppAvailable = isWechatAppInstalled(context);

        if (wechatAppAvailable) {
            /* Process the request */
            TypedMap<String, Object> pspInfo = (TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) ((TypedMap<String, Object>) request.response.parsed).get("root")).get("psp-info")).get("hidden-fields");

            // This call, made with the activity and token, comes before the no-argument
            // getInstance call used below.
            CPaySDK.getInstance(activity, pspInfo.getString("token")).onResume();

            // The values are passed by position, so their order must match the CPayOrder
            // constructor's parameters.
            CPayOrder order = new CPayOrder(
                    pspInfo.getString("referenceid"),
                    pspInfo.getString("subject"),
                    pspInfo.getString("body"),
                    pspInfo.getString("amount"),
                    pspInfo.getString("currency"),
                    pspInfo.getString("vendor"),
                    pspInfo.getString("ipnURL"),
                    pspInfo.getString("callbackurl"),
                    pspInfo.getBoolean("isduplicate")

            );

            CPaySDK.getInstance().requestOrder(order, new OrderResponse<CPayOrderResult>() {

                public void onSuccess(CPayOrderResult response) {
                }

                @Override
                public void onFailure(String message) {

                }

            });
        } else {
            // Yes opens the store listing for the WeChat package, and No only dismisses the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);

            builder.setTitle("Confirmation");
            builder.setMessage("WeChat Pay is not installed on device!! Click yes to install WeChat");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tencent.mm"));
                    host.activity.startActivity(i);
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }
    }

    /**
     * Checks whether the WeChat application is installed on the device
     */
    private static boolean isWechatAppInstalled(Context context)
    {
        // Looks up the package's ApplicationInfo. Any exception, including NameNotFoundException,
        // is read as not installed.
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null.");
        }
        try {
            context.getPackageManager().getApplicationInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
