package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

import com.valrelor.od.app.activity.SeatSelectionActivity;

/**
 * Consumes every touch so the view underneath does not react to it.
 */
public class SeatTouchBlocker implements View.OnTouchListener {

    /**
     * The activity is accepted but not kept.
     */
    public SeatTouchBlocker(SeatSelectionActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, including ACTION_DOWN, so nothing beneath this view
        // gets touches.
        return true;
    }
}
