package app.client.main.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download from the insurance page (a policy document) is handed to the system to open.
 */
public class InsuranceDownloadListener implements DownloadListener {
    public final Activity activity;

    public InsuranceDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
