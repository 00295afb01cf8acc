/*
 * Provides the sign-in screen. A user logs in with an e-mail, or a mobile number plus country, and
 * a password, or through Facebook or Google. The fragment is itself the ResultCallback for every
 * ProfileService call it makes. onCreateView builds a name-sorted country spinner with the
 * malaysia entry preselected, and wires up the Google client and the Facebook button. Replies come
 * back through processResponse, which switches to the UI thread and routes on the response code to
 * dialogs, the account-locked or profile-link screens, or a generic error popup. A profile
 * response is saved once, and the next one opens the profile screen; sign-in activity results
 * return through onActivityResult.
 */
package app.ancillary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.AccountLockedActivity;
import com.valrelor.od.app.activity.MyProfileActivity;
import com.valrelor.od.app.activity.NetworkErrorActivity;
import com.valrelor.od.app.activity.ProfileNotLinkActivity;
import com.valrelor.od.app.activity.SignUpActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.DialogForgetPassword;

import app.cart.DataService;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.ErrorPopup;
import app.config.InputValidator;
import app.config.NetworkUtils;
import app.helpers.AppHelpers;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.ui.adapter.CodeSpinnerAdapter;
import app.util.Helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginFragment extends Fragment implements OnClickListener,ResultCallback,
        OnItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {
    public EditText usernameEditText, passwordEditText, emailEditText;
    public Button loginButton;
    public TextView forgetPasswordText;
    public LoginButton facebookLoginButton;
    public LinearLayout facebookButton, googleButton;
    /**
     * Set to this in onCreateView and passed to every ProfileService call, so replies arrive at
     * the processResponse overloads below.
     */
    public ResultCallback loginListener;


    /**
     * Static, so the chosen spinner index is shared by all instances and outlives a recreated
     * view. onItemSelected writes it, and mobile validation reads it.
     */
    public static int selectedCountryPosition;
    /**
     * Static copy of the preselected index, taken in onCreateView after the sort.
     */
    public static int defaultCountryPosition;

    public Spinner countrySpinner;
    /**
     * countryNameKeys, countryDisplayNames and countryIds are parallel arrays indexed by spinner
     * position and filled from one name-sorted list, so countryIds[p] is the country shown at
     * position p.
     */
    public String[] countryNameKeys;
    public String[] countryDisplayNames;
    public int[] countryIds;
    public CodeSpinnerAdapter countryAdapter;
    public View rootView;

    /**
     * Static login identifier: the e-mail or mobile text last submitted from onClick.
     */
    public static String loginId;
    /**
     * Chooses between the e-mail and the mobile wording of the no-profile dialog for response code
     * 91.
     */
    public boolean loggingInByEmail;
    public CallbackManager facebookCallbackManager;
    public GoogleApiClient googleApiClient;
    /**
     * True for a Google sign-in and false for a form login. With code 91 it sends the user to
     * ProfileNotLinkActivity instead of showing a dialog.
     */
    public boolean fromSocialLogin;
    /**
     * Separates the first personal-info response, which saves the profile, from later ones, which
     * open MyProfileActivity. Nothing in this class resets it.
     */
    public boolean profileLoaded = false;

    /**
     * Routes activity results by request code. Code 100 is AccountLockedActivity, started for
     * response code 93; on RESULT_OK it opens the forgot-password dialog. RC_SIGN_IN is the Google
     * chooser. Any other combination, including a Google sign-in that did not return RESULT_OK,
     * goes to the Facebook callback manager, which is how the Facebook login button receives its
     * result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            DialogForgetPassword dialogForgetPassword = new DialogForgetPassword(getActivity(), SignUpActivity.signUpListener);
            dialogForgetPassword.show();
        } else if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // When the client is connected, the session is signed out and its access revoked
            // before the account is used, so the
            // next Google button press shows the account chooser again. The account data was
            // already read from the result intent, so this does not affect it.
            if (googleApiClient != null) {
                if (googleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(
                            googleApiClient).setResultCallback(new GoogleSignInStatusCallback(this));
                    Auth.GoogleSignInApi.revokeAccess(
                            googleApiClient).setResultCallback(new GoogleDisconnectStatusCallback(this));
                }
            }
            // Only a successful Google result starts a login; a failed one is dropped here without
            // any message.
            boolean success = result.isSuccess();
            if (success) {
                // The loader shown here is hidden again by the processResponse overloads.
                CommonHelper.getInstance().showLoading(getActivity());
                GoogleSignInAccount acct = result.getSignInAccount();
                // Set before the request so that processResponse treats code 91 as an unlinked
                // social profile.
                fromSocialLogin = true;
                // The ID token is present because onCreateView asked for it with requestIdToken;
                // the reply comes back to this fragment's processResponse.
                ProfileService.getInstance().Sociallogin(acct.getIdToken(), mProfile.LoginType.INSPIRENETZ, loginListener);
            }
        } else {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Must differ from 100, because onActivityResult tells the Google chooser and
     * AccountLockedActivity apart only by request code.
     */
    private static final int RC_SIGN_IN = 9001;


    /**
     * Binds the views and listeners, builds the sorted country spinner and creates the Google
     * client. The Facebook callback manager is created first because registerCallback at the end
     * uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root element's layout_ attributes get no container
        // to apply to.
        View view = inflater.inflate(R.layout.fragment_login_layout, null);
        // Facebook login callback manager
        facebookCallbackManager = new CallbackManagerImpl();

        loginListener = this;
        rootView = view;

        emailEditText = (EditText) view
                .findViewById(R.id.edtEmail);

        usernameEditText = (EditText) view
                .findViewById(R.id.edUsername);

        passwordEditText = (EditText) view
                .findViewById(R.id.edtPassword);

        loginButton = (Button) view
                .findViewById(R.id.btnLogin);
        facebookButton = (LinearLayout) view
                .findViewById(R.id.btnFb);
        googleButton = (LinearLayout) view
                .findViewById(R.id.btnGoogle);
        facebookLoginButton = (LoginButton) view
                .findViewById(R.id.login_button);
        forgetPasswordText = (TextView) view
                .findViewById(R.id.txtForgetPassword);

        countrySpinner = (Spinner) view.findViewById(R.id.spinnerMobileISD);


        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);


        // resetPasswordText is a static view on SignUpActivity, so it must already be set when
        // this fragment's view is created.
        SignUpActivity.resetPasswordText.setOnClickListener(new ClearFieldsClickListener(this));
        emailEditText.addTextChangedListener(new ContinueButtonTextWatcher(this));
        usernameEditText.addTextChangedListener(new PasswordTextWatcher(this));

        forgetPasswordText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);

        // Loads all country configs from the DataService database; the code that follows expects
        // at least one entry, since it reads index 0.
        SparseArray<cyraZoCountryConfig> countryList = cyraZoCountryConfig.produceAll(DataService
                .getInstance().database.database);

        // Drop the 'System' entry when it is the first one
        if (countryList.valueAt(0).getName().equalsIgnoreCase("system")) {
            countryList.removeAt(0);
        }
        // The arrays are sized after the optional removal, so they match the list that feeds the
        // spinner.
        countryDisplayNames = new String[countryList.size()];
        countryNameKeys = new String[countryList.size()];
        countryIds = new int[countryList.size()];

        // Ends up holding the entry whose name equals the localized malaysia string. If several
        // match, the last one wins; if none match, the selection keeps the earlier static value.
        cyraZoCountryConfig countryToDefault = null;
        ArrayList<cyraZoCountryConfig> countryLits = new ArrayList<>(countryList.size());
        for (int i = 0; i < countryList.size(); i++) {
            // Each entry is passed through AppHelpers.addSparseValue with the list and index i,
            // and the returned object is the one compared by name below.
            cyraZoCountryConfig country = (cyraZoCountryConfig) AppHelpers.addSparseValue(countryList, i, countryLits, i);

            if (country.getName().equals(getString(com.valrelor.od.app.R.string.malaysia))) {
                countryToDefault = countryList.valueAt(i);
            }
        }
        // Sorting happens before any position is taken, so every index below refers to
        // alphabetical order.
        Collections.sort(countryLits, new CountryNameComparator2(this));

        if(countryToDefault != null && countryLits.contains(countryToDefault)) {
            // Example: if the match sorts to sixth place, selectedCountryPosition becomes 5 and
            // defaultCountryPosition then copies it.
            selectedCountryPosition = countryLits.indexOf(countryToDefault);
        }
        defaultCountryPosition = selectedCountryPosition;
        // Index i is the same sorted country in all three arrays, which keeps countryIds aligned
        // with the spinner position used at login.
        for (int i = 0; i < countryLits.size(); i++) {
            String countryName = countryLits.get(i).getName();
            countryNameKeys[i] = CommonHelper.getInstance().toTitleCase(AppHelpers.appendUpperSubstring(countryName, 0, 1, new StringBuilder(), 1));
            countryDisplayNames[i] = AppHelpers.appendIsdCode(countryLits.get(i), new StringBuilder(), "");
            countryIds[i] = countryLits.get(i).getID();
        }

        // The adapter receives the keys and display names, and the same item layout serves both
        // the closed spinner and its drop-down.
        countryAdapter = new CodeSpinnerAdapter(getActivity(), com.valrelor.od.app.R.layout.display_list_item, countryNameKeys, countryDisplayNames);
        countryAdapter.setDropDownViewResource(com.valrelor.od.app.R.layout.display_list_item);
        countrySpinner.setAdapter(countryAdapter);

        // Despite its name, this holds the display width in pixels. The drop-down is that width
        // divided by 1.2, so 1080 px gives 900 px.
        int orientation = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        countrySpinner.setDropDownWidth((int) (orientation / 1.2));
        // Applies the preselected country; the resulting onItemSelected call writes the same
        // position back.
        countrySpinner.setSelection(selectedCountryPosition);
        Helpers.applySemiboldFont(getActivity(), (TextView) view.findViewById(com.valrelor.od.app.R.id.btnLogin));
        Helpers.applySemiboldFont(getActivity(), (TextView) view.findViewById(com.valrelor.od.app.R.id.txtViewFacebook));
        Helpers.applySemiboldFont(getActivity(), (TextView) view.findViewById(com.valrelor.od.app.R.id.txtViewGoogle));
        // requestEmail and requestIdToken with the server client ID make the sign-in result carry
        // the ID token later sent to Sociallogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(com.valrelor.od.app.R.string.google_server_id))
                .build();

        // Auto-managed with client id 0 on the host activity, with this fragment as the failure
        // listener. GoogleApiClient rejects a second enableAutoManage with an id that is still
        // registered, and stopAutoManage in onResume releases it.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), 0, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Asks Facebook for profile, e-mail and birthday read permissions. LoginResultHandler
        // receives the outcome through facebookCallbackManager.
        facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email","user_birthday"));
        facebookLoginButton.registerCallback(facebookCallbackManager, new LoginResultHandler(this));
        return view;
    }

    /**
     * Runs on every resume after onCreateView. It takes the Google client out of auto-management,
     * freeing id 0, and disconnects it; onActivityResult therefore checks isConnected() before
     * signing out.
     */
    @Override
    public void onResume() {
        super.onResume();
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
    }

    /**
     * Dispatches clicks. Forgot password opens the reset dialog, the Facebook and Google layouts
     * start their sign-in flows, and Login validates the form and then submits it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txtForgetPassword:
                DialogForgetPassword dialogForgetPassword = new DialogForgetPassword(getActivity(), SignUpActivity.signUpListener);
                dialogForgetPassword.show();
                break;

            case R.id.btnLogin:


                // Both identifier fields are reset to normal colours first, so error highlighting
                // from an earlier press is cleared before the new checks run.
                emailEditText.setTextColor(getResources().getColor(com.valrelor.od.app.R.color.colortheme));
                AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colortheme, emailEditText);
                AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorWhite, emailEditText);

                usernameEditText.setTextColor(getResources().getColor(com.valrelor.od.app.R.color.colortheme));
                AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colortheme, usernameEditText);
                AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorWhite, usernameEditText);

                // The mobile number is only checked when no e-mail was entered
                boolean emailEntered = false;
                boolean onLogin = true;
                if (AppHelpers.getTextLength(emailEditText) > 0) {
                    emailEntered = true;
                    if (AppHelpers.validateText(emailEditText, InputValidator.getInstance())) {
                        emailEditText.setTextColor(getResources().getColor(com.valrelor.od.app.R.color.colortheme));
                        AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colortheme, emailEditText);
                        AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorWhite, emailEditText);
                    } else {
                        AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colorerrortext, emailEditText);
                        AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorerrorbg, emailEditText);
                        onLogin = false;
                    }

                }
                if (!emailEntered && AppHelpers.getTextLength(usernameEditText) > 0) {

                    // Mobile validation uses the static selectedCountryPosition to pick the
                    // country ID from countryIds.
                    if (InputValidator.getInstance().isValidMobile(usernameEditText.getText().toString(), countryIds, selectedCountryPosition)) {
                        usernameEditText.setTextColor(getResources().getColor(com.valrelor.od.app.R.color.colortheme));
                        AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colortheme, usernameEditText);
                        AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorWhite, usernameEditText);
                    } else {
                        AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colorerrortext, usernameEditText);
                        AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorerrorbg, usernameEditText);
                        onLogin = false;
                    }

                }
                // When both identifier fields are empty, both are marked as errors and login is
                // blocked.
                if (AppHelpers.getTextLength(emailEditText) == 0 && AppHelpers.getTextLength(usernameEditText) == 0) {
                    AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colorerrortext, emailEditText);
                    AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorerrorbg, emailEditText);

                    AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colorerrortext, usernameEditText);
                    AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorerrorbg, usernameEditText);
                    onLogin = false;
                }

                // The password is only checked for being non-empty; its content is not validated
                // here.
                if (AppHelpers.getTextLength(passwordEditText) > 0) {
                    passwordEditText.setTextColor(getResources().getColor(com.valrelor.od.app.R.color.colortheme));
                    AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colortheme, passwordEditText);
                    AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorWhite, passwordEditText);
                } else {
                    AppHelpers.setEditHintRes(this, com.valrelor.od.app.R.color.colorerrortext, passwordEditText);
                    AppHelpers.setEditBackgroundRes(this, com.valrelor.od.app.R.color.colorerrorbg, passwordEditText);
                    onLogin = false;
                }


                // onLogin stays true only if every check passed. Otherwise only a log line is
                // written, and the highlighted fields are the user's feedback.
                if (onLogin) {

                    //check for network connection
                    if (NetworkUtils.getConnectivityStatus(getActivity()) == 0) {
                        //goto offline screen
                        Intent network = new Intent(getActivity(), NetworkErrorActivity.class);
                        network.putExtra("title", getString(com.valrelor.od.app.R.string.myProfile_title));

                        startActivity(network);

                    } else {
                        // The loader stays up until a processResponse overload hides it.
                        CommonHelper.getInstance().showLoading(getActivity());


                        // Follows the same precedence as validation: a non-empty e-mail wins, and
                        // it is stored in MyApplication and loginId before the request.
                        if (AppHelpers.getTextLength(emailEditText) > 0) {
                            loggingInByEmail = true;
                            MyApplication.getInstance().set_profileEmail(getActivity(), emailEditText.getText().toString());
                            loginId = emailEditText.getText().toString();

                            fromSocialLogin = false;

                            // An e-mail login passes 0 as the country ID.
                            ProfileService.getInstance().login(emailEditText.getText().toString(), passwordEditText.getText().toString(),
                                    0,
                                    loginListener);
                        } else if (AppHelpers.getTextLength(usernameEditText) > 0) {
                            loggingInByEmail = false;
                            // parseLong throws on non-digit text, but this branch is reached only
                            // after isValidMobile accepted the number.
                            MyApplication.getInstance().set_profileMobileNumber(getActivity(), Long.parseLong(usernameEditText.getText().toString()));
                            loginId = usernameEditText.getText().toString();

                            fromSocialLogin = false;
                            // The country ID comes from the spinner's current position, which
                            // indexes the parallel countryIds array.
                            ProfileService.getInstance().login(usernameEditText.getText().toString(), passwordEditText.getText().toString(),
                                    countryIds[countrySpinner.getSelectedItemPosition()],
                                    loginListener);
                        }
                    }

                } else {
                    Log.e("onLogin", "invalidai");
                }
                break;

            case R.id.btnFb:
                // The custom layout forwards the click to the hidden Facebook LoginButton, whose
                // result returns through onActivityResult.
                facebookLoginButton.performClick();
                break;

            case R.id.btnGoogle:
                // The chooser's result returns to onActivityResult with RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
        }

    }

    /**
     * Stores the ISD spinner's index in the static field that mobile validation reads; other
     * spinners are ignored.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
        if (parent.getId() == R.id.spinnerMobileISD) {
            selectedCountryPosition = countrySpinner.getSelectedItemPosition();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Handles replies delivered as TypedMap arrays, where the code in the first map decides the
     * outcome. Code 91 opens ProfileNotLinkActivity after a social login and otherwise shows a
     * no-profile dialog. Code 92 shows a wrong-password dialog and 93 opens AccountLockedActivity;
     * any other code, or no code, shows the generic error popup.
     */
    @Override
    public void processResponse(TypedMap<String, Object>[] response, HttpClient originator, PlannerContext client) {

        Log.e("processResponse", "" + response);
        // Responses can arrive off the main thread, so UI work is posted to the UI thread.
        // getActivity() is null when the fragment is detached, and the response is then ignored.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            public void run() {
                // Hiding the loader and clearing the profile preference happen for every reply of
                // this kind, before the code is examined.
                CommonHelper.getInstance().hideLoading();
                MyApplication.getInstance().clearProfilePreference(getActivity());
                if (fromSocialLogin && response[0].get("code") != null && Integer.parseInt(response[0].get("code").toString()) == 91) {
                    // open build profile
                    Intent buildProfile = new Intent(getActivity(), ProfileNotLinkActivity.class);
                    startActivity(buildProfile);

                } else if (response[0].get("code") != null) {
                    // The code must be numeric text, because Integer.parseInt throws otherwise.
                    final int responseCode = Integer.parseInt(response[0].get("code").toString());
                    if (responseCode == 91 || responseCode == 92) {
                        // Builds a single-button alert. setupDialog sizes it from the display
                        // width and returns the btnYes view, and txtCancel is hidden so Ok is the
                        // only action.
                        final Dialog alertDialog = new Dialog(getActivity());
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        int x = AppHelpers.getDisplayWidthPlus((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE), -20);

                        final Button button = (Button) AppHelpers.setupDialog(alertDialog, x,
                                                                    WindowManager.LayoutParams.WRAP_CONTENT, com.valrelor.od.app.R.layout.exit_booking_flow, com.valrelor.od.app.R.id.btnYes);
                        TextView txtCancel = (TextView) alertDialog.findViewById(com.valrelor.od.app.R.id.txtCancel);
                        txtCancel.setVisibility(View.GONE);


                        if (responseCode == 91) {
                            ((TextView) alertDialog.findViewById(com.valrelor.od.app.R.id.alertTitle)).setText(getActivity().getString(com.valrelor.od.app.R.string.err_title_no_profile_found));
                            // The message depends on which identifier the last form login used.
                            if (loggingInByEmail) {
                                ((TextView) alertDialog.findViewById(com.valrelor.od.app.R.id.txtMsg)).setText(getActivity().getString(com.valrelor.od.app.R.string.err_title_forgot_password_email_failed));
                            } else {
                                ((TextView) alertDialog.findViewById(com.valrelor.od.app.R.id.txtMsg)).setText(getActivity().getString(R.string.err_title_forgot_password_mobile_failed));

                            }
                        } else if (responseCode == 92) {
                            ((TextView) alertDialog.findViewById(com.valrelor.od.app.R.id.alertTitle)).setText(getActivity().getString(com.valrelor.od.app.R.string.err_title_correct_password));
                            ((TextView) alertDialog.findViewById(com.valrelor.od.app.R.id.txtMsg)).setText(getActivity().getString(com.valrelor.od.app.R.string.err_msg_correct_password));

                        }
                        // Ok only dismisses the dialog; the form fields keep their input for
                        // another try.
                        button.setText("Ok");
                        button.setOnClickListener(new OnClickListener() {

                            public void onClick(View arg0) {

                                alertDialog.dismiss();


                            }
                        });

                        alertDialog.show();
                    } else if (responseCode == 93) {

                        Intent intent = new Intent(getActivity(), AccountLockedActivity.class);
                        // Request code 100 ties this screen to onActivityResult, which opens the
                        // forgot-password dialog when the screen returns RESULT_OK.
                        startActivityForResult(intent, 100);
                    } else {

                        // The popup is anchored to the llbookflighthedaer view inside this
                        // fragment's root view.
                        new ErrorPopup().showErrorPopup(getActivity(),
                                getString(com.valrelor.od.app.R.string.errormsg),
                                rootView.findViewById(com.valrelor.od.app.R.id.llbookflighthedaer), 0);
                    }

                } else {
                    new ErrorPopup().showErrorPopup(getActivity(),
                            getString(com.valrelor.od.app.R.string.errormsg),
                            rootView.findViewById(com.valrelor.od.app.R.id.llbookflighthedaer), 0);
                }
            }
        });

    }

    /**
     * Every failure reaching this overload ends the same way: the loader is hidden, the profile
     * preference cleared and the generic error popup shown. A detached fragment ignores it.
     */
    @Override
    public void processResponse(Exception e, HttpClient originator, PlannerContext client) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            public void run() {

                CommonHelper.getInstance().hideLoading();
                MyApplication.getInstance().clearProfilePreference(getActivity());
                new ErrorPopup().showErrorPopup(getActivity(),
                        getString(com.valrelor.od.app.R.string.errormsg),
                        rootView.findViewById(com.valrelor.od.app.R.id.llbookflighthedaer), 0);

            }
        });

    }

    /**
     * Empty: the no-argument notification needs no action on this screen.
     */
    @Override
    public void processResponse() {

    }

    /**
     * Works in two stages: the first call re-saves the profile with this device's push token, and
     * later calls open the profile screen. profileLoaded is set true even when the first call
     * finds the device offline, so the next call goes straight to MyProfileActivity.
     */
    @Override
    public void processResponse(mProfilePersonalInfo response, HttpClient originator, mProfile client) {

        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            public void run() {
                if (!profileLoaded) {
                    // success is true when the connectivity status is 0, the same offline case
                    // that onClick tests.
                    boolean success = NetworkUtils.getConnectivityStatus(getActivity()) == 0;
                    if (success) {
                        CommonHelper.getInstance().hideLoading();
                        //goto offline screen
                        Intent network = new Intent(getActivity(), NetworkErrorActivity.class);
                        network.putExtra("title", getString(R.string.myProfile_title));
                        startActivity(network);

                    } else {

                        // Rebuilds the personal info from the response's values, taking the
                        // push-notification token from MyApplication and passing null as the last
                        // argument.
                        mProfilePersonalInfo personalInfo
                                = new mProfilePersonalInfo(response.getId(),
                                response.getFirstName(), response.getLastName(),
                                response.getGender(), response.getTitle(),
                                response.getDateOfBirth(),
                                MyApplication.getInstance().get_pushNotificationTokenId
                                        (getActivity()),
                                response.getPassword(),
                                response.getExternalId(),
                                response.getCountryId(),
                                response.getContacts(),
                                response.getAcceptances(),
                                response.getGuest(),
                                response.getSocialProfiles(),
                                response.getDocuments(),
                                response.getLoyaltyInfo(),
                                response.getAddresses(),
                                null);

                        // Saved with false and with this fragment as listener, so a reply of this
                        // type comes back here and takes the else branch.
                        ProfileService.getInstance().saveProfile(personalInfo, false, loginListener);
                    }
                    profileLoaded = true;

                }
                else
                 {

                    CommonHelper.getInstance().hideLoading();
                    startActivity(new Intent(getActivity(), MyProfileActivity.class));

                }


            }
        });

    }

    /**
     * This overload and the ones after it, up to onConnectionFailed, have empty bodies, so those
     * responses are ignored by the login screen.
     */
    @Override
    public void processResponse(mProfileTravelerInfo response, HttpClient originator, mProfile client) {
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] response, HttpClient originator, mProfile client) {
    }

    @Override
    public void processResponse(mProfileAddressInfo response, HttpClient originator, mProfile client) {
    }

    @Override
    public void processResponse(mProfileAddressInfo[] response, HttpClient originator, mProfile client) {
    }

    @Override
    public void processResponse(TypedMap<String, Object> response, HttpClient originator, mProfile client) {
    }

    @Override
    public void processResponse(Boolean response, HttpClient originator, PlannerContext client) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] response, HttpClient originator, PlannerContext client) {
    }

    @Override
    public void processResponse(cyraZoTrafficInfo[] response, HttpClient originator, PlannerContext client) {
    }

    @Override
    public void processResponse(cyraZoJourneyInfo[] response) {
    }

    @Override
    public void processResponse(cyraZoTravelProductInfo[] product) {
    }

    @Override
    public void processResponse(cyraZoOrderInfo order) {
    }

    /**
     * A fault code and description delivered this way is ignored; errors are shown only by the
     * TypedMap-array and Exception overloads.
     */
    @Override
    public void processResponse(HttpClient originator, PlannerContext client, int faultCode, String faultDescription) {
    }

    @Override
    public void processResponse(boolean result, ArrayList<mPointCardInfo> cards) {
    }

    @Override
    public void processResponse(mPointAccountInfo account, ArrayList<mPointStoredCardInfo> cards, PaymentSession client) {
    }

    @Override
    public void processResponse(mPointCardInfo card, PaymentSession client, int action) {
    }

    @Override
    public void processResponse(mPointTxnInfo txn, int invoiceType) {
    }

    /**
     * Registered through enableAutoManage as the failure listener. Because the body is empty, a
     * Google connection failure is not reported to the user.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
