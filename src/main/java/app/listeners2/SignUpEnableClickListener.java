/*
 * Click handler on the new sign-up screen that calls toggleDrawer(true) on the activity's
 * networkTask field each time it is clicked.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.NewSignUpActivity;

public final class SignUpEnableClickListener extends Object implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.activity.networkTask.toggleDrawer(true);
    }

    public final NewSignUpActivity activity;

    public SignUpEnableClickListener(NewSignUpActivity activity) {
        this.activity = activity;
    }
}
