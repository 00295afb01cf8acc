/*
 * Forwards a click to the text view only when the image view and the text view carry the same tag
 * object.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelor.od.app.activity.SeatSelectionActivity;

public class TagMatchClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final TextView textView;

    public TagMatchClickListener(final SeatSelectionActivity activity, ImageView imageView, TextView tv) {
        this.imageView = imageView;
        this.textView = tv;
    }

    @Override
    public void onClick(View v) {
        // Uses == on the tags, so equal but distinct objects do not match, while two null tags do.
        if (imageView.getTag() == textView.getTag()) {
            textView.performClick();
        }
    }
}
