/*
 * A Scroller whose startScroll multiplies each given duration by the public scaleFactor. For
 * example, 250 ms at 2.0 becomes 500 ms; the int cast truncates toward zero.
 */
package app.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    // Multiplier applied to every scroll duration.
    public double scaleFactor = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
    }
}
