/*
 * Sign-up screen with three paths: a form whose email, mobile, password and confirmation are
 * checked on Continue, a Google sign-in started for a result, and a Facebook login button.
 * onCreateView builds sorted, parallel country arrays for the mobile-code spinner, prefills the
 * form from a traveler flagged dirty in DataService, and creates both social clients. Google
 * results arrive in onActivityResult under request code 9001, and every other result goes to the
 * Facebook callback manager. Each successful path opens SignUpDetailsActivity, passing data
 * through static fields, DataService or intent extras.
 */
package app.ancillary;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.SignUpDetailsActivity;

import app.cart.DataService;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.config.InputValidator;
import app.helpers.AppHelpers;
import app.cyrazo.TypedMap;
import app.ui.adapter.CodeSpinnerAdapter;
import app.util.Helpers;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class SignUpFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created in onCreateView and fed by onActivityResult for every request code other than 9001,
     * so that Facebook login results reach FacebookLoginHandler.
     */
    public com.facebook.CallbackManager callbackManager;
    public CodeSpinnerAdapter countryAdapter;
    /**
     * countryCodes, countryLabels and countryIds are parallel arrays in sorted country order, the
     * same order as the spinner, so one spinner position indexes all three.
     */
    public String[] countryCodes;
    public int[] countryIds;
    public String[] countryLabels;
    public EditText emailField;
    /**
     * The google fields hold whichever social profile came last: the Google account read in
     * onActivityResult or the Facebook profile written by GraphRequestCallback.
     */
    public String googleEmail;
    public String googleFamilyName;
    public String googleGivenName;
    public String googleId;
    /**
     * Holds the Google ID token after a Google sign-in, or the Facebook access token stored by
     * FacebookLoginHandler, and is sent on as the accessToken extra.
     */
    public String googleIdToken;
    public LinearLayout googleButtonLayout;
    public LinearLayout facebookButtonLayout;
    public LoginButton facebookLoginButton;
    public mProfileTravelerInfo.genderType genderType;
    public EditText mobileField;
    public Button continueButton;
    public EditText passwordField;
    public EditText confirmPasswordField;
    public Spinner countrySpinner;
    public Date birthDate;
    /**
     * Built in onCreateView with auto-manage on the host activity, so onDestroy and onClick need
     * onCreateView to have run first.
     */
    public GoogleApiClient googleApiClient;
    /**
     * These four are written only by a valid Continue press, and because they are static they
     * outlive the fragment instance.
     */
    public static String pendingCountryCode;
    public static String pendingEmail;
    public static String pendingMobile;
    public static String pendingPassword;
    /**
     * Shared by all instances: onItemSelected writes it, onClick validates the mobile number
     * against it, and onCreateView overwrites it whenever the default country is found.
     */
    public static int selectedCountryIndex = 0;
    public String logTag = "SignUpFragment";

    /**
     * Stopping auto-manage releases client id 0 on the activity so that a later instance can
     * auto-manage it again, and the client is then disconnected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.googleApiClient.stopAutoManage(getActivity());
        this.googleApiClient.disconnect();
    }

    /**
     * This returns the position of idText's integer value in ids, or -1 if it is absent. For
     * example, "60" in {1,60} gives 1. It throws NumberFormatException for input that is not
     * numeric.
     */
    public final int findCountryIndex(int[] ids, String idText) {
        // Parsing comes before the search, so a non-numeric string throws before the array is
        // read; when ids repeat, the first match wins.
        int id = Integer.parseInt(idText);
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Code 9001 is the Google sign-in started from onClick; any other code is passed to the
     * Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            GoogleApiClient googleApiClient = this.googleApiClient;
            // The sign-out and revoke are skipped when the client is null or not connected, and
            // the sign-in result below is handled either way.
            if (googleApiClient != null) {
                // When the client is connected, the Google session is signed out and revoked as
                // soon as the result is read, so the next sign-in starts fresh and the account
                // picker is shown again.
                if (googleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(this.googleApiClient).setResultCallback(new GoogleRevokeStatusCallback(this));
                    Auth.GoogleSignInApi.revokeAccess(this.googleApiClient).setResultCallback(new GoogleSignOutStatusCallback(this));
                }
            }
            // A failed or cancelled Google sign-in falls through with no message and no
            // navigation.
            if (signInResult.isSuccess()) {
                // The Google account carries no gender, so every Google sign-up starts as MALE.
                this.genderType = mProfileTravelerInfo.genderType.MALE;
                GoogleSignInAccount account = signInResult.getSignInAccount();
                this.googleGivenName = account.getGivenName();
                this.googleFamilyName = account.getFamilyName();
                this.googleEmail = account.getEmail();
                this.googleId = account.getId();
                this.googleIdToken = account.getIdToken();
                LinkedHashMap typedMap = new TypedMap<>();
                typedMap.put("address", this.googleEmail);
                Boolean s = Boolean.FALSE;
                typedMap.put("validated", s);
                mProfileContactInfo mprofilecontactinfo = new mProfileContactInfo(new mProfileEmailInfo(this.googleEmail, false), null, 1, null);
                ArrayList<mProfileContactInfo> arrayList = new ArrayList<>();
                arrayList.add(mprofilecontactinfo);
                // This replaces any traveler DataService already held, so an earlier form or
                // social attempt is overwritten.
                DataService.getInstance().travelerInfo = new mProfileTravelerInfo(-1, -1, this.googleGivenName, this.googleFamilyName, this.genderType, "", this.birthDate, "-1", -1, arrayList, null, s, null, null, null);
                // Setting dirty makes onCreateView prefill the email, mobile and country from this
                // traveler.
                DataService.getInstance().dirty = true;
                Intent intent = new Intent(getActivity(), SignUpDetailsActivity.class);
                // These extras tell SignUpDetailsActivity that the data came from Google and pass
                // the account id and ID token; the Facebook path uses socialLoginFacebook instead.
                intent.putExtra("socialLoginGoogle", true);
                intent.putExtra("socialId", this.googleId);
                intent.putExtra("accessToken", this.googleIdToken);
                startActivity(intent);
            }
        } else {
            ((com.facebook.internal.CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wires the buttons and spinner to this fragment, loads the countries, prefills from
     * DataService and creates the Google and Facebook clients; the Google client exists only after
     * this runs.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_signup, null);
        // A concrete CallbackManagerImpl is created because onActivityResult casts callbackManager
        // to that class.
        this.callbackManager = new com.facebook.internal.CallbackManagerImpl();
        continueButton = rootView.findViewById(R.id.btnContinue);
        emailField = rootView.findViewById(R.id.edtEmail);
        mobileField = rootView.findViewById(R.id.edMobile);
        passwordField = rootView.findViewById(R.id.edtPassword);
        confirmPasswordField = rootView.findViewById(R.id.edtCfmPassword);
        countrySpinner = rootView.findViewById(R.id.spinnerMobileISD);
        facebookLoginButton = rootView.findViewById(R.id.login_button);
        facebookButtonLayout = rootView.findViewById(R.id.btnFb);
        googleButtonLayout = rootView.findViewById(R.id.btnGoogle);
        // All three buttons share onClick, which tells them apart by view id.
        continueButton.setOnClickListener(this);
        facebookButtonLayout.setOnClickListener(this);
        googleButtonLayout.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);
        Helpers.applySemiboldFont(getActivity(), (TextView) rootView.findViewById(R.id.btnContinue));
        Helpers.applySemiboldFont(getActivity(), (TextView) rootView.findViewById(R.id.txtViewFacebook));
        Helpers.applySemiboldFont(getActivity(), (TextView) rootView.findViewById(R.id.txtViewGoogle));
        // Entry 0 is read directly below, so at least one country is expected from the database.
        SparseArray <cyraZoCountryConfig>countryConfigs = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
        // Only the first entry is tested; a config named system in any letter case is dropped
        // there but would be kept at any other position.
        if (countryConfigs.valueAt(0).getName().equalsIgnoreCase("system")) {
            countryConfigs.removeAt(0);
        }
        this.countryLabels = new String[countryConfigs.size()];
        this.countryCodes = new String[countryConfigs.size()];
        this.countryIds = new int[countryConfigs.size()];
        ArrayList countries = new ArrayList(countryConfigs.size());
        cyraZoCountryConfig defaultCountry = null;
        for (int i = 0; i < countryConfigs.size(); i++) {
            countries.add(i, countryConfigs.valueAt(i));
            // The default country is matched by exact name against the localized malaysia string;
            // if several match the last one wins, and if none matches, selectedCountryIndex keeps
            // its earlier value.
            if (((cyraZoCountryConfig) countries.get(i)).getName().equals(getString(R.string.malaysia))) {
                defaultCountry = countryConfigs.valueAt(i);
            }
        }
        // Sorting happens before the default's position is taken, so selectedCountryIndex indexes
        // the sorted order that the arrays and the spinner use.
        Collections.sort(countries, new CountryNameComparator(this));
        if (defaultCountry != null && countries.contains(defaultCountry)) {
            selectedCountryIndex = countries.indexOf(defaultCountry);
        }
        // Example: for a sorted list A, B, C, position 1 fills countryCodes[1], countryLabels[1]
        // and countryIds[1] from B.
        for (int i2 = 0; i2 < countries.size(); i2++) {
            this.countryCodes[i2] = CommonHelper.getInstance().toTitleCase(AppHelpers.appendUpperSubstring(((cyraZoCountryConfig) countries.get(i2)).getName(), 0, 1, new StringBuilder(), 1));
            this.countryLabels[i2] = AppHelpers.appendIsdCode((cyraZoCountryConfig) countries.get(i2), new StringBuilder(), "");
            // countryIds keeps the numeric id so that findCountryIndex can map a stored mobile
            // country id back to a spinner position.
            this.countryIds[i2] = ((cyraZoCountryConfig) countries.get(i2)).getID();
        }
        this.countryAdapter = new CodeSpinnerAdapter(getActivity(), R.layout.display_list_item, this.countryCodes, this.countryLabels);
        this.countryAdapter.setDropDownViewResource(R.layout.display_list_item);
        this.countrySpinner.setAdapter(this.countryAdapter);
        // The drop-down width is the display width divided by 1.2 and truncated; for example, 1080
        // pixels gives 900.
        this.countrySpinner.setDropDownWidth((int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 1.2));
        this.countrySpinner.setSelection(selectedCountryIndex);
        // Prefill runs only when a traveler is flagged dirty, as happens after the Google or
        // Facebook path stores one.
        if (DataService.getInstance().dirty && DataService.getInstance().travelerInfo != null) {
            this.emailField.setText(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getEmail().getAddress());
            this.mobileField.setText(String.valueOf(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile().getNumber()));
            // A result of -1 means the stored country id is not in the list, so the default
            // selection stays.
            if (findCountryIndex(this.countryIds, String.valueOf(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile().getCountryId())) >= 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("country id: ");
                sb.append(findCountryIndex(this.countryIds, String.valueOf(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile().getCountryId())));
                Log.e("signupfragment", sb.toString());
                // This overrides the default selected above, and onItemSelected records the new
                // position once the spinner reports it.
                this.countrySpinner.setSelection(findCountryIndex(this.countryIds, String.valueOf(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile().getCountryId())));
            }
        }
        // The default sign-in options with an ID token for the server client id
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.google_server_id))
                .build();
        // Auto-manage ties connection to the host activity under client id 0 and reports failures
        // to onConnectionFailed.
        this.googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), 0, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
        this.facebookLoginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_location"));
        // Results reach FacebookLoginHandler only because onActivityResult forwards non-Google
        // results to this callback manager.
        this.facebookLoginButton.registerCallback(this.callbackManager, new FacebookLoginHandler(this));
        return rootView;
    }

    /**
     * On Continue, each of the four fields is checked and styled on its own, so every invalid
     * field is highlighted at once; only when all pass are the values saved and the details screen
     * opened.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnContinue) {
            EditText emailInput = this.emailField;
            boolean allValid = true;
            if (emailInput == null || emailInput.getText() == null || AppHelpers.getTextLength(this.emailField) <= 5 || AppHelpers.getTextLength(this.emailField) >= 255 || !AppHelpers.validateText(this.emailField, InputValidator.getInstance())) {
                AppHelpers.setHintColorRes(this, R.color.colorerrortext, this.emailField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorerrorbg, this.emailField);
                allValid = false;
            } else {
                // The valid style resets the text color, hint and background, undoing any earlier
                // error highlight.
                this.emailField.setTextColor(getResources().getColor(R.color.colortheme));
                AppHelpers.setHintColorRes(this, R.color.colortheme, this.emailField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorWhite, this.emailField);
            }
            EditText mobileInput = this.mobileField;
            // The number is validated with countryIds and the static selectedCountryIndex, that
            // is, for the country currently chosen in the spinner.
            if (mobileInput == null || AppHelpers.getTextLength(mobileInput) <= 0 || !InputValidator.getInstance().isValidMobile(this.mobileField.getText().toString(), this.countryIds, selectedCountryIndex)) {
                AppHelpers.setHintColorRes(this, R.color.colorerrortext, this.mobileField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorerrorbg, this.mobileField);
                allValid = false;
            } else {
                this.mobileField.setTextColor(getResources().getColor(R.color.colortheme));
                AppHelpers.setHintColorRes(this, R.color.colortheme, this.mobileField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorWhite, this.mobileField);
            }
            // The password must have 6 to 15 characters and pass isValidPassword; for example, 15
            // characters pass the length test and 16 fail.
            if (this.passwordField == null || this.passwordField.getText() == null || AppHelpers.getTextLength(this.passwordField) <= 5 || AppHelpers.getTextLength(this.passwordField) >= 16 || !InputValidator.getInstance().isValidPassword(this.passwordField.getText().toString())) {
                AppHelpers.setHintColorRes(this, R.color.colorerrortext, this.passwordField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorerrorbg, this.passwordField);
                allValid = false;
            } else {
                this.passwordField.setTextColor(getResources().getColor(R.color.colortheme));
                AppHelpers.setHintColorRes(this, R.color.colortheme, this.passwordField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorWhite, this.passwordField);
            }
            // The confirmation follows the same rules and must also equal the password text
            // exactly.
            if (this.confirmPasswordField == null || this.confirmPasswordField.getText() == null || AppHelpers.getTextLength(this.confirmPasswordField) <= 5 || AppHelpers.getTextLength(this.confirmPasswordField) >= 16 || !InputValidator.getInstance().isValidPassword(this.confirmPasswordField.getText().toString()) || !this.passwordField.getText().toString().equals(this.confirmPasswordField.getText().toString())) {
                AppHelpers.setHintColorRes(this, R.color.colorerrortext, this.confirmPasswordField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorerrorbg, this.confirmPasswordField);
                allValid = false;
            } else {
                this.confirmPasswordField.setTextColor(getResources().getColor(R.color.colortheme));
                AppHelpers.setHintColorRes(this, R.color.colortheme, this.confirmPasswordField);
                AppHelpers.setEditBackgroundFromRes(this, R.color.colorWhite, this.confirmPasswordField);
            }
            if (allValid) {
                // Values are kept only in the static pending fields, because the intent below
                // carries no extras.
                pendingEmail = this.emailField.getText().toString();
                pendingPassword = this.confirmPasswordField.getText().toString();
                pendingMobile = this.mobileField.getText().toString();
                pendingCountryCode = this.countrySpinner.getSelectedItem().toString();
                startActivity(new Intent(getActivity(), SignUpDetailsActivity.class));
                return;
            }
            // An invalid form only writes a log entry and stays on screen with its highlights.
            Log.e("onContinue", "invalidai");
        } else if (viewId == R.id.btnFb) {
            // The visible Facebook layout forwards its click to the LoginButton, which starts the
            // Facebook login with the permissions set in onCreateView.
            this.facebookLoginButton.performClick();
        } else if (viewId == R.id.btnGoogle) {
            // Request code 9001 is the value onActivityResult checks for the Google reply.
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(this.googleApiClient), 9001);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Only the country spinner updates the static selectedCountryIndex, which later validation
        // and new instances read.
        if (adapterView.getId() == R.id.spinnerMobileISD) {
            selectedCountryIndex = this.countrySpinner.getSelectedItemPosition();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
