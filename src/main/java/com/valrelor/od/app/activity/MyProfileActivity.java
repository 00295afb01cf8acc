/*
 * Drives the account screen that shows a signed-in user's name, contact details, loyalty figures,
 * companions, passports and stored payment cards. onCreate binds the views and either opens the
 * network error screen or asks ProfileService for the profile. The get-profile reply feeds
 * showProfile, which fills the header and contact rows and requests addresses and travelers, and
 * then setupPayment, which logs in a payment session whose replies list the stored cards. Service
 * replies come back through the many processResponse overloads and delegate methods, most of which
 * post their work to the UI thread and, for generic map replies, branch on the request path. The
 * static profileEntries list holds the account holder first and travelers after, is rebuilt by the
 * traveler reply and replaced after passport edits, and the passport section is always redrawn
 * from it.
 */
package com.valrelor.od.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.interfaces.mProfileSSOTokenDelegate;
import com.caltetia.mprofile.interfaces.mProfileSyncProfileDelegate;
import com.caltetia.mprofile.mProfile;
import com.caltetia.mpromotion.EventInfo;
import com.caltetia.mpromotion.PromotionInfo;
import com.caltetia.mpromotion.PromotionTopicInfo;
import com.caltetia.mpromotion.PromotionsAndEvents;
import com.caltetia.mpromotion.interfaces.mPromotionDelegate;
import com.caltetia.mpromotion.mPromotion;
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
import com.valrelor.od.app.R;
import app.profile.ProfileSaver;
import app.boarding.NavigationMenu;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;
import com.valrelor.od.app.utility.Environment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import app.listeners.ResultCallback;
import app.cart.MPointResponseHandler;
import app.cart.ProfileManager;
import app.cart.ProfileService;
import app.cart.DataService;
import app.config.AppConfig;
import app.config.ErrorPopup;
import app.config.NetworkUtils;
import app.config.CommonHelper;
import lib.payment.sdk.PaymentSession;
import app.cyrazo.TypedMap;
import sdk.mretail.core.PlannerContext;
import app.http.response.HttpClient;
import app.listeners2.BackToLandingClickListener;
import app.listeners2.DeleteCardClickListener;
import app.listeners2.FacebookLoginHandler;
import app.listeners2.LogoutClickListener;
import app.listeners2.MyProfileAddCompanionClickListener;
import app.listeners2.MyProfileDisableTravelerClickListener;
import app.listeners2.MyProfileListCallback;
import app.listeners2.MyProfileStartActivityClickListener;
import app.listeners2.ProfileDeleteConfirmListener;
import app.listeners2.ProfileDialogCancelListener;
import app.listeners2.ProfileDialogDismissListener;
import app.listeners2.ProfileDialogDismissListener2;
import app.listeners2.ProfileRefreshTask;
import app.listeners2.ProfileRefreshTaskOne;
import app.listeners2.ProfileRefreshTaskTwo;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Acts as the reply target for several service SDKs at once: the overridden processResponse
 * overloads are selected by their argument types, while the SSO token, sync and promotion
 * delegates add their own handle methods. The same object is stored in callback, ssoTokenDelegate
 * and syncProfileDelegate, so once those fields are set they all point back to this activity.
 */
public class MyProfileActivity extends BaseActivity implements View.OnClickListener, ResultCallback,
        GoogleApiClient.OnConnectionFailedListener, mProfileSSOTokenDelegate, mPromotionDelegate,
        mProfileSyncProfileDelegate {
    // Set to 1 elsewhere to reload the traveler list on the next resume
    public static int needsRefresh;
    /**
     * Holds the passengers behind the passport section: the account holder as an
     * mProfilePersonalInfo at index 0, followed by mProfileTravelerInfo entries, which is why the
     * element type is Object. Being static, it outlives this instance and is reassigned from
     * onActivityResult, the traveler reply and the replaceProfile callback, so code should read
     * the field again instead of keeping an old reference.
     */
    public static ArrayList<Object> profileEntries;
    public TextView txtViewMobile;
    public TextView txtViewLogout;
    public TextView txtViewEditProfile;
    public TextView txtViewChangePassword;
    public TextView txtLimit;
    public TextView txtViewFacebook;
    public TextView txtViewGoogle;
    public TextView txtBalanceMiles;
    public TextView txtTier;
    public NavigationMenu sideMenu;
    /**
     * Set to this in onCreate and handed to the ProfileService, ProfileSaver, payment and unlink
     * calls as their reply target; it is null until onCreate runs.
     */
    public ResultCallback callback;
    /**
     * The profile last passed to showProfile. onResume reloads travelers only once it is non-null,
     * and the verify-email, change-password and edit-profile actions read it.
     */
    public mProfilePersonalInfo personalInfo;
    /**
     * Addresses from the last address reply; the edit-profile click sends only the last element,
     * the same one the address row ends up showing.
     */
    public mProfileAddressInfo[] addressInfos;
    public ImageView imgDropArrowCompanion;
    public ImageView imgDropArrowContact;
    public ImageView imgDropArrowCard;
    public ImageView imgDropArrowPassport;
    public CallbackManager callbackManager;
    public LoginButton loginButton;
    /**
     * Provider targeted by the last link or unlink click. The link and unlink replies read it to
     * decide whether the Facebook or Google label changes, so it must be set before the request
     * goes out.
     */
    public mProfileSocialProfileInfo.socialProfileType socialProfileType;
    /**
     * Built in onCreate with the reply callback; replaceProfile is given a passenger together with
     * the current profileEntries and reports a list back through ProfileUpdateCallback.
     */
    public ProfileSaver passengerManager;
    public ImageView imgRedeemRedirection;
    public String email;
    /**
     * Both delegates point at this activity: ssoTokenDelegate is set in onCreate, and
     * syncProfileDelegate is set again on each onResume just before syncProfile uses it.
     */
    public mProfileSSOTokenDelegate ssoTokenDelegate;
    public mProfileSyncProfileDelegate syncProfileDelegate;
    public LinearLayout llContactDetails;
    public LinearLayout llCompanion;
    public LinearLayout llPassport;
    public LinearLayout llCard;
    public LinearLayout rlCardParent;
    public TextView txtUsername;
    public TextView txtMileNumber;
    public TextView txtAddCompanion;
    public TextView txtAddPassport;
    public TextView txtViewAddress;
    public TextView txtViewEmail;
    public TextView txtVerifyEmail;
    // Request code for the network error screen
    public int networkErrorRequestCode = 100;

    /**
     * Creates the payment client and logs it in. The listener is set to the activity's callback
     * before login so payment replies reach the processResponse overloads below, and the session
     * is stored in DataService first because login is called through that stored reference. A
     * failing login is only printed; a failure before it hides the loader and logs. Runs after
     * each get-profile reply and again when a transaction status of 100 arrives.
     */
    public static void setupPayment(MyProfileActivity activity) {
        try {
            PaymentSession paymentClient = MPointResponseHandler.getInstance().getClient(activity);
            MPointResponseHandler.getInstance().listener = activity.callback;
            DataService.getInstance().sessionStore = paymentClient;
            try {
                DataService.getInstance().sessionStore.login(DataService.getInstance().currentToken,
                        DataService.getInstance().getPointClientInfo());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            CommonHelper.getInstance().hideLoading();
            AppLogger.e("Payment", "Setup fails");
        }
    }

    /**
     * Fills the header and contact rows from a fetched profile, then requests addresses and
     * travelers. Any exception after the ISD lookup ends the method early with only its message
     * logged, so every row and request that follows the failing step is skipped.
     */
    public static void showProfile(MyProfileActivity activity, mProfilePersonalInfo info) {
        try {
            activity.personalInfo = info;
            // Resetting to just the account holder lets the passport redraw at the end work before
            // the traveler reply arrives.
            profileEntries.clear();
            profileEntries.add(activity.personalInfo);
            // Any gender other than MALE gets "Ms.".
            String title = info.getGender() == mProfilePersonalInfo.genderType.MALE ? "Mr." : "Ms.";
            activity.txtUsername.setText(title + " " + info.getFirstName() + " " + info.getLastName());
            String isdCode = null;
            // The lookup has its own try so a failure only drops the prefix: with ISD code 44 and
            // number 1234567 the row reads "+44-1234567", and if the lookup throws it reads just
            // "1234567".
            try {
                isdCode = "+" + cyraZoCountryConfig.produceConfig(
                        ProfileService.getInstance().getPersonalContact(info).getMobile().getCountryId(),
                        DataService.getInstance().database.database).getISDCode();
            } catch (Exception e) {}
            String mobileText = isdCode != null
                    ? isdCode + "-" + ProfileService.getInstance().getPersonalContact(info).getMobile().getNumber()
                    : String.valueOf(ProfileService.getInstance().getPersonalContact(info).getMobile().getNumber());
            activity.txtViewMobile.setText(mobileText);
            activity.txtViewEmail.setText(ProfileService.getInstance().getPersonalContact(info).getEmail().getAddress());
            activity.email = ProfileService.getInstance().getPersonalContact(info).getEmail().getAddress();
            if (ProfileService.getInstance().getPersonalContact(info).getEmail().isValidated()) {
                // The verify link shows only while the email
                // is unvalidated.
                activity.txtVerifyEmail.setVisibility(View.GONE);
                // Clearing the compound drawables removes any icon drawn beside the email text
                // once the address is validated.
                activity.txtViewEmail.setCompoundDrawables(null, null, null, null);
            } else {
                activity.txtVerifyEmail.setVisibility(View.VISIBLE);
            }
            // Each linked provider switches its label to the disconnect text; providers without a
            // social profile keep whatever text the layout or an earlier reply left.
            if (info.getSocialProfiles() != null) {
                for (mProfileSocialProfileInfo socialProfile : info.getSocialProfiles()) {
                    if (socialProfile.getType() == mProfileSocialProfileInfo.socialProfileType.FACEBOOK) {
                        activity.txtViewFacebook.setText(Html.fromHtml(activity.getString(R.string.disconnect)));
                        // The link text is drawn
                        // underlined.
                        activity.txtViewFacebook.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    }
                    if (socialProfile.getType() == mProfileSocialProfileInfo.socialProfileType.GOOGLE) {
                        activity.txtViewGoogle.setText(Html.fromHtml(activity.getString(R.string.disconnect)));
                        activity.txtViewGoogle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
            // The mile number is the socialId of the first social profile, whatever its provider;
            // with no profiles or an empty id the row shows "NA".
            mProfilePersonalInfo milesInfo = activity.personalInfo;
            if (milesInfo != null && milesInfo.getSocialProfiles() != null
                    && !milesInfo.getSocialProfiles().isEmpty()
                    && !activity.personalInfo.getSocialProfiles().get(0).getSocialId().isEmpty()) {
                activity.txtMileNumber.setText(activity.getString(R.string.miles_number) + " "
                        + activity.personalInfo.getSocialProfiles().get(0).getSocialId());
            } else {
                activity.txtMileNumber.setText(activity.getString(R.string.miles_number) + " NA");
            }
            // A balance of zero prints "NA" rather than 0, so zero and a missing loyalty record
            // look the same; a balance of 1500 prints the label followed by 1500.
            mProfilePersonalInfo balanceInfo = activity.personalInfo;
            if (balanceInfo != null && balanceInfo.getLoyaltyInfo() != null
                    && activity.personalInfo.getLoyaltyInfo().getPointBalance().longValue() != 0L) {
                activity.txtBalanceMiles.setText(activity.getString(R.string.balance_of_miles) + " "
                        + activity.personalInfo.getLoyaltyInfo().getPointBalance());
            } else {
                activity.txtBalanceMiles.setText(activity.getString(R.string.balance_of_miles) + " NA");
            }
            // An empty tier string also shows "NA".
            mProfilePersonalInfo tierInfo = activity.personalInfo;
            if (tierInfo != null && tierInfo.getLoyaltyInfo() != null
                    && !activity.personalInfo.getLoyaltyInfo().getTier().isEmpty()) {
                activity.txtTier.setText(activity.personalInfo.getLoyaltyInfo().getTier());
            } else {
                activity.txtTier.setText("NA");
            }
            // Both replies arrive later through processResponse on this delegate. The traveler
            // reply rebuilds profileEntries again.
            ProfileService.getInstance().getAddress(info.getId(), activity.callback);
            ProfileService.getInstance().loadTraveler(info.getId(), activity.callback);
            // Redraws passports from the one-entry list now; the traveler reply calls the same
            // method again after adding travelers.
            activity.refreshPassportList();
        } catch (Exception e) {
            AppLogger.e("Exception", new StringBuilder("").append(e.getMessage()).toString());
        }
    }

    /**
     * Inflates one passport row and appends it to llPassport. Edit and delete icons both carry the
     * passenger object as their tag, which is how their click handlers find the record, and the
     * row itself is tagged with the passenger id as an Integer. Names longer than 25 characters
     * are cut to 24 plus "...": a 30-character name shows as 27 characters, while a 25-character
     * name stays whole. An object of another type still yields a row, with the layout's default
     * name and untagged icons.
     */
    public final void addPassportView(Object passenger) {
        View view = getLayoutInflater().inflate(R.layout.layout_companion, null);
        TextView txtCompanionName = (TextView) view.findViewById(R.id.txtCompanionName);
        ImageView imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
        ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
        if (passenger instanceof mProfilePersonalInfo) {
            mProfilePersonalInfo info = (mProfilePersonalInfo) passenger;
            String name = info.getTitle() + " " + info.getFirstName() + " " + info.getLastName();
            txtCompanionName.setText(name.length() > 25 ? name.substring(0, 24) + "..." : name);
            imgEdit.setTag(info);
            imgDelete.setTag(info);
            view.setTag(Integer.valueOf(info.getId()));
        } else if (passenger instanceof mProfileTravelerInfo) {
            mProfileTravelerInfo info = (mProfileTravelerInfo) passenger;
            String name = info.getTitle() + " " + info.getFirstName() + " " + info.getLastName();
            txtCompanionName.setText(name.length() > 25 ? name.substring(0, 24) + "..." : name);
            imgEdit.setTag(info);
            imgDelete.setTag(info);
            view.setTag(Integer.valueOf(info.getId()));
        }
        // Opens EditPassportActivity for result with request code 101 and the tagged passenger
        // under "PassportDetails"; onActivityResult handles the 101 reply. A tag of any other type
        // does nothing.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null && view.getTag() instanceof mProfilePersonalInfo) {
                    Intent intent = new Intent(MyProfileActivity.this, EditPassportActivity.class);
                    intent.putExtra("PassportDetails", (mProfilePersonalInfo) view.getTag());
                    BaseActivity activity = MyProfileActivity.this;
                    activity.startActivityForResult(intent, 101);
                } else if (view.getTag() != null && view.getTag() instanceof mProfileTravelerInfo) {
                    Intent intent = new Intent(MyProfileActivity.this, EditPassportActivity.class);
                    intent.putExtra("PassportDetails", (mProfileTravelerInfo) view.getTag());
                    BaseActivity activity = MyProfileActivity.this;
                    activity.startActivityForResult(intent, 101);
                }
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyProfileActivity activity = MyProfileActivity.this;
                // Window feature 1 is FEATURE_NO_TITLE and the height -2 is WRAP_CONTENT, so the
                // dialog is title-less, as wide as the screen minus 20 pixels and as tall as its
                // content.
                Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                int dialogWidth = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getWidth() - 20;
                dialog.setContentView(R.layout.exit_booking_flow);
                dialog.getWindow().setLayout(dialogWidth, -2);
                Button button = (Button) dialog.findViewById(R.id.btnYes);
                TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                ((TextView) dialog.findViewById(R.id.txtMsg))
                        .setText(activity.getString(R.string.delete_passport_msg));
                button.setText(activity.getString(R.string.lb_yes));
                txtCancel.setText(activity.getString(R.string.lb_no));
                // The confirm listener receives the clicked delete icon, whose tag holds the
                // passenger chosen in addPassportView.
                button.setOnClickListener(new ProfileDeleteConfirmListener(activity, dialog, view));
                txtCancel.setOnClickListener(new ProfileDialogCancelListener(activity, dialog));
                dialog.show();
            }
        });
        // Rows are only appended, so callers must clear llPassport first, as refreshPassportList
        // does, or rows would repeat.
        llPassport.addView(view);
    }

    /**
     * Rebuilds the passport section from profileEntries. A passenger is shown only when the
     * document info for its documents exists and is enabled. An empty list leaves the section
     * empty.
     */
    public final void refreshPassportList() {
        llPassport.removeAllViews();
        // Null entries and entries of other types fail both instanceof tests and are skipped; rows
        // appear in list order.
        for (Object passenger : profileEntries) {
            if (passenger instanceof mProfilePersonalInfo) {
                mProfilePersonalInfo info = (mProfilePersonalInfo) passenger;
                if (info.getDocuments() != null
                        && MyApplication.getInstance().getDocumentInfo(info.getDocuments()) != null
                        && MyApplication.getInstance().getDocumentInfo(info.getDocuments()).isEnabled()) {
                    addPassportView(passenger);
                }
                continue;
            }
            if (passenger instanceof mProfileTravelerInfo) {
                mProfileTravelerInfo info = (mProfileTravelerInfo) passenger;
                if (info.getDocuments() != null
                        && MyApplication.getInstance().getDocumentInfo(info.getDocuments()) != null
                        && MyApplication.getInstance().getDocumentInfo(info.getDocuments()).isEnabled()) {
                    addPassportView(passenger);
                }
            }
        }
    }

    /**
     * The promotion error and status replies and the sync reply each post a ready-made singleton
     * task to the UI thread instead of touching views on the callback thread.
     */
    @Override
    public boolean handleError(Exception exception, HttpClient request, mPromotion promotion) {
        runOnUiThread(ProfileRefreshTaskOne.INSTANCE);
        return false;
    }

    @Override
    public void handleGetSSOTokenResponse(String token, HttpClient request, mProfile profile) {
        CommonHelper.getInstance().hideLoading();
        AppLogger.e("handleGetSSOTokenRes", "SSO token received");
        String redirectUrl = AppConfig.environment == Environment.PROD
                ? "https://www.loyalty.example/portal/app/auth-redirect.html#?encData=" + token
                : "https://stg.loyalty.example/portal/app/auth-redirect.html#?encData=" + token;
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(redirectUrl)));
    }

    @Override
    public void handleStatus(TypedMap<String, Object>[] statuses, HttpClient request, mPromotion promotion) {
        runOnUiThread(ProfileRefreshTaskTwo.INSTANCE);
    }

    @Override
    public void handleSyncProfileResponse(TypedMap<String, Object> response, HttpClient request, mProfile profile) {
        // Reply to the syncProfile call made in onResume, which showed the loader before sending
        // it.
        runOnUiThread(ProfileRefreshTask.INSTANCE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result not matched below, including the network screen closing without RESULT_OK, is
        // forwarded to the Facebook callback manager, which delivers the outcome of a login
        // started from loginButton.
        super.onActivityResult(requestCode, resultCode, intent);
        // While there is still no connectivity, the network error screen
        // is shown again with the same request code. The loop ends only when the network is back,
        // and then the profile is fetched.
        if (requestCode == networkErrorRequestCode && resultCode == Activity.RESULT_OK) {
            if (NetworkUtils.getConnectivityStatus(this) == 0) {
                Intent networkIntent = new Intent(this, NetworkErrorActivity.class);
                networkIntent.putExtra("title", getString(R.string.myProfile_title));
                startActivityForResult(networkIntent, networkErrorRequestCode);
            } else {
                ProfileService.getInstance().loadProfile(MyApplication.getInstance().get_CustomerProfileId(this), callback);
            }
        } else if (requestCode == 101) {
            if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("PassportDetails")) {
                mProfilePersonalInfo info = intent.getExtras().get("PassportDetails").equals("travelerinfo")
                        ? ManagePassportActivity.selectedPassenger : ManagePassportActivity.selectedPassenger;
                // The helper hands back a list that replaces the static profileEntries before the
                // passport section is redrawn.
                passengerManager.replaceProfile(info, profileEntries, new ProfileSaver.ProfileUpdateCallback() {
                    @Override
                    public void onProfilesUpdated(ArrayList<Object> passengers) {
                        MyProfileActivity.profileEntries = passengers;
                        MyProfileActivity.this.refreshPassportList();
                    }
                });
            } else if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("PassengerList")) {
                // The field now refers to the same list object as
                // ManagePassportActivity.passportList, so changes made through either are seen by
                // both until one is reassigned.
                profileEntries = ManagePassportActivity.passportList;
                refreshPassportList();
            }
        } else {
            ((CallbackManagerImpl) callbackManager).onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LandingScreenActivity.class);
        // Back starts the landing
        // screen on a fresh task and finishes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * One handler serves every view registered in onCreate and switches on the view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDropArrowCard:
                // A visibility of 0 is View.VISIBLE, so each arrow toggles its section: a visible
                // section collapses and gets the down arrow, while GONE or INVISIBLE expands it
                // with the up arrow.
                if (llCard.getVisibility() == 0) {
                    llCard.setVisibility(View.GONE);
                    imgDropArrowCard.setImageResource(R.mipmap.down_arrow);
                    break;
                }
                llCard.setVisibility(View.VISIBLE);
                imgDropArrowCard.setImageResource(R.mipmap.up_arrow);
                break;
            case R.id.imgDropArrowCompanion:
                // For companions and passports the add link is hidden on both expand and collapse.
                if (llCompanion.getVisibility() == 0) {
                    txtAddCompanion.setVisibility(View.GONE);
                    llCompanion.setVisibility(View.GONE);
                    imgDropArrowCompanion.setImageResource(R.mipmap.down_arrow);
                    break;
                }
                txtAddCompanion.setVisibility(View.GONE);
                llCompanion.setVisibility(View.VISIBLE);
                imgDropArrowCompanion.setImageResource(R.mipmap.up_arrow);
                break;
            case R.id.imgDropArrowContact:
                if (llContactDetails.getVisibility() == 0) {
                    llContactDetails.setVisibility(View.GONE);
                    imgDropArrowContact.setImageResource(R.mipmap.down_arrow);
                    break;
                }
                llContactDetails.setVisibility(View.VISIBLE);
                imgDropArrowContact.setImageResource(R.mipmap.up_arrow);
                break;
            case R.id.imgDropArrowPassport:
                if (llPassport.getVisibility() == 0) {
                    txtAddPassport.setVisibility(View.GONE);
                    llPassport.setVisibility(View.GONE);
                    imgDropArrowPassport.setImageResource(R.mipmap.down_arrow);
                    break;
                }
                txtAddPassport.setVisibility(View.GONE);
                llPassport.setVisibility(View.VISIBLE);
                imgDropArrowPassport.setImageResource(R.mipmap.up_arrow);
                break;
            case R.id.redeem_redirection:
                {
                    // Requests an SSO token on a fresh profile object from ProfileManager, using
                    // the id from DataService.personalInfo rather than this screen's personalInfo.
                    // The delegate is stored on ProfileManager before the call, and
                    // handleGetSSOTokenResponse later hides this loader and opens the redirect
                    // page.
                    CommonHelper.getInstance().showLoading(this);
                    ProfileManager profileManager = ProfileManager.getInstance();
                    int id = DataService.getInstance().personalInfo.getId();
                    mProfileSSOTokenDelegate delegate = ssoTokenDelegate;
                    profileManager.profile = ProfileManager.getInstance().createProfile();
                    ProfileManager.getInstance().ssoTokenDelegate = delegate;
                    profileManager.profile.getSSOToken(DataService.getInstance().getProfileClientInfo(),
                            ProfileManager.getInstance().ssoTokenDelegate, id);
                    break;
                }
            case R.id.txtAddCompanion:
                startActivity(new Intent(this, AddCompanionActivity.class));
                break;
            case R.id.txtAddPassport:
                // Shares request code 101 with the passport edit icon, so onActivityResult tells
                // the two apart by their reply extras.
                startActivityForResult(new Intent(this, ManagePassportActivity.class), 101);
                break;
            case R.id.txtVerifyEmail:
                {
                    // Without connectivity the error screen opens without a request code, so
                    // nothing resumes after it. Otherwise the profile travels both through the
                    // static SignUpDetailsActivity.savedProfile and as an extra, with verifyEmail
                    // set.
                    if (NetworkUtils.getConnectivityStatus(this) == 0) {
                        startActivity(new Intent(this, NetworkErrorActivity.class));
                        break;
                    }
                    SignUpDetailsActivity.savedProfile = personalInfo;
                    Intent intent = new Intent(this, VerificationScreenActivity.class);
                    intent.putExtra("mProfilePersonalInfo", personalInfo);
                    intent.putExtra("verifyEmail", true);
                    startActivity(intent);
                    break;
                }
            case R.id.txtViewChangePassword:
                if (NetworkUtils.getConnectivityStatus(this) == 0) {
                    startActivity(new Intent(this, NetworkErrorActivity.class));
                    break;
                }
                CommonHelper.getInstance().showLoading(this);
                // Requests an OTP for the contact email; the map-reply handler for
                // /mprofile/send-otp hides the loader and opens ResetPasswordActivity in
                // change-password mode when the status code is 100.
                ProfileService.getInstance().sendOtp(-1,
                        ProfileService.getInstance().getPersonalContact(personalInfo).getEmail().getAddress(), -1,
                        callback);
                break;
            case R.id.txtViewEditProfile:
                {
                    // Passes the profile through the static SignUpDetailsActivity.savedProfile
                    // and, once addresses have arrived, only the last one serialized by Gson under
                    // "address": with three addresses the element at index 2 is sent. Before the
                    // address reply addressInfos is null and no address extra is added.
                    Intent intent = new Intent(this, SignUpDetailsActivity.class);
                    SignUpDetailsActivity.savedProfile = personalInfo;
                    mProfileAddressInfo[] infos = addressInfos;
                    if (infos != null && infos.length > 0) {
                        Gson gson = new Gson();
                        mProfileAddressInfo[] addresses = addressInfos;
                        intent.putExtra("address", gson.toJson(addresses[addresses.length - 1]));
                    }
                    intent.putExtra("EditMode", true);
                    startActivity(intent);
                    break;
                }
            case R.id.txtViewFacebook:
                // The label text is the state: the link string starts Facebook login by clicking
                // the LoginButton, whose result comes back through callbackManager and
                // FacebookLoginHandler, while the disconnect string unlinks. Any other text does
                // nothing.
                if (txtViewFacebook.getText().toString().equals(getString(R.string.link))) {
                    socialProfileType = mProfileSocialProfileInfo.socialProfileType.FACEBOOK;
                    loginButton.performClick();
                    break;
                }
                if (txtViewFacebook.getText().toString().equals(getString(R.string.disconnect))) {
                    // socialProfileType is set before the request so the unlink reply knows which
                    // label to reset. The callback goes into ProfileManager.responseProcessor,
                    // while the request itself is given ProfileManager.socialDelegate.
                    mProfileSocialProfileInfo.socialProfileType type = socialProfileType = mProfileSocialProfileInfo.socialProfileType.FACEBOOK;
                    CommonHelper.getInstance().showLoading(this);
                    ProfileManager profileManager = ProfileManager.getInstance();
                    int id = personalInfo.getId();
                    ResultCallback delegate = callback;
                    profileManager.profile = ProfileManager.getInstance().createProfile();
                    ProfileManager.getInstance().responseProcessor = delegate;
                    profileManager.profile.unlinkSocialProfile(id, type, DataService.getInstance().getProfileClientInfo(),
                            ProfileManager.getInstance().socialDelegate);
                }
                break;
            case R.id.txtViewLogout:
                {
                    Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(1);
                    int dialogWidth = ((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 20;
                    dialog.setContentView(R.layout.exit_booking_flow);
                    dialog.getWindow().setLayout(dialogWidth, -2);
                    Button button = (Button) dialog.findViewById(R.id.btnYes);
                    TextView txtCancel = (TextView) dialog.findViewById(R.id.txtCancel);
                    ((TextView) dialog.findViewById(R.id.txtMsg))
                            .setText(getString(R.string.logout_msg));
                    button.setText(getString(R.string.lb_yes));
                    txtCancel.setText(getString(R.string.lb_no));
                    button.setOnClickListener(new LogoutClickListener(this, dialog));
                    txtCancel.setOnClickListener(new ProfileDialogDismissListener2(this, dialog));
                    dialog.show();
                    break;
                }
            default:
                break;
        }
    }

    /**
     * The click listeners are attached after callback and profileEntries are set. A click
     * cannot reach code that reads them before they exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        callbackManager = new CallbackManagerImpl();
        sideMenu = new NavigationMenu(this, this, false);
        txtUsername = (TextView) findViewById(R.id.txtUsername);
        txtMileNumber = (TextView) findViewById(R.id.txtMalindoMileNo);
        txtAddCompanion = (TextView) findViewById(R.id.txtAddCompanion);
        txtAddPassport = (TextView) findViewById(R.id.txtAddPassport);
        txtViewAddress = (TextView) findViewById(R.id.txtViewAddress);
        txtViewEmail = (TextView) findViewById(R.id.txtViewEmail);
        txtVerifyEmail = (TextView) findViewById(R.id.txtVerifyEmail);
        txtViewMobile = (TextView) findViewById(R.id.txtViewMobile);
        txtViewLogout = (TextView) findViewById(R.id.txtViewLogout);
        txtViewEditProfile = (TextView) findViewById(R.id.txtViewEditProfile);
        txtViewChangePassword = (TextView) findViewById(R.id.txtViewChangePassword);
        txtLimit = (TextView) findViewById(R.id.txtLimit);
        txtViewFacebook = (TextView) findViewById(R.id.txtViewFacebook);
        txtViewGoogle = (TextView) findViewById(R.id.txtViewGoogle);
        llCompanion = (LinearLayout) findViewById(R.id.llCompanion);
        llPassport = (LinearLayout) findViewById(R.id.llPassport);
        llCard = (LinearLayout) findViewById(R.id.llCard);
        rlCardParent = (LinearLayout) findViewById(R.id.rlCardParent);
        llContactDetails = (LinearLayout) findViewById(R.id.llContactDetails);
        imgDropArrowCompanion = (ImageView) findViewById(R.id.imgDropArrowCompanion);
        imgDropArrowCard = (ImageView) findViewById(R.id.imgDropArrowCard);
        imgDropArrowContact = (ImageView) findViewById(R.id.imgDropArrowContact);
        imgDropArrowPassport = (ImageView) findViewById(R.id.imgDropArrowPassport);
        loginButton = (LoginButton) findViewById(R.id.login_button);
        imgRedeemRedirection = (ImageView) findViewById(R.id.redeem_redirection);
        txtBalanceMiles = (TextView) findViewById(R.id.balance_miles);
        txtTier = (TextView) findViewById(R.id.txtTire);
        // Must be set before passengerManager and the first loadProfile below, both of which are
        // given it.
        callback = this;
        // profileEntries is static and shared with other screens. It is recreated on every
        // onCreate.
        profileEntries = new ArrayList<>();
        txtViewFacebook.setOnClickListener(this);
        txtViewGoogle.setOnClickListener(this);
        txtAddCompanion.setOnClickListener(this);
        txtAddPassport.setOnClickListener(this);
        txtViewLogout.setOnClickListener(this);
        txtViewEditProfile.setOnClickListener(this);
        txtViewChangePassword.setOnClickListener(this);
        txtVerifyEmail.setOnClickListener(this);
        imgDropArrowContact.setOnClickListener(this);
        imgDropArrowCompanion.setOnClickListener(this);
        imgDropArrowCard.setOnClickListener(this);
        imgDropArrowPassport.setOnClickListener(this);
        imgRedeemRedirection.setOnClickListener(this);
        SearchFlightActivity.isLocationSwapped = false;
        passengerManager = new ProfileSaver(this, callback);
        ((TextView) findViewById(R.id.txtCompanionHeader))
                .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.txtPassportHeader))
                .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.txtLimit))
                .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.txtContactDetails))
                .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((TextView) findViewById(R.id.txtCardHeader))
                .setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Semibold.ttf"));
        ((ImageView) findViewById(R.id.imgBack)).setOnClickListener(new BackToLandingClickListener(this));
        SearchFlightActivity.isDateSelected = false;
        ssoTokenDelegate = this;
        CommonHelper.getInstance().bindLoginLayout(findViewById(R.id.drawerLayout), this);
        loginButton.setReadPermissions(Arrays.asList(new String[]{"public_profile", "email", "user_birthday"}));
        // Login results from the button reach FacebookLoginHandler through callbackManager, which
        // onActivityResult feeds.
        loginButton.registerCallback(callbackManager, new FacebookLoginHandler(this));
        // With connectivity status 0 the profile load waits for onActivityResult on
        // networkErrorRequestCode; otherwise the get-profile reply starts the showProfile and
        // setupPayment chain.
        if (NetworkUtils.getConnectivityStatus(this) == 0) {
            Intent intent = new Intent(this, NetworkErrorActivity.class);
            intent.putExtra("title", getString(R.string.myProfile_title));
            startActivityForResult(intent, networkErrorRequestCode);
        } else {
            ProfileService.getInstance().loadProfile(MyApplication.getInstance().get_CustomerProfileId(this), callback);
        }
        // Nothing shown here makes this link visible again: the traveler reply changes only its
        // enabled state, color and text, and the drop-arrow handler hides it.
        txtAddCompanion.setVisibility(View.GONE);
    }

    /**
     * Opens the side drawer through the NavigationMenu built in onCreate.
     */
    public void onMenu(View view) {
        sideMenu.toggleDrawer(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        syncProfileDelegate = this;
        // The flag is consumed only once a profile has been shown, so a refresh requested before
        // the first get-profile reply stays pending for a later resume.
        if (needsRefresh == 1 && personalInfo != null) {
            needsRefresh = 0;
            ProfileService.getInstance().loadTraveler(personalInfo.getId(), callback);
        }
        AppLogger.d("MyProfileActivity", "onResume called");
        try {
            // When logged in with a profile cached in DataService, the loader is shown and the
            // profile synced on every resume, including the first; failures are only logged.
            if (MyApplication.getInstance().get_profileIsLogin(MyApplication.getAppContext())
                    && DataService.getInstance().personalInfo != null) {
                AppLogger.d("MyProfileActivity", "onResume() -> Inside If");
                mProfilePersonalInfo info = DataService.getInstance().personalInfo;
                CommonHelper.getInstance().showLoading(this);
                ProfileService.getInstance().syncProfile(info.getId(), syncProfileDelegate);
            }
        } catch (Exception e) {
            AppLogger.d("MyProfileActivity-> exception in :", e.getMessage());
        }
    }

    @Override
    public void processResponse(TypedMap<String, Object>[] responses, HttpClient request, PlannerContext client) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (request.url.getPath().equals("/mprofile/get-traveler") && MyProfileActivity.this.llCompanion != null) {
                    TypedMap[] maps = responses;
                    // Example: get-traveler answering code 93 leaves profileEntries as a new list
                    // holding only personalInfo and redraws passports, while the companion rows
                    // stay untouched.
                    if (maps != null && maps[0].containsKey("code") && Integer.parseInt(responses[0].get("code").toString()) == 93) {
                        (MyProfileActivity.profileEntries = new ArrayList<>()).add(MyProfileActivity.this.personalInfo);
                        MyProfileActivity.this.refreshPassportList();
                        return;
                    }
                }
                TypedMap[] maps = responses;
                if (maps != null && maps[0].containsKey("code") && Integer.parseInt(responses[0].get("code").toString()) == 1) {
                    ErrorPopup messageHelper = new ErrorPopup();
                    Activity activity = MyProfileActivity.this;
                    messageHelper.showErrorPopup(activity, activity.getString(R.string.error_msg_login_require),
                            MyProfileActivity.this.findViewById(R.id.llbookflightheader), 0);
                } else {
                    TypedMap[] tokenMaps = responses;
                    if (tokenMaps != null && tokenMaps[0].containsKey("code")
                            && Integer.parseInt(responses[0].get("code").toString()) == 2) {
                        ErrorPopup messageHelper = new ErrorPopup();
                        Activity activity = MyProfileActivity.this;
                        messageHelper.showErrorPopup(activity, activity.getString(R.string.error_msg_token_expired),
                                MyProfileActivity.this.findViewById(R.id.llbookflightheader), 0);
                    } else {
                        if (request.url.getPath().equals("/mprofile/link-social-profile")) {
                            TypedMap[] linkMaps = responses;
                            if (linkMaps != null && linkMaps[0].containsKey("code")
                                    && Integer.parseInt(responses[0].get("code").toString()) == 93) {
                                MyProfileActivity activity = MyProfileActivity.this;
                                Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(1);
                                int dialogWidth = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay().getWidth() - 20;
                                dialog.setContentView(R.layout.exit_booking_flow);
                                dialog.getWindow().setLayout(dialogWidth, -2);
                                Button button = (Button) dialog.findViewById(R.id.btnYes);
                                ((TextView) dialog.findViewById(R.id.txtCancel)).setVisibility(View.GONE);
                                ((TextView) dialog.findViewById(R.id.alertTitle))
                                        .setText(activity.getString(R.string.err_title_account_already_linked));
                                ((TextView) dialog.findViewById(R.id.txtMsg))
                                        .setText(activity.getString(R.string.err_msg_account_already_linked));
                                // The cancel text is hidden, so the dialog offers a single Ok
                                // button.
                                button.setText("Ok");
                                button.setOnClickListener(new ProfileDialogDismissListener(activity, dialog));
                                dialog.show();
                                return;
                            }
                        }
                        if (request.url.getPath().equals("/mprofile/send-otp")) {
                            CommonHelper.getInstance().hideLoading();
                        } else {
                            ErrorPopup messageHelper = new ErrorPopup();
                            Activity activity = MyProfileActivity.this;
                            messageHelper.showErrorPopup(activity, activity.getString(R.string.errormsg),
                                    MyProfileActivity.this.findViewById(R.id.llbookflightheader), 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void processResponse(boolean success, ArrayList<mPointCardInfo> cards) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(mPointTxnInfo info, int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Status 1, 39, 90 and 41 to 44 hide the loader; status 100 reruns setupPayment
                // and keeps it showing; any other status returns with the loader still up. For
                // example 42 passes the first test, is not 100, matches a case and falls through
                // to hideLoading, while 7 reaches default and returns.
                int code = status;
                if (code != 1 && code != 39 && code != 90) {
                    if (code == 100) {
                        MyProfileActivity.setupPayment(MyProfileActivity.this);
                        return;
                    }
                    switch (code) {
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                            break;
                        default:
                            return;
                    }
                }
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(mPointAccountInfo info, ArrayList<mPointStoredCardInfo> storedCards, PaymentSession paymentClient) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Draws from DataService.paymentCards rather than the parameters. Each row's view
                // and delete icons are tagged with the card index, and the preview intent carries
                // the same index as "selectedCard": with two cards the rows get 0 and 1. llCard is
                // cleared first so repeated replies do not duplicate rows, and with no cards the
                // whole card block is hidden.
                if (DataService.getInstance().paymentCards != null && DataService.getInstance().paymentCards.size() > 0) {
                    LinearLayout cardParent = MyProfileActivity.this.rlCardParent;
                    int i = 0;
                    cardParent.setVisibility(View.VISIBLE);
                    MyProfileActivity activity = MyProfileActivity.this;
                    activity.llCard.removeAllViews();
                    for (; i < DataService.getInstance().paymentCards.size(); i++) {
                        View view = activity.getLayoutInflater().inflate(R.layout.layout_cards, null);
                        TextView txtCardName = (TextView) view.findViewById(R.id.txtCardName);
                        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);
                        ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
                        txtCardName.setText(DataService.getInstance().paymentCards.get(i).getCardNumberMask());
                        imgDelete.setTag(Integer.valueOf(i));
                        imgView.setTag(Integer.valueOf(i));
                        imgDelete.setOnClickListener(new DeleteCardClickListener(activity, imgDelete));
                        Intent intent = new Intent(activity, CardPreviewActivity.class);
                        intent.putExtra("selectedCard", i);
                        imgView.setOnClickListener(new MyProfileStartActivityClickListener(activity, intent));
                        activity.llCard.addView(view);
                    }
                } else {
                    MyProfileActivity.this.rlCardParent.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void processResponse(mPointCardInfo info, PaymentSession paymentClient, int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
            }
        });
    }

    @Override
    public void processResponse(Exception exception, HttpClient request, PlannerContext client) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonHelper.getInstance().hideLoading();
                if (request.url.getPath().equals("/mprofile/get-traveler")) {
                    LinearLayout companionLayout = MyProfileActivity.this.llCompanion;
                }
                // Every failed request except /mpoint/login gets the generic error popup; login
                // failures only hide the loader.
                if (!request.url.getPath().equals("/mpoint/login")) {
                    ErrorPopup messageHelper = new ErrorPopup();
                    Activity activity = MyProfileActivity.this;
                    messageHelper.showErrorPopup(activity, activity.getString(R.string.errormsg),
                            MyProfileActivity.this.findViewById(R.id.llbookflightheader), 0);
                }
            }
        });
    }

    @Override
    public void processResponse(mProfilePersonalInfo info, HttpClient request, mProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (request.url.getPath().equals("/mprofile/get-profile")) {
                        // For get-profile, the mobile country, number and email are cached in
                        // MyApplication before the screen is filled, each only when its contact
                        // entry is present. Any exception in this block is dropped without a
                        // message.
                        if (ProfileService.getInstance().getPersonalContact(info).getMobile() != null) {
                            MyApplication.getInstance()
                                    .set_profileCountryId(MyProfileActivity.this,
                                    ProfileService.getInstance().getPersonalContact(info).getMobile().getCountryId());
                            MyApplication.getInstance()
                                    .set_profileMobileNumber(MyProfileActivity.this,
                                    ProfileService.getInstance().getPersonalContact(info).getMobile().getNumber());
                        }
                        if (ProfileService.getInstance().getPersonalContact(info).getEmail() != null) {
                            MyApplication.getInstance()
                                    .set_profileEmail(MyProfileActivity.this,
                                    "" + ProfileService.getInstance().getPersonalContact(info).getEmail().getAddress());
                        }
                        MyProfileActivity.showProfile(MyProfileActivity.this, info);
                        MyProfileActivity.setupPayment(MyProfileActivity.this);
                    } else if (request.url.getPath().equals("/mprofile/save-profile")) {
                        MyProfileActivity activity = MyProfileActivity.this;
                        mProfilePersonalInfo savedInfo = info;
                        activity.passengerManager.replaceProfile(savedInfo, MyProfileActivity.profileEntries,
                                new MyProfileListCallback(activity));
                    }
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void processResponse(TypedMap<String, Object> response, HttpClient request, mProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only status.code inside the map is checked, and only for send-otp and the social
                // link and unlink paths; for those, a value other than 100 leaves the screen
                // unchanged.
                if (request.url.getPath().equals("/mprofile/send-otp")) {
                    LinkedHashMap map = response;
                    if (map != null && ((TypedMap) map.get("status")).getInteger("code").intValue() == 100) {
                        CommonHelper.getInstance().hideLoading();
                        MyProfileActivity.this.startActivity(new Intent(MyProfileActivity.this,
                                ResetPasswordActivity.class).putExtra("ChangePassword", true));
                    }
                } else if (request.url.getPath().equals("/mprofile/disable-traveler-profile")) {
                    // After a traveler is disabled the companion rows are cleared and the label
                    // reset before the reload. If the reload returns no travelers, the traveler
                    // handler leaves this "(0/8) Passengers" text in place because it rewrites the
                    // label only for a non-empty list.
                    MyProfileActivity.this.llCompanion.removeAllViews();
                    MyProfileActivity.this.txtLimit.setText("(0/8) Passengers");
                    CommonHelper.getInstance().showLoading(MyProfileActivity.this);
                    ProfileService.getInstance().loadTraveler(MyProfileActivity.this.personalInfo.getId(),
                            MyProfileActivity.this.callback);
                } else if (request.url.getPath().equals("/mprofile/link-social-profile")) {
                    CommonHelper.getInstance().hideLoading();
                    LinkedHashMap map = response;
                    // On success the label of the provider stored in socialProfileType switches to
                    // the disconnect text; the unlink branch below switches it back to the link
                    // text, which onClick later compares against.
                    if (map != null && ((TypedMap) map.get("status")).getInteger("code").intValue() == 100) {
                        MyProfileActivity activity = MyProfileActivity.this;
                        mProfileSocialProfileInfo.socialProfileType type = activity.socialProfileType;
                        if (type == mProfileSocialProfileInfo.socialProfileType.FACEBOOK) {
                            activity.txtViewFacebook.setText(Html.fromHtml(activity.getString(R.string.disconnect)));
                            MyProfileActivity.this.txtViewFacebook.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        } else if (type == mProfileSocialProfileInfo.socialProfileType.GOOGLE) {
                            activity.txtViewGoogle.setText(Html.fromHtml(activity.getString(R.string.disconnect)));
                            MyProfileActivity.this.txtViewGoogle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }
                } else if (request.url.getPath().equals("/mprofile/unlink-social-profile")) {
                    CommonHelper.getInstance().hideLoading();
                    LinkedHashMap map = response;
                    if (map != null && ((TypedMap) map.get("status")).getInteger("code").intValue() == 100) {
                        MyProfileActivity activity = MyProfileActivity.this;
                        mProfileSocialProfileInfo.socialProfileType type = activity.socialProfileType;
                        if (type == mProfileSocialProfileInfo.socialProfileType.FACEBOOK) {
                            activity.txtViewFacebook.setText(Html.fromHtml(activity.getString(R.string.link)));
                            MyProfileActivity.this.txtViewFacebook.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        } else if (type == mProfileSocialProfileInfo.socialProfileType.GOOGLE) {
                            activity.txtViewGoogle.setText(Html.fromHtml(activity.getString(R.string.link)));
                            MyProfileActivity.this.txtViewGoogle.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void processResponse(mProfileTravelerInfo[] travelers, HttpClient request, mProfile profile) {
        // Rebuilds the companion section and profileEntries from the traveler reply. The account
        // holder stays at index 0 and the travelers follow in reply order. The limit shown is 8.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProfileActivity activity = MyProfileActivity.this;
                mProfileTravelerInfo[] infos = travelers;
                // The list is cleared in place rather than replaced, so any other holder of the
                // same list object sees the change.
                activity.llCompanion.removeAllViews();
                MyProfileActivity.profileEntries.clear();
                MyProfileActivity.profileEntries.add(activity.personalInfo);
                if (infos != null && infos.length > 0) {
                    // Example: three travelers give "(3/8) Passengers"; a null or empty reply
                    // leaves the previous label text.
                    activity.txtLimit.setText(new StringBuilder("(").append(infos.length).append("/8) Passengers").toString());
                }
                // At 8 or more the add link is disabled and greyed with a max-of-8 note; below 8
                // it is re-enabled with the theme color and its normal text.
                if (infos != null && infos.length >= 8) {
                    activity.txtAddCompanion.setEnabled(false);
                    activity.txtAddCompanion.setTextColor(activity.getResources().getColor(R.color.colorTextDisabled));
                    activity.txtAddCompanion.setText(Html.fromHtml("Add Companion <small>(max of 8)</small>"));
                } else {
                    activity.txtAddCompanion.setEnabled(true);
                    activity.txtAddCompanion.setTextColor(activity.getResources().getColor(R.color.colorthemepink));
                    activity.txtAddCompanion.setText(activity.getResources().getString(R.string.lbl_companion));
                }
                for (int i = 0; infos != null && i < infos.length; i++) {
                    MyProfileActivity.profileEntries.add(infos[i]);
                    View view = activity.getLayoutInflater().inflate(R.layout.layout_companion, null);
                    view.setPadding(10, 10, 10, 10);
                    TextView txtCompanionName = (TextView) view.findViewById(R.id.txtCompanionName);
                    ImageView imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
                    ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
                    String name = infos[i].getTitle() + " " + infos[i].getFirstName() + " " + infos[i].getLastName();
                    // Same cut as in addPassportView: a name over 25 characters keeps its first 24
                    // and gains "...". The row padding above is in raw pixels.
                    if (name.length() > 25) {
                        name = name.substring(0, 24) + "...";
                    }
                    txtCompanionName.setText(name);
                    // The icons start hidden, so their listeners act only if something makes the
                    // icons visible again.
                    imgEdit.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    imgEdit.setOnClickListener(new MyProfileAddCompanionClickListener(activity));
                    imgDelete.setOnClickListener(new MyProfileDisableTravelerClickListener(activity));
                    activity.llCompanion.addView(view);
                }
                // Passports are redrawn last, from the list rebuilt above.
                activity.refreshPassportList();
            }
        });
    }

    @Override
    public void processResponse(mProfileTravelerInfo traveler, HttpClient request, mProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the loader and hands the single returned traveler to replaceProfile with
                // the current list; MyProfileListCallback takes the result.
                CommonHelper.getInstance().hideLoading();
                MyProfileActivity activity = MyProfileActivity.this;
                mProfileTravelerInfo info = traveler;
                activity.passengerManager.replaceProfile(info, MyProfileActivity.profileEntries,
                        new MyProfileListCallback(activity));
            }
        });
    }

    @Override
    public void processResponse(mProfileAddressInfo[] addresses, HttpClient request, mProfile profile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyProfileActivity activity = MyProfileActivity.this;
                mProfileAddressInfo[] infos = addresses;
                activity.addressInfos = infos;
                // Each pass overwrites the text, so only the last address stays visible, the same
                // element the edit-profile click serializes. The country name comes from the
                // country config looked up by id in the DataService database; with two addresses,
                // the second is shown as street, city, then "state, postal code, country name".
                for (int i = 0; i < infos.length; i++) {
                    TextView addressView = activity.txtViewAddress;
                    String street = infos[i].getStreet();
                    String city = infos[i].getCity();
                    String state = infos[i].getState();
                    String postalCode = infos[i].getPostalCode();
                    int countryId = infos[i].getCountryId();
                    addressView.setText(street + "\n" + city + "\n" + state + ", " + postalCode + ", "
                            + cyraZoCountryConfig.produceConfig(countryId,
                            DataService.getInstance().database.database).getName());
                }
            }
        });
    }

    /**
     * The promotion callbacks from here on have empty bodies, so those replies leave the screen
     * unchanged.
     */
    @Override
    public void handleFoundEvent(EventInfo info, HttpClient request, mPromotion promotion) {}

    @Override
    public void handleFoundPromotion(PromotionInfo info, HttpClient request, mPromotion promotion) {}

    @Override
    public void handleFoundPromotions(PromotionsAndEvents events, HttpClient request, mPromotion promotion) {}

    @Override
    public void handleFoundTopics(PromotionTopicInfo[] infos, HttpClient request, mPromotion promotion) {}

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    public void onShoppingCard(View view) {}

    /**
     * Single-address replies are ignored; the address row is filled only from the array overload.
     */
    @Override
    public void processResponse(mProfileAddressInfo info, HttpClient request, mProfile profile) {}

    @Override
    public void processResponse(cyraZoOrderInfo info) {}

    /**
     * The remaining planner and order overloads are empty as well, so those replies change nothing
     * on this screen.
     */
    @Override
    public void processResponse(HttpClient request, PlannerContext client, int status, String message) {}

    @Override
    public void processResponse(Boolean result, HttpClient request, PlannerContext client) {}

    @Override
    public void processResponse(cyraZoJourneyInfo[] infos) {}

    @Override
    public void processResponse(cyraZoTrafficInfo[] infos, HttpClient request, PlannerContext client) {}

    @Override
    public void processResponse(cyraZoTravelProductInfo[] infos) {}

    @Override
    public void processResponse(cyraZoTravelProductInfo[] infos, HttpClient request, PlannerContext client) {}
}
