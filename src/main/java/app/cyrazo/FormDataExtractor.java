package app.cyrazo;

import android.webkit.ValueCallback;
import android.webkit.WebView;

// reads the inputs of the page's first form and passes them to `processFormData`
public class FormDataExtractor implements Runnable {
    /**
     * Reads the inputs of the page's first form and passes them to `processFormData`.
     */
    public final PaymentWebViewClient owner;
    public final WebView webView;
    public final String url;

    public FormDataExtractor(PaymentWebViewClient owner, WebView view,
            String url) {
        this.owner = owner;
        this.webView = view;
        this.url = url;
    }

    @Override
    public void run() {
        // Joins each input as "&name=value", with newlines removed, and drops the leading "&"; a
        // page with no form makes the script fail and yield null.
        String JS_SCRIPT = "(function(){" +
                "var inputs = document.forms[0].getElementsByTagName('input');" +
                "var data = '';" +
                "for (var i = 0; i < inputs.length; i++){" +
                "\tdata += '&' + inputs[i].name + '=' + inputs[i].value.replace(/(\\n|\\n)/gm,\"\");" + "}" +
                "return data.substring(1);" +
                "})();";

        webView.evaluateJavascript(JS_SCRIPT, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                // evaluateJavascript returns a JSON-encoded string, so a failed script arrives as
                // the text "null".
                if (s != null && !s.equalsIgnoreCase("null")) {
                    // strip the quotes around the returned string
                    if (s.toCharArray()[0] == '"' && s.toCharArray()[s.length() - 1] == '"') {
                        s = s.substring(1, s.length() - 1);
                    }
                    // The bridge is an inner class and needs the owning client instance.
                    owner.new FormDataBridge().processFormData(url, s);
                } else {
                    // Code 2010 reports that no form data could be read.
                    owner.reportPaymentError(2010, s, 0);
                }
            }
        });
    }
}
