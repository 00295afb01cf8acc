/*
 * Pager listener for the passenger detail screen. On each page selection it binds the traveler on
 * that page's fragment, if there is one, and sets the confirm button text. It reads the static
 * pagerAdapter and pager of PassengerDetailOLCIActivity, so both must be set before pages change.
 */
package app.listeners2;

import androidx.viewpager.widget.ViewPager;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.PassengerDetailOLCIActivity;
import app.cart.DataService;

/**
 * Binds travelers to the matching pager fragment and updates the CTA label based on position.
 */
public class PassengerPageChangeListener implements ViewPager.OnPageChangeListener {

    private final PassengerDetailOLCIActivity activity;

    public PassengerPageChangeListener(PassengerDetailOLCIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int bits) {
        // No-op.
    }

    @Override
    public void onPageSelected(int position) {
        // position must be within the fragments list. A null entry at that position skips binding.
        if (PassengerDetailOLCIActivity.pagerAdapter.fragments.get(position) != null) {
            PassengerDetailOLCIActivity.pagerAdapter.fragments.get(position).bindTraveler();
        }
        // Offline mode always shows Confirm. Otherwise every page except the last shows Next. With
        // 3 pages, positions 0 and 1 show Next and position 2 shows Confirm.
        if (DataService.getInstance().offlineMode) {
            activity.btnConfirm.setText(activity.getString(R.string.confirm));
        } else if (position < PassengerDetailOLCIActivity.pager.getAdapter().getCount() - 1) {
            activity.btnConfirm.setText(activity.getString(R.string.txtnext));
        } else {
            activity.btnConfirm.setText(activity.getString(R.string.confirm));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op.
    }
}
