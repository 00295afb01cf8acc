package app.profile;

import android.content.Context;

import com.caltetia.mprofile.dao.mProfileDocumentInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.valrelor.od.app.model.MyApplication;

import app.cart.DataService;
import app.cart.ProfileService;
import app.config.CommonHelper;
import app.listeners.ResultCallback;

import java.util.ArrayList;

/**
 * Replaces personal and traveller profiles in a profile list and saves them.
 */
public class ProfileSaver {

    /**
     * Callback passed to the save requests
     */
    public ResultCallback session;

    /**
     * App context
     */
    public Context context;

    /**
     * Receives the profile list after a profile has been replaced in it.
     */
    public interface ProfileUpdateCallback {

        void onProfilesUpdated(ArrayList<Object> profiles);
    }

    /**
     * Keeps the context and callback and switches the data service flag on.
     */
    public ProfileSaver(Context context, ResultCallback session) {

        this.context = context;
        this.session = session;
        DataService.getInstance().enabled = true;
    }

    /**
     * Removes the profile with the same ID from the list, appends the given profile and
     * hands the list to the callback.
     */
    public void replaceProfile(Object profile, ArrayList contextualProfiles, ProfileUpdateCallback callback) {

        // A profile of any other type keeps ID 0, so it replaces whichever listed profile has ID
        // 0.
        int profileId = 0;

        if (profile instanceof mProfilePersonalInfo) {

            profileId = ((mProfilePersonalInfo) profile).getId();

        } else if (profile instanceof mProfileTravelerInfo) {

            profileId = ((mProfileTravelerInfo) profile).getId();
        }

        //Find the position of the profile in the contextual list based on the ID
        int index = 0;

        // When no entry matches, index ends equal to the list size.
        for (Object profileObj : contextualProfiles) {

            // Personal and traveller profiles are matched by ID alone, so a traveller can replace
            // a personal profile with the same ID.
            if (profileObj instanceof mProfilePersonalInfo && ((mProfilePersonalInfo) profileObj).getId() == profileId ||
                    profileObj instanceof mProfileTravelerInfo && ((mProfileTravelerInfo) profileObj).getId() == profileId) {

                break;

            } else {

                index += 1;
            }
        }

        // With no match, remove(index) is out of range and throws; the exception is caught,
        // nothing is removed and the profile is simply appended. For a list of 3 with no match,
        // index is 3 and the list grows to 4.
        try {

            //Remove the old profile
            contextualProfiles.remove(index);

        } catch (Exception e) {

            e.printStackTrace();
        }

        //Add the new profile
        contextualProfiles.add(profile);
        // The callback receives the same list object that was changed in place, now with the new
        // profile last.
        callback.onProfilesUpdated(contextualProfiles);
    }

    /**
     * Saves a personal or traveller profile together with a copy of its current document.
     */
    public void saveProfile(Object profile) {

        // At most one of these is set; for any other type neither is, and nothing is saved or
        // shown as loading.
        mProfilePersonalInfo personalProfile = null;
        mProfileTravelerInfo travelerProfile = null;

        mProfileDocumentInfo documentInfo = null;

        if (profile instanceof mProfilePersonalInfo) {

            personalProfile = (mProfilePersonalInfo) profile;
            documentInfo = MyApplication.getInstance().getDocumentInfo(personalProfile.getDocuments());

        } else if (profile instanceof mProfileTravelerInfo) {

            travelerProfile = (mProfileTravelerInfo) profile;
            documentInfo = MyApplication.getInstance().getDocumentInfo(travelerProfile.getDocuments());
        }

        //Copy the profile's document into the list that is saved
        ArrayList<mProfileDocumentInfo> docs = new ArrayList<>();

        // When no current document is found, the profile is saved with an empty document list.
        if (documentInfo != null) {

            // The copied document is always built with false as its last argument, whatever the
            // source held.
            mProfileDocumentInfo document = new mProfileDocumentInfo(
                    documentInfo.getId(),
                    documentInfo.getType(),
                    documentInfo.getNumber(),
                    documentInfo.getIssueDate(),
                    documentInfo.getExpiryDate(),
                    documentInfo.getNationality(),
                    documentInfo.getIssuingCountry(),
                    false);

            docs.add(document);
        }

        //Save personal profile if one was set
        if (personalProfile != null) {

            // The rebuilt profile carries only the copied document in place of the profile's own
            // document list, and null as its last argument.
            mProfilePersonalInfo profileUpdate = new mProfilePersonalInfo(
                    personalProfile.getId(),
                    personalProfile.getFirstName(),
                    personalProfile.getLastName(),
                    personalProfile.getGender(),
                    personalProfile.getTitle(),
                    personalProfile.getDateOfBirth(),
                    personalProfile.getPushId(),
                    personalProfile.getPassword(),
                    personalProfile.getExternalId(),
                    personalProfile.getCountryId(),
                    personalProfile.getContacts(),
                    personalProfile.getAcceptances(),
                    personalProfile.getGuest(),
                    personalProfile.getSocialProfiles(),
                    docs,
                    personalProfile.getLoyaltyInfo(),
                    personalProfile.getAddresses(),
                    null);

            //Run the save process
            CommonHelper.getInstance().showLoading(context);
            // The loading view is shown before the request; hiding it is left to the session
            // callback.
            ProfileService.getInstance().saveProfile(profileUpdate, false, session);

        } else if (travelerProfile != null) { //Save traveller profile if personal profile not set

            mProfileTravelerInfo profileUpdate = new mProfileTravelerInfo(
                    travelerProfile.getId(),
                    travelerProfile.getProfileId(),
                    travelerProfile.getFirstName(),
                    travelerProfile.getLastName(),
                    travelerProfile.getGender(),
                    travelerProfile.getTitle(),
                    travelerProfile.getDateOfBirth(),
                    travelerProfile.getExternalId(),
                    travelerProfile.getCountryId(),
                    travelerProfile.getContacts(),
                    travelerProfile.getPreferences(),
                    travelerProfile.getGuest(),
                    docs,
                    travelerProfile.getSocialProfiles(),
                    null);

            //Run the save process
            CommonHelper.getInstance().showLoading(context);
            // Traveller profiles go through saveTraveler, which takes no flag unlike saveProfile.
            ProfileService.getInstance().saveTraveler(profileUpdate, session);
        }
    }
}
