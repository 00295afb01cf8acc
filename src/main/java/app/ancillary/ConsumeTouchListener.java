package app.ancillary;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes every touch event.
 */
public class ConsumeTouchListener implements View.OnTouchListener
{
    /**
     * The fragment is accepted but not kept.
     */
    public ConsumeTouchListener(SeatMapFragment fragment) {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so views underneath never receive touches.
        return true;
    }
}
