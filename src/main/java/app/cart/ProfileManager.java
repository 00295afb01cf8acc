/*
 * Wraps one mProfile client and serves as its delegate set, turning each profile, traveler,
 * address, login, social and OTP response into updates of DataService, MyApplication settings and
 * shared preferences before passing it to responseProcessor. The constructor builds the mProfile
 * with this object as delegate. The anonymous delegate fields are already set at that point,
 * because field initializers run before the rest of the constructor body. responseProcessor has to
 * be set before a response arrives, since most handlers call it without a null check; handleError
 * and handleStatus skip it when it is null. Saved travelers are kept in two index-aligned lists,
 * and containsTraveler decides whether a new traveler replaces an entry or is appended.
 */
package app.cart;

import android.content.SharedPreferences;
import android.util.Log;

import app.ancillary.LoginFragment;
import app.ancillary.SignUpFragment;
import app.config.AppConfig;
import app.http.response.HttpClient;
import app.listeners.ResultCallback;
import app.cyrazo.TypedMap;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfileContactInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.interfaces.mProfileAddressDelegate;
import com.caltetia.mprofile.interfaces.mProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileLoginDelegate;
import com.caltetia.mprofile.interfaces.mProfileOtpDelegate;
import com.caltetia.mprofile.interfaces.mProfileProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileSSOTokenDelegate;
import com.caltetia.mprofile.interfaces.mProfileSocialDelegate;
import com.caltetia.mprofile.interfaces.mProfileSyncProfileDelegate;
import com.caltetia.mprofile.interfaces.mProfileTravelerDelegate;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.activity.SignUpDetailsActivity;
import com.valrelor.od.app.activity.TravellerInfoActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class ProfileManager implements mProfileDelegate {

    /**
     * Holds the client returned by createProfile; it is null when construction of the client
     * failed.
     */
    public mProfile profile;
    public static ProfileManager instance;
    /**
     * Receives every response and error after the local state has been updated; the response
     * handlers call it without a null check.
     */
    public ResultCallback responseProcessor;
    public mProfileSSOTokenDelegate ssoTokenDelegate;
    public mProfileSyncProfileDelegate syncProfileDelegate;

    /**
     * createProfile already assigns profile on success; the assignment here also sets it to null
     * when createProfile fails and returns null.
     */
    public ProfileManager() {
        super();
        profile = createProfile();
    }

    public mProfileProfileDelegate profileDelegate = new mProfileProfileDelegate() {
        @Override
        public void handleGetProfileResponse(mProfilePersonalInfo profileInfo, HttpClient client, mProfile profile) {
            DataService.getInstance().personalInfo = profileInfo;

            try {
                DataService.getInstance().currentToken = profile.getHeaders().get("x-cpm-token");

                MyApplication app = MyApplication.getInstance();

                app.set_UserCountryId(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getMobile().getCountryId());
            }

            catch (Exception e) {

            }

            responseProcessor.processResponse(profileInfo, client, profile);

            saveProfileToPreferences(profileInfo);
        }

        @Override
        public void handleSaveProfileResponse(mProfilePersonalInfo profileInfo, HttpClient client, mProfile profile) {
            // Settings and preferences are updated only while DataService is not initialized; once
            // it is, the response is only forwarded.
            if (!DataService.getInstance().initialized) {

                if (DataService.getInstance().enabled) {

                    MyApplication app = MyApplication.getInstance();

                    app.set_profileMobileNumber(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getMobile().getNumber());

                    app.set_profileEmail(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getEmail().getAddress());

                    try {
                        // The country id comes from the first contact's mobile; if that lookup
                        // throws, for example on an empty contact list, the profile's own country
                        // id is stored instead.
                        app.set_profileCountryId(app.getAppContext(), profileInfo.getContacts().get(0).getMobile().getCountryId());

                    } catch (Exception e) {
                        app.set_profileCountryId(app.getAppContext(), profileInfo.getCountryId());

                    }

                    app.set_CustomerProfileId(app.getAppContext(), profileInfo.getId());

                }

                // Forwarding happens before the preferences write, so the processor sees the
                // response even if saving fails.
                responseProcessor.processResponse(profileInfo, client, profile);

                saveProfileToPreferences(profileInfo);

            } else
                responseProcessor.processResponse(profileInfo, client, profile);
        }
    };

    public mProfileTravelerDelegate travelerDelegate = new mProfileTravelerDelegate() {
        @Override
        public void handleGetTravelerResponse(mProfileTravelerInfo[] travelerInfo, HttpClient client, mProfile profile) {
            ArrayList<cyraZoTravelerInfo> travelers = new ArrayList<cyraZoTravelerInfo>();

            for (int i = 0; i < travelerInfo.length; i++) {
                travelers.add(ProfileService.getInstance().toRetailTraveler(travelerInfo[i]));
            }

            try {
                // The header token is taken only when no token is stored yet, so an existing token
                // is kept; a failing header lookup is ignored.
                if (DataService.getInstance().currentToken == null || DataService.getInstance().currentToken.isEmpty())
                    DataService.getInstance().currentToken = profile.getHeaders().get("x-cpm-token");
            } catch (Exception e) {
            }

            DataService.getInstance().travelers = travelers;

            responseProcessor.processResponse(travelerInfo, client, profile);
        }

        @Override
        public void handleSaveTravelerResponse(mProfileTravelerInfo travelerInfo, HttpClient client, mProfile profile) {
            cyraZoTravelerInfo traveler = ProfileService.getInstance().toRetailTraveler(travelerInfo);

            // Both lists are created together, so they start empty and aligned.
            if (DataService.getInstance().bookingTravelers == null) {
                DataService.getInstance().bookingTravelers = new ArrayList<>();

                DataService.getInstance().bookingTravelerIds = new ArrayList<>();
            }

            // containsTraveler replaces in place when it returns true; otherwise the traveler and
            // its id are appended at the same new index.
            if (!containsTraveler(traveler)) {
                DataService.getInstance().bookingTravelers.add(traveler);

                DataService.getInstance().bookingTravelerIds.add(traveler.getID());
            }

            responseProcessor.processResponse(travelerInfo, client, profile);
        }

        @Override
        public void handleDisableTravelerResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(status, client, profile);

        }
    };

    public mProfileAddressDelegate addressDelegate = new mProfileAddressDelegate() {
        @Override
        public void handleGetAddressResponse(mProfileAddressInfo[] addressInfo, HttpClient client, mProfile profile) {
            try {
                // Same rule as for travelers: the token is filled only when missing.
                if (DataService.getInstance().currentToken == null || DataService.getInstance().currentToken.isEmpty())
                    DataService.getInstance().currentToken = profile.getHeaders().get("x-cpm-token");
            } catch (Exception e) {
            }

            // The stored address array replaces any earlier one in full.
            DataService.getInstance().addressInfos = addressInfo;

            responseProcessor.processResponse(addressInfo, client, profile);
        }

        @Override
        public void handleSaveAddressResponse(mProfileAddressInfo profileInfo, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(profileInfo, client, profile);

        }
    };

    public mProfileLoginDelegate loginDelegate = new mProfileLoginDelegate() {
        @Override
        public void handleLoginResponse(mProfilePersonalInfo profileInfo, HttpClient client, mProfile profile) {

            MyApplication app = MyApplication.getInstance();

            // The name is the three parts joined by single spaces; title "Ms", first "A" and last
            // "B" give "Ms A B", and a null part is written as "null".
            app.set_profileFullName(app.getAppContext(), profileInfo.getTitle() + " " + profileInfo.getFirstName() + " " + profileInfo.getLastName());

            app.set_profileUsername(app.getAppContext(), LoginFragment.loginId);

            app.set_profileIsLogin(app.getAppContext(), true);

            app.set_profileIsVerify(app.getAppContext(), true);

            if (profileInfo.getSocialProfiles() != null && !profileInfo.getSocialProfiles().isEmpty()) {
                // Takes the first social profile; a null or empty list stores an empty number.
                app.set_malindoMilesNo(app.getAppContext(), profileInfo.getSocialProfiles().get(0).getSocialId());
            } else {
                app.set_malindoMilesNo(app.getAppContext(), "");

            }

            app.set_profileMobileNumber(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getMobile().getNumber());

            app.set_profileEmail(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getEmail().getAddress());

            app.set_profileCountryId(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getMobile().getCountryId());

            app.set_UserCountryId(app.getAppContext(), ProfileService.getInstance().getPersonalContact(profileInfo).getMobile().getCountryId());

            app.set_CustomerProfileId(app.getAppContext(), profileInfo.getId());

            try {
                DataService.getInstance().currentToken = profile.getHeaders().get("x-cpm-token");
            } catch (Exception e) {
            }

            responseProcessor.processResponse(profileInfo, client, profile);

            saveProfileToPreferences(profileInfo);

        }

        @Override
        public void handleVerifyResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            MyApplication app = MyApplication.getInstance();

            app.set_profileFullName(app.getAppContext(), SignUpDetailsActivity.titledDisplayName);

            app.set_profileUsername(app.getAppContext(), SignUpFragment.pendingEmail);

            app.set_profileIsLogin(app.getAppContext(), true);

            app.set_profileIsVerify(app.getAppContext(), true);

            responseProcessor.processResponse(status, client, profile);
        }

        @Override
        public void handleForgotPasswordResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(status, client, profile);
        }

        @Override
        public void handleResetPasswordResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(status, client, profile);
        }
    };

    public mProfileSocialDelegate socialDelegate = new mProfileSocialDelegate() {
        @Override
        public void handleLinkSocialProfileResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(status, client, profile);
        }

        @Override
        public void handleUnlinkSocialProfileResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(status, client, profile);
        }
    };

    public mProfileOtpDelegate otpDelegate = new mProfileOtpDelegate() {
        @Override
        public void handleOtpResponse(TypedMap<String, Object> status, HttpClient client, mProfile profile) {
            responseProcessor.processResponse(status, client, profile);
        }
    };

    public static ProfileManager getInstance() {
        if (instance == null)
            instance = new ProfileManager();

        return instance;
    }

    /**
     * Full SDK output only when AppLogger is enabled; otherwise none.
     */
    private mProfile.OUTPUT_MODE getOutputMode() {
        if (AppLogger.isEnabled()) {
            return mProfile.OUTPUT_MODE.ALL;
        }
        return mProfile.OUTPUT_MODE.NONE;
    }

    /**
     * Writes the profile as Gson JSON under one fixed key; commit writes synchronously, and each
     * save replaces the previous entry.
     */
    private void saveProfileToPreferences(mProfilePersonalInfo value) {
        MyApplication app = MyApplication.getInstance();

        SharedPreferences.Editor editor = app.get_sharedPrefProfile().edit();

        Gson mapper = new Gson();

        String json = mapper.toJson(value);

        editor.putString("mProfilePersonalInfo", json);

        editor.commit();
    }

    /**
     * Reads the JSON saved by saveProfileToPreferences. A missing key yields the empty default,
     * which Gson parses to null, and a parse failure is printed and also returns null.
     */
    public mProfilePersonalInfo loadSavedProfile() {
        mProfilePersonalInfo info = null;

        try {
            MyApplication app = MyApplication.getInstance();

            String json = app.get_sharedPrefProfile().getString("mProfilePersonalInfo", "");

            Gson mapper = new Gson();

            info = mapper.fromJson(json, mProfilePersonalInfo.class);
        } catch (Exception e) {

            e.printStackTrace();
        }

        return info;
    }

    public mProfile createProfile() {
        try {
            // Both the address and credentials come from AppConfig; passing this makes the manager
            // the client's delegate.
            profile = new mProfile(new URL(AppConfig.profileUrl), AppConfig.profileUserName, AppConfig.profilePassword, this, MyApplication.getAppContext(), getOutputMode());
            return profile;
        } catch (MalformedURLException e) {
            AppLogger.e("MProfileManager", e.getStackTrace().toString());

        } catch (Exception e) {
            AppLogger.e("MProfileManager", e.getStackTrace().toString());

        }

        // Reached when the URL is malformed or construction throws; profile then keeps its
        // previous value.
        return null;
    }

    // Replaces the saved traveler with the same id, or the one on the last selected page
    // when the list already holds all passengers; returns whether a traveler was replaced.

    public boolean containsTraveler(cyraZoTravelerInfo traveler) {
        int pos = -1;
        // Assumes bookingTravelers is non-null; the null check below comes too late to guard this
        // loop.
        for (int i = 0; i < DataService.getInstance().bookingTravelers.size(); i++) {
            if (DataService.getInstance().bookingTravelers.get(i).getID() == traveler.getID()) {
                pos = i;
                break;
            }
        }

        // Example: 2 adults, 1 child and 0 infants give 3; with 3 saved travelers and no id match,
        // the new traveler replaces the one at lastSelectedPage, say index 1, and true is
        // returned.
        int totalPax = SearchFlightActivity.adultCount + SearchFlightActivity.childCount + SearchFlightActivity.infantCount;

        if( (pos == -1) && (DataService.getInstance().bookingTravelers != null) && (DataService.getInstance().bookingTravelers.size() == totalPax)){
            // lastSelectedPage must be a valid index into the list, since get throws for an index
            // outside it.
            if( DataService.getInstance().bookingTravelers.get(TravellerInfoActivity.lastSelectedPage) != null) {pos = TravellerInfoActivity.lastSelectedPage;

                Log.e("_lastSelectedPage", "" + TravellerInfoActivity.lastSelectedPage);}
        }

        if (pos != -1) {
            // bookingTravelerIds is set at the same index to keep both lists aligned.
            DataService.getInstance().bookingTravelers.set(pos, traveler);

            DataService.getInstance().bookingTravelerIds.set(pos, traveler.getID());

            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean handleError(Exception error, HttpClient client, mProfile profile) {
        if (client.url.getPath().equals("/mprofile/get-traveler")) {
            ArrayList<cyraZoTravelerInfo> travelers = new ArrayList<>();

            DataService.getInstance().travelers = travelers;
        }

        if (responseProcessor != null)
            responseProcessor.processResponse(error, client, null);

        try {
            client.requestTask.cancel(true);

            AppLogger.e("MProfileManager", "Received " + error.getMessage() + " statuses from URL: " + client.url);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void handleStatus(TypedMap<String, Object>[] status, HttpClient client, mProfile profile) {
        if (client.url.getPath().equals("/mprofile/get-traveler")) {
            ArrayList<cyraZoTravelerInfo> travelers = new ArrayList<>();
            DataService.getInstance().travelers = travelers;
        }

        if (responseProcessor != null)
            responseProcessor.processResponse(status, client, null);

        try {
            client.requestTask.cancel(true);

            AppLogger.e("MProfileManager", "Received " + status.length + " statuses from URL: " + client.url + Arrays.asList(status));
        } catch (Exception e) {
        }
    }
}
