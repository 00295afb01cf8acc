/*
 * Clickable text span that opens InsuranceBrowserActivity, passing a URL and a title as the "url"
 * and "title" extras. Unlike InsuranceLinkSpan, which reads the activity's insuranceUrl at click
 * time, this span fixes its URL when it is built.
 */
package app.listeners2;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.InsuranceBrowserActivity;

public class InsuranceTermsSpan extends ClickableSpan {

	public final String url;
	public final AddOnsActivity activity;
	public final String title;

	public InsuranceTermsSpan(final AddOnsActivity activity, final String url, final String title)
	{
		this.activity = activity;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(activity, InsuranceBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
}
