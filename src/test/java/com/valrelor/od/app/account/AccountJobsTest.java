package com.valrelor.od.app.account;

import static com.valrelor.od.app.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.content.Intent;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfileDocumentInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.dao.mProfileEmailInfo;
import com.caltetia.mprofile.dao.mProfileMobileInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;
import com.valrelor.od.app.AppRun;
import com.valrelor.od.app.R;
import com.valrelor.od.app.activity.*;
import com.valrelor.od.app.model.MyApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Collections;
import java.util.List;

import app.ancillary.SignUpFragment;
import app.config.CommonHelper;
import app.cyrazo.TypedMap;
import stub.backend.BackendServer;

/** Sign up, log in, reset password and profile, from the landing screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @BeforeClass public static void up() throws Exception {
        AppRun.startBackend();
        FacebookSdk.setExecutor(r -> { }); // Facebook's background calls (app settings, events) never leave the test
    }

    @Before public void clean() throws Exception {
        BackendServer.reset();
        CommonHelper.getInstance().loadingDialog = null;
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valrelor.od.app.FacebookInitProvider"); // as Android does at the app's start (manifest)
        MyApplication.getInstance().set_profileIsLogin(MyApplication.getAppContext(), false);
        NewSignUpActivity.marketingOptIn = false; // as a new process has it: "remember me" unticked
        ManagePassportActivity.selectedPassenger = null; // as a new process has it: no passenger chosen on the passport screen
    }

    /** An account kept by the backend, saved in the app's own profile form; returns its id. */
    static int account(String email, String password, mProfileDocumentInfo... passports) throws Exception {
        ArrayList<mProfileContactInfo> contacts = new ArrayList<>();
        contacts.add(new mProfileContactInfo(new mProfileEmailInfo(email, false), new mProfileMobileInfo(60, 123456789L, false), 1, null));
        mProfilePersonalInfo p = new mProfilePersonalInfo(-1, "Ali", "Abu", mProfilePersonalInfo.genderType.MALE, "Mr.", null, null,
                password, null, 60, contacts, new TypedMap<>(), false, null, new ArrayList<>(Arrays.asList(passports)), null, new ArrayList<>(), null);
        return ((Number) new Gson().fromJson(post("/mprofile/save-profile", new Gson().toJson(Collections.singletonMap("saveProfile", p.toMap()))), Map.class).get("id")).intValue();
    }

    static mProfileDocumentInfo passport(String number) {
        return new mProfileDocumentInfo(-1, mProfileDocumentInfo.Type.PASSPORT, number, null, java.sql.Date.valueOf("2030-01-31"), 129, 129, true);
    }

    /** A card the payment server keeps for the profile, as a paid payment with "store card" leaves it (the SDK's requests). */
    static void storedCard(int profile, String number) throws Exception {
        BackendServer.setPaymentApproved(true);
        String txn = post("/mpoint/initialize-payment", "<root><initialize-payment><transaction order-no=\"S1\"><amount>100</amount></transaction></initialize-payment></root>")
                .replaceAll("(?s).*<transaction id=\"(\\d+)\".*", "$1");
        post("/mpoint/pay", "<root><pay><transaction id=\"" + txn + "\" store-card=\"true\"><card type-id=\"8\"/></transaction><client-info><customer-ref>" + profile + "</customer-ref></client-info></pay></root>");
        post("/mpoint/psp/" + txn, "cardnumber=" + number + "&expmonth=12&expyear=30&cardholder=Ali+Abu");
        BackendServer.setPaymentApproved(false);
    }

    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("valrelor.backend") + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Texts of the windows shown over the screen (ErrorPopup's popup windows). */
    static List<String> popups(Activity a) {
        List<String> texts = new ArrayList<>();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.txtErrorval) != null) texts.add(((TextView) v.findViewById(R.id.txtErrorval)).getText().toString());
        }
        return texts;
    }

    /** The sign-up details of Siti Aminah, page by page: name and birth date, then address and mobile. */
    static void fillDetails(SignUpDetailsActivity d) throws Exception {
        d.firstNameEdit.setText("Siti");
        d.lastNameEdit.setText("Aminah");
        d.dobText.setText("05/03/1990");
        d.continueButton.performClick();
        assertEquals(1, d.tabLayout.getSelectedTabPosition());
        d.address1Edit.setText("1 Jalan Ampang");
        d.cityEdit.setText("Kuala Lumpur");
        d.stateEdit.setText("WP");
        d.zipEdit.setText("50450");
        d.mobileEdit.setText("123456789");
        d.continueButton.performClick();
        settle();
    }

    static NewSignUpActivity signUpScreenFromLanding() throws Exception {
        LandingScreenActivity a = start(LandingScreenActivity.class, null);
        a.navigationHelper.startMenuActivity(5); // My bookings, logged out: the sign-in screen first
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSignUpActivity.class.getName(), i.getComponent().getClassName());
        return start(NewSignUpActivity.class, i);
    }

    static void login(NewSignUpActivity s, String email, String password) throws Exception {
        s.binding.lastNameInput.setText(email);
        s.binding.emailInput.setText(password);
        s.binding.saveButton.performClick();
        settle();
    }

    @Test public void logInWithEmailAndPasswordOpensTheProfile() throws Exception {
        account("ali@example.com", "secret1");
        MyProfileActivity p = profile("ali@example.com", "secret1");
        assertEquals("Mr. Ali Abu", p.txtUsername.getText().toString());
        assertEquals("ali@example.com", p.txtViewEmail.getText().toString());
    }

    static MyProfileActivity profile(String email, String password) throws Exception {
        NewSignUpActivity s = signUpScreenFromLanding();
        login(s, email, password);
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(MyProfileActivity.class.getName(), i.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<MyProfileActivity> c = Robolectric.buildActivity(MyProfileActivity.class, i);
        c.create().start().resume(); // logged in: the resume syncs the profile under the loader
        stopSpinner();
        c.visible();
        settle();
        return c.get();
    }

    @Test public void storedCardsAreListedOnTheProfileShownAndDeleted() throws Exception {
        storedCard(account("ali@example.com", "secret1"), "4111111111111111");
        MyProfileActivity p = profile("ali@example.com", "secret1");
        assertEquals(View.VISIBLE, p.rlCardParent.getVisibility());
        assertEquals(1, p.llCard.getChildCount());
        View row = p.llCard.getChildAt(0);
        assertEquals("411111******1111", ((TextView) row.findViewById(R.id.txtCardName)).getText().toString());
        row.findViewById(R.id.imgView).performClick();
        CardPreviewActivity preview = start(CardPreviewActivity.class, shadowOf(p).getNextStartedActivity());
        assertEquals("12/30", ((TextView) preview.findViewById(R.id.txtCardExpiry)).getText().toString());
        row.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals(View.GONE, p.rlCardParent.getVisibility()); // the server's list, asked again, is empty
    }

    /** Edits the passport of the row-th passport entry to the number; returns the passenger the server saved. */
    static Object editPassport(MyProfileActivity p, int row, String number) throws Exception {
        p.llPassport.getChildAt(row).findViewById(R.id.imgEdit).performClick();
        EditPassportActivity e = start(EditPassportActivity.class, shadowOf(p).getNextStartedActivityForResult().intent);
        e.passportNumberEdit.setText(number);
        e.addPassportAPI(null);
        settle();
        assertTrue(e.isFinishing());
        return shadowOf(e).getResultIntent().getExtras().get("PassportDetails");
    }

    @Test public void passportsOfTheHolderAndCompanionsAreListedEditedAndDeleted() throws Exception {
        startApp();
        int id = account("ali@example.com", "secret1", passport("A1234567"));
        mProfileTravelerInfo siti = new mProfileTravelerInfo(-1, id, "Siti", "Abu", mProfileTravelerInfo.genderType.FEMALE, "Ms.", java.sql.Date.valueOf("1992-04-02"), null, 60,
                new ArrayList<>(), null, false, new ArrayList<>(Arrays.asList(passport("B7654321"))), null, null);
        post("/mprofile/save-traveler", new Gson().toJson(Collections.singletonMap("saveTraveler", siti.toMap()))); // a companion saved while booking
        MyProfileActivity p = profile("ali@example.com", "secret1");
        assertEquals("(1/8) Passengers", p.txtLimit.getText().toString());
        assertEquals("Ms. Siti Abu", ((TextView) p.llCompanion.getChildAt(0).findViewById(R.id.txtCompanionName)).getText().toString());
        assertEquals(2, p.llPassport.getChildCount());
        mProfilePersonalInfo holder = (mProfilePersonalInfo) editPassport(p, 0, "A7777777");
        assertEquals("A7777777", MyApplication.getInstance().getDocumentInfo(holder.getDocuments()).getNumber());
        mProfileTravelerInfo companion = (mProfileTravelerInfo) editPassport(p, 1, "B8888888");
        assertEquals("B8888888", MyApplication.getInstance().getDocumentInfo(companion.getDocuments()).getNumber());
        p.llPassport.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals(1, p.llPassport.getChildCount()); // the companion, saved with the passport disabled
    }

    /** The holder's passport deleted, then added again from "Add Passport" with the details the form still shows: it is saved and listed. */
    @Test public void passportDeletedThenAddedAgainUnchangedIsListed() throws Exception {
        startApp();
        account("ali@example.com", "secret1", new mProfileDocumentInfo(-1, mProfileDocumentInfo.Type.PASSPORT, "A1234567", null, java.sql.Date.valueOf("2030-01-31"), 638, 638, true)); // Malaysian, the form's default country
        MyProfileActivity p = profile("ali@example.com", "secret1");
        p.llPassport.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        settle();
        assertEquals(0, p.llPassport.getChildCount());
        p.findViewById(R.id.txtAddPassport).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult mp = shadowOf(p).getNextStartedActivityForResult();
        ManagePassportActivity m = start(ManagePassportActivity.class, mp.intent);
        m.passportDetailsContainer.getChildAt(0).findViewById(R.id.imgEdit).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult ep = shadowOf(m).getNextStartedActivityForResult();
        EditPassportActivity e = start(EditPassportActivity.class, ep.intent);
        assertEquals("A1234567", e.passportNumberEdit.getText().toString()); // the deleted passport's details
        e.findViewById(R.id.btnContinue).performClick();
        settle();
        assertTrue(e.isFinishing());
        shadowOf(m).receiveResult(ep.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        settle();
        m.onBackPressed();
        shadowOf(p).receiveResult(mp.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        settle();
        assertEquals(1, p.llPassport.getChildCount());
    }

    @Test public void logOutFromTheProfileClearsTheSessionAndTheLandingShowsLoggedOut() throws Exception {
        account("ali@example.com", "secret1");
        MyProfileActivity p = profile("ali@example.com", "secret1");
        assertEquals(View.VISIBLE, start(LandingScreenActivity.class, null).userNameView.getVisibility());
        p.txtViewLogout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(NewSignUpActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.getInstance().get_profileIsLogin(p));
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(p).getString("X-cpm-token", null));
        LandingScreenActivity l = start(LandingScreenActivity.class, null);
        assertEquals(View.GONE, l.userNameView.getVisibility());
        l.navigationHelper.startMenuActivity(5); // My bookings asks to sign in again
        assertEquals(NewSignUpActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void changePasswordFromTheProfileWithTheCodeSentLogsOutAndTheNewPasswordLogsIn() throws Exception {
        account("ali@example.com", "secret1");
        MyProfileActivity p = profile("ali@example.com", "secret1");
        p.txtViewChangePassword.performClick();
        settle();
        Intent i = shadowOf(p).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("ChangePassword", false));
        ResetPasswordActivity r = start(ResetPasswordActivity.class, i);
        r.passwordField.setText(BackendServer.lastCodeSent());
        r.newPasswordField.setText("newpass9");
        r.confirmPasswordField.setText("newpass9");
        r.onSubmit(null);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(NewSignUpActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.getInstance().get_profileIsLogin(r));
        NewSignUpActivity again = start(NewSignUpActivity.class, null);
        login(again, "ali@example.com", "newpass9");
        assertEquals(MyProfileActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void wrongPasswordShowsTheErrorAndRepeatedFailuresLockTheAccount() throws Exception {
        account("ali@example.com", "secret1");
        NewSignUpActivity s = signUpScreenFromLanding();
        login(s, "ali@example.com", "wrong11");
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(popups(s).contains(s.getString(R.string.errormsg)));
        login(s, "ali@example.com", "wrong22");
        login(s, "ali@example.com", "wrong33");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.auth_err_title), ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        login(s, "ali@example.com", "secret1"); // locked now, even with the right password
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    /** The app's start: the splash screen's startup call puts the countries into the app's database. */
    static void startApp() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        shadowOf(splash).getNextStartedActivity();
    }

    @Test public void signUpWithDetailsRefusingABadEmail() throws Exception {
        startApp();
        NewSignUpActivity s = signUpScreenFromLanding();
        s.binding.errorText.performClick(); // "join": the e-mail-only form
        s.binding.lastNameInput.setText("ali@example");
        s.binding.addButton.performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        s.binding.lastNameInput.setText("new.member@example.com");
        s.binding.addButton.performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(SignUpDetailsActivity.class.getName(), i.getComponent().getClassName());
        SignUpDetailsActivity d = start(SignUpDetailsActivity.class, i);
        assertEquals("new.member@example.com", d.emailEdit.getText().toString());
        fillDetails(d);
        Dialog created = ShadowDialog.getLatestDialog();
        assertEquals(d.getString(R.string.success_msg_profile_created), ((TextView) created.findViewById(R.id.alertTitle)).getText().toString());
        created.findViewById(R.id.btnYes).performClick();
        assertEquals(NewSignUpActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        NewSignUpActivity again = start(NewSignUpActivity.class, null);
        login(again, "new.member@example.com", "anything");
        assertEquals(MyProfileActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void resetPasswordWithTheCodeSent() throws Exception {
        ResetPasswordActivity r = resetPassword(R.id.edtEmail, "ali@example.com", "newpass9");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals(r.getString(R.string.title_pass_change_success), ((TextView) done.findViewById(R.id.txtMsg)).getText().toString());
        NewSignUpActivity again = start(NewSignUpActivity.class, null);
        login(again, "ali@example.com", "secret1");
        assertNull(shadowOf(again).getNextStartedActivity());
        login(again, "ali@example.com", "newpass9");
        assertEquals(MyProfileActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The forgot-password dialog given only the account's mobile number: the code goes to it and the reset with it takes the new password. */
    @Test public void resetPasswordWithTheCodeSentToTheMobile() throws Exception {
        resetPassword(R.id.edUsername, "123456789", "newpass9");
        NewSignUpActivity again = start(NewSignUpActivity.class, null);
        login(again, "ali@example.com", "newpass9");
        assertEquals(MyProfileActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** A confirmation that differs from the new password is refused on the form: nothing is sent, the old password stays. */
    @Test public void resetPasswordRefusesAConfirmationThatDiffers() throws Exception {
        ResetPasswordActivity r = resetPassword(R.id.edtEmail, "ali@example.com", "newpass8");
        assertEquals(r.getResources().getColor(R.color.colorerrortext), r.confirmPasswordField.getCurrentHintTextColor());
        NewSignUpActivity again = start(NewSignUpActivity.class, null);
        login(again, "ali@example.com", "newpass8");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** For the account ali@example.com (secret1): the forgot-password dialog sent with one field filled, then the
     *  reset screen it opens given the code sent, the new password newpass9 and the confirmation. */
    private ResetPasswordActivity resetPassword(int field, String value, String confirmation) throws Exception {
        startApp();
        account("ali@example.com", "secret1");
        NewSignUpActivity s = signUpScreenFromLanding();
        s.binding.menuTitleText.performClick(); // "forgot password"
        Dialog f = ShadowDialog.getLatestDialog();
        ((EditText) f.findViewById(field)).setText(value);
        f.findViewById(R.id.btnSend).performClick();
        settle();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertNotNull("no reset screen: the code was not sent", i);
        assertEquals(ResetPasswordActivity.class.getName(), i.getComponent().getClassName());
        ResetPasswordActivity r = start(ResetPasswordActivity.class, i);
        r.passwordField.setText(BackendServer.lastCodeSent());
        r.newPasswordField.setText("newpass9");
        r.confirmPasswordField.setText(confirmation);
        r.onSubmit(null);
        settle();
        return r;
    }

    @Test public void loginTabLocksTheAccountAndOffersRecoveryAndSocialButtonsOpenTheirSignInsAnUnlinkedOneOffersAProfile() throws Exception {
        startApp();
        account("ali@example.com", "secret1");
        SignUpActivity s = start(SignUpActivity.class, null);
        app.ancillary.LoginFragment f = (app.ancillary.LoginFragment) s.currentFragment;
        f.emailEditText.setText("ali@example.com");
        f.passwordEditText.setText("wrong11");
        f.loginButton.performClick();
        settle();
        assertEquals(s.getString(R.string.err_title_correct_password), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        f.loginButton.performClick();
        settle();
        f.loginButton.performClick();
        settle();
        org.robolectric.shadows.ShadowActivity.IntentForResult locked = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(AccountLockedActivity.class.getName(), locked.intent.getComponent().getClassName());
        AccountLockedActivity l = start(AccountLockedActivity.class, locked.intent);
        l.findViewById(R.id.btnForgotPassword).performClick();
        shadowOf(s).receiveResult(locked.intent, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnSend)); // the forgot-password dialog

        f.googleButton.performClick();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", shadowOf(s).getNextStartedActivityForResult().intent.getComponent().getClassName());
        f.facebookButton.performClick();
        Intent facebook = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        LoginClient.Request asked = facebook.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "4242", asked.getPermissions(), null, null, null, null, null, null);
        shadowOf(s).receiveResult(facebook, Activity.RESULT_OK, new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(asked, token)));
        settle();
        Intent notLinked = shadowOf(s).getNextStartedActivity(); // a Facebook account no profile is linked to
        assertEquals(ProfileNotLinkActivity.class.getName(), notLinked.getComponent().getClassName());
        ProfileNotLinkActivity n = start(ProfileNotLinkActivity.class, notLinked);
        n.findViewById(R.id.btnSignup).performClick();
        assertTrue(shadowOf(n).getNextStartedActivity().getBooleanExtra("NewSignUpActivity", false));
    }

    @Test public void signInScreenFromBookFlightShowsItsWordsAndItsGuestLinkLeadsOnToTheSearch() throws Exception {
        LandingScreenActivity a = start(LandingScreenActivity.class, null);
        a.navigationHelper.startMenuActivity(2); // Book Flight, logged out: the sign-in screen first
        NewSignUpActivity s = start(NewSignUpActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(texts(s).containsAll(Arrays.asList("My Profile", "Log In", "Forgot password?", "Sign Up", "Skip")));
        assertEquals("E-mail", s.binding.lastNameInput.getHint().toString());
        s.binding.titleText.performClick(); // the guest link
        assertEquals(SearchFlightActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void forgotPasswordForAnUnknownEmailOpensTheSignUpTabWhereAnAccountIsMade() throws Exception {
        startApp();
        account("ali@example.com", "secret1");
        NewSignUpActivity s = signUpScreenFromLanding();
        s.binding.termsCheckBox.performClick(); // "Remember me": log-out leads to the log-in screen of the one remembered
        login(s, "ali@example.com", "secret1");
        MyProfileActivity p = start(MyProfileActivity.class, shadowOf(s).getNextStartedActivity());
        p.txtViewLogout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        LoginActivity l = start(LoginActivity.class, shadowOf(p).getNextStartedActivity());
        l.findViewById(R.id.txtForgetPassword).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        ((EditText) f.findViewById(R.id.edtEmail)).setText("new.member@example.com");
        f.findViewById(R.id.btnSend).performClick();
        settle();
        assertEquals(l.getString(R.string.err_title_forgot_password_email_failed), ((TextView) f.findViewById(R.id.txtErrorMsg)).getText().toString());
        f.findViewById(R.id.signUpBtn).performClick();
        SignUpActivity u = start(SignUpActivity.class, shadowOf(l).getNextStartedActivity());
        assertEquals(1, u.tabLayout.getSelectedTabPosition());
        SignUpFragment g = (SignUpFragment) u.currentFragment;
        g.emailField.setText("new.member@example.com");
        g.mobileField.setText("123456789");
        g.passwordField.setText("Secret22!");
        g.confirmPasswordField.setText("Secret23!");
        g.continueButton.performClick();
        assertNull(shadowOf(u).getNextStartedActivity()); // the passwords differ
        g.confirmPasswordField.setText("Secret22!");
        g.continueButton.performClick();
        Intent details = shadowOf(u).getNextStartedActivity();
        assertEquals(SignUpDetailsActivity.class.getName(), details.getComponent().getClassName());
        SignUpDetailsActivity d = start(SignUpDetailsActivity.class, details);
        d.emailEdit.setText("new.member@example.com");
        fillDetails(d);
        assertEquals(d.getString(R.string.success_msg_profile_created), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        NewSignUpActivity again = start(NewSignUpActivity.class, null);
        login(again, "new.member@example.com", "Secret23!");
        assertNull(shadowOf(again).getNextStartedActivity()); // the account holds the password confirmed
        assertEquals("+60-123456789", profile("new.member@example.com", "Secret22!").txtViewMobile.getText().toString());
    }

    @Test public void verifyEmailFromTheProfileWithTheCodeSentKeepsItVerified() throws Exception {
        startApp();
        account("ali@example.com", "secret1");
        MyProfileActivity p = profile("ali@example.com", "secret1");
        assertEquals(View.VISIBLE, p.txtVerifyEmail.getVisibility());
        p.txtVerifyEmail.performClick();
        VerificationScreenActivity v = start(VerificationScreenActivity.class, shadowOf(p).getNextStartedActivity());
        v.resendButton.performClick();
        settle();
        v.otpEditText.setText(BackendServer.lastCodeSent());
        v.verifyButton.performClick();
        settle();
        MyProfileActivity verified = start(MyProfileActivity.class, shadowOf(v).getNextStartedActivity()); // the profile, synced again
        assertEquals(View.GONE, verified.txtVerifyEmail.getVisibility());
    }

    /** A companion saved after the profile screen under it was closed: the next profile screen opens and lists it. */
    @Test public void companionSavedWhileTheProfileWasClosedIsListedOnTheNextProfile() throws Exception {
        startApp();
        account("ali@example.com", "secret1");
        MyProfileActivity p = profile("ali@example.com", "secret1");
        p.findViewById(R.id.txtAddCompanion).performClick();
        AddCompanionActivity add = start(AddCompanionActivity.class, shadowOf(p).getNextStartedActivity());
        add._edTxtFirstName.setText("Omar");
        add._edTxtLastName.setText("Hakim");
        add.setBounds(2, java.util.Calendar.MAY, 1985);
        add.findViewById(R.id.btnContinue).performClick();
        settle();
        assertTrue(add.isFinishing());
        MyProfileActivity again = start(MyProfileActivity.class, p.getIntent());
        assertTrue(texts(again).toString(), texts(again).contains("Mr Omar Hakim"));
    }

    /** Logging in with the server out of reach: the error is told and the loader goes, so the user can try again. */
    @Test public void logInWithTheServerOutOfReachShowsTheErrorAndHidesTheLoader() throws Exception {
        LoginActivity l = start(LoginActivity.class, null);
        l.edtPassword.setText("secret1");
        BackendServer.stop();
        try {
            l.findViewById(R.id.btnLogin).performClick();
            settle();
            assertTrue(popups(l).toString(), popups(l).contains(l.getString(R.string.errormsg)));
            assertFalse(CommonHelper.getInstance().loadingDialog.isShowing());
        } finally {
            restartBackend();
        }
        awaitRetries(); // the failed log-in, sent again by the client
    }

    @Test public void addPassportAfterAPassportEditOnTheProfileListsThePassengers() throws Exception {
        startApp();
        account("ali@example.com", "secret1", passport("A1234567"));
        MyProfileActivity p = profile("ali@example.com", "secret1");
        p.llPassport.getChildAt(0).findViewById(R.id.imgEdit).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(p).getNextStartedActivityForResult();
        EditPassportActivity e = start(EditPassportActivity.class, edit.intent);
        e.passportNumberEdit.setText("A7777777");
        e.addPassportAPI(null);
        settle();
        shadowOf(p).receiveResult(edit.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        p.findViewById(R.id.txtAddPassport).performClick();
        ManagePassportActivity m = start(ManagePassportActivity.class, shadowOf(p).getNextStartedActivityForResult().intent);
        assertEquals(1, m.passportDetailsContainer.getChildCount());
        assertEquals("Ali Abu", ((TextView) m.passportDetailsContainer.getChildAt(0).findViewById(R.id.txtCompanionName)).getText().toString());
    }
}
