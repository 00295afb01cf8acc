/*
 * Validates the last name field on the first sign-up screen when Continue is tapped. Text that
 * passes the length check and InputValidator gets theme text and hint colors on a white
 * background; otherwise the hint and background switch to error colors. Only valid text is stored
 * in the static NewSignUpActivity.pendingMessage, after which SignUpDetailsActivity is started.
 */
package app.listeners2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

import app.config.InputValidator;
import app.helpers.AppHelpers;

public final class SignUpContinueClickListener implements View.OnClickListener {

    public final NewSignUpActivity activity;

    public SignUpContinueClickListener(NewSignUpActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        //Validate editText fields

        boolean isAllValid = true;
        NewSignUpActivity activity = this.activity;

        // The length bounds are strict: 5 characters fails and 6 passes, and 254 passes while 255
        // fails. Input outside them skips the validator and goes straight to the error styling.
        if (activity.binding.lastNameInput != null && activity.binding.lastNameInput.getText() != null && AppHelpers.getTextLength(activity.binding.lastNameInput) > 5 && AppHelpers.getTextLength(activity.binding.lastNameInput) < 255) {
            if (AppHelpers.validateText(activity.binding.lastNameInput, InputValidator.getInstance())) {
                NewSignUpActivity activity2 = this.activity;
                // The valid branch also resets the text color, which the error branch leaves as it
                // is.
                AppHelpers.setEditTextColor(activity2, R.color.colortheme, activity2.binding.lastNameInput);
                NewSignUpActivity activity3 = this.activity;
                AppHelpers.setEditHintColor(activity3, R.color.colortheme, activity3.binding.lastNameInput);
                NewSignUpActivity activity4 = this.activity;
                AppHelpers.setEditBackgroundColor(activity4, R.color.colorWhite, activity4.binding.lastNameInput);
            } else {
                NewSignUpActivity activity5 = this.activity;
                AppHelpers.setEditHintColor(activity5, R.color.colorerrortext, activity5.binding.lastNameInput);
                NewSignUpActivity activity6 = this.activity;
                AppHelpers.setEditBackgroundColor(activity6, R.color.colorerrorbg, activity6.binding.lastNameInput);
                isAllValid = false;
            }
        } else {
            NewSignUpActivity activity7 = this.activity;
            AppHelpers.setEditHintColor(activity7, R.color.colorerrortext, activity7.binding.lastNameInput);
            NewSignUpActivity activity8 = this.activity;
            AppHelpers.setEditBackgroundColor(activity8, R.color.colorerrorbg, activity8.binding.lastNameInput);
            isAllValid = false;
        }

        if (isAllValid) {
            // pendingMessage is static, so the value outlives this click; it is set before
            // startActivity, and this activity is not finished.
            NewSignUpActivity.pendingMessage = activity.binding.lastNameInput.getText().toString();
            activity.startActivity(new Intent(activity, SignUpDetailsActivity.class));
        } else {
            // Invalid input only logs, and the error-colored field is what the user sees.
            Log.e("onContinue", "invalidai");
        }
    }
}
