/*
 * When the profile is not logged in, a touch opens the first-name suggestion dropdown and focuses
 * that field. Returning false leaves the event unconsumed, so the view's normal touch handling
 * still runs.
 */
package app.ancillary;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrelor.od.app.model.MyApplication;

public class SuggestionTouchListener implements View.OnTouchListener {
    public final TravellerDetailsFragment screen;

    public SuggestionTouchListener(TravellerDetailsFragment travellerInfo) {
        this.screen = travellerInfo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("onTouch", "onTouch:");
        if (!MyApplication.getInstance().get_profileIsLogin(screen.context)) {

            this.screen.firstNameInput.showDropDown();
            this.screen.firstNameInput.requestFocus();
        }
        return false;
    }
}
