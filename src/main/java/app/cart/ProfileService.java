/*
 * Forwards profile requests to the mProfile SDK and turns stored profile data into retail
 * travellers for booking. Each request method creates a new mProfile through ProfileManager,
 * writes the caller's callback into ProfileManager's shared responseProcessor (syncProfileDelegate
 * for syncProfile), then starts the SDK call with DataService's client info and one of
 * ProfileManager's delegates, so replies arrive through ProfileManager. getTravelers puts the
 * converted account holder in front of DataService's saved travellers. toRetailTraveler chooses
 * contacts through getTravelerContact and gets an adult, child or infant type from
 * getPassengerType, measured against the selected journey dates on first launch and against today
 * otherwise.
 */
package app.cart;

import com.caltetia.mprofile.dao.mProfileAddressInfo;
import com.caltetia.mprofile.dao.mProfilePersonalInfo;
import com.caltetia.mprofile.dao.mProfileSocialProfileInfo;
import com.caltetia.mprofile.dao.mProfileTravelerInfo;
import com.caltetia.mprofile.interfaces.mProfileSyncProfileDelegate;
import com.caltetia.mprofile.mProfile;
import com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo;
import com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo;
import com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo;
import com.valrelor.od.app.activity.SearchFlightActivity;
import com.valrelor.od.app.model.MyApplication;
import com.valrelor.od.app.utility.AppLogger;

import app.listeners.ResultCallback;
import app.cyrazo.TypedMap;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ProfileService {

    /**
     * The mProfile built for the latest request; every request method replaces it, so it only ever
     * refers to the most recent call.
     */
    public mProfile profile;
    public static ProfileService instance = null;

    /**
     * Lazily creates the one shared instance; getTravelers and toRetailTraveler reach their
     * helpers through it rather than through this.
     */
    public static ProfileService getInstance() {
        if (instance == null) {
            instance = new ProfileService();
        }

        return instance;
    }

    public void login(String username, String password, int orgId,
                      ResultCallback delegate) {
        profile = ProfileManager.getInstance().createProfile();
        // Each call overwrites the same shared slot, and it is filled before the SDK call starts.
        ProfileManager.getInstance().responseProcessor = delegate;
        // Username and password go with the INSPIRENETZ login type and no token; the SDK reports
        // to loginDelegate, not to the caller's callback directly.
        profile.login(mProfile.LoginType.INSPIRENETZ, username, password, null, orgId,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().loginDelegate);
    }

    /** Logs in with a Facebook or Google token. */
    public void Sociallogin(String token, mProfile.LoginType loginType, ResultCallback delegate) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = delegate;
        // Only the token and the given login type identify the user; username and password are
        // null and orgId is 0.
        profile.login(loginType, null, null, token, 0,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().loginDelegate);
    }
    public void clearUnverifiedProfile() {
        // if unverified clear profile from phone
        try {
            // Only an unverified profile has its stored customer profile id reset to 0; any
            // failure reading or writing the flag is logged, not thrown.
            if(!MyApplication.getInstance().get_profileIsVerify(MyApplication.getAppContext())) {
                MyApplication.getInstance().set_CustomerProfileId(MyApplication.getAppContext(), 0);
            }
        } catch (Exception ex) {
            AppLogger.e("error", ex.getMessage());
        }
    }

    public void sendOtp(int id, String stringNumber, int countryId,
                        ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        // The OTP request always uses the INSPIRENETZ login type and reports to otpDelegate.
        profile.sendOtp(id, stringNumber, countryId, mProfile.LoginType.INSPIRENETZ,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().otpDelegate);

    }

    public void getAddress(int addressId, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        // The id goes in the first slot with -1 in the second, the same call loadAddress makes
        // with a customer id; both answer through addressDelegate.
        profile.getAddress(addressId, -1,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().addressDelegate);
    }

    public void saveAddress(mProfileAddressInfo address, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        profile.saveAddress(address, DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().addressDelegate);

    }

    public void loadProfile(int customerId, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        profile.getProfile(customerId, DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().profileDelegate);

    }

    public void saveProfile(mProfilePersonalInfo personalInfo, boolean internal, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        try {
            // add expirary date
            ArrayList<com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo> journeys = DataService.getInstance().selectedJourneys;

            // The expiry becomes the arrival of the last selected journey, so for an outbound and
            // a return leg it is the return arrival. With no selected journeys, or if reading them
            // throws, the profile is saved with no expiry set here.
            if (journeys != null && journeys.size() > 0) {
                Timestamp arrival = journeys.get(journeys.size() - 1).getArrival();
                personalInfo.setExpiry(new Date(arrival.getTime()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // internal chooses the INTERNAL login type instead of INSPIRENETZ; the other arguments are
        // the same.
        if (!internal) {
            profile.saveProfile(personalInfo, mProfile.LoginType.INSPIRENETZ,
                    DataService.getInstance().getProfileClientInfo(),
                    ProfileManager.getInstance().profileDelegate, false);
        } else {
            profile.saveProfile(personalInfo, mProfile.LoginType.INTERNAL,
                    DataService.getInstance().getProfileClientInfo(),
                    ProfileManager.getInstance().profileDelegate, false);
        }

    }

    public void syncProfile(int customerId, mProfileSyncProfileDelegate callback) {

        profile = ProfileManager.getInstance().createProfile();
        // The caller's delegate is stored and passed straight to the SDK, so sync replies do not
        // go through responseProcessor.
        ProfileManager.getInstance().syncProfileDelegate = callback;
        profile.syncProfile(customerId, DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().syncProfileDelegate);
    }

    public void loadAddress(int customerId, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        profile.getAddress(customerId, -1,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().addressDelegate);
    }

    public void loadTraveler(int customerId, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        // The reply goes to travelerDelegate, which disableTravelers and saveTraveler also use.
        profile.getTraveler(customerId, -1,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().travelerDelegate);
    }

    public void disableTravelers(int travelerId, int profileId, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        profile.disableTraveler(travelerId, profileId,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().travelerDelegate);
    }

    public void saveTraveler(mProfileTravelerInfo traveler, ResultCallback callback) {
        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;
        try {
            // add expirary date
            ArrayList<com.caltetia.sdk.dao.mplanner.cyraZoJourneyInfo> journeys = DataService.getInstance().selectedJourneys;

            // Same expiry rule as saveProfile: last selected journey's arrival, skipped when there
            // are none or reading them fails.
            if (journeys != null && journeys.size() > 0) {
                Timestamp arrival = journeys.get(journeys.size() - 1).getArrival();
                traveler.setExpiry(new Date(arrival.getTime()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        profile.saveTraveler(traveler, DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().travelerDelegate, false);

    }

    public void linkSocialProfile(int customerId, String socialId, mProfileSocialProfileInfo.socialProfileType socialProfileType,
                                  String token, ResultCallback callback) {

        profile = ProfileManager.getInstance().createProfile();
        ProfileManager.getInstance().responseProcessor = callback;

        profile.linkSocialProfile(customerId, socialId, socialProfileType, token,
                DataService.getInstance().getProfileClientInfo(),
                ProfileManager.getInstance().socialDelegate);
    }

    /**
     * Builds the booking traveller list with the account holder at index 0. Any exception is
     * printed and the list as built so far is returned, so a null personalInfo gives an empty
     * list.
     */
    public ArrayList<cyraZoTravelerInfo> getTravelers() {

        ArrayList<cyraZoTravelerInfo> retailTraveler = new ArrayList<cyraZoTravelerInfo>();
        try {
            boolean injected = false;
            mProfilePersonalInfo info = DataService.getInstance().personalInfo;

            mProfileTravelerInfo.genderType type = mProfileTravelerInfo.genderType.UNKNOWN;

            switch (info.getGender()) {

                case MALE: {
                    type = mProfileTravelerInfo.genderType.MALE;
                    break;
                }
                case FEMALE: {
                    type = mProfileTravelerInfo.genderType.FEMALE;
                    break;
                }

            }
            // The holder becomes a traveller whose traveller id and profile id are both the
            // profile's own id; genders other than MALE and FEMALE stay UNKNOWN.
            mProfileTravelerInfo ret = new mProfileTravelerInfo(info.getId(), info.getId(), info.getFirstName(),
                    info.getLastName(), type, info.getTitle(), info.getDateOfBirth(),
                    info.getExternalId(), info.getCountryId(), info.getContacts(), null,
                    info.getGuest(), null, info.getSocialProfiles(), null);

            // The removals and inserts below change this copy, not DataService.travelers.
            if(DataService.getInstance().travelers != null && DataService.getInstance().travelers.size() > 0) {
                retailTraveler.addAll(DataService.getInstance().travelers);
            }

            try {
                // A saved traveller with the holder's first and last name, ignoring case, is
                // dropped and the converted holder put at index 0. Removing at i and inserting at
                // 0 leaves the next unchecked entry at i + 1: for [A, B, C] with B matching, the
                // list becomes [H, A, C] and C is checked next. Each further match adds another
                // holder copy; a null name ends the scan through the catch.
                for (int i = 0; i < retailTraveler.size(); i++) {
                    if (retailTraveler.get(i).getFirstName()
                            .equalsIgnoreCase(ret.getFirstName())
                            && retailTraveler.get(i).getLastName()
                            .equalsIgnoreCase(ret.getLastName())) {

                        injected = true;
                        retailTraveler.remove(retailTraveler.get(i));
                        retailTraveler.add(0, getInstance().toRetailTraveler(ret));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without a name match the holder is still prepended, so index 0 holds the holder
            // whenever toRetailTraveler succeeds.
            if (!injected) {
                retailTraveler.add(0, getInstance().toRetailTraveler(ret));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return retailTraveler;
    }

    public cyraZoTravelerInfo toRetailTraveler(mProfileTravelerInfo info) {

        cyraZoTravelerInfo.genderType gender = cyraZoTravelerInfo.genderType.UNKNOWN;
        cyraZoJourneyInfo arrival = null;
        cyraZoJourneyInfo departure = null;

        // Journeys are looked up only on first launch: "1" with the onward id for the departure
        // journey, "2" with the return id for the return journey. Otherwise both stay null.
        if (SearchFlightActivity.isFirstLaunch) {

            if (SearchFlightActivity.isReturnJourney) {
                arrival = JourneyFilter.getInstance().findJourney("2", DataService.getInstance().returnJourneyId);

                departure = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
            } else {
                departure = JourneyFilter.getInstance().findJourney("1", DataService.getInstance().onwardJourneyId);
            }

        }

        switch (info.getGender()) {

            case MALE: {
                gender = cyraZoTravelerInfo.genderType.MALE;
                break;
            }
            case FEMALE: {
                gender = cyraZoTravelerInfo.genderType.FEMALE;
                break;
            }


        }

        cyraZoPassengerInfo.TYPES type = null;
        Calendar pp = Calendar.getInstance();

        // On first launch getPassengerType dereferences the journeys, so a null journey makes it
        // throw; type then stays null and the today-based rules below decide.
        try {

            if (info.getDateOfBirth() != null) {
                type = getPassengerType(pp, info, departure, arrival);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fallback against today when getPassengerType gave no type. ADULT if born more than 12
        // years ago; CHILD if born after the date 12 years back and before the date 2 years back
        // plus one day; INFANT if born after that and more than 7 days ago. Born 5 years ago gives
        // CHILD, 3 months ago INFANT, 3 days ago no type. Without a birth date type stays null.
        if (type == null && info.getDateOfBirth() != null) {
            pp.setTime(info.getDateOfBirth());


            Calendar j = Calendar.getInstance();
            Calendar j1 = Calendar.getInstance();
            j1.add(Calendar.YEAR, -12);

            j.compareTo(pp);
            if (j1.compareTo(pp) > 0) {
                type = cyraZoPassengerInfo.TYPES.ADULT;
                AppLogger.e("PAXTYPE", "ADULT");
            } else {
                Calendar j2 = Calendar.getInstance();
                Calendar j3 = Calendar.getInstance();
                j3.add(Calendar.YEAR, -2);
                j2.add(Calendar.YEAR, -12);

                j3.add(Calendar.DATE, 1);

                if (j3.compareTo(pp) > 0
                        && j2.compareTo(pp) < 0) {
                    type = cyraZoPassengerInfo.TYPES.CHILD;
                    AppLogger.e("PAXTYPE", "CHILD");
                } else {

                    Calendar j4 = Calendar.getInstance();
                    Calendar j5 = Calendar.getInstance();
                    j4.add(Calendar.YEAR, -2);
                    j4.add(Calendar.DATE, 1);
                    j5.add(Calendar.DATE, -7);
                    if (j5.compareTo(pp) > 0
                            && j4.compareTo(pp) < 0) {
                        type = cyraZoPassengerInfo.TYPES.INFANT;
                        AppLogger.e("PAXTYPE", "INFANT");
                    }
                }
            }

        }

        // With an email, the dynamic fields carry its address and a validated flag always written
        // as false, while the email's own flag goes to isValidated; without an email the dynamic
        // fields are null.
        TypedMap<String, Object> dynamicFields = new TypedMap<String, Object>();
        boolean isValidated = false;

        if (ProfileService.getInstance().getTravelerContact(info).getEmail() != null) {

            dynamicFields.put("address", ProfileService
                    .getInstance().getTravelerContact(info).getEmail()
                    .getAddress());
            dynamicFields.put("validated", false);

            isValidated = ProfileService.getInstance().getTravelerContact(info)
                    .getEmail().isValidated();
        } else {
            dynamicFields = null;
        }

        // Only read when building the mobile object below, under the same non-null check that sets
        // it here.
        long mobileNumber = 1L;

        if (ProfileService.getInstance().getTravelerContact(info).getMobile() != null) {
            mobileNumber = ProfileService.getInstance().getTravelerContact(info)
                    .getMobile().getNumber();
        }
        com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo rt = null;
        // Stays null without an email, so the email contact below then holds a null address and
        // false validation.
        String email = null;

        if (ProfileService.getInstance().getTravelerContact(info).getEmail() != null) {
            email = ProfileService.getInstance().getTravelerContact(info)
                    .getEmail().getAddress();
        }

        // Counts one person; type may still be null when no rule matched.
        cyraZoPassengerInfo passengerType = new cyraZoPassengerInfo(type, 1);

        com.caltetia.sdk.dao.mprofile.cyraZoContactInfo contactInfo = null;
        com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo mobile = null;
        com.caltetia.sdk.dao.mprofile.cyraZoEmailInfo contactEmail = null;
        // Mobile stays null when the contact has none. The placeholder from getTravelerContact
        // always has one.
        if (ProfileService.getInstance().getTravelerContact(info).getMobile() != null) {
            mobile = new com.caltetia.sdk.dao.mprofile.cyraZoMobileInfo(
                    ProfileService.getInstance().getTravelerContact(info)
                            .getMobile().getCountryId(), mobileNumber,
                    ProfileService.getInstance().getTravelerContact(info)
                            .getMobile().isValidated());
        }
        contactEmail = new com.caltetia.sdk.dao.mprofile.cyraZoEmailInfo(
                email, isValidated);

        // Keeps the chosen contact's type; it fills the first slot of a two-slot contact array
        // whose second slot is null.
        contactInfo = new com.caltetia.sdk.dao.mprofile.cyraZoContactInfo(
                ProfileService.getInstance()
                        .getTravelerContact(info).getType(), mobile,
                contactEmail, null);

        // The first social profile's id, or an empty string when there is none.
        String externalId = (info.getSocialProfiles() != null && info.getSocialProfiles().size() > 0) ? info.getSocialProfiles().get(0).getSocialId() : "";

        rt = new com.caltetia.sdk.dao.mprofile.cyraZoTravelerInfo(
                info.getId(),
                info.getProfileId(),
                info.getFirstName(),
                info.getLastName(),
                info.getTitle(),
                info.getDateOfBirth(),
                new com.caltetia.sdk.dao.mprofile.cyraZoContactInfo[]{contactInfo, null}, null,
                dynamicFields, gender,
                null, null, null,
                passengerType, externalId, info.getCountryId(), null,
                type, null, false,
                info.getGuest(), null, null);
        return rt;

    }

    /**
     * Picks a type 1 contact if any, else the first: contacts of types [2, 1, 1] give the one at
     * index 1. With no contacts a new placeholder is built on every call. info itself must not be
     * null, unlike in getPersonalContact.
     */
    public com.caltetia.mprofile.dao.mProfileContactInfo getTravelerContact(com.caltetia.mprofile.dao.mProfileTravelerInfo info) {
        if (info.getContacts() == null || info.getContacts().size() <= 0) {
            return new com.caltetia.mprofile.dao.mProfileContactInfo(new com.caltetia.mprofile.dao.mProfileEmailInfo("", false),
                    new com.caltetia.mprofile.dao.mProfileMobileInfo(0, 0, false), 0, null);
        }

        for (int i = 0; i < info.getContacts().size(); i++) {
            // type 1 is the primary contact
            if (info.getContacts().get(i).getType() == 1) {
                return info.getContacts().get(i);
            }
        }

        return info.getContacts().get(0);

    }

    /**
     * Same choice as getTravelerContact for the holder's personal info, but a null info also
     * yields the placeholder.
     */
    public com.caltetia.mprofile.dao.mProfileContactInfo getPersonalContact(com.caltetia.mprofile.dao.mProfilePersonalInfo info) {

        if (info == null || info.getContacts() == null || info.getContacts().size() <= 0) {
            return new com.caltetia.mprofile.dao.mProfileContactInfo(new com.caltetia.mprofile.dao.mProfileEmailInfo("", false),
                    new com.caltetia.mprofile.dao.mProfileMobileInfo(0, 0, false), 0, null);
        }

        for (int i = 0; i < info.getContacts().size(); i++) {
            // type 1 is the primary contact
            if (info.getContacts().get(i).getType() == 1) {
                return info.getContacts().get(i);
            }
        }

        return info.getContacts().get(0);
    }

    /**
     * Returns ADULT, CHILD, INFANT or null, and leaves the caller's pp set to the birth date.
     * ADULT is judged against today; CHILD and INFANT against the travel dates on first launch and
     * against today otherwise.
     */
    public com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo.TYPES getPassengerType(Calendar pp, com.caltetia.mprofile.dao.mProfileTravelerInfo passenger, cyraZoJourneyInfo departure, cyraZoJourneyInfo arrival) {

        com.caltetia.sdk.dao.mplanner.cyraZoPassengerInfo.TYPES type = null;


        // Formatting with this pattern and parsing back drops the time of day, leaving midnight in
        // the default zone, so the comparisons work on whole days.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        pp.setTime(passenger.getDateOfBirth());


        Calendar j = Calendar.getInstance();
        Calendar j1 = Calendar.getInstance();
        j1.add(Calendar.YEAR, -12);

        j.compareTo(pp);
        if (j1.compareTo(pp) > 0) {
            type = cyraZoPassengerInfo.TYPES.ADULT;
            AppLogger.e("PAXTYPE", "ADULT");
            return type;
        } else {

            String outboundDateText = "";
            String returnDateText = "";
            // On first launch j takes the last travel date and j1 the first: return and outbound
            // departures on a return trip, otherwise both the departure or, in multi-city, the
            // last search leg's start. A failed parse keeps the earlier value.
            if (SearchFlightActivity.isFirstLaunch) {

                if (SearchFlightActivity.isReturnJourney) {

                    returnDateText = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(arrival.getDeparture().getTime());
                    outboundDateText = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(departure.getDeparture().getTime());
                    try {
                        j.setTime(formatter.parse(returnDateText));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        j1.setTime(formatter.parse(outboundDateText));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    String date = (!SearchFlightActivity.isMultiCity) ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(departure.getDeparture().getTime()) :
                            new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(SearchCriteria.getInstance().criteria.get(SearchCriteria.getInstance().criteria.size() - 1).getStart());

                    try {
                        j.setTime(formatter.parse(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        j1.setTime(formatter.parse(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                j = Calendar.getInstance();
                j1 = Calendar.getInstance();
            }
            // CHILD means born on or before the first travel date minus 2 years and after the last
            // travel date minus 12 years: at least 2 when the trip starts, under 12 when it ends.
            j1.add(Calendar.YEAR, -2);

            j.add(Calendar.YEAR, -12);

            j1.add(Calendar.DATE, 1);

            if (j1.compareTo(pp) > 0
                    && j.compareTo(pp) < 0) {
                type = cyraZoPassengerInfo.TYPES.CHILD;
                AppLogger.e("PAXTYPE", "CHILD");
                return type;
            } else {
                if (SearchFlightActivity.isFirstLaunch) {

                    String date = (!SearchFlightActivity.isMultiCity) ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(departure.getDeparture().getTime()) :
                            new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(SearchCriteria.getInstance().criteria.get(SearchCriteria.getInstance().criteria.size() - 1).getStart());


                    try {
                        if (SearchFlightActivity.isReturnJourney) {
                            returnDateText = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(arrival.getDeparture().getTime());
                            j.setTime(formatter.parse(returnDateText));
                            j1.setTime(formatter.parse(date));
                        } else {
                            j.setTime(formatter.parse(date));
                            j1.setTime(formatter.parse(date));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    j = Calendar.getInstance();
                    j1 = Calendar.getInstance();
                }

                // INFANT means born after the last travel date minus 2 years plus one day and
                // before the first travel date minus 7 days: under 2 at the end, at least 7 days
                // old at the start.
                j.add(Calendar.YEAR, -2);
                j.add(Calendar.DATE, 1);
                j1.add(Calendar.DATE, -7);
                if (j1.compareTo(pp) > 0
                        && j.compareTo(pp) < 0) {
                    type = cyraZoPassengerInfo.TYPES.INFANT;
                    AppLogger.e("PAXTYPE", "INFANT");
                    return type;
                }
            }

        }


        // On a return trip, someone turning 12 between the two flights fails all three rules here,
        // so null comes back and toRetailTraveler's today-based rules make them a CHILD.
        return type;

    }

}
