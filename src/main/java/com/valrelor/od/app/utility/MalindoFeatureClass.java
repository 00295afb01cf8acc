package com.valrelor.od.app.utility;

import com.valrelor.od.app.model.FirebaseRemoteFeatureClass;

/**
 * Feature switches read from remote config at start (LandingScreenActivity); every feature is on
 * until remote config turns it off. The FirebaseRemoteFeatureClass fields keep the disabled
 * message that FeatureDisabledActivity shows.
 */
public class MalindoFeatureClass {
    public static final MalindoFeatureClass INSTANT = new MalindoFeatureClass();

    public static boolean SEARCH_AND_BOOK = true, MY_PROFILE = true, OLCI = true, MY_BOOKINGS = true,
            PROMOTION_EVENT = true, CHANGE_ITINERARY = true;
    public boolean MYB = true;
    public FirebaseRemoteFeatureClass bookFlight, myb, myProfile, OLCI_Feature, promotionEvent, changeItnerary, mybookings;

    /** The "FEATURE" extra of FeatureDisabledActivity, in its order of ids. */
    public enum FEATURE {
        SEARCH_BOOK, MYB, MY_PROFILE, OLCI, PROMOTION_EVENT, CHANGE_ITINERARY, MY_BOOKINGS;

        public int value() {
            return ordinal();
        }
    }
}
