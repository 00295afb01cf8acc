package app.engage;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * This client keeps the popup tied to its template page. Navigation elsewhere, or any other page
 * title, closes the popup.
 */
public class InAppWebViewClient extends WebViewClient {
    public final InAppManager engine;

    public InAppWebViewClient(InAppManager engine) {
        this.engine = engine;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Pages outside the in-app origin are not loaded; leaving the template closes the popup
        String current = view.getUrl();
        // With no current URL, every navigation is treated as leaving the template.
        if (current != null && isSameOrigin(current, url)) {
            return false;
        }
        if (engine.popup != null) {
            engine.popup.dismiss();
            engine.popup = null;
        }
        return true;
    }

    private static boolean isSameOrigin(String first, String second) {
        Uri a = Uri.parse(first);
        Uri b = Uri.parse(second);
        return a.getScheme() != null && a.getHost() != null
                && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Any page other than the in-app template closes the popup
        String title = view.getTitle();
        // getTitle can return null, and then the popup closes. The title must match this text
        // exactly, including case.
        if (!"Beacon InAppEngage".equals(title)) {
            if (engine.popup != null) {
                engine.popup.dismiss();
                engine.popup = null;
            }
        }
    }
}
