package app.engage;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import org.json.JSONObject;

import app.inapp.RuleUtils;
import app.helpers.AppHelpers;

/**
 * Builds a WebView popup from a JSON payload and shows it on the given activity. The whole task is
 * skipped while in-app messages are switched off.
 */
public class ShowPopupTask implements Runnable {
    public final InAppManager engine;
    public final Activity activity;
    public final int mode;
    public final JSONObject payload;

    public ShowPopupTask(InAppManager engine, Activity activity, int mode, JSONObject payload) {
        this.engine = engine;
        this.activity = activity;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public void run() {
        // This flag is checked only when the task runs, not when it is queued.
        if (InAppManager.ready) {
            try {
                WindowManager windowManager = (WindowManager) engine.appContext.getSystemService("window");
                WebView webView = new WebView(activity);
                // JavaScript is on because the page calls back through the "jse" interface. It
                // must be enabled for that bridge to work.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.addJavascriptInterface(new InAppWebBridge(engine, activity, webView, payload, activity), "jse");
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setWebViewClient(new InAppWebViewClient(engine));
                // getString throws if the payload has no "whatTo" key. That exception is caught
                // below and no popup is shown.
                String query = payload.getString("whatTo");
                // The URL is loaded through runOnUiThread, since WebView calls must run on the
                // thread that created the view.
                activity.runOnUiThread(new LoadUrlTask(engine, webView, query));
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The popup is sized from the current display in pixels. It is stored on the
                // engine so the web view client can dismiss it later.
                engine.popup = RuleUtils.showPopup(mode, webView, metrics.heightPixels, metrics.widthPixels);
                engine.trackRuleMatch(payload);
                // Dimming is applied after the impression is tracked so it acts on the popup that is already
                // showing. A factor of 0.5 dims the screen behind it by half.
                RuleUtils.setDimAmount(engine.popup, 0.5F);
            } catch (Exception e) {
                AppHelpers.logErrorMessage(e, new StringBuilder("Nimbus Error: "), "BeaconEngage");
            }
        }
    }
}
