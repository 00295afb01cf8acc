/*
 * Click listener that flips the activity's signUpPending flag and sets the masking of
 * binding.emailInput from the new value. true applies PasswordTransformationMethod, which masks
 * the text. false applies HideReturnsTransformationMethod, which shows it plainly.
 */
package app.listeners2;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.valrelor.od.app.activity.NewSignUpActivity;

/**
 * Toggles the password field between masked and plain-text entry.
 */
public final class PasswordVisibilityToggleListener implements View.OnClickListener {

    private final NewSignUpActivity activity;

    @Override
    public final void onClick(View view) {
        NewSignUpActivity host = activity;
        boolean pending = host.signUpPending;
        // The flag is flipped first and the branch reads the flipped value, so each click
        // alternates between masked and plain.
        host.signUpPending = !pending;
        NewSignUpActivity host2 = activity;
        if (host2.signUpPending) {
            host2.binding.emailInput
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            host2.binding.emailInput
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public PasswordVisibilityToggleListener(NewSignUpActivity activity) {
        this.activity = activity;
    }
}
