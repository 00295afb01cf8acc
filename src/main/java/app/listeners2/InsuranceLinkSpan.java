/*
 * Clickable text span that opens InsuranceBrowserActivity with the activity's insuranceUrl and the
 * title given at construction. The URL is read from the activity when the span is clicked, so it
 * reflects whatever insuranceUrl holds at that moment.
 */
package app.listeners2;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valrelor.od.app.activity.AddOnsActivity;
import com.valrelor.od.app.activity.InsuranceBrowserActivity;

public class InsuranceLinkSpan extends ClickableSpan {

	public final AddOnsActivity activity;
	public final String title;

	public InsuranceLinkSpan(final AddOnsActivity activity, final String title)
	{
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void onClick(final View view)
	{
		final Intent intent = new Intent(activity,
				InsuranceBrowserActivity.class);
		intent.putExtra("url", activity.insuranceUrl);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}
}
