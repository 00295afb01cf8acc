/*
 * Drives a tabbed sign-up and profile-edit form: it gathers personal details, then contact
 * details, then (for social sign-ups only) a password, checks each tab before moving on, and sends
 * the result to ProfileService. onCreate reads the intent extras to choose plain sign-up, social
 * sign-up or edit mode, and prefills fields from DataService or from the passed profile and
 * address. The Continue button runs validateStep on the selected tab, and on the last tab it calls
 * saveProfile. The save-profile reply arrives through the processResponse overloads, which may
 * call saveAddress and then show a result dialog or open the password screen. The public static
 * fields keep the last saved profile, address and display names beyond the life of one activity
 * instance.
 */
package com.valrelor.od.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mPointAccountInfo;
import com.caltetia.sdk.dao.mPointCardInfo;
import com.caltetia.sdk.dao.mPointClientInfo;
import com.caltetia.sdk.dao.mPointStoredCardInfo;
import com.caltetia.sdk.dao.mPointTxnInfo;
import com.caltetia.sdk.dao.cyraZoCountryConfig;
import com.caltetia.sdk.dao.morder.cyraZoOrderInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTrafficInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoTravelProductInfo;
import com.google.android.material.tabs.TabLayout;
import com.valrelor.od.app.R;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import androidx.fragment.app.FragmentActivity;

import app.listeners.ResultCallback;
import app.cart.ProfileService;
import app.cart.DataService;
import app.config.ErrorPopup;
import app.config.CommonHelper;
import app.config.InputValidator;
import app.config.NetworkUtils;
import app.helpers.AppHelpers;
import sdk.mretail.core.PlannerContext;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import app.http.response.HttpClient;
import app.listeners2.SignUpTabSelectedListener;
import app.listeners2.SignUpNameTextWatcher;
import app.listeners2.SignUpDetailsTextWatcher;
import app.listeners2.SignUpCancelDialogListener;
import app.listeners2.CountryConfigNameComparator;
import app.listeners2.SignUpDialogClickListener;
import app.ui.adapter.CodeSpinnerAdapter;
import app.ancillary.SignUpFragment;
import app.callback.TripleIntCallback;
import app.boarding.NavigationMenu;
import app.widgets.DatePickerDialog;
import app.widgets.DatePickerHost;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignUpDetailsActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, DatePickerHost.DatePickerCallback, TripleIntCallback, ResultCallback {

    /**
     * Set to "first last" from the name fields once a save-profile or save-address reply succeeds,
     * e.g. "Ana Lim".
     */
    public static String displayName;
    /**
     * Same as displayName but led by the selected title, e.g. "Ms. Ana Lim".
     */
    public static String titledDisplayName;
    /**
     * In edit mode this starts as the "profile" extra, and saveProfile reads its id, password,
     * contacts and other parts from it. saveProfile then replaces it with the profile it sends, in
     * every mode.
     */
    public static mProfilePersonalInfo savedProfile;
    /**
     * Filled from the "address" extra in edit mode; saveAddress rebuilds it from the form, keeping
     * its id when it has one.
     */
    public static mProfileAddressInfo savedAddress;
    /**
     * Recorded by saveProfile only in edit mode, and only when the typed mobile number differs
     * from the stored one; it holds the number as it was before the change.
     */
    public static long previousMobileNumber;
    /**
     * Country id of the stored mobile, captured together with previousMobileNumber.
     */
    public static int previousMobileCountryId;
    public Spinner mobileIsdSpinner;
    /**
     * Parallel to countryNames and countryIds, all three filled by loadCountries in sorted order,
     * so one index picks the same country in each. This array holds the ISD-code labels.
     */
    public String[] countryLabels;
    public EditText firstNameEdit;
    public EditText lastNameEdit;
    public EditText mmNumberEdit;
    public EditText address1Edit;
    public EditText cityEdit;
    public EditText zipEdit;
    public EditText emailEdit;
    public EditText mobileEdit;
    public EditText stateEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public TextView dobText;
    public TextView isdCodeText;
    public RadioGroup genderGroup;
    /**
     * Defaults to MALE in onCreate and is then kept in step with the gender radio group by
     * onCheckedChanged.
     */
    public mProfilePersonalInfo.genderType gender;
    public String[] countryNames;
    public int[] countryIds;
    /**
     * Position in the sorted country arrays of the mobile's country. loadCountries sets it, the
     * ISD spinner updates it, and edit mode sets it too. isValidMobile and saveProfile read it.
     */
    public int selectedCountryIndex;
    /**
     * Assigned this at the end of onCreate; it is the callback handed to ProfileService for
     * profile and address saves.
     */
    public ResultCallback responseListener;
    /**
     * Copied from the membership-number field each time step 0 validates; it may be an empty
     * string.
     */
    public String externalId;
    /**
     * True only when the "EditMode" extra is present and true. It switches the screen to updating
     * an existing profile.
     */
    public boolean editMode;
    /**
     * True when either social-login extra is true. A social sign-up gets a third SECURITY tab and
     * sends a social profile entry.
     */
    public boolean socialLogin;
    public boolean facebookLogin;
    public boolean googleLogin;
    public String socialId;
    /**
     * Read from DataService when saveProfile starts, then passed to deleteAccount if the email or
     * mobile changed during an edit.
     */
    public mPointClientInfo clientInfo = null;
    public NavigationMenu drawerHelper;
    public CodeSpinnerAdapter countryAdapter;
    public boolean exitRequested;
    public ImageView backButton;
    public ImageView menuButton;
    public TabLayout tabLayout;
    public LinearLayout dobLayout;
    public LinearLayout personalLayout;
    public LinearLayout contactLayout;
    public LinearLayout emergencyLayout;
    public String[] titles;
    public Button continueButton;
    public Spinner titleSpinner;
    public Spinner countrySpinner;
    public int currentStep = 0;
    /**
     * Set by saveProfile in edit mode when the typed mobile differs from the stored one. After a
     * successful save-profile reply it leads to a deleteAccount call.
     */
    public boolean mobileChanged;
    /**
     * Set by saveProfile in edit mode when the typed email differs from the stored address; it has
     * the same effect as mobileChanged after the save.
     */
    public boolean emailChanged;

    /**
     * Static form of the name checks in validateStep step 0: index 0 checks the first name, index
     * 1 the last name, and any other index returns true without touching a field. A name passes
     * when it has at least two characters and isAlphabeticName accepts it. For example, "Al"
     * passes the length test and "A" fails it. A passing field gets themed text and hint colours;
     * a failing one gets the error hint and background.
     */
    public static boolean validateNameField(SignUpDetailsActivity activity, int index) {
        switch (index) {
            case 0:
                if (activity.firstNameEdit != null && AppHelpers.getTextLength(activity.firstNameEdit) > 1) {

                    if (InputValidator.getInstance().isAlphabeticName(activity.firstNameEdit.getText().toString())) {

                        // Edit mode keeps the grey background that onCreate gives to the disabled
                        // name fields, instead of the white one used during sign-up.
                        if (activity.editMode) {
                            AppHelpers.setSignUpBackground(activity, R.color.colorGrey, activity.firstNameEdit);
                        } else {
                            activity.firstNameEdit.setTextColor(activity.getResources().getColor(R.color.colortheme));
                            AppHelpers.setSignUpBackground(activity, R.color.colorWhite, activity.firstNameEdit);
                        }
                        activity.firstNameEdit.setTextColor(activity.getResources().getColor(R.color.colortheme));
                        AppHelpers.setSignUpHintColor(activity, R.color.colortheme, activity.firstNameEdit);
                        return true;


                    } else {
                        AppHelpers.setSignUpHintColor(activity, R.color.colorerrortext, activity.firstNameEdit);
                        AppHelpers.setSignUpBackground(activity, R.color.colorerrorbg, activity.firstNameEdit);
                        return false;
                    }
                } else {
                    AppHelpers.setSignUpHintColor(activity, R.color.colorerrortext, activity.firstNameEdit);
                    AppHelpers.setSignUpBackground(activity, R.color.colorerrorbg, activity.firstNameEdit);
                    return false;
                }
            case 1:
                if (activity.lastNameEdit != null && AppHelpers.getTextLength(activity.lastNameEdit) > 1) {
                    if (InputValidator.getInstance().isAlphabeticName(activity.lastNameEdit.getText().toString())) {
                        if (activity.editMode) {
                            AppHelpers.setSignUpBackground(activity, R.color.colorGrey, activity.lastNameEdit);
                        } else {
                            AppHelpers.setSignUpBackground(activity, R.color.colorWhite, activity.lastNameEdit);
                        }
                        activity.lastNameEdit.setTextColor(activity.getResources().getColor(R.color.colortheme));
                        AppHelpers.setSignUpHintColor(activity, R.color.colortheme, activity.lastNameEdit);
                        return true;
                    } else {
                        AppHelpers.setSignUpHintColor(activity, R.color.colorerrortext, activity.lastNameEdit);
                        AppHelpers.setSignUpBackground(activity, R.color.colorerrorbg, activity.lastNameEdit);
                        return false;
                    }
                } else {
                    AppHelpers.setSignUpHintColor(activity, R.color.colorerrortext, activity.lastNameEdit);
                    AppHelpers.setSignUpBackground(activity, R.color.colorerrorbg, activity.lastNameEdit);
                    return false;
                }
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the outcome of a save in a one-button dialog for the codes in the list, and the
     * generic error popup for any other code or for any exception thrown while the dialog is
     * built. Codes 1 and 99 share the authentication-error texts. -1 means profile created, -2
     * means profile updated, 91 means the email exists and 89 means the mobile exists. Code 93 is
     * accepted but sets no texts, so the layout's own title and message stay.
     */
    public static void showResultDialog(final SignUpDetailsActivity activity, int dialogId) {
        try {
            if (dialogId == 93 || dialogId == 99 || dialogId == 1 || dialogId == -1 || dialogId == -2 || dialogId == 91 || dialogId == 89) {
                final Dialog dlg = new Dialog(activity);
                dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                // The dialog spans the display width less 20 pixels, e.g. 1080 gives 1060; its
                // height wraps the content.
                int width = display.getWidth();
                dlg.getWindow().setLayout(width - 20, LinearLayout.LayoutParams.WRAP_CONTENT);
                dlg.setContentView(R.layout.exit_booking_flow);
                Button btncancel = (Button) dlg.findViewById(R.id.btnYes);

                TextView txtcancel = (TextView) dlg.findViewById(R.id.txtCancel);
                // Hiding the cancel text leaves the single OK button as the only way to act on the
                // dialog.
                txtcancel.setVisibility(View.GONE);
                if (dialogId == 1) {
                    ((TextView) dlg.findViewById(R.id.alertTitle)).setText(activity.getString(R.string.auth_err_title));
                    ((TextView) dlg.findViewById(R.id.txtMsg)).setText(activity.getString(R.string.auth_err_body));
                } else if (dialogId == 99) {
                    ((TextView) dlg.findViewById(R.id.alertTitle)).setText(activity.getString(R.string.auth_err_title));
                    ((TextView) dlg.findViewById(R.id.txtMsg)).setText(activity.getString(R.string.auth_err_body));
                } else if (dialogId == -1) {
                    ((TextView) dlg.findViewById(R.id.alertTitle)).setText(activity.getString(R.string.success_msg_profile_created));
                    ((TextView) dlg.findViewById(R.id.txtMsg)).setText(activity.getString(R.string.success_msg_body));
                } else if (dialogId == -2) {
                    ((TextView) dlg.findViewById(R.id.alertTitle)).setText(activity.getString(R.string.success_msg_profile_updated));
                    ((TextView) dlg.findViewById(R.id.txtMsg)).setText(activity.getString(R.string.success_msg_body_profile));
                } else if (dialogId == 91) {
                    ((TextView) dlg.findViewById(R.id.alertTitle)).setText(activity.getString(R.string.email_id_already_exist_title));
                    ((TextView) dlg.findViewById(R.id.txtMsg)).setText(activity.getString(R.string.email_id_already_exist_body));
                } else if (dialogId == 89) {
                    ((TextView) dlg.findViewById(R.id.alertTitle)).setText(activity.getString(R.string.mobile_already_exist_title));
                    ((TextView) dlg.findViewById(R.id.txtMsg)).setText(activity.getString(R.string.mobile_already_exist_body));
                }


                btncancel.setText("Ok");
                // The listener receives both the result code and the dialog, so what happens on OK
                // can depend on the outcome.
                btncancel.setOnClickListener(new SignUpDialogClickListener(activity, dialogId, dlg));

                dlg.show();
            } else {
                new ErrorPopup().showErrorPopup(activity,
                        activity.getString(R.string.errormsg),
                        activity.findViewById(R.id.llbookflighthedaer), 0);
            }
        } catch (Exception e) {
            new ErrorPopup().showErrorPopup(activity,
                    activity.getString(R.string.errormsg),
                    activity.findViewById(R.id.llbookflighthedaer), 0);
        }
    }

    /**
     * Builds a billing address from the address fields and the id of the country chosen in
     * countrySpinner. In edit mode it reuses the id of the current savedAddress and sends the
     * address to ProfileService.saveAddress, whose reply comes back through the address
     * processResponse. In sign-up mode it only stores the address in savedAddress and sends
     * nothing.
     */
    public static void saveAddress(SignUpDetailsActivity activity, int profileId) {
        Log.e("SignUpDetailsActivity", "saveAddress");
        if (activity.editMode) {
            try {
                // If savedAddress is null, getId throws a NullPointerException; the catch below
                // then builds the same address without an id.
                savedAddress = new mProfileAddressInfo(
                        savedAddress.getId(),
                        profileId,
                        mProfileAddressInfo.Type.billing,
                        activity.address1Edit.getText().toString(),
                        activity.zipEdit.getText().toString(),
                        activity.cityEdit.getText().toString(),
                        activity.stateEdit.getText().toString(), activity.countryIds[activity.countrySpinner.getSelectedItemPosition()]);
            } catch (Exception e) {
                e.printStackTrace();
                savedAddress = new mProfileAddressInfo(
                        profileId,
                        mProfileAddressInfo.Type.billing,
                        activity.address1Edit.getText().toString(),
                        activity.zipEdit.getText().toString(),
                        activity.cityEdit.getText().toString(),
                        activity.stateEdit.getText().toString(), activity.countryIds[activity.countrySpinner.getSelectedItemPosition()]);
            }

            ProfileService.getInstance().saveAddress(savedAddress, activity.responseListener);
        } else {
            savedAddress = new mProfileAddressInfo(
                    profileId,
                    mProfileAddressInfo.Type.billing,
                    activity.address1Edit.getText().toString(),
                    activity.zipEdit.getText().toString(),
                    activity.cityEdit.getText().toString(),
                    activity.stateEdit.getText().toString(), activity.countryIds[activity.countrySpinner.getSelectedItemPosition()]);
        }
    }

    /**
     * Linear search for a country id given as text. Integer.parseInt throws NumberFormatException
     * on non-numeric input, and the method returns -1 when nothing matches. For example, ids {60,
     * 65, 91} with "65" give 1, and "44" gives -1. onCreate passes String.valueOf of an int, so
     * parsing succeeds there.
     */
    public final int indexOfCountryIdString(int[] countryIds, String id) {
        int countryid = Integer.parseInt(id);
        for (int i = 0; i < countryIds.length; i++) {
            if (countryIds[i] == countryid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Linear search like indexOfCountryIdString, but a missing id gives 1 rather than -1. For
     * example, ids {60, 65, 91} with 44 give 1, the same position as a match for 65. Callers use
     * the result directly as a spinner or array position.
     */
    public final int indexOfCountryId(int[] countries, int id) {
        for (int i = 0; i < countries.length; i++) {
            if (countries[i] == id) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Builds the full mProfilePersonalInfo from the form and passes it to
     * ProfileService.saveProfile with responseListener. The reply comes back through
     * processResponse. The loading indicator goes up first; a parse failure here, such as
     * non-digit text in the mobile field, throws to onClick, which hides the indicator and shows
     * the error popup.
     */
    public final void saveProfile() {
        clientInfo = DataService.getInstance().getPointClientInfo();
        CommonHelper.getInstance().showLoading(this);
        mProfileMobileInfo mobile = null;
        Map<String, Object> socialProfile = null;
        // The mobile part is built only when the field has text; otherwise mobile stays null and
        // the contact carries no mobile.
        if ((mobileEdit.getText() != null) && (!mobileEdit.getText().toString().isEmpty())) {
            socialProfile = new TypedMap<String, Object>();
            socialProfile.put("number", Long.parseLong(mobileEdit.getText().toString()));
            if (socialLogin || editMode) {
                socialProfile.put("countryId", countryIds[selectedCountryIndex]);
                mobile = new mProfileMobileInfo(countryIds[selectedCountryIndex], Long.parseLong(mobileEdit.getText().toString()), false);
            } else {
                // In plain sign-up the map's countryId comes from the index held in
                // SignUpFragment, while the mobile object still uses this activity's
                // selectedCountryIndex.
                socialProfile.put("countryId", countryIds[SignUpFragment.selectedCountryIndex]);
                mobile = new mProfileMobileInfo(countryIds[selectedCountryIndex], Long.parseLong(mobileEdit.getText().toString()), false);
            }
            socialProfile.put("validated", false);
            // In edit mode, an unchanged number keeps the stored validated flag; for example,
            // stored 123456789 with "123456789" typed keeps it. A different number records the old
            // number and country, sets mobileChanged and sends the new number unvalidated.
            if (editMode) {
                if (mobileEdit.getText().toString().equals(String.valueOf(ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getNumber()))) {
                    socialProfile.put("validated", ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().isValidated());
                    socialProfile.put("countryId", countryIds[selectedCountryIndex]);
                    mobile = new mProfileMobileInfo(countryIds[selectedCountryIndex], Long.parseLong(mobileEdit.getText().toString()), ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().isValidated());
                } else {
                    previousMobileNumber = ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getNumber();
                    previousMobileCountryId = ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId();
                    mobileChanged = true;
                    socialProfile.put("validated", false);
                    mobile = new mProfileMobileInfo(countryIds[selectedCountryIndex], Long.parseLong(mobileEdit.getText().toString()), false);
                }
            } else {
                socialProfile.put("validated", false);
                // mobile is non-null here because both branches of the social/edit test above have
                // just assigned it.
                mobile.setValidated(false);
            }
        }
        // Every consent flag is sent as true whatever the user did on this screen.
        TypedMap<String, Boolean> userConsentPrefsMap = new TypedMap<>();
        userConsentPrefsMap.put("termsAndConditions", true);
        userConsentPrefsMap.put("marketingOptIn", true);
        userConsentPrefsMap.put("specialRequirement", true);
        userConsentPrefsMap.put("subscription", true);
        userConsentPrefsMap.put("reminder", true);
        java.util.Date date = null;
        java.sql.Date dateSql = null;
        // Parses the dd/MM/yyyy birth date from dobText. Any failure, including an empty field, is
        // swallowed and leaves date null, so the profile is sent with a null date of birth.
        try {
            SimpleDateFormat formatTemp = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            date = formatTemp.parse(String.valueOf(dobText.getText().toString()));

        } catch (Exception e) {

        }
        if (date != null) {
            long dateMs = date.getTime();
            dateSql = new java.sql.Date(dateMs);

            // Turns the date into java.sql.Date text (yyyy-MM-dd) and parses it back. For example,
            // "05/03/1990" becomes 1990-03-05 at local midnight; if the second parse fails, the
            // first dateSql stays.
            try {
                SimpleDateFormat formatTemp = new SimpleDateFormat("yyyy-MM-dd");
                date = formatTemp.parse(dateSql.toString());
                dateMs = date.getTime();
                dateSql = new java.sql.Date(dateMs);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        Map<String, Object> email = new TypedMap();
        email.put("address", emailEdit.getText().toString());
        mProfileEmailInfo emailProf = null;
        // As with the mobile, edit mode keeps the stored validated flag for an unchanged email; a
        // new address sets emailChanged and goes unvalidated.
        if (editMode) {
            if (emailEdit.getText().toString().equals(ProfileService.getInstance().getPersonalContact(savedProfile).getEmail().getAddress())) {
                email.put("validated", ProfileService.getInstance().getPersonalContact(savedProfile).getEmail().isValidated());
                emailProf = new mProfileEmailInfo(
                        emailEdit.getText().toString(),
                        ProfileService.getInstance().getPersonalContact(savedProfile).getEmail().isValidated());
            } else {
                emailChanged = true;
                email.put("validated", false);
                emailProf = new mProfileEmailInfo(
                        emailEdit.getText().toString(),
                        false);
            }
        } else {
            email.put("validated", false);
            emailProf = new mProfileEmailInfo(
                    emailEdit.getText().toString(),
                    false);
        }
        ArrayList<mProfileContactInfo> contactList = new ArrayList<>();
        // A single contact entry pairs the email with the mobile, which may be null when the
        // mobile field was empty.
        mProfileContactInfo contact = new mProfileContactInfo(emailProf, mobile, 1, null);
        contactList.add(contact);
        ArrayList<mProfileAddressInfo> addressInfoList = new ArrayList<>();
        // -1 marks a profile that has no stored id yet.
        int profileId = -1;
        if (savedProfile != null) {
            profileId = savedProfile.getId();
        }
        mProfileAddressInfo addressInfo = new mProfileAddressInfo(profileId,
                mProfileAddressInfo.Type.billing,
                address1Edit.getText().toString(),
                zipEdit.getText().toString(),
                cityEdit.getText().toString(),
                stateEdit.getText().toString(), countryIds[countrySpinner.getSelectedItemPosition()]);
        addressInfoList.add(addressInfo);

        if (editMode) {
            // Edit mode keeps the stored id, password, social profiles, documents and loyalty
            // data, and replaces names, gender, title, birth date, push token, country, contacts,
            // consents and address. The external id here comes from savedProfile, not from the
            // externalId field.
            savedProfile = new mProfilePersonalInfo(savedProfile.getId(), firstNameEdit.getText().toString(), lastNameEdit.getText().toString(),
                    gender, titleSpinner.getSelectedItem().toString(), dateSql, MyApplication.getInstance().get_pushNotificationTokenId(MyApplication.getAppContext()),
                    savedProfile.getPassword(), savedProfile.getExternalId(), countryIds[countrySpinner.getSelectedItemPosition()], contactList,
                    userConsentPrefsMap, false, savedProfile.getSocialProfiles(),
                    savedProfile.getDocuments(),
                    savedProfile.getLoyaltyInfo(),
                    addressInfoList, null);
        } else {
            // A social sign-up adds one social profile whose type follows the login flag and
            // carries socialId. It keeps the typed password and mobile in SignUpFragment's static
            // fields and sends no address list.
            ArrayList<mProfileSocialProfileInfo> socialProfiles;
            if (socialLogin) {
                socialProfiles = new ArrayList<>();
                mProfileSocialProfileInfo socialProfileInfo = null;
                if (facebookLogin) {
                    socialProfileInfo = new mProfileSocialProfileInfo(mProfileSocialProfileInfo.socialProfileType.FACEBOOK, socialId, null);
                } else if (googleLogin) {
                    socialProfileInfo = new mProfileSocialProfileInfo(mProfileSocialProfileInfo.socialProfileType.GOOGLE, socialId, null);
                }
                socialProfiles.add(socialProfileInfo);
                SignUpFragment.pendingPassword = passwordEdit.getText().toString();
                SignUpFragment.pendingMobile = mobileEdit.getText().toString();
                savedProfile = new mProfilePersonalInfo(-1, firstNameEdit.getText().toString(), lastNameEdit.getText().toString(),
                        gender, titleSpinner.getSelectedItem().toString(), dateSql, MyApplication.getInstance().get_pushNotificationTokenId(MyApplication.getAppContext()),
                        SignUpFragment.pendingPassword, externalId, countryIds[countrySpinner.getSelectedItemPosition()], contactList,
                        userConsentPrefsMap, false, socialProfiles,
                        null, null, null, null);
            } else {
                // Plain sign-up builds a fresh address list with id -1. The password sent is
                // whatever SignUpFragment.pendingPassword already holds, since this flow has no
                // SECURITY tab.
                addressInfoList = new ArrayList<>();
                addressInfo = new mProfileAddressInfo(-1,
                        mProfileAddressInfo.Type.billing,
                        address1Edit.getText().toString(),
                        zipEdit.getText().toString(),
                        cityEdit.getText().toString(),
                        stateEdit.getText().toString(), countryIds[countrySpinner.getSelectedItemPosition()]);
                addressInfoList.add(addressInfo);

                savedProfile = new mProfilePersonalInfo(-1, firstNameEdit.getText().toString(), lastNameEdit.getText().toString(),
                        gender, titleSpinner.getSelectedItem().toString(), dateSql, MyApplication.getInstance().get_pushNotificationTokenId(MyApplication.getAppContext()),
                        SignUpFragment.pendingPassword, externalId, countryIds[countrySpinner.getSelectedItemPosition()], contactList,
                        userConsentPrefsMap, false, null,
                        null, null, addressInfoList, null);
            }
        }
        ProfileService.getInstance().saveProfile(savedProfile, false, responseListener);
    }

    /**
     * Fills countryLabels, countryNames and countryIds from every country in DataService's
     * database, sorted with CountryConfigNameComparator. It also picks selectedCountryIndex: the
     * country named by the malaysia string resource by default, or in edit mode the stored
     * mobile's country. If neither is found, the index keeps its previous value, 0 on first use.
     * valueAt(0) means the database is expected to hold at least one country.
     */
    public void loadCountries() {
        SparseArray<cyraZoCountryConfig> countries = cyraZoCountryConfig.produceAll(DataService.getInstance().database.database);
        // A first entry named "system", in any letter case, is dropped before the arrays are
        // sized, so it appears in none of them.
        if (countries.valueAt(0).getName().equalsIgnoreCase("system")) {
            countries.removeAt(0);
        }

        countryLabels = new String[countries.size()];
        countryNames = new String[countries.size()];
        countryIds = new int[countries.size()];
        List<cyraZoCountryConfig> list = new ArrayList<cyraZoCountryConfig>(countries
                .size());
        cyraZoCountryConfig selectedCountry = null;
        for (int i = 0; i < countries.size(); i++) {
            list.add(countries.valueAt(i));

            if (list.get(i).getName().equals(getString(R.string.malaysia))) {
                selectedCountry = countries.valueAt(i);
            }
            // Both checks run for each index in SparseArray order, so the later match wins. In
            // edit mode the stored mobile country is chosen only when it comes at or after the
            // default country in that order.
            if (editMode) {
                if (countries.valueAt(i).getID() == ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId()) {
                    selectedCountry = countries.valueAt(i);
                }
            }

        }
        Collections.sort(list, new CountryConfigNameComparator(this));

        if (selectedCountry != null) {
            // The index is found after sorting, so it points into the sorted arrays filled below.
            if (list.contains(selectedCountry)) {
                selectedCountryIndex = list.indexOf(selectedCountry);
            }
        }

        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i).getName();
            // Names go through appendUpperSubstring and then toTitleCase for display, and labels
            // are built by appendIsdCode; the id is kept at the same index.
            countryNames[i] = CommonHelper.getInstance().toTitleCase(AppHelpers.appendUpperSubstring(name, 0, 1, new StringBuilder(), 1));
            countryLabels[i] = AppHelpers.appendIsdCode(list.get(i), new StringBuilder(), "");
            countryIds[i] = list.get(i).getID();
        }
    }

    /**
     * Checks one tab: step 0 is names, birth date and membership number; step 1 is address, city,
     * state, postcode, email and mobile; step 2 is password and confirmation. Each failed field is
     * painted in error colours and clears valid, and checking goes on so that every bad field on
     * the tab shows at once. A bad membership number is the one case that returns false at once.
     * Any other step number returns true.
     */
    public final boolean validateStep(int currentStep) {
        boolean valid = true;
        switch (currentStep) {
            case 0:
                if (firstNameEdit != null && AppHelpers.getTextLength(firstNameEdit) > 1) {

                    if (InputValidator.getInstance().isAlphabeticName(firstNameEdit.getText().toString())) {

                        if (editMode) {
                            AppHelpers.setSignUpBackground(SignUpDetailsActivity.this, R.color.colorGrey, firstNameEdit);
                        } else {
                            firstNameEdit.setTextColor(getResources().getColor(R.color.colortheme));
                            AppHelpers.setSignUpBackground(SignUpDetailsActivity.this, R.color.colorWhite, firstNameEdit);
                        }
                        firstNameEdit.setTextColor(getResources().getColor(R.color.colortheme));
                        AppHelpers.setSignUpHintColor(this, R.color.colortheme, firstNameEdit);
                        valid = true;

                    } else {
                        AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, firstNameEdit);
                        AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, firstNameEdit);
                        valid = false;
                    }
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, firstNameEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, firstNameEdit);
                    valid = false;
                }

                if (lastNameEdit != null && AppHelpers.getTextLength(lastNameEdit) > 1) {

                    if (InputValidator.getInstance().isAlphabeticName(lastNameEdit.getText().toString())) {
                        if (editMode) {
                            AppHelpers.setSignUpBackground(SignUpDetailsActivity.this, R.color.colorGrey, lastNameEdit);
                        } else {
                            AppHelpers.setSignUpBackground(SignUpDetailsActivity.this, R.color.colorWhite, lastNameEdit);
                        }
                        lastNameEdit.setTextColor(getResources().getColor(R.color.colortheme));
                        AppHelpers.setSignUpHintColor(this, R.color.colortheme, lastNameEdit);
                    } else {
                        AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, lastNameEdit);
                        AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, lastNameEdit);
                        valid = false;
                    }
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, lastNameEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, lastNameEdit);
                    valid = false;
                }
                // Only non-empty text is required here; the age limit is applied where the date is
                // chosen, in setBounds through adultValidation.
                if (dobText != null && dobText.getText().toString().length() > 0) {
                    dobText.setTextColor(getResources().getColor(R.color.colortheme));
                    dobText.setHintTextColor(getResources().getColor(R.color.colortheme));
                    dobLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                } else {
                    dobLayout.setBackgroundColor(getResources().getColor(R.color.colorerrorbg));
                    dobText.setHintTextColor(getResources().getColor(R.color.colorerrortext));
                    valid = false;
                }
                // The membership number is optional; when given it must be 12 digits
                if (AppHelpers.getTextLength(mmNumberEdit) == 0) {
                } else if (mmNumberEdit != null && (AppHelpers.getTextLength(mmNumberEdit) == 12 || AppHelpers.getTextLength(mmNumberEdit)==0)) {
                    // Accepts digits, whitespace and apostrophes, and the length counts them all.
                    // For example, "1234 5678 90" is 12 characters and passes, while
                    // "123456789012" with a letter in it fails. Both failure paths return at once.
                    if (!mmNumberEdit.getText().toString().matches("[0-9\\s']+")) {
                        AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, mmNumberEdit);
                        AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, mmNumberEdit);
                        return false;
                    }
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, mmNumberEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, mmNumberEdit);
                    return false;
                }
                // Reached when the field is empty or holds a valid number; it clears any earlier
                // error colours and stores the text, possibly empty, as externalId.
                mmNumberEdit.setTextColor(getResources().getColor(R.color.colortheme));
                AppHelpers.setSignUpHintColor(this, R.color.colortheme, mmNumberEdit);
                AppHelpers.setSignUpBackground(this, R.color.colorWhite, mmNumberEdit);
                externalId = mmNumberEdit.getText().toString();
                break;
            case 1:
                if (address1Edit != null && AppHelpers.getTextLength(address1Edit) > 0) {
                    address1Edit.setTextColor(getResources().getColor(R.color.colortheme));
                    AppHelpers.setSignUpHintColor(this, R.color.colortheme, address1Edit);
                    AppHelpers.setSignUpBackground(this, R.color.colorWhite, address1Edit);
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, address1Edit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, address1Edit);
                    valid = false;
                }
                if (cityEdit != null && AppHelpers.getTextLength(cityEdit) > 0) {
                    cityEdit.setTextColor(getResources().getColor(R.color.colortheme));
                    AppHelpers.setSignUpHintColor(this, R.color.colortheme, cityEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorWhite, cityEdit);
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, cityEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, cityEdit);
                    valid = false;
                }
                if (stateEdit != null && AppHelpers.getTextLength(stateEdit) > 0) {
                    stateEdit.setTextColor(getResources().getColor(R.color.colortheme));
                    AppHelpers.setSignUpHintColor(this, R.color.colortheme, stateEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorWhite, stateEdit);
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, stateEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, stateEdit);
                    valid = false;
                }
                if (zipEdit != null && AppHelpers.getTextLength(zipEdit) > 0) {
                    zipEdit.setTextColor(getResources().getColor(R.color.colortheme));
                    AppHelpers.setSignUpHintColor(this, R.color.colortheme, zipEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorWhite, zipEdit);
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, zipEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, zipEdit);
                    valid = false;
                }
                if (emailEdit != null && AppHelpers.getTextLength(emailEdit) > 0 && AppHelpers.getTextLength(emailEdit) > 5 && AppHelpers.getTextLength(emailEdit) < 255) {
                    if (AppHelpers.validateText(emailEdit, InputValidator.getInstance())) {
                        emailEdit.setTextColor(getResources().getColor(R.color.colortheme));
                        AppHelpers.setSignUpHintColor(this, R.color.colortheme, emailEdit);
                        if (editMode) {
                            AppHelpers.setSignUpBackground(SignUpDetailsActivity.this, R.color.colorGrey, emailEdit);
                        } else {
                            emailEdit.setTextColor(getResources().getColor(R.color.colortheme));
                            AppHelpers.setSignUpBackground(SignUpDetailsActivity.this, R.color.colorWhite, emailEdit);
                        }
                    } else {
                        AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, emailEdit);
                        AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, emailEdit);
                        valid = false;
                    }
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, emailEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, emailEdit);
                    valid = false;
                }


                // Whether the number fits the chosen country is left to isValidMobile, which gets
                // the country id array and selectedCountryIndex.
                if (mobileEdit == null || AppHelpers.getTextLength(mobileEdit) <= 0 || !InputValidator.getInstance().isValidMobile(mobileEdit.getText().toString(), countryIds, selectedCountryIndex)) {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, mobileEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, mobileEdit);
                    valid = false;
                } else {
                    mobileEdit.setTextColor(getResources().getColor(R.color.colortheme));
                    AppHelpers.setSignUpHintColor(this, R.color.colortheme, mobileEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorWhite, mobileEdit);
                }
                break;
            case 2:
                // Both password fields need 6 to 15 characters and isValidPassword; the
                // confirmation must also equal the password exactly. A 16-character password fails
                // the length rule.
                if (passwordEdit != null && passwordEdit.getText() != null && AppHelpers.getTextLength(passwordEdit) > 5 && AppHelpers.getTextLength(passwordEdit) < 16
                        && InputValidator.getInstance().isValidPassword(passwordEdit.getText().toString())) {
                    passwordEdit.setTextColor(getResources().getColor(R.color.colortheme));
                    AppHelpers.setSignUpHintColor(this, R.color.colortheme, passwordEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorWhite, passwordEdit);
                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, passwordEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, passwordEdit);
                    valid = false;
                }
                if (confirmPasswordEdit != null && confirmPasswordEdit.getText() != null && AppHelpers.getTextLength(confirmPasswordEdit) > 5 && AppHelpers.getTextLength(confirmPasswordEdit) < 16
                        && InputValidator.getInstance().isValidPassword(confirmPasswordEdit.getText().toString())) {
                    if (passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                        confirmPasswordEdit.setTextColor(getResources().getColor(R.color.colortheme));
                        AppHelpers.setSignUpHintColor(this, R.color.colortheme, confirmPasswordEdit);
                        AppHelpers.setSignUpBackground(this, R.color.colorWhite, confirmPasswordEdit);
                    } else {
                        AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, confirmPasswordEdit);
                        AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, confirmPasswordEdit);
                        valid = false;
                    }

                } else {
                    AppHelpers.setSignUpHintColor(this, R.color.colorerrortext, confirmPasswordEdit);
                    AppHelpers.setSignUpBackground(this, R.color.colorerrorbg, confirmPasswordEdit);
                    valid = false;
                }
                break;

            default:
                break;
        }
        return valid;
    }

    /**
     * Accepts a birth date from 100 years ago up to 12 years ago, both ends included, compared at
     * millisecond precision against now. For example, a birthday 12 years ago today passes and one
     * 11 years ago fails. On failure it shows an alert whose OK button uses
     * SignUpCancelDialogListener, and it returns false.
     */
    public boolean adultValidation(Calendar toCal) {
        boolean isValid = false;
        Calendar childFromCal = Calendar.getInstance();
        Calendar childToCal = Calendar.getInstance();
        childToCal.add(Calendar.YEAR, -12);
        childFromCal.add(Calendar.YEAR, -100);
        int isValidFrom = childToCal.compareTo(toCal);
        int isValidTo = childFromCal.compareTo(toCal);

        if ((isValidFrom >= 0) && (isValidTo <= 0)) {
            isValid = true;
        } else {
            Log.e("showing alert", "for adult");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Invalid");
            builder.setMessage("Adult should be more than 12 years.");
            builder.setCancelable(true);

            builder.setPositiveButton(
                    "OK",
                    new SignUpCancelDialogListener(this));
            builder.create().show();
        }
        return isValid;
    }

    @Override
    public void setBounds(int day, int month, int year) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        boolean valid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        valid = adultValidation(c);
        // A valid date is written as dd/MM/yyyy. A rejected one empties dobText and paints the
        // error colours, so step 0 then fails its non-empty test.
        if (valid) {
            dobText.setText(sdf.format(c.getTime()));
            dobLayout.setBackgroundColor(getResources()
                    .getColor(R.color.colorWhite));
        } else {
            dobText.setText("");
            dobLayout.setBackgroundColor(getResources()
                    .getColor(
                            R.color.colorerrorbg));
            dobText.setHintTextColor(getResources()
                    .getColor(R.color.colorerrortext));
        }
    }


    /**
     * Edit mode closes at once. Otherwise back moves one tab to the left, and only on the first
     * tab closes the screen; a social sign-up also clears DataService.dirty on that exit.
     */
    @Override
    public void onBackPressed() {
        exitRequested = true;
        if (editMode) {
            finish();
        } else {
            if (tabLayout.getSelectedTabPosition() > 0) {
                tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1).select();
            } else {

                finish();
                if (socialLogin)
                    DataService.getInstance().dirty = false;
            }
        }
    }

    /**
     * Keeps the title in step with the gender. For male, position 0 or any from 3 upward is kept
     * and 1 or 2 becomes 0. For female, 1, 2 or any from 3 upward is kept and 0 becomes 1. Gender
     * follows the checked id: the male button gives MALE and any other id gives FEMALE.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbuttonmale) {
            gender = mProfilePersonalInfo.genderType.MALE;
            if (titleSpinner.getSelectedItemPosition() == 0) {
                titleSpinner.setSelection(0);
            } else if (titleSpinner.getSelectedItemPosition() >= 3) {
                titleSpinner.setSelection(titleSpinner.getSelectedItemPosition());
            } else {
                titleSpinner.setSelection(0);
            }
        } else {
            gender = mProfilePersonalInfo.genderType.FEMALE;
            if (titleSpinner.getSelectedItemPosition() == 1) {
                titleSpinner.setSelection(1);
            } else if (titleSpinner.getSelectedItemPosition() == 2) {
                titleSpinner.setSelection(2);
            } else if (titleSpinner.getSelectedItemPosition() >= 3) {
                titleSpinner.setSelection(titleSpinner.getSelectedItemPosition());
            } else {
                titleSpinner.setSelection(1);
            }
        }
    }

    /**
     * Handles the Continue, back, menu and birth-date views. Continue validates the current tab
     * and then either moves to the next tab or, on the last one, saves the profile. The date view
     * opens a picker set to the current birth date, or to today when none is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                // Plain and edit flows have two tabs and social sign-up has three, so saving
                // starts on tab index 1 or 2. For example, in a social sign-up, tab 1 validates
                // the contact details and then selects SECURITY.
                if (tabLayout.getSelectedTabPosition() < tabLayout.getTabCount() - 1) {
                    if (validateStep(tabLayout.getSelectedTabPosition())) {
                        tabLayout.getTabAt(tabLayout.getSelectedTabPosition() + 1).select();
                    }
                } else {
                    if (validateStep(tabLayout.getSelectedTabPosition())) {
                        // A connectivity status of 0 opens the network error screen instead of
                        // saving.
                        if (NetworkUtils.getConnectivityStatus(this) == 0) {
                            Intent networkActivity = new Intent(SignUpDetailsActivity.this, NetworkErrorActivity.class);
                            networkActivity.putExtra("title", getString(R.string.title_sign_up_details));
                            startActivity(networkActivity);
                        } else {

                            // Any exception while building or sending the profile hides the
                            // loading indicator that saveProfile showed and falls back to the
                            // generic error popup.
                            try {
                                saveProfile();
                            } catch (Exception e) {
                                CommonHelper.getInstance().hideLoading();
                                AppLogger.d("SignUpDetailActivity->Exception in :", e.getMessage());
                                new ErrorPopup().showErrorPopup(SignUpDetailsActivity.this,
                                        getString(R.string.errormsg),
                                        findViewById(R.id.llbookflighthedaer), 0);
                            }
                        }
                    }
                }
                break;
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgmenu:
                drawerHelper.toggleDrawer(true);
                break;
            case R.id.llDob:
                String formDate = dobText.getText().toString();
                try {
                    Calendar myCal = Calendar.getInstance();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    // An empty field leaves the calendar at the current date, so the picker then
                    // opens on today.
                    if (!TextUtils.isEmpty(formDate))
                        myCal.setTime(sdf.parse(formDate));
                    int day = myCal.get(Calendar.DAY_OF_MONTH);
                    int year = myCal.get(Calendar.YEAR);
                    int month = myCal.get(Calendar.MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(year, month, day, this, this);
                    datePickerDialog.show();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_detail);
        // Set before any radio button event so that saveProfile always has a gender, even if the
        // user never touches the group.
        gender = mProfilePersonalInfo.genderType.MALE;
        drawerHelper = new NavigationMenu(this, SignUpDetailsActivity.this, false);
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), SignUpDetailsActivity.this);
        DataService.getInstance().enabled = true;
        dobText = (TextView) findViewById(R.id.txtDob);
        isdCodeText = (TextView) findViewById(R.id.txtISDCode);
        mobileEdit = (EditText) findViewById(R.id.editMobile);
        firstNameEdit = (EditText) findViewById(R.id.edTxtFirstName);
        lastNameEdit = (EditText) findViewById(R.id.edTxtLastName);
        mmNumberEdit = (EditText) findViewById(R.id.edTxtMMNumber);
        address1Edit = (EditText) findViewById(R.id.edAddLine1);
        cityEdit = (EditText) findViewById(R.id.edAddCity);
        stateEdit = (EditText) findViewById(R.id.edAddState);
        zipEdit = (EditText) findViewById(R.id.edAddZip);
        emailEdit = (EditText) findViewById(R.id.edEmailId);
        passwordEdit = (EditText) findViewById(R.id.edtPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.edtCfmPassword);
        backButton = (ImageView) findViewById(R.id.imgBack);
        menuButton = (ImageView) findViewById(R.id.imgmenu);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        dobLayout = (LinearLayout) findViewById(R.id.llDob);
        personalLayout = (LinearLayout) findViewById(R.id.llPersonal);
        contactLayout = (LinearLayout) findViewById(R.id.llContact);
        emergencyLayout = (LinearLayout) findViewById(R.id.llEmergency);
        titleSpinner = (Spinner) findViewById(R.id.spinnerTitles);
        countrySpinner = (Spinner) findViewById(R.id.spinnerCountry);
        mobileIsdSpinner = (Spinner) findViewById(R.id.spinnerMobileISD);
        continueButton = (Button) findViewById(R.id.btnContinue);
        genderGroup = (RadioGroup) findViewById(R.id.rgGender);
        // Every flow starts with two tabs; social sign-up adds SECURITY further down, so the tab
        // count decides where Continue saves.
        TabLayout.Tab personalTab = tabLayout.newTab();
        personalTab.setText("PERSONAL");
        tabLayout.addTab(personalTab);
        TabLayout.Tab contactTab = tabLayout.newTab();
        contactTab.setText("CONTACT");
        tabLayout.addTab(contactTab);

        Typeface mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf");
        ((TextView) findViewById(R.id.btnContinue)).setTypeface(mediumTypeface);
        backButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        titleSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.titles, android.R.layout.simple_spinner_item);
        // The same titles are kept as an array so that edit mode can find the stored title's
        // position.
        titles = getResources().getStringArray(R.array.titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        titleSpinner.setAdapter(adapter);
        dobLayout.setOnClickListener(this);

        genderGroup.setOnCheckedChangeListener(this);

        mobileIsdSpinner.setOnItemSelectedListener(this);


        // Must run before the adapters below, which are built from countryNames and countryLabels,
        // and before any setSelection that uses selectedCountryIndex.
        loadCountries();
        ArrayAdapter countryNamesAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, countryNames);
        countrySpinner.setAdapter(countryNamesAdapter);
        countrySpinner.setDropDownWidth((int) (getWindowManager().getDefaultDisplay().getWidth() / 1.2));
        countrySpinner.setSelection(selectedCountryIndex);


        // The mobile ISD spinner shows names paired with their ISD labels, so its positions match
        // the sorted country arrays.
        countryAdapter = new CodeSpinnerAdapter(this, R.layout.display_list_item, countryNames, countryLabels);
        countryAdapter.setDropDownViewResource(R.layout.display_list_item);
        mobileIsdSpinner.setAdapter(countryAdapter);
        mobileIsdSpinner.setDropDownWidth((int) (getWindowManager().getDefaultDisplay().getWidth() / 1.2));
        tabLayout.setOnTabSelectedListener(new SignUpTabSelectedListener(this));
        firstNameEdit.addTextChangedListener(new SignUpNameTextWatcher(this));
        lastNameEdit.addTextChangedListener(new SignUpDetailsTextWatcher(this));
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // With DataService marked dirty and a traveler held, the form is prefilled from that
        // traveler, and the name fields are locked with a grey background.
        if (DataService.getInstance().dirty && (DataService.getInstance().travelerInfo != null)) {
            if (DataService.getInstance().travelerInfo.getDateOfBirth() != null) {
                dobText.setText(sdf.format(DataService.getInstance().travelerInfo.getDateOfBirth().getTime()));
            }
            if (ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile() != null) {
                // The code text is "+" followed by the mobile's country id number.
                isdCodeText.setText(AppHelpers.newBuilder("+").append(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile().getCountryId()).append("").toString());
                mobileEdit.setText(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getMobile().getNumber() + "");
            }

            firstNameEdit.setText(DataService.getInstance().travelerInfo.getFirstName().toString());
            firstNameEdit.setEnabled(false);
            AppHelpers.setSignUpBackground(this, R.color.colorGrey, firstNameEdit);
            lastNameEdit.setText(DataService.getInstance().travelerInfo.getLastName().toString());
            lastNameEdit.setEnabled(false);
            AppHelpers.setSignUpBackground(this, R.color.colorGrey, lastNameEdit);
            emailEdit.setText(ProfileService.getInstance().getTravelerContact(DataService.getInstance().travelerInfo).getEmail().getAddress() + "");

        }
        // Address prefill; the country is selected only when its id is among the loaded countries.
        if (DataService.getInstance().dirty && (DataService.getInstance().addressInfo != null)) {
            address1Edit.setText(DataService.getInstance().addressInfo.getStreet().toString());
            cityEdit.setText(DataService.getInstance().addressInfo.getCity().toString());
            stateEdit.setText(DataService.getInstance().addressInfo.getState().toString());
            zipEdit.setText(DataService.getInstance().addressInfo.getPostalCode().toString());

            if (indexOfCountryIdString(countryIds, String.valueOf(DataService.getInstance().addressInfo.getCountry().getID())) >= 0) {
                countrySpinner.setSelection(indexOfCountryIdString(countryIds, String.valueOf(DataService.getInstance().addressInfo.getCountry().getID())));
            }

        }
        // The Facebook key is checked first, so when both keys are present only it is used. The
        // chained assignment sets the specific flag and socialLogin to the same value.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("socialLoginFacebook")) {
            facebookLogin = socialLogin = getIntent().getExtras().getBoolean("socialLoginFacebook", false);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("socialLoginGoogle")) {
            googleLogin = socialLogin = getIntent().getExtras().getBoolean("socialLoginGoogle", false);
        }

        if (socialLogin) {
            socialId = getIntent().getExtras().getString("socialId");
            getIntent().getExtras().getString("accessToken");
            mobileIsdSpinner.setVisibility(View.VISIBLE);
            mobileIsdSpinner.setSelection(selectedCountryIndex);
            isdCodeText.setVisibility(View.GONE);
            // Stores the ISD spinner's selected item text in SignUpFragment's static field after
            // it is set to the default country.
            SignUpFragment.pendingCountryCode = mobileIsdSpinner.getSelectedItem().toString();
            mobileEdit.setEnabled(true);
            emailEdit.setEnabled(true);
            TabLayout.Tab securityTab = tabLayout.newTab();
            securityTab.setText("SECURITY");
            tabLayout.addTab(securityTab);
        }
        // The cross icon and hidden menu apply whenever the "EditMode" key is present, even when
        // its value is false; the rest needs editMode to be true.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("EditMode")) {
            editMode = getIntent().getExtras().getBoolean("EditMode", false);
            backButton.setImageResource(R.mipmap.cross_white);
            menuButton.setVisibility(View.GONE);
            if (editMode) {
                continueButton.setText(getString(R.string.ll_update));
            }

            if (editMode) {
                try {
                    ((TextView) findViewById(R.id.txttitle)).setText(getString(R.string.lbl_edit_profile));
                    if (getIntent().hasExtra("profile"))
                        savedProfile = (mProfilePersonalInfo) getIntent().getExtras().get("profile");
                    if (getIntent().hasExtra("address")) {
                        // The address extra is read as text and turned back into an
                        // mProfileAddressInfo with Gson.
                        savedAddress = new Gson().fromJson(getIntent().getExtras().get("address").toString(), mProfileAddressInfo.class);
                    }
                    emailEdit.setEnabled(true);
                    titleSpinner.setSelection(Arrays.asList(titles).indexOf(savedProfile.getTitle()));
                    firstNameEdit.setText(savedProfile.getFirstName());
                    lastNameEdit.setText(savedProfile.getLastName());
                    if (!TextUtils.isEmpty(firstNameEdit.getText().toString())) {
                        firstNameEdit.setEnabled(false);
                        firstNameEdit.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                    }
                    if (!TextUtils.isEmpty(lastNameEdit.getText().toString())) {
                        lastNameEdit.setEnabled(false);
                        lastNameEdit.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                    }

                    // Checking a radio button fires onCheckedChanged, which sets gender and
                    // adjusts the title spinner.
                    switch (savedProfile.getGender()) {
                        case MALE:
                            ((RadioButton) findViewById(R.id.rbuttonmale)).setChecked(true);
                            break;
                        case FEMALE:
                            ((RadioButton) findViewById(R.id.rbuttonfemale)).setChecked(true);
                            break;
                    }
                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    // A null birth date throws here, which skips the rest of this try block; the
                    // steps after the catch repeat the address, email and mobile setup so that
                    // those fields are still filled.
                    dobText.setText(df.format(savedProfile.getDateOfBirth()));
                    if (savedProfile.getExternalId() != null) {
                        mmNumberEdit.setText(savedProfile.getExternalId());
                    }
                    if (savedAddress != null) {
                        address1Edit.setText(savedAddress.getStreet());
                        cityEdit.setText(savedAddress.getCity());
                        stateEdit.setText(savedAddress.getState());
                        countrySpinner.setSelection(indexOfCountryId(countryIds, savedAddress.getCountryId()));
                        zipEdit.setText(savedAddress.getPostalCode());
                    }

                    emailEdit.setText(ProfileService.getInstance().getPersonalContact(savedProfile).getEmail().getAddress());
                    emailEdit.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                    emailEdit.setEnabled(false);
                    mobileEdit.setText(String.valueOf(ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getNumber()));
                    mobileEdit.setEnabled(true);
                    SignUpFragment.pendingMobile = String.valueOf(ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getNumber());
                    // A stored mobile country id of 0 reloads the country list and takes the label
                    // at the chosen index. With the index -1 it would take the label at position
                    // 1.
                    if (ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId() == 0) {
                        loadCountries();
                        if (selectedCountryIndex > -1) {
                            SignUpFragment.pendingCountryCode = countryLabels[selectedCountryIndex];
                        } else
                            SignUpFragment.pendingCountryCode = countryLabels[1];
                    } else {
                        SignUpFragment.pendingCountryCode = countryLabels[indexOfCountryId(countryIds, ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId())];

                    }
                    mobileIsdSpinner.setVisibility(View.VISIBLE);
                    isdCodeText.setVisibility(View.GONE);
                    // indexOfCountryId gives 1 for an unknown id, which includes 0, so the ISD
                    // spinner always gets a valid position when at least two countries are loaded.
                    selectedCountryIndex = indexOfCountryId(countryIds, ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId());
                    mobileIsdSpinner.setSelection(selectedCountryIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These repeat the setup from the try block so that it still runs when an earlier
                // step there threw.
                if (savedAddress != null) {
                    address1Edit.setText(savedAddress.getStreet());
                    cityEdit.setText(savedAddress.getCity());
                    stateEdit.setText(savedAddress.getState());
                    countrySpinner.setSelection(indexOfCountryId(countryIds, savedAddress.getCountryId()));
                    zipEdit.setText(savedAddress.getPostalCode());
                }
                emailEdit.setText(ProfileService.getInstance().getPersonalContact(savedProfile).getEmail().getAddress());
                mobileEdit.setText(String.valueOf(ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getNumber()));
                mobileEdit.setEnabled(true);
                SignUpFragment.pendingMobile = String.valueOf(ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getNumber());
                if (ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId() == 0) {
                    loadCountries();
                    if (selectedCountryIndex > -1) {
                        SignUpFragment.pendingCountryCode = countryLabels[selectedCountryIndex];
                    } else
                        SignUpFragment.pendingCountryCode = countryLabels[1];
                } else {
                    SignUpFragment.pendingCountryCode = countryLabels[indexOfCountryId(countryIds, ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId())];

                }
                mobileIsdSpinner.setVisibility(View.VISIBLE);
                isdCodeText.setVisibility(View.GONE);
                selectedCountryIndex = indexOfCountryId(countryIds, ProfileService.getInstance().getPersonalContact(savedProfile).getMobile().getCountryId());
                mobileIsdSpinner.setSelection(selectedCountryIndex);
            }
        } else {
            if (!socialLogin) {
                // Plain sign-up starts with the email field taken from
                // NewSignUpActivity.pendingMessage and the mobile field open, with the ISD spinner
                // on the default country.
                emailEdit.setText(NewSignUpActivity.pendingMessage);
                mobileEdit.setEnabled(true);
                mobileIsdSpinner.setVisibility(View.VISIBLE);
                isdCodeText.setVisibility(View.GONE);
                mobileIsdSpinner.setSelection(selectedCountryIndex);
            }
        }
        // Every flow opens on the first tab, whatever tab was selected during setup.
        tabLayout.getTabAt(0).select();
        // Assigned last, but saves only start from a button press, so it is set before any save
        // request.
        responseListener = this;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        String item = parent.getItemAtPosition(pos).toString();
        if (parent.getId() == R.id.spinnerTitles) {
            // The title picks the gender: Mrs. and Ms. select the second radio button, Mr. and
            // Mstr. the first, and other titles keep the current choice. This in turn triggers
            // onCheckedChanged.
            if (item.equals("Mrs.") || item.equals("Ms.")) {
                ((RadioButton) genderGroup.getChildAt(1)).setChecked(true);
            } else if (item.equals("Mr.") || item.equals("Mstr.")) {
                ((RadioButton) genderGroup.getChildAt(0)).setChecked(true);
            }
        } else if (parent.getId() == R.id.spinnerMobileISD) {
            // Keeps the mobile country used by isValidMobile and saveProfile in line with the ISD
            // spinner.
            selectedCountryIndex = mobileIsdSpinner.getSelectedItemPosition();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The empty processResponse overloads exist only to satisfy ResultCallback; replies of those
     * types are ignored here.
     */
    @Override
    public void processResponse() {

    }

    @Override
    public void processResponse(final HttpClient response, final PlannerContext retailClient, final int responseCode, final String responseBody) {

    }

    /**
     * Handles a save reply that carries a result map. On the UI thread it hides the loading
     * indicator, and for the save-profile path with a "code" entry it shows the matching dialog;
     * for example, code "91" gives the email-exists dialog. Any other reply shows the generic
     * error popup.
     */
    @Override
    public void processResponse(final TypedMap<String, Object>[] params, final HttpClient response, PlannerContext retailClient) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (response.url.getPath().equals("/mprofile/save-profile") && (params[0].get("code") != null)) {
                    showResultDialog(SignUpDetailsActivity.this, Integer.parseInt(params[0].get("code").toString()));
                } else {
                    new ErrorPopup().showErrorPopup(SignUpDetailsActivity.this,
                            getString(R.string.errormsg),
                            findViewById(R.id.llbookflighthedaer), 0);
                }


            }
        });
    }

    @Override
    public void processResponse(final Boolean params, final HttpClient response, final PlannerContext retailClient) {

    }

    @Override
    public void processResponse(final cyraZoTrafficInfo[] response, final HttpClient response1, final PlannerContext retailClient) {

    }

    @Override
    public void processResponse(final cyraZoTravelProductInfo[] travelProductInfos) {
    }

    @Override
    public void processResponse(final cyraZoTravelProductInfo[] paymentInstruments, final HttpClient retailJourney,
                                final PlannerContext retailClient) {

    }

    @Override
    public void processResponse(final cyraZoJourneyInfo[] retailJourneyInfos) {

    }

    @Override
    public void processResponse(final mPointAccountInfo response, final ArrayList<mPointStoredCardInfo> status, final PaymentSession retailOrder) {
    }

    @Override
    public void processResponse(final cyraZoOrderInfo pointCardInfo) {

    }

    @Override
    public void onDateSet(int year_1, int monthOfYear, int dayOfMonth) {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year_1);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        dobText.setText(sdf.format(c.getTime()));
        dobLayout.setBackgroundColor(getResources()
                .getColor(R.color.colorWhite));
    }

    @Override
    public void processResponse(final mPointCardInfo response, final PaymentSession retailClient, int responseCode) {


    }

    @Override
    public void processResponse(final boolean pointCardInfo, final ArrayList<mPointCardInfo> status) {

    }

    @Override
    public void processResponse(final mPointTxnInfo response, int aip) {

    }

    /**
     * Invoked when a request fails with an exception; the work is posted to the UI thread because
     * the popup and loading views must be touched there.
     */
    @Override
    public void processResponse(final Exception e, final HttpClient response, PlannerContext retailClient) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Transport failures of any request hide the loading indicator and show the
                // generic error popup.
                CommonHelper.getInstance().hideLoading();
                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(SignUpDetailsActivity.this,
                        getString(R.string.errormsg),
                        findViewById(R.id.llbookflighthedaer), 0);

            }
        });
    }

    /**
     * Any reply of this map type, on any path, is answered with the generic error popup on the UI
     * thread.
     */
    @Override
    public void processResponse(final TypedMap<String, Object> params, final HttpClient response, mProfile retailClient) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                ErrorPopup errorPopup = AppHelpers.createNewInstance();
                errorPopup.showErrorPopup(SignUpDetailsActivity.this,
                        getString(R.string.errormsg),
                        findViewById(R.id.llbookflighthedaer), 0);

            }
        });
    }

    /**
     * Handles a successful save-profile reply carrying the saved profile. In edit mode it sends
     * the address with the new profile id and leaves the loading indicator up for the address
     * reply. If the email or mobile changed, it also calls deleteAccount. In sign-up it hides the
     * loading indicator, stores the address locally, sets the display names and shows the
     * profile-created dialog.
     */
    @Override
    public void processResponse(final mProfilePersonalInfo createdUser, final HttpClient response, mProfile retailClient) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (response.url.getPath().equals("/mprofile/save-profile")) {
                    if (editMode) {
                        if (createdUser != null) {
                            saveAddress(SignUpDetailsActivity.this, createdUser.getId());
                        }
                        if (emailChanged || mobileChanged) {
                            try {
                                // The token stays null when DataService holds no token or an empty
                                // one.
                                String token = null;
                                if ((DataService.getInstance().currentToken != null) && (!DataService.getInstance().currentToken.isEmpty()))
                                    token = DataService.getInstance().currentToken;
                                // deleteAccount is called only when an account is held, and any
                                // exception it throws is just logged, so the update still counts
                                // as done.
                                if (DataService.getInstance().accountInfo != null) {
                                    DataService.getInstance().sessionStore.deleteAccount(null, token, DataService.getInstance().accountInfo, clientInfo);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        CommonHelper.getInstance().hideLoading();
                        if (createdUser != null) {
                            saveAddress(SignUpDetailsActivity.this, createdUser.getId());
                        }
                        displayName = firstNameEdit.getText().toString() + " " + lastNameEdit.getText().toString();
                        titledDisplayName = titleSpinner.getSelectedItem().toString() + " " + firstNameEdit.getText().toString() + " " + lastNameEdit.getText().toString();
                        showResultDialog(SignUpDetailsActivity.this, -1);
                    }
                }


            }
        });
    }

    @Override
    public void processResponse(final mProfileTravelerInfo traveler, final HttpClient response, mProfile retailClient) {

    }

    @Override
    public void processResponse(final mProfileTravelerInfo[] traveler, final HttpClient response, mProfile retailClient) {

    }

    /**
     * Handles the save-address reply on the UI thread: it hides the loading indicator and
     * refreshes both display names. Edit mode then shows the profile-updated dialog; otherwise it
     * opens ResetPasswordActivity with ChangePassword set and closes this screen.
     */
    @Override
    public void processResponse(final mProfileAddressInfo address, final HttpClient response, mProfile retailClient) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (response.url.getPath().equals("/mprofile/save-address")) {
                    displayName = firstNameEdit.getText().toString() + " " + lastNameEdit.getText().toString();
                    titledDisplayName = titleSpinner.getSelectedItem().toString() + " " + firstNameEdit.getText().toString() + " " + lastNameEdit.getText().toString();
                    if (editMode) {
                        showResultDialog(SignUpDetailsActivity.this, -2);
                    } else {
                        startActivity(new Intent(SignUpDetailsActivity.this, ResetPasswordActivity.class)
                                .putExtra("ChangePassword", true));
                        finish();
                    }


                }

            }
        });
    }

    /**
     * Replies that carry a list of addresses are ignored.
     */
    @Override
    public void processResponse(final mProfileAddressInfo[] result, final HttpClient response, mProfile retailClient) {

    }
}
