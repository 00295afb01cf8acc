/*
 * Handles a touch on one entry of the location screen's side index. It scrolls indexListView to
 * the position indexMap stores for the entry's text and shows the entry in bold error colour when
 * it has a position. It resets the previously touched entry's look and then remembers the touched
 * view in selectedIndexView, which the next touch reads.
 */
package app.listeners2;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.FindLocationActivity;

public class LocationTouchListener2 implements View.OnTouchListener {
    public final FindLocationActivity activity;

    public LocationTouchListener2(FindLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView touchedIndexView = (TextView) v;
        activity.indexListView.setSelection(activity.indexMap.get(touchedIndexView.getText()));
        // A value of -1 in indexMap marks an entry without a list position; the list is still
        // asked to select -1, but the entry is not highlighted.
        if (activity.indexMap.get(touchedIndexView.getText()) != -1) {
            touchedIndexView.setTextColor(activity.getResources().getColor(R.color.colorerrortext));
            touchedIndexView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The old entry is reset only when it differs from the touched one, returning to
        // colorUnAvailable if it has no position or to colortheme otherwise.
        if (activity.selectedIndexView != null && activity.selectedIndexView != touchedIndexView) {
            if (activity.indexMap.get(activity.selectedIndexView.getText()) == -1) {
                activity.selectedIndexView.setTextColor(activity.getResources().getColor(R.color.colorUnAvailable));
            } else {
                activity.selectedIndexView.setTextColor(activity.getResources().getColor(R.color.colortheme));
            }
            activity.selectedIndexView.setTypeface(Typeface.DEFAULT);
        }
        activity.selectedIndexView = touchedIndexView;
        // Returning false leaves the touch unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
