package app.listeners2;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AddOnsActivity;
import app.helpers.AppHelpers;

/**
 * Shows the "No, Thank you." message with a style span over its first two characters.
 */
public class NoThanksMessageTask implements Runnable {

    private final AddOnsActivity activity;

    public NoThanksMessageTask(AddOnsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The span covers indices 0 to 2, the characters "No".
        String messageText = "No, Thank you.";
        SpannableStringBuilder styled = new SpannableStringBuilder(messageText);
        // Text typed at either edge of the span inherits
        // the style.
        AppHelpers.setStyleSpan(Typeface.BOLD, styled, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        TextView label = activity.findViewById(R.id.txtThankMessage);
        label.setText(styled);
    }
}
