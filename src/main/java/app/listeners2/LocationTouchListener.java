/*
 * Handles a touch on a letter of the location finder's side index. It hides the main scroll view,
 * shows the fast-scroll list and moves that list to the position indexMap gives for the touched
 * letter. It then restores the previously highlighted letter to normal weight and to the
 * unavailable color if its index is -1, or the theme color otherwise. It highlights the touched
 * letter in bold and a distinct color when that letter has locations. Returning false leaves the
 * touch event unconsumed.
 */
package app.listeners2;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.FindLocationActivity;

public class LocationTouchListener implements View.OnTouchListener {
    public final FindLocationActivity activity;

    public LocationTouchListener(FindLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TextView selectedView = (TextView) v;

        activity.mainScrollView.setVisibility(View.GONE);
        activity.fastScrollLayout.setVisibility(View.VISIBLE);
        // indexMap must hold every letter shown in the index, because a missing key unboxes null
        // into setSelection and throws NullPointerException.
        activity.indexListView.setSelection(activity.indexMap.get(selectedView.getText()));
        if (activity.selectedIndexView != null) {
            if (activity.indexMap.get(activity.selectedIndexView.getText()) == -1) {
                activity.selectedIndexView.setTextColor(activity.getResources().getColor(R.color.colorUnAvailable));
            } else {
                activity.selectedIndexView.setTextColor(activity.getResources().getColor(R.color.colortheme));
            }
            activity.selectedIndexView.setTypeface(Typeface.DEFAULT);
        }

        for (int i = 0; i < activity.sideIndexContainer.getChildCount(); i++) {
            TextView child = (TextView) activity.sideIndexContainer.getChildAt(i);
            if (child.getText().equals(selectedView.getText())) {
                // A letter mapped to -1 has no entries, so it is not highlighted and
                // selectedIndexView keeps pointing at the view already reset above.
                if (activity.indexMap.get(selectedView.getText()) != -1) {
                    activity.selectedIndexView = (TextView) activity.sideIndexContainer.getChildAt(i);
                    activity.selectedIndexView.setTextColor(activity.getResources().getColor(R.color.colorerrortext));
                    activity.selectedIndexView.setTypeface(Typeface.DEFAULT_BOLD);
                    break;
                }
            }
        }

        return false;
    }
}
