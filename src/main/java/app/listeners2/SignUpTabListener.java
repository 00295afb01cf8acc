package app.listeners2;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.activity.SignUpActivity;

/**
 * Shows the fragment for the selected sign-up tab; the other tab callbacks are empty.
 */
public class SignUpTabListener implements TabLayout.d_2 {
    public final SignUpActivity activity;

    public SignUpTabListener(SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void q(TabLayout.g_2 tab) {

    }

    @Override
    public void w(TabLayout.g_2 tab) {

    }

    @Override
    public void A(TabLayout.g_2 tab) {
        // The resetText local is read but never used; only the tab position affects what is shown.
        int position = tab.e;
        TextView resetText = SignUpActivity.resetPasswordText;
        activity.showTabFragment(position);
    }
}
