/*
 * Click handler for the login screen that empties the email, username and password fields and
 * moves the country spinner back to LoginFragment.defaultCountryPosition.
 */
package app.ancillary;

import android.view.View;

public class ClearFieldsClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public ClearFieldsClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.emailEditText.setText("");
        this.fragment.usernameEditText.setText("");
        this.fragment.passwordEditText.setText("");
        this.fragment.countrySpinner.setSelection(LoginFragment.defaultCountryPosition);
    }
}
