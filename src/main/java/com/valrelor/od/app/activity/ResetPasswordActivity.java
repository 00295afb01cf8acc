/*
 * Lets the user reset or change a password. onSubmit checks the current, new and confirmation
 * fields and colours each one as valid or in error. When all pass and the device is online, it
 * shows a loading indicator and asks a freshly created profile to reset the password, with this
 * activity registered as ProfileManager's response processor. The reply returns through the
 * ResultCallback overloads: the single-map profile reply opens the success dialog, while the
 * map-array and Exception replies show an error popup. The ChangePassword intent extra only
 * changes the title and the success wording.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.valrelor.od.app.R;
import com.valrelor.od.app.utility.AppLogger;

import app.boarding.NavigationMenu;
import app.cart.DataService;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.ResetPasswordLogoutListener;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import java.util.ArrayList;

public class ResetPasswordActivity extends Activity implements ResultCallback {

    public NavigationMenu drawerHelper;
    /**
     * Taken from the ChangePassword extra and false when the extra is absent. It selects the
     * success message in showSuccessDialog.
     */
    public boolean isChangePassword;
    /**
     * Set to this activity in onCreate and handed to ProfileManager in onSubmit, so onSubmit must
     * not run before onCreate.
     */
    public ResultCallback resetCallback;
    public TextView titleText;
    public EditText passwordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;

    /**
     * Builds and shows the confirmation dialog on the exit_booking_flow layout, reusing its yes
     * button as the only button. The width comes from AppHelpers.getDisplayWidthPlus with an
     * offset of -20, and the height wraps the content.
     */
    public static void showSuccessDialog(final ResetPasswordActivity context) {
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int displayWidth = AppHelpers.getDisplayWidthPlus((WindowManager) context.getSystemService(WINDOW_SERVICE), -20);
        int displayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button myButton = (Button) AppHelpers.setupDialog(alert, displayWidth, displayHeight,
                R.layout.exit_booking_flow, R.id.btnYes);
        TextView title = (TextView) alert.findViewById(R.id.alertTitle);
        TextView message = (TextView) alert.findViewById(R.id.txtMsg);

        TextView cancelText = (TextView) alert.findViewById(R.id.txtCancel);
        // The cancel text is hidden so the dialog can only be closed through the Ok button.
        cancelText.setVisibility(View.GONE);

        // Both branches hide the title and differ only in the message text.
        if (context.isChangePassword) {
            title.setVisibility(View.GONE);
            message.setText(context.getString(R.string.title_pass_change_success));
        } else {
            title.setVisibility(View.GONE);
            message.setText(context.getString(R.string.title_pass_reset_success));
        }
        myButton.setText("Ok");
        // Click handling for the Ok button is delegated to ResetPasswordLogoutListener, which
        // receives this activity and the dialog.
        myButton.setOnClickListener(new ResetPasswordLogoutListener(context, alert));
        alert.show();
    }

    public void onBackPress(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_password);
        this.drawerHelper = new NavigationMenu(this, this, false);
        CommonHelper mLoginHelper = CommonHelper.getInstance();
        mLoginHelper.bindLoginLayout(findViewById(R.id.drawerLayout), this);
        this.titleText = (TextView) this.findViewById(R.id.txttitle);
        this.passwordField = (EditText) this.findViewById(R.id.edtPassword);
        this.newPasswordField = (EditText) this.findViewById(R.id.edtNewPassword);
        this.confirmPasswordField = (EditText) this.findViewById(R.id.edtCfmPassword);
        // The title changes whenever the key is present, even if its value is false, while
        // isChangePassword takes the stored value.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("ChangePassword")) {
            this.isChangePassword = getIntent().getExtras().getBoolean("ChangePassword");
            this.titleText.setText(this.getString(R.string.title_change_password));
        }
        this.resetCallback = this;
    }

    public void onMenu(View v) {
        this.drawerHelper.toggleDrawer(true);
    }

    public void onSubmit(View v) {
        // Every field is checked and restyled even after an earlier one fails, so all errors show
        // at once. Any failure clears this flag.
        boolean validateStatus = true;

        // The current password only needs to be non-empty. A passing field gets the theme text and
        // hint colours and the tab background back, which also undoes an earlier error style.
        if (passwordField != null && passwordField.getText() != null && AppHelpers.getTextLength(passwordField) > 0) {
            passwordField.setTextColor(this.getResources().getColor(R.color.colortheme));
            passwordField.setHintTextColor(this.getResources().getColor(R.color.colortheme));
            passwordField.setBackgroundColor(this.getResources().getColor(R.color.colorTabBg));
        } else {
            validateStatus = false;
            // The error style changes only the hint colour and the background and leaves the text
            // colour as it was.
            passwordField.setHintTextColor(this.getResources().getColor(R.color.colorerrortext));
            passwordField.setBackgroundColor(this.getResources().getColor(R.color.colorerrorbg));
        }

        // The new password must be 6 to 15 characters long: length 5 fails the first test, 16
        // fails the second, and 6 and 15 both pass.
        if (newPasswordField != null && newPasswordField.getText() != null && AppHelpers.getTextLength(newPasswordField) > 5 && AppHelpers.getTextLength(newPasswordField) < 16) {
            newPasswordField.setTextColor(this.getResources().getColor(R.color.colortheme));
            newPasswordField.setHintTextColor(this.getResources().getColor(R.color.colortheme));
            newPasswordField.setBackgroundColor(this.getResources().getColor(R.color.colorTabBg));
        } else {
            validateStatus = false;
            newPasswordField.setHintTextColor(this.getResources().getColor(R.color.colorerrortext));
            newPasswordField.setBackgroundColor(this.getResources().getColor(R.color.colorerrorbg));
        }

        // The same 6 to 15 rule applies to the confirmation, and it must match the new password.
        if (confirmPasswordField != null && confirmPasswordField.getText() != null && AppHelpers.getTextLength(confirmPasswordField) > 5 && AppHelpers.getTextLength(confirmPasswordField) < 16
                && confirmPasswordField.getText().toString().equals(newPasswordField.getText().toString())) {
            confirmPasswordField.setTextColor(this.getResources().getColor(R.color.colortheme));
            confirmPasswordField.setHintTextColor(this.getResources().getColor(R.color.colortheme));
            confirmPasswordField.setBackgroundColor(this.getResources().getColor(R.color.colorTabBg));
        } else {
            validateStatus = false;
            confirmPasswordField.setHintTextColor(this.getResources().getColor(R.color.colorerrortext));
            confirmPasswordField.setBackgroundColor(this.getResources().getColor(R.color.colorerrorbg));
        }


        if (validateStatus) {
            // A status of 0 opens the network error screen with the change-password title as an
            // extra, and nothing is sent.
            if (NetworkUtils.getConnectivityStatus(this) == 0) {
                Intent intent = new Intent(this, NetworkErrorActivity.class);
                intent.putExtra("title", this.getString(R.string.title_change_password));
                this.startActivity(intent);


            } else {
                // The status is read again here, and if it is 0 at this point the error screen
                // opens without a title extra.
                if (NetworkUtils.getConnectivityStatus(this) == 0) {
                    this.startActivity(new Intent(this, NetworkErrorActivity.class));
                } else {
                    // The loading indicator stays up until one of the processResponse overloads
                    // that hides it runs.
                    CommonHelper.getInstance().showLoading(this);
                    ProfileService profileService = ProfileService.getInstance();
                    String password = this.passwordField.getText().toString();
                    // The confirmation is sent as the new password, and the checks above guarantee
                    // it equals newPasswordField.
                    String confirmPassword = this.confirmPasswordField.getText().toString();
                    ResultCallback callback = this.resetCallback;
                    // A new profile replaces ProfileService's current one. This activity is made
                    // the response processor before the request starts, so the reply is routed to
                    // the methods below.
                    profileService.profile = ProfileManager.getInstance().createProfile();
                    ProfileManager.getInstance().responseProcessor = callback;
                    profileService.profile.resetPassword(password, confirmPassword, mProfile.LoginType.INSPIRENETZ,
                            DataService.getInstance().getProfileClientInfo(), ProfileManager.getInstance().loginDelegate);
                }
            }

        } else {
            // Invalid input only logs, because the field styling already shows the user what to
            // fix.
            String TAG = "onContinue";
            Log.e(TAG, "invalidai");
        }
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] responses, HttpClient client, PlannerContext context) {
        // Views can only be touched on the UI thread, so the work is posted there; runOnUiThread
        // runs it at once if already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                ErrorPopup err = new ErrorPopup();
                // This overload is handled as a failure: it shows the reset-failed popup anchored
                // to the header view.
                err.showErrorPopup(ResetPasswordActivity.this, getString(R.string.err_title_password_reset_failed), findViewById(R.id.llheader), 0);
            }
        });
    }

    @Override
    public void processResponse(TypedMap<String, Object> response, HttpClient client, mProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                try {
                    // If building the dialog throws, the exception is logged and a popup with the
                    // change-success text appears instead, so the user still learns the request
                    // went through. That text is used for resets as well.
                    ResetPasswordActivity.showSuccessDialog(ResetPasswordActivity.this);
                } catch (Exception e) {
                    AppLogger.d("ResetPasswordActivity->Exception in :", e.getMessage());
                    ErrorPopup err = new ErrorPopup();
                    err.showErrorPopup(ResetPasswordActivity.this, getString(R.string.title_pass_change_success), findViewById(R.id.llheader), 0);
                }
            }
        });
    }

    /**
     * The overloads below, apart from the Exception one, have empty bodies, so this screen ignores
     * those replies.
     */
    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(Boolean result, HttpClient client, PlannerContext context) {

    }


    @Override
    public void processResponse(mPointAccountInfo info, ArrayList<mPointStoredCardInfo> cards, PaymentSession pointSession) {

    }

    @Override
    public void processResponse(mPointCardInfo pointCardInfo, PaymentSession pSession, int rcode) {

    }

    @Override
    public void processResponse(boolean status, ArrayList<mPointCardInfo> cardList) {

    }

    @Override
    public void processResponse(mPointTxnInfo pointTxnInfo, int nrcode) {

    }

    @Override
    public void processResponse(mProfileAddressInfo address, HttpClient client, mProfile profile) {
    }

    @Override
    public void processResponse(mProfilePersonalInfo profile1, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo traveller, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travellers, HttpClient client, mProfile profile) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] result, HttpClient client, PlannerContext context) {

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] details) {

    }

    @Override
    public void processResponse(HttpClient client, PlannerContext context, int responseCode, String errorMessage) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo result) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] result) {

    }

    @Override
    public void processResponse(Exception fault, HttpClient client, PlannerContext context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure during the request hides the loader and shows the generic error
                // message.
                CommonHelper.getInstance().hideLoading();
                ErrorPopup err = new ErrorPopup();
                err.showErrorPopup(ResetPasswordActivity.this, getString(R.string.errormsg), findViewById(R.id.llheader), 0);
            }
        });
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] cyraZoTravelProductInfos, HttpClient httpClient, PlannerContext plannerContext) {

    }
}
