/*
 * Shows the web check-in site inside a WebView with JavaScript and DOM storage enabled, starting
 * from checkinUrl. A nested WebViewClient loads only URLs that start with the check-in prefix and
 * drops everything else. It shows a loading indicator while each page loads and hides it when the
 * page finishes or a load error occurs. The header's menu and back icons open the navigation
 * drawer or run back handling.
 */
package com.valrelor.od.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelor.od.app.R;

import app.config.CommonHelper;
import app.boarding.NavigationMenu;

import java.util.Arrays;
import java.util.List;

public class WebCheckin extends Activity implements View.OnClickListener {

     public WebView webView;
     public ImageView menuIcon,backIcon;
     public NavigationMenu drawerHelper;
     public Context context;


    /**
     * Empty here. Entries are matched against the full URL string, so a listed URL is dropped even
     * if it starts with the check-in prefix.
     */
    public List<String> blockedUrls = Arrays.asList();



    /**
     * First page loaded. The client's prefix checks use this same address without its trailing
     * slash, so changing one means changing the others.
     */
    public String checkinUrl = "https://dx.checkin.carrier.example/dx/ODCI/";


    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.imgmenu:
               drawerHelper.toggleDrawer(true);
               break;
           case R.id.imgBack:
               onBackPressed();
       }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_checkin_olci_layout);
        View llBookHeader = findViewById(R.id.drawerLayout);
        CommonHelper.getInstance().bindLoginLayout(llBookHeader, this);

        context = this;
        webView = findViewById(R.id.webCheckinRedirection);
        menuIcon = findViewById(R.id.imgmenu);
        backIcon = findViewById(R.id.imgBack);

        drawerHelper = new NavigationMenu(this,context,false);

        final TextView headerText = (TextView) findViewById(R.id.txtHeader);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        headerText.setTypeface(tf);





       webView.getSettings().setJavaScriptEnabled(true);
       webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
       webView.getSettings().setLoadWithOverviewMode(true);
       webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(1);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setBuiltInZoomControls(true);



        // Installed before loadUrl, so the first page load already triggers the loader callbacks.
        webView.setWebViewClient(new CheckinWebClient());
        webView.loadUrl(checkinUrl);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.canGoBack();
        webView.canGoForward();
        webView.goBack();
        webView.goForward();
        webView.reload();


        menuIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

    }


    /**
     * Shows the loader while pages load and keeps navigation on the check-in site.
     */

    public class CheckinWebClient  extends WebViewClient{

        /**
         * Returning true stops the WebView from handling the navigation itself. Allowed URLs are
         * reloaded explicitly, and others are stopped, so the current page stays. For example, a
         * link to any other host is simply ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {

              if(blockedUrls.contains(String.valueOf(request.getUrl()))
                      || !String.valueOf(request.getUrl()).startsWith("https://dx.checkin.carrier.example/dx/ODCI")) {
                  view.stopLoading();
              }
              else{
                  view.loadUrl(String.valueOf(request.getUrl()));
              }
              return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for every page start, so the loader reappears on each navigation inside the
            // site.
            CommonHelper.getInstance().showLoading(WebCheckin.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            CommonHelper.getInstance().hideLoading();
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Also hides the loader on failure, so a failed load does not leave it showing.
            CommonHelper.getInstance().hideLoading();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }



        /**
         * String-based variant applying the same prefix rule; it does not consult blockedUrls.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if(url.startsWith("https://dx.checkin.carrier.example/dx/ODCI")){
                view.loadUrl(url);
            }else {
                view.stopLoading();
            }

            return true;
        }
    }
}
