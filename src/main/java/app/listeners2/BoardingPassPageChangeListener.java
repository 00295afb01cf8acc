/*
 * Receives the ViewPager's scroll, scroll-state and page-selection callbacks and takes no action
 * on any of them; the activity passed to the constructor is not kept.
 */
package app.listeners2;

import androidx.viewpager.widget.ViewPager;

import com.valrelor.od.app.activity.BoardingPassOLCIActivity;

public class BoardingPassPageChangeListener implements ViewPager.OnPageChangeListener {
    public BoardingPassPageChangeListener(BoardingPassOLCIActivity activity) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
    }
}
