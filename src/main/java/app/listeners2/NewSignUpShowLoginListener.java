/*
 * Switches the sign-up screen into its login layout: it hides the save button, hint, emailInput,
 * title, error, header, terms box and firstNameInput, shows addButton, may prefill lastNameInput,
 * and rewires addButton to a SignUpContinueClickListener.
 */
package app.listeners2;

import android.view.View;

import app.cart.DataService;
import app.cart.ProfileService;
import com.valrelor.od.app.activity.NewSignUpActivity;

public final class NewSignUpShowLoginListener implements View.OnClickListener {
    public final NewSignUpActivity activity;

    public NewSignUpShowLoginListener(NewSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.binding.saveButton.setVisibility(View.GONE);
        this.activity.binding.hintText.setVisibility(View.GONE);
        this.activity.binding.addButton.setVisibility(View.VISIBLE);
        this.activity.binding.emailInput.setVisibility(View.GONE);
        this.activity.binding.menuTitleText.setVisibility(View.GONE);
        this.activity.binding.errorText.setVisibility(View.GONE);
        this.activity.binding.headerContainer.setVisibility(View.GONE);
        this.activity.binding.termsCheckBox.setVisibility(View.GONE);
        this.activity.binding.firstNameInput.setVisibility(View.GONE);
        // Prefill happens only when DataService is dirty and holds traveler info; the traveler
        // contact's email address is written into lastNameInput.
        if(DataService.getInstance().dirty && DataService.getInstance().travelerInfo != null) {
            this.activity.binding.lastNameInput.setText(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getEmail().getAddress());
        }

        // This replaces addButton's earlier handler, so from now on a tap on it runs the continue
        // flow.
        this.activity.binding.addButton.setOnClickListener(new SignUpContinueClickListener(this.activity));
    }
}
