package app.ancillary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View click operation  for a selected seat label on the seat map.
 */
public class SeatTagClickListener implements View.OnClickListener
{
    public final ImageView image;
    public final TextView text;

    public SeatTagClickListener(SeatMapFragment fragment, ImageView image, TextView text)
    {
        this.image = image;
        this.text = text;
    }

    @Override
    public void onClick(View v)
    {
        // The label is clicked only when both views carry the same tag object, since == compares
        // references.
        if(image.getTag() == text.getTag()) text.performClick();
    }
}
