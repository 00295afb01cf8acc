package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.TravellerInfoActivity;

/**
 * The clear button of the traveller screen: empties the form of the traveller tab shown.
 */
public class TravellerInfoClickListener implements View.OnClickListener {
    public final TravellerInfoActivity activity;

    public TravellerInfoClickListener(TravellerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TravellerInfoActivity.pagerAdapter.getFragment(TravellerInfoActivity.pager.getCurrentItem()).resetForm(false);
    }
}
