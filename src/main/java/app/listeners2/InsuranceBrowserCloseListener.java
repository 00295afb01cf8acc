/*
 * Closes the insurance browser screen by finishing its activity when the attached view is clicked.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.InsuranceBrowserActivity;

public class InsuranceBrowserCloseListener implements View.OnClickListener {
    public final InsuranceBrowserActivity activity;

    public InsuranceBrowserCloseListener(InsuranceBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
