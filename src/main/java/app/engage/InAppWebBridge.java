/*
 * Exposes two methods to JavaScript running in an in-app message WebView. Both build a body of the
 * form {"payload":[{"i^mid": id, ...}]} from the message's "id" and report it through
 * dispatchPushState: code 43 when the message is closed, 42 when a call-to-action fires.
 * closeAction also hides the WebView and dismisses the manager's popup. intentAction adds the
 * target to the body and opens the target URI with an ACTION_VIEW intent.
 */
package app.engage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.helpers.AppHelpers;

import org.json.JSONArray;
import org.json.JSONObject;

public class InAppWebBridge {
    public final JSONObject payload;
    public final InAppManager core;
    public final Activity activity;
    public Context context;
    public WebView webView;

    public InAppWebBridge(InAppManager core, Context context, WebView webView, JSONObject payload, Activity activity) {
        this.core = core;
        this.payload = payload;
        this.activity = activity;
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void closeAction(String action) {
        // JavaScript interface methods run off the main thread, so the view and popup changes are
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject pushObj = new JSONObject();
                JSONArray payloadArray = new JSONArray();
                JSONObject objPayload = new JSONObject();
                try {
                    // If the message has no numeric id, getInt throws before anything is added,
                    // and the report goes out with an empty payload array.
                    pushObj.put("i^mid", payload.getInt("id"));
                    payloadArray.put(pushObj);
                    objPayload.put("payload", payloadArray);
                } catch (Exception e) {
                    AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
                }

                webView.setVisibility(View.GONE);
                // Clearing the reference after dismissing stops a second close call from
                // dismissing the same popup again.
                if (core.popup != null) {
                    core.popup.dismiss();
                    core.popup = null;
                }
                try {
                    // Re-putting the array makes sure the payload key is present even when the
                    // first block failed before reaching it.
                    objPayload.put("payload", payloadArray);
                    SmartechSdk.dispatchPushState(context, 43, objPayload.toString());
                } catch (Exception e) {
                    AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
                }
            }
        });
    }

    @JavascriptInterface
    public void intentAction(String target, String action) {
        JSONObject pushObj = new JSONObject();
        JSONArray payloadArray = new JSONArray();
        JSONObject objPayload = new JSONObject();
        try {
            pushObj.put("s^smt-c2a", target);
            pushObj.put("i^mid", payload.getInt("id"));
            payloadArray.put(pushObj);
            objPayload.put("payload", payloadArray);
        } catch (Exception e) {
            AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
        }
        // A null or empty target reports nothing and opens nothing.
        if (target != null && !target.isEmpty()) {

            try {
                objPayload.put("payload", payloadArray);
                SmartechSdk.dispatchPushState(context, 42, objPayload.toString());
            } catch (Exception e) {
                AppHelpers.logErrorMessage(e, AppHelpers.newBuilder("Netcore Error: "), "SmartechEngage");
            }
            // Rewrites the separator of an SMS link: sms:12345&body=Hi matches (digits 1234, any
            // single character 5, then &body=) and becomes sms:12345?body=Hi. The pattern needs at
            // least one character between the digits and &body.
            if (target.matches("sms:[0-9]*.&body=(?s:.)*")) {
                target = target.replaceAll("\\&body", "\\?body");
            }
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(target));
            activity.startActivity(sharingIntent);
        }
    }
}
