/*
 * Opens the stored url in InsuranceBrowserActivity when the span's text is tapped, launched from
 * the AddonsPerBookingScreen that created it.
 */
package app.addons.home;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrelor.od.app.activity.InsuranceBrowserActivity;
import com.valrelor.od.app.activity.addonsSearchBook.AddonsPerBookingScreen;

/**
 * Clickable span that opens the given url with its title in InsuranceBrowserActivity.
 */

public final class InsuranceLinkSpan extends ClickableSpan {

    public final String title;
    public final String url;
    public final AddonsPerBookingScreen screen;

    public InsuranceLinkSpan(AddonsPerBookingScreen screen, String url, String title) {
        super();
        this.screen = screen;
        this.url = url;
        this.title = title;

    }

    @Override
    public void onClick(View view) {
        // The screen is both the Intent's context and the activity that starts it. The url and
        // title travel as extras under those key names.
        Intent intent = new Intent(this.screen, InsuranceBrowserActivity.class);
        intent.putExtra("url", this.url);
        intent.putExtra("title", this.title);
        this.screen.startActivity(intent);
    }
}
