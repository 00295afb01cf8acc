/*
 * Shows the sign-up screen's fragment for whichever tab becomes selected by passing its position
 * to showTabFragment; reselecting or leaving a tab does nothing.
 */
package app.listeners2;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.SignUpActivity;

public class SignUpTabListener implements TabLayout.OnTabSelectedListener {
    public final SignUpActivity activity;

    public SignUpTabListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        TextView resetText = SignUpActivity.resetPasswordText;
        activity.showTabFragment(position);
    }
}
