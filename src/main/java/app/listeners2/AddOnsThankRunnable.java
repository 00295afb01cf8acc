/*
 * Runnable that sets the activity's thank-you text view to a fixed SMS itinerary message. It
 * touches views, so it has to run on the UI thread.
 */
package app.listeners2;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import app.helpers.AppHelpers;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;

public class AddOnsThankRunnable implements Runnable {
    public final AddOnsActivity activity;
    public AddOnsThankRunnable(AddOnsActivity activity){ this.activity = activity; }
    @Override public void run(){
        SpannableStringBuilder thankYouText = new SpannableStringBuilder("Yes, Add SMS itinerary.");
        // The span covers indices 0 up to 3 exclusive, which is "Yes"; the inclusive-inclusive
        // flag also bolds text later inserted at either edge.
        AppHelpers.setStyleSpan(Typeface.BOLD, thankYouText, 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) activity.findViewById(R.id.txtThankMessage)).setText(thankYouText);
    }
}
