/*
 * Runs the one-time-code step of sign-up or profile editing. The screen shows the mobile number or
 * email being checked, lets the user request the code again, and submits the code that was
 * entered. Flags read from the intent extras in onCreate (EditMode, verifyEmail,
 * socialLoginFacebook, socialLoginGoogle) decide which branch each click and each server reply
 * takes. Replies arrive through the ResultCallback overloads. Each overload moves to the UI thread
 * and switches on the request URL path, so a successful verify leads to either the profile screen
 * or a login, a login leads to social linking and an address save, and the address reply opens the
 * success screen.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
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
import com.valrelor.od.app.model.MyApplication;

import app.helpers.AppHelpers;
import app.listeners.ResultCallback;
import app.cart.DataService;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners2.VerificationCancelListener;
import app.listeners2.VerificationCancelListener;
import app.listeners2.VerificationSubmitListener;
import app.ancillary.SignUpFragment;
import app.boarding.NavigationMenu;

import java.util.ArrayList;

public class VerificationScreenActivity extends Activity implements View.OnClickListener, ResultCallback {
    public TextView mobileTextView;
    public EditText otpEditText;
    public Button verifyButton;
    public Button resendButton;
    /**
     * Set only when the EditMode extra is present and false, taken from
     * SignUpDetailsActivity.savedAddress; otherwise stays null. It is handed to saveAddress once
     * login succeeds.
     */
    public mProfileAddressInfo addressInfo;
    public boolean socialLogin;
    /**
     * Static, so the value set by one instance is still visible to later instances. It is
     * refreshed from SignUpDetailsActivity.savedProfile only when the EditMode or verifyEmail
     * extra is present, and it is read by resend and by login.
     */
    public static mProfilePersonalInfo personalInfo;
    public boolean editMode;
    public boolean facebookLogin;
    public boolean googleLogin;
    /**
     * Assigned to this at the end of onCreate and passed to every ProfileService request. This
     * routes replies back to the processResponse overloads below.
     */
    public ResultCallback callback;
    public boolean verifyEmail;
    public String socialId;
    public String accessToken;
    public NavigationMenu drawerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_screen);
        // getIntent() then returns this same intent, so the extras checks below see the original
        // keys plus this flag.
        setIntent(getIntent().putExtra("callSaveProfile", true));

        drawerHelper =  new NavigationMenu(this,this,false);

        DataService.getInstance().enabled = true;

        resendButton = (Button) findViewById(R.id.btnResendOtp);
        verifyButton = (Button) findViewById(R.id.btnVerify);
        otpEditText = (EditText) findViewById(R.id.edTxtOtp);
        mobileTextView = (TextView) findViewById(R.id.txtViewMobile);
        verifyButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        // Button extends TextView, so this is the same view as verifyButton, cast again only to
        // set its typeface.
        final TextView btnVerify = (TextView) findViewById(R.id.btnVerify);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        btnVerify.setTypeface(tf);

        // When editMode is true, addressInfo is left null; when it is false, the saved address is
        // kept for the save that follows login.
        if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("EditMode")) {
            editMode = getIntent().getExtras().getBoolean("EditMode");
            personalInfo = SignUpDetailsActivity.savedProfile;
            if (!editMode) {
                addressInfo = SignUpDetailsActivity.savedAddress;
            }
        }

        // Facebook is checked first, so if both social extras exist the Google one is ignored.
        // socialLogin takes the extra's value, so an extra set to false leaves both socialLogin
        // and the provider flag false.
        if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("socialLoginFacebook")) {
            socialLogin = getIntent().getExtras().getBoolean("socialLoginFacebook", false);
            facebookLogin = socialLogin;
        } else if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("socialLoginGoogle")) {
            socialLogin = getIntent().getExtras().getBoolean("socialLoginGoogle", false);
            googleLogin = socialLogin;
        }
        // socialId and accessToken are read only for social logins; they are later passed to
        // linkSocialProfile after login succeeds.
        if (socialLogin) {
            socialId = getIntent().getExtras().getString("socialId");
            accessToken = getIntent().getExtras().getString("accessToken");
        }

        // On the email path, the shown value is the contact email and both label texts are
        // swapped. Otherwise the pending sign-up values are joined: country code 44 and mobile
        // 7700900 display as "+44 7700900".
        if ((getIntent().getExtras()) != null &&  getIntent().getExtras().containsKey("verifyEmail")) {
            verifyEmail = getIntent().getExtras().getBoolean("verifyEmail");
            personalInfo = SignUpDetailsActivity.savedProfile;
            mobileTextView.setText(ProfileService.getInstance().getPersonalContact(personalInfo).getEmail().getAddress());
            TextView verificationMsg = (TextView) findViewById(R.id.txtViewMessage);
            verificationMsg.setText(getString(R.string.ll_email_id));
            TextView verificationEmailMsg = (TextView) findViewById(R.id.txtMsgVerify);
            verificationEmailMsg.setText(getString(R.string.msg_verify_email));
        } else {
            mobileTextView.setText("+" + SignUpFragment.pendingCountryCode + " " + SignUpFragment.pendingMobile);
        }
        callback = this;
    }

    public void onMenu(View view) {
        drawerHelper.toggleDrawer(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnResendOtp:
                // A connectivity status of 0 means no connection. The network error screen opens,
                // titled with this screen's title, and no request is sent.
                if (NetworkUtils.getConnectivityStatus(this) == 0) {
                    Intent intent = new Intent(this, NetworkErrorActivity.class);
                    intent.putExtra("title", getString(R.string.title_activity_verification));
                    startActivity(intent);
                } else {
                    CommonHelper.getInstance().showLoading(VerificationScreenActivity.this);
                    // Clears the old code so it cannot be submitted alongside the freshly sent
                    // one; the loader is hidden when the send-otp reply arrives.
                    otpEditText.setText("");
                    if(verifyEmail) {
                        // The email path passes the email address and -1 in the country slot,
                        // while the mobile path passes the number as text plus the contact's
                        // country id.
                        ProfileService.getInstance().sendOtp(personalInfo.getId(), ProfileService.getInstance().getPersonalContact(personalInfo).getEmail().getAddress(), -1, callback);
                    } else {
                        ProfileService.getInstance().sendOtp(personalInfo.getId(), String.valueOf(ProfileService.getInstance().getPersonalContact(personalInfo).getMobile().getNumber()), ProfileService.getInstance().getPersonalContact(personalInfo).getMobile().getCountryId(), callback);
                    }
                }
                break;
            case R.id.btnVerify:
                // Any non-empty input restores the theme colours and allows submission. Empty
                // input paints the field in error colours and sends nothing.
                boolean otpTrue = false;
                if ( null != otpEditText &&
                     null != otpEditText.getText() &&
                     AppHelpers.getTextLength(otpEditText) > 0) {
                    otpEditText.setTextColor(getResources().getColor(R.color.colortheme));
                    otpEditText.setHintTextColor(getResources().getColor(R.color.colortheme));
                    otpEditText.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    otpTrue = true;
                } else {
                    otpEditText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    otpEditText.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                }
                if (otpTrue == true) {
                    if (NetworkUtils.getConnectivityStatus(this) == 0) {
                        Intent intent = new Intent(this, NetworkErrorActivity.class);
                        intent.putExtra("title", getString(R.string.title_activity_verification));
                        startActivity(intent);
                    } else {
                        // The loader shown here stays visible through verify, login and address
                        // save, and is hidden only by a later reply handler.
                        CommonHelper.getInstance().showLoading(this);
                        // Bind the shared profile session to this screen's callback before verifying
                        if(verifyEmail) {
                            ProfileService profileService = ProfileService.getInstance();
                            String otp = otpEditText.getText().toString();
                            // A new profile object replaces the shared one on every attempt, so a
                            // retry does not reuse the previous attempt's profile.
                            profileService.profile = ProfileManager.getInstance().createProfile();
                            ProfileManager.getInstance().responseProcessor = callback;
                            profileService.profile.verifyEmail(otp, DataService.getInstance().getProfileClientInfo(), ProfileManager.getInstance().loginDelegate);
                        } else {
                            ProfileService profileService = ProfileService.getInstance();
                            String otp = otpEditText.getText().toString();
                            profileService.profile = ProfileManager.getInstance().createProfile();
                            ProfileManager.getInstance().responseProcessor = callback;
                            // Same sequence as the email path, but it calls verifyMobile with the
                            // entered code.
                            profileService.profile.verifyMobile(otp, DataService.getInstance().getProfileClientInfo(), ProfileManager.getInstance().loginDelegate);
                        }
                    }
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // In edit mode, leaving asks for confirmation in a titleless dialog. Its width comes from
        // getDisplayWidthPlus with offset -20; Yes and Cancel are handled by the two verification
        // listeners. Outside edit mode the screen simply finishes.
        if (editMode) {
            final Dialog customDialog = new Dialog(this);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            int displaywidth = AppHelpers.getDisplayWidthPlus(wm, -20);

            TextView alertTxt = (TextView) AppHelpers.setupDialog(customDialog, displaywidth, WindowManager.LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, R.id.txtMsg);
            alertTxt.setText(getString(R.string.verification_exit));
            Button btnDialogYes = (Button) customDialog.findViewById(R.id.btnYes);
            btnDialogYes.setOnClickListener(new VerificationSubmitListener(this,customDialog,this));
            TextView btnDialogCancel = (TextView) customDialog.findViewById(R.id.txtCancel);
            btnDialogCancel.setOnClickListener(new VerificationCancelListener(this,customDialog));
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        } else {
            finish();
        }
    }

    /**
     * Lets a view click run the same back handling as the hardware back key.
     */
    public void onBackPress(View v) {
        onBackPressed();
    }

    @Override
    public void processResponse() {

    }

    /**
     * Handles personal-info replies: a save-profile reply hides the loader and closes the screen,
     * and a login reply continues the sign-up chain.
     */
    @Override
    public void processResponse(mProfilePersonalInfo result, HttpClient request, mProfile profile) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (request.url.getPath().equals("/mprofile/save-profile")) {
                    CommonHelper.getInstance().hideLoading();
                    finish();
                }else if (request.url.getPath().equals("/mprofile/login")){
                    // Mark whether the stored profile is a social login
                    boolean isSocial = socialLogin;
                    // The social-login flag is stored as read from the intent extras in
                    // onCreate.
                    MyApplication.getInstance().set_profileIsSocialLogin(VerificationScreenActivity.this,isSocial);

                    //Set Social profile type here

                     if (socialLogin) {
                        // The type starts as UNKNOWN and becomes FACEBOOK or GOOGLE according to
                        // the provider flag set in onCreate.
                        mProfileSocialProfileInfo.socialProfileType socialprofiletype = mProfileSocialProfileInfo.socialProfileType.UNKNOWN;
                         if(socialLogin && facebookLogin){
                             socialprofiletype = mProfileSocialProfileInfo.socialProfileType.FACEBOOK;
                         }else if(socialLogin && googleLogin){
                             socialprofiletype = mProfileSocialProfileInfo.socialProfileType.GOOGLE;
                         }
                         if (NetworkUtils.getConnectivityStatus(VerificationScreenActivity.this) == 0) {
                             Intent intent = new Intent(VerificationScreenActivity.this, NetworkErrorActivity.class);
                             intent.putExtra("title", getString(R.string.title_activity_verification));
                             startActivity(intent);
                         } else {
                             // The link request and the address save are sent back to back without
                             // waiting on each other. The link reply is ignored below, and the
                             // address reply opens the success screen.
                             ProfileService.getInstance().linkSocialProfile(MyApplication.getInstance().get_CustomerProfileId(VerificationScreenActivity.this), socialId, socialprofiletype, accessToken, callback);
                             ProfileService.getInstance().saveAddress(addressInfo, callback);
                         }
                    } else if (NetworkUtils.getConnectivityStatus(VerificationScreenActivity.this) == 0) {
                        Intent intent = new Intent(VerificationScreenActivity.this, NetworkErrorActivity.class);
                        intent.putExtra("title", getString(R.string.title_activity_verification));
                        startActivity(intent);
                     } else {
                        // Non-social sign-up skips linking and goes straight to saving the address
                        // collected earlier.
                        ProfileService.getInstance().saveAddress(addressInfo, callback);
                    }

                }
            }
        });

    }

    /**
     * Handles map replies keyed by path. Edit-mode and email verifies go to the profile screen. A
     * plain mobile verify logs in with the pending sign-up mobile and password. A send-otp reply
     * only hides the loader.
     */
    @Override
    public void processResponse(TypedMap<String, Object> payload, HttpClient request, mProfile profile) {
        this.runOnUiThread(new Runnable() {
            public void run() {
            if (editMode && request.url.getPath().equals("/mprofile/verify")) {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(VerificationScreenActivity.this, MyProfileActivity.class);
                startActivity(intent);
            } else if (verifyEmail && request.url.getPath().equals("/mprofile/verify")) {
                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(VerificationScreenActivity.this, MyProfileActivity.class);
                startActivity(intent);
            } else if (request.url.getPath().equals("/mprofile/verify")) {
                if (NetworkUtils.getConnectivityStatus(VerificationScreenActivity.this) == 0) {
                    Intent intent = new Intent(VerificationScreenActivity.this, NetworkErrorActivity.class);
                    intent.putExtra("title", getString(R.string.title_activity_verification));
                    startActivity(intent);
                } else {
                    if(socialLogin) {
                        // Login uses the country id from personalInfo's mobile contact; its reply
                        // lands in the personal-info overload above.
                        ProfileService.getInstance().login(SignUpFragment.pendingMobile, SignUpFragment.pendingPassword, ProfileService.getInstance().getPersonalContact(personalInfo).getMobile().getCountryId(), callback);
                    } else {
                        ProfileService.getInstance().login(SignUpFragment.pendingMobile, SignUpFragment.pendingPassword, ProfileService.getInstance().getPersonalContact(personalInfo).getMobile().getCountryId(), callback);
                    }
                }
            } else if (request.url.getPath().equals("/mprofile/send-otp")) {
                CommonHelper.getInstance().hideLoading();
            }
            else if (request.url.getPath().equals("/mprofile/link-social-profile")) {
                }
            }
        });
    }


    /**
     * Any address reply, the last step of the sign-up chain, hides the loader and opens the
     * success screen.
     */
    @Override
    public void processResponse(final mProfileAddressInfo result, HttpClient request, mProfile profile) {
        this.runOnUiThread(new Runnable() {
            public void run() {

                CommonHelper.getInstance().hideLoading();
                Intent intent = new Intent(VerificationScreenActivity.this, SignUpSuccessActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * This and the following empty overloads exist only to satisfy ResultCallback; replies of
     * these types are ignored by this screen.
     */
    @Override
    public void processResponse(mProfileTravelerInfo result, HttpClient request, mProfile profile) {

    }

    @Override
    public void processResponse(Boolean result, HttpClient request, PlannerContext client) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] result, HttpClient request, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] result, HttpClient request, mProfile profile) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] result, HttpClient request, PlannerContext client) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] result) {

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] result) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] result, HttpClient request, PlannerContext client) {

    }

    @Override
    public void processResponse(mPointAccountInfo result, ArrayList<mPointStoredCardInfo> storedCardInfo, PaymentSession client) {

    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession client, int index) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo orderInfo) {

    }

    @Override
    public void processResponse(mPointTxnInfo txnInfo, int index) {

    }

    @Override
    public void processResponse(boolean status, ArrayList<mPointCardInfo> cardInfo) {

    }

    @Override
    public void processResponse(HttpClient request, PlannerContext client, int error, String errorMsg) {

    }

    /**
     * Treats every array reply as a failure. A verify reply shows the code-failed popup. A
     * save-address reply shows a blocking dialog with only an Ok button. Any other path shows the
     * generic error popup.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] result, HttpClient request, PlannerContext client) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (request.url.getPath().equals("/mprofile/verify")) {
                    ErrorPopup errorHelper = new ErrorPopup();
                    errorHelper.showErrorPopup(VerificationScreenActivity.this, VerificationScreenActivity.this.getString(R.string.err_title_otp_verfication_failed), findViewById(R.id.llbookflightheader), 0);
                } else if (request.url.getPath().equals("/mprofile/save-address")) {
                    String message = getString(R.string.error_msg_profile_creation_fail);
                    final Dialog customDialog = new Dialog(VerificationScreenActivity.this);
                    customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    int displaywidth = AppHelpers.getDisplayWidthPlus((WindowManager) getSystemService(WINDOW_SERVICE), -20);
                    customDialog.getWindow().setLayout(displaywidth, WindowManager.LayoutParams.WRAP_CONTENT);
                    customDialog.setContentView(R.layout.exit_booking_flow);
                    // Touching outside does not close this dialog; only Ok does, through
                    // VerificationCancelListener.
                    customDialog.setCanceledOnTouchOutside(false);
                    Button btnDialogOk = (Button) customDialog.findViewById(R.id.btnYes);
                    ((TextView) customDialog.findViewById(R.id.txtCancel)).setVisibility(View.GONE);
                    ((TextView) customDialog.findViewById(R.id.alertTitle)).setText(getString(R.string.error_title));
                    ((TextView) customDialog.findViewById(R.id.txtMsg)).setText(message);
                    btnDialogOk.setText("Ok");
                    btnDialogOk.setOnClickListener(new VerificationCancelListener(VerificationScreenActivity.this, customDialog));
                    customDialog.show();
                } else {
                    ErrorPopup errorHelper = new ErrorPopup();
                    errorHelper.showErrorPopup(VerificationScreenActivity.this, VerificationScreenActivity.this.getString(R.string.errormsg), findViewById(R.id.llbookflightheader), 0);
                }
            }
        });
    }

    /**
     * Any exception from a request hides the loader and shows the generic error popup under the
     * header view.
     */
    @Override
    public void processResponse(Exception e, HttpClient request, PlannerContext client) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                CommonHelper.getInstance().hideLoading();
                ErrorPopup errorHelper = AppHelpers.createNewInstance();
                errorHelper.showErrorPopup(VerificationScreenActivity.this, VerificationScreenActivity.this.getString(R.string.errormsg), findViewById(R.id.llbookflightheader), 0);
            }
        });
    }

}
