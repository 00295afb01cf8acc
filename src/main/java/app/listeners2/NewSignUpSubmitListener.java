/*
 * Validates the two sign-up inputs and, when both pass and the device is online, saves the email
 * to profile preferences and starts a ProfileService login. lastNameInput is treated as the email,
 * checked for text and by InputValidator; emailInput is the second login argument and only needs
 * text. Each field is coloured as valid or as an error before any early return.
 */
package app.listeners2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.InputValidator;
import app.config.NetworkUtils;
import app.helpers.AppHelpers;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.activity.NewSignUpActivity;
import com.valrelor.od.app.model.MyApplication;

public final class NewSignUpSubmitListener implements View.OnClickListener {
    public final NewSignUpActivity activity;

    public NewSignUpSubmitListener(NewSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Resetting lastNameInput to the normal colours first matters because the error branches
        // below change only hint and background, so its text keeps the theme colour.
        AppHelpers.setEditTextColor(this.activity, R.color.colortheme, this.activity.binding.lastNameInput);
        AppHelpers.setEditHintColor(this.activity, R.color.colortheme, this.activity.binding.lastNameInput);
        AppHelpers.setEditBackgroundColor(this.activity, R.color.colorWhite, this.activity.binding.lastNameInput);
        boolean emailValid;
        // An empty lastNameInput is an error without calling the validator; a non-empty one must
        // also pass validateText.
        if(AppHelpers.getTextLength(this.activity.binding.lastNameInput) > 0) {
            InputValidator validator = InputValidator.getInstance();
            if(AppHelpers.validateText(this.activity.binding.lastNameInput, validator)) {
                AppHelpers.setEditTextColor(this.activity, R.color.colortheme, this.activity.binding.lastNameInput);
                AppHelpers.setEditHintColor(this.activity, R.color.colortheme, this.activity.binding.lastNameInput);
                AppHelpers.setEditBackgroundColor(this.activity, R.color.colorWhite, this.activity.binding.lastNameInput);
                emailValid = true;
            }
            else {
                AppHelpers.setEditHintColor(this.activity, R.color.colorerrortext, this.activity.binding.lastNameInput);
                AppHelpers.setEditBackgroundColor(this.activity, R.color.colorerrorbg, this.activity.binding.lastNameInput);
                emailValid = false;
            }
        }
        else {
            AppHelpers.setEditHintColor(this.activity, R.color.colorerrortext, this.activity.binding.lastNameInput);
            AppHelpers.setEditBackgroundColor(this.activity, R.color.colorerrorbg, this.activity.binding.lastNameInput);
            emailValid = false;
        }

        boolean passwordValid;
        // emailInput is checked only for length: a single character makes passwordValid true.
        if(AppHelpers.getTextLength(this.activity.binding.emailInput) > 0) {
            AppHelpers.setEditTextColor(this.activity, R.color.colortheme, this.activity.binding.emailInput);
            AppHelpers.setEditHintColor(this.activity, R.color.colortheme, this.activity.binding.emailInput);
            AppHelpers.setEditBackgroundColor(this.activity, R.color.colorWhite, this.activity.binding.emailInput);
            passwordValid = true;
        }
        else {
            AppHelpers.setEditHintColor(this.activity, R.color.colorerrortext, this.activity.binding.emailInput);
            AppHelpers.setEditBackgroundColor(this.activity, R.color.colorerrorbg, this.activity.binding.emailInput);
            passwordValid = false;
        }

        // Both fields are styled before this check, so an invalid address with an empty second
        // field shows error colours on both at once.
        if(!(emailValid && passwordValid)) {
            Log.e("onLogin", "invalidai");
            return;
        }

        // A connectivity status of 0 opens the network error screen, titled with the profile
        // title, and returns before the loading indicator or login.
        if(NetworkUtils.getConnectivityStatus(this.activity) == 0) {
            Intent intent = new Intent(this.activity, NetworkErrorActivity.class);
            intent.putExtra("title", this.activity.getString(R.string.myProfile_title));
            this.activity.startActivity(intent);
            return;
        }

        CommonHelper.getInstance().showLoading(this.activity);
        if(AppHelpers.getTextLength(this.activity.binding.lastNameInput) > 0) {
            MyApplication.getInstance().set_profileEmail(this.activity, this.activity.binding.lastNameInput.getText().toString());
            // The third login argument is 0 and the reply goes to the activity's responseHandler;
            // the email is saved to preferences just before.
            ProfileService.getInstance().login(this.activity.binding.lastNameInput.getText().toString(), this.activity.binding.emailInput.getText().toString(), 0, this.activity.responseHandler);
        }
    }
}
