/*
 * Click handler that opens the forgot-password dialog over the new sign-up screen, passing the
 * static signUpListener held by SignUpActivity rather than a listener from this activity.
 */
package app.listeners2;

import android.view.View;

import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.SignUpActivity;
import com.valrelor.od.app.utility.DialogForgetPassword;

public final class ForgotPasswordClickListener extends Object implements android.view.View.OnClickListener {
    @Override
    public final void onClick(View view) {
        new DialogForgetPassword(this.activity, SignUpActivity.signUpListener).show();
    }

    public final NewSignUpActivity activity;

    public ForgotPasswordClickListener(NewSignUpActivity activity) {
        this.activity = activity;
    }
}
