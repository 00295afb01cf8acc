/*
 * Moves the prepaid bags pager forward one page on each click unless the next button currently
 * reads "confirm".
 */
package app.addons.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.valrelor.od.app.activity.myb.SelectPrepaidBagsMYBActivity;

public final class SelectPrepaidBagsPagerListener implements View.OnClickListener {
    public final SelectPrepaidBagsMYBActivity activity;

    /**
     * Instantiates a new Select prepaid bags pager listener.
     *
     * @param activity the activity
     */
    public SelectPrepaidBagsPagerListener(SelectPrepaidBagsMYBActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View it) {
        // The label is compared ignoring case, so "Confirm" also stops the move; on the last page
        // ViewPager clamps the requested position to the final item.
        if (!this.activity.binding.btnNext.getText().toString().equalsIgnoreCase("confirm")) {
            ViewPager viewPager = this.activity.binding.pager;
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
