/*
 * Sign-up screen that inflates the login_screen_my_profile layout through data binding and
 * attaches click listeners, each of which is given this activity. The activity is also the network
 * result callback and the profile sync delegate. Every handler with a body hides the loading
 * indicator on the UI thread, then shows an error dialog or popup or, after a personal-info
 * response, starts a profile sync and opens the profile screen. The loginHandled flag makes sure
 * the sync runs only on the first such response; most other callback overloads are empty.
 */
package com.valrelor.od.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.interfaces.mProfileSyncProfileDelegate;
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
import com.valrelor.od.app.utility.AppLogger;

import app.config.ErrorPopup;
import app.config.CommonHelper;
import app.config.NetworkUtils;
import app.cart.ProfileService;
import app.boarding.NavigationMenu;
import app.databinding.HomeDrawerBindingBase;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.listeners2.ApplicationViewModel;
import app.listeners2.ForgotPasswordClickListener;
import app.listeners2.LandingNavigationClickListener;
import app.listeners2.NewSignUpNavigateListener;
import app.listeners2.NewSignUpShowLoginListener;
import app.listeners2.NewSignUpSubmitListener;
import app.listeners2.PasswordVisibilityToggleListener;
import app.listeners2.SignUpDialogDismissListener;
import app.listeners2.SignUpEnableClickListener;
import lib.payment.sdk.PaymentSession;
import sdk.mretail.core.PlannerContext;
import app.cyrazo.TypedMap;

import androidx.lifecycle.ViewModelProviders;

import androidx.databinding.DataBindingUtil;
import app.base.BaseActivity;

import java.util.ArrayList;

/**
 * This activity class displays the sign up page of the application.
 */
public class NewSignUpActivity extends BaseActivity implements ResultCallback, mProfileSyncProfileDelegate {

    /**
     * Set to this activity in onCreate, so it is null until onCreate runs.
     */
    public ResultCallback responseHandler;
    /**
     * Created in onCreate with this activity passed as both constructor arguments.
     */
    public NavigationMenu networkTask;
    public HomeDrawerBindingBase binding;
    /**
     * loginHandled becomes true on the first personal-info response, so later responses skip the
     * profile sync and only open the profile screen.
     */
    public boolean loginHandled = false, signUpPending = false;
    /**
     * Set to this activity in onCreate and passed as the delegate to ProfileService.syncProfile.
     */
    public mProfileSyncProfileDelegate syncProfileDelegate;
    public static String pendingMessage;

    /**
     * super.onBackPressed is not called; the clear-task flag on the new landing intent is what
     * removes this activity from the stack.
     */
    @Override
    public void onBackPressed() {
        CommonHelper.finishOtherActivities("");
        Intent intent = new Intent(this, LandingScreenActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the current task, which leaves the landing
        // screen as its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both self-references are assigned before the layout is bound, so they are ready before
        // any listener or callback can use them.
        responseHandler = this;
        syncProfileDelegate=this;

        // The binding must exist before the listener setup below, because every one of those lines
        // reads a view from it.
        binding = (HomeDrawerBindingBase) DataBindingUtil.setContentView(this, R.layout.login_screen_my_profile);
        ApplicationViewModel model = ViewModelProviders.of(this).get(ApplicationViewModel.class);

        /** initialise the navigation menu */
        networkTask = new NavigationMenu(this, this, false);


        /** bind profile drawer layout (Login layout) */
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);

        /** last name field event listener */
        binding.lastNameInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    s.length();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });


        // Each listener gets this activity, which lets it reach the public binding and the state
        // fields.
        binding.saveButton.setOnClickListener(new NewSignUpSubmitListener(this));
        binding.menuTitleText.setOnClickListener(new ForgotPasswordClickListener(this));
        binding.errorText.setOnClickListener(new NewSignUpShowLoginListener(this));

        binding.titleText.setOnClickListener(new NewSignUpNavigateListener(this));
        binding.clearNameImage.setOnClickListener(new SignUpEnableClickListener(this));
        // The static marketingOptIn follows every change of the checkbox, including unchecking,
        // which sets it back to false.
        binding.termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                marketingOptIn = isChecked;
            }
        });

        binding.menuIcon.setOnClickListener(new PasswordVisibilityToggleListener(this));
        binding.clearEmailImage.setOnClickListener(new LandingNavigationClickListener(this));
    }

    /**
     * Static, so it is shared by all instances and survives this activity; in this code only the
     * checkbox listener changes it, and it starts as false.
     */
    public static boolean marketingOptIn = false;

    /**
     * Codes 93, 99 and 1 open a one-button custom dialog, and all three set the same auth_err
     * title and body. Any other code, for example 5, shows the generic errormsg popup anchored to
     * the llbookflighthedaer view instead.
     */
    public static void showSignUpError(NewSignUpActivity mContext, int errorCode) {

        if (errorCode == 93 || errorCode == 99 || errorCode == 1) {
            Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager wm = (WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE));
            // The dialog width comes from the display-width helper with an offset of -20.
            int width = AppHelpers.getDisplayWidthPlus(wm, -20);
            // setupDialog sizes the dialog and inflates exit_booking_flow into it, then returns
            // the view with id btnYes, which is cast to Button.
            Button btnOk = (Button) AppHelpers.setupDialog(dialog, width, LayoutParams.WRAP_CONTENT, R.layout.exit_booking_flow, R.id.btnYes);
            TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
            // The cancel text is hidden, so the OK button is the only control that closes the
            // dialog.
            txtCancel.setVisibility(View.GONE);
            if (errorCode == 1) {
                TextView alertTitle = (TextView) dialog.findViewById(R.id.alertTitle);
                alertTitle.setText(mContext.getString(R.string.auth_err_title));
                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                txtMsg.setText(mContext.getString(R.string.auth_err_body));

            } else if (errorCode == 93) {
                TextView alertTitle = (TextView) dialog.findViewById(R.id.alertTitle);
                alertTitle.setText(mContext.getString(R.string.auth_err_title));
                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                txtMsg.setText(mContext.getString(R.string.auth_err_body));

            } else if (errorCode == 99) {
                TextView alertTitle = (TextView) dialog.findViewById(R.id.alertTitle);
                alertTitle.setText(mContext.getString(R.string.auth_err_title));
                TextView txtMsg = (TextView) dialog.findViewById(R.id.txtMsg);
                txtMsg.setText(mContext.getString(R.string.auth_err_body));

            }
            // The label is a hard-coded literal rather than a string resource.
            btnOk.setText("Ok");

            // The dismiss listener receives both the activity and the dialog it has to close.
            btnOk.setOnClickListener(new SignUpDialogDismissListener(mContext, dialog));
            dialog.show();
        } else {

            ErrorPopup errorPopup = new ErrorPopup();
            errorPopup.showErrorPopup(mContext, mContext.getString(R.string.errormsg), mContext.findViewById(R.id.llbookflighthedaer), 0);
        }
    }

    @Override
    public void processResponse(final TypedMap<String, Object> resMap[], final HttpClient httpClient,
                                final PlannerContext client) {
        // The rest of this handler runs inside runOnUiThread because it touches views and shows
        // dialogs.
        NewSignUpActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                ErrorPopup errorPopup = new ErrorPopup();

                // Error codes are read only for the /mprofile/login path and only from the first
                // map. That map must exist, or the lookup throws inside the runnable; every other
                // path shows the generic popup.
                if (httpClient.url.getPath().equals("/mprofile/login") && resMap[0].get("code") != null) {
                    try {
                        // The code is converted with toString and then parsed. For example, "93"
                        // becomes 93 and opens the dialog, while "abc" throws and is handled by
                        // the catch block below.
                        int errorCode = Integer.parseInt(resMap[0].get("code").toString());
                        showSignUpError(NewSignUpActivity.this, errorCode);

                    } catch (Exception e) {

                        // A code that cannot be parsed is logged, then shown as the generic error
                        // popup.
                        AppLogger.d("NewSignUpActivity->Exception in :", e.getMessage());
                        errorPopup.showErrorPopup(NewSignUpActivity.this, getString(R.string.errormsg), findViewById(R.id.llbookflighthedaer), 0);
                    }
                } else {
                    errorPopup.showErrorPopup(NewSignUpActivity.this, getString(R.string.errormsg), findViewById(R.id.llbookflighthedaer), 0);
                }

            }
        });
    }


    /*
     * Handle network Exceptions.
     */
    @Override
    public void processResponse(final Exception e, HttpClient httpClient, PlannerContext client) {
        // Network failures always end with the generic error popup, after the loading indicator
        // has been hidden.
        NewSignUpActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();

                ErrorPopup errorPopup = new ErrorPopup();
                // The saved profile preferences for this context are cleared before the error is
                // shown.
                MyApplication.getInstance().clearProfilePreference(NewSignUpActivity.this);
                errorPopup.showErrorPopup(NewSignUpActivity.this, getString(R.string.errormsg), findViewById(R.id.llbookflighthedaer), 0);

            }
        });
    }

    /**
     * Processes the response after a successful sign up, syncs the profile and opens the profile screen.
     */
    @Override
    public void processResponse(final mProfilePersonalInfo mp, HttpClient client, mProfile prof) {
        NewSignUpActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first response syncs the profile and opens the profile screen when
                // connectivity status is nonzero; with status 0 it opens the network error screen
                // instead. loginHandled is set even in the offline case, so a later response skips
                // the sync.
                if(!loginHandled)
                {
                    loginHandled=true;

                    if(NetworkUtils.getConnectivityStatus(NewSignUpActivity.this) != 0) {
                        CommonHelper.getInstance().hideLoading();

                        // mp must be non-null here, because its id selects the profile to sync.
                        ProfileService.getInstance().syncProfile(mp.getId(), syncProfileDelegate);
                        // The profile screen starts right after the sync call, without waiting for
                        // a sync result.
                        Intent intent = new Intent(NewSignUpActivity.this, MyProfileActivity.class);
                        startActivity(intent);
                    }else {
                        CommonHelper.getInstance().hideLoading();
                        //Display netWork Error screen.
                        Intent intent = new Intent(NewSignUpActivity.this, NetworkErrorActivity.class);
                        // The title extra labels the network error screen with the profile title
                        // string.
                        intent.putExtra("title", getString(R.string.myProfile_title));
                        startActivity(intent);
                    }

                }
                else {
                    // Every repeat response opens another MyProfileActivity and does no sync.
                    CommonHelper.getInstance().hideLoading();
                    Intent intent = new Intent(NewSignUpActivity.this, MyProfileActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * This overload and the others from here to the end of the class have empty bodies, so the
     * responses they receive are ignored on this screen.
     */
    @Override
    public void processResponse(TypedMap<String, Object> response, HttpClient client, mProfile prof) {

    }

    /**
     * The result of the sync started in the personal-info handler arrives here and is ignored.
     */
    @Override
    public void handleSyncProfileResponse(TypedMap<String, Object> response, HttpClient httpClient, mProfile profile) {

    }

    @Override
    public void processResponse(mProfileAddressInfo travellerInfo, HttpClient client, mProfile prof) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travellerInfo, HttpClient client, mProfile prof) {

    }

    @Override
    public void processResponse(boolean resp, ArrayList<mPointCardInfo> listCards) {

    }

    @Override
    public void processResponse(mProfileAddressInfo[] billingAddressList, HttpClient client, mProfile prof) {

    }

    @Override
    public void processResponse(mProfileTravelerInfo travellerInfo, HttpClient client, mProfile prof) {

    }

    @Override
    public void processResponse(mPointCardInfo cardInfo, PaymentSession session, int mState) {

    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] availJourneyList) {

    }

    @Override
    public void processResponse(mPointAccountInfo account, ArrayList<mPointStoredCardInfo> cards, PaymentSession session) {

    }

    @Override
    public void processResponse(mPointTxnInfo pointTxn, int mState) {

    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] trafficInfo, HttpClient client, PlannerContext plan) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] travelProdInfo) {

    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] travelProdInfo, HttpClient client, PlannerContext plan) {

    }

    @Override
    public void processResponse(cyraZoOrderInfo orderInfo) {

    }

    @Override
    public void processResponse(Boolean status, HttpClient client, PlannerContext plan) {

    }

    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(HttpClient client, PlannerContext plan, int mState, String message) {

    }
}
