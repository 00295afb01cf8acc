/*
 * Runnable that points a WebView at the in-app address built by UrlBuilder, with the stored query
 * appended after '?'. ShowPopupTask posts it to the UI thread.
 */
package app.engage;

import android.webkit.WebView;

import app.engage.storage.UrlBuilder;

public class LoadUrlTask implements Runnable {
    public final InAppManager engine;
    public final WebView webView;
    public final String query;

    public LoadUrlTask(InAppManager engine, WebView webView, String query) {
        this.engine = engine;
        this.webView = webView;
        this.query = query;
    }

    @Override
    public void run() {
        webView.loadUrl(UrlBuilder.buildUrl("https://pnrules.nimbusbeacon.example/", "inapp") + "?" + query);
    }
}
