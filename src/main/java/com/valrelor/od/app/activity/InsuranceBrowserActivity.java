/*
 * Shows a web page in an embedded WebView, taking the address and title from the launching
 * Intent's "url" and "title" extras, both trimmed. Nothing is loaded unless the url is non-empty.
 * Once a page is loaded, BrowserClient shows the loading indicator when each page starts, hides it
 * when the page finishes, and keeps link clicks inside this WebView. Downloads go to
 * InsuranceDownloadListener, and the close button is handled by InsuranceBrowserCloseListener.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.helpers.AppHelpers;
import app.listeners2.InsuranceBrowserCloseListener;
import app.client.main.ui.listeners.InsuranceDownloadListener;
import app.config.CommonHelper;

public class InsuranceBrowserActivity extends Activity {

    public WebView webView;
    public ImageView closeButton;
    public String url = null;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_browser);
        webView                             = (WebView) findViewById(R.id.webView);
        titleView                           = (TextView) findViewById(R.id.txtTitle);
        closeButton                         = (ImageView) findViewById(R.id.imgClose);

        closeButton.setOnClickListener(new InsuranceBrowserCloseListener(this));

        // If the extra is present with a null value, trim() throws here.
        if(getIntent().hasExtra("url")){
            this.url = getIntent().getStringExtra("url").trim();
        }
        if(getIntent().hasExtra("title")){
            titleView.setText(getIntent().getStringExtra("title").trim());
        }

        if(url != null && !url.isEmpty()) {
            webView.setWebViewClient(new BrowserClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

            // Text is rendered at 50 percent of its normal size.
            webView.getSettings().setTextZoom(50);

            // PDF documents are shown through the Google Docs viewer
            if (url.endsWith(".pdf") || url.contains("getpdf.do?")) {
                webView.loadUrl(AppHelpers.newBuilder("https://docs.google.com/viewer?url=").append(url).toString());
            } else {


                webView.loadUrl(url);
            }

            webView.setDownloadListener(new InsuranceDownloadListener(this));
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }



    public class BrowserClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommonHelper.getInstance().hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            CommonHelper.getInstance().showLoading(InsuranceBrowserActivity.this);
        }

        /**
         * Loads every followed link into this same view and returns true, so the system never
         * hands it to another app. Each such load triggers onPageStarted again and shows the
         * loading indicator.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
