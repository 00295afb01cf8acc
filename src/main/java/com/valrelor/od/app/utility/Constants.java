/*
 * Holds app-wide constant values and one font helper, with no state besides these final fields.
 * Integer codes mark requests and selections, string codes name fare classes, add-ons and product
 * SKUs, and key strings name stored preference entries and billing-address fields. Fare-class
 * codes come in three prefixed families (S, M, R) that share the same suffixes, plus an unprefixed
 * set of base codes. Enums list fixed choices such as fare type, journey type, add-on kind and
 * itinerary-change status. The only method applies a bundled font to a TextView.
 */
package com.valrelor.od.app.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Every field is public static final, so the int and String constants are compile-time constants
 * inlined into the classes that use them; changing a value means rebuilding those classes too.
 */
public class Constants {
    /**
     * The nine request and add-on codes in this class (111 to 115, 118, 119, 121, 222) are all
     * different from each other; keep any new code distinct from them so each returned result maps
     * to exactly one case.
     */
    public static final int kCalendarRequestCode = 111;
    public static final int kFindLocationRequestCode = 112;
    public static final int kFindLocationRequestCodeForMultiCity = 121;
    public static final int kCalendarRequestCodeForMultiCity = 222;

    /**
     * Each S-prefixed code has an M- and an R-prefixed twin below with the same remaining letters,
     * for example SCEU, MCEU and RCEU, and each of the three groups has sixteen codes; a new fare
     * class added to one group needs its twins to keep them parallel.
     */
    public static final String kCHILDSUPERSAVER = "SCEU"; // Child Super Saver
    public static final String kINFANTSUPERSAVER = "SIEU"; // Infant Super Saver
    public static final String kCHILDECOFLEXI = "SCEF"; // Child Eco Flexi
    public static final String kINFANTECOFLEXI = "SIEF"; // Infant Eco Flexi
    public static final String kCHILDECONPROMO = "SCEP"; // Child Eco Promo
    public static final String kINFANTECONPROMO = "SIEP";// Infant Eco Promo
    public static final String kADULTECOFLEXI = "SAEF"; // Adult Eco Flexi
    /**
     * Shuttle variants append -SF to an existing code, so SAEF-SF begins with the whole of SAEF; a
     * startsWith check for SAEF matches both strings, while equals tells them apart.
     */
    public static final String kADULTECOFLEXISHUTTLE = "SAEF-SF";
    public static final String kADULTECONPROMO = "SAEP"; // Adult Eco Promo
    public static final String kADULTSUPERSAVER = "SAEU"; // Adult Super Saver
    public static final String kCHILDBUSPROMO = "SCBP"; // Child business Promo
    public static final String kCHILDBUSFLEXI = "SCBF"; // Child business Flexi
    public static final String kADULTBUSPROMO = "SABP"; // Adult business Promo
    public static final String kADULTBUSFLEXI = "SABF"; // Adult business Flexi
    public static final String kINFANTBUSFLEXI = "SIBF";
    public static final String kINFANTBUSPROMO = "SIBP";

    public static final String kMCHILDSUPERSAVER = "MCEU"; // Child Super Saver
    public static final String kMINFANTSUPERSAVER = "MIEU"; // Infant Super Saver
    public static final String kMCHILDECOFLEXI = "MCEF"; // Child Eco Flexi
    public static final String kMINFANTECOFLEXI = "MIEF"; // Infant Eco Flexi
    public static final String kMCHILDECONPROMO = "MCEP"; // Child Eco Promo
    public static final String kMINFANTECONPROMO = "MIEP";// Infant Eco Promo
    public static final String kMADULTECOFLEXI = "MAEF"; // Adult Eco Flexi
    public static final String kMADULTECOFLEXISHUTTLE = "MAEF-SF"; // Adult Eco Flexi Shuttle
    public static final String kMADULTECONPROMO = "MAEP"; // Adult Eco Promo
    public static final String kMADULTSUPERSAVER = "MAEU"; // Adult Super Saver
    public static final String kMCHILDBUSPROMO = "MCBP"; // Child business Promo
    public static final String kMCHILDBUSFLEXI = "MCBF"; // Child business Flexi
    public static final String kMADULTBUSPROMO = "MABP"; // Adult business Promo
    public static final String kMADULTBUSFLEXI = "MABF"; // Adult business Flexi
    public static final String kMINFANTBUSFLEXI = "MIBF";
    public static final String kMINFANTBUSPROMO = "MIBP";

    public static final String kRCHILDSUPERSAVER = "RCEU"; // Child Super Saver
    public static final String kRINFANTSUPERSAVER = "RIEU"; // Infant Super Saver
    public static final String kRCHILDECOFLEXI = "RCEF"; // Child Eco Flexi
    public static final String kRINFANTECOFLEXI = "RIEF"; // Infant Eco Flexi
    public static final String kRCHILDECONPROMO = "RCEP"; // Child Eco Promo
    public static final String kRINFANTECONPROMO = "RIEP";// Infant Eco Promo
    public static final String kRADULTECOFLEXI = "RAEF"; // Adult Eco Flexi
    public static final String kRADULTECOFLEXISHUTTLE = "RAEF-SF"; // Adult Eco Flexi Shuttle
    public static final String kRADULTECONPROMO = "RAEP"; // Adult Eco Promo
    public static final String kRADULTSUPERSAVER = "RAEU"; // Adult Super Saver
    public static final String kRCHILDBUSPROMO = "RCBP"; // Child business Promo
    public static final String kRCHILDBUSFLEXI = "RCBF"; // Child business Flexi
    public static final String kRADULTBUSPROMO = "RABP"; // Adult business Promo
    public static final String kRADULTBUSFLEXI = "RABF"; // Adult business Flexi
    public static final String kRINFANTBUSFLEXI = "RIBF";
    public static final String kRINFANTBUSPROMO = "RIBP";

    /**
     * Base codes are the last two letters of the four-letter codes above: SAEU ends in EU, SABF
     * ends in BF, and EF-SF matches the tail of SAEF-SF.
     */
    public static final String kSUPERSAVER = "EU"; // Super Saver
    public static final String kECOPROMO = "EP"; // Eco Promo
    public static final String kECOFLEXI = "EF"; // Eco Flexi
    public static final String kECOPROMOSF = "EP-SF"; // Eco Promo SF
    public static final String kECOFLEXISF = "EF-SF"; // Eco Flexi SF
    public static final String kBUSPROMO = "BP"; // Business Promo
    public static final String kBUSFLEXI = "BF"; // Business Flexi

    // Values of the business and economy service level types
    public static final int kSERVICELEVELPREMIER = 5;
    public static final int kSERVICELEVELECONOMY = 3;

    public static final int kDefaultOriginId = 2000026;

    /**
     * A fixed UTC offset in sign, hours and minutes form rather than a region name, so it carries
     * no daylight-saving rules.
     */
    public static final String DEFAULTTIMEZONE = "+08:00";

    /**
     * Default passenger counts: other passenger types start at zero and adults at one, so a fresh
     * selection always holds at least one adult.
     */
    public static final int kDefaltOtherPaxVal = 0;

    public static final int kDefaultAdultVal = 1;

    /**
     * Upper limits for passenger selection; the infant cap of 3 sits below the overall cap of 9.
     */
    public static final int kMaxNumberOfInfants = 3;

    public static final int kMaxNumberPassenger = 9;


    public static final int kAddOnSelected = 113;
    public static final int kAddOnSeatSelected = 114;
    public static final int kAddOnMealsSelected = 118;
    public static final int kAddOnSnacksSelected = 119;
    public static final int kStoredCardRequestCode = 115;
    public static final int COMPANIONS_MAXCOUT = 8;
    public static final String kAncCOMFORT = "AC-COM";
    public static final String kAncPAYL = "AC-PAYL";
    public static final String kAncBAG = "AC-BAG";
    /**
     * The numeric suffix grows in steps of five, from AC-BAG5 to AC-BAG20; the bare AC-BAG is a
     * separate string and is also a prefix of all four, so match these codes with equals.
     */
    public static final String kAncBAG5 = "AC-BAG5";
    public static final String kAncBAG10 = "AC-BAG10";
    public static final String kAncBAG15 = "AC-BAG15";
    public static final String kAncBAG20 = "AC-BAG20";
    public static final String kAncMEALS = "AC-MEA";
    public static final String kAncSNACKS = "AC-SNA";
    public static final String kAncSMS = "AC-SMS";
    public static final String kAncINSURANCE = "AC-INS";
    public static final String kAncTRAVELSIM = "AC-SIM";
    public static final String kAncNORMALSeat = "AC-NOR";
    public static final String kAncCoolSeat = "AC-COO";
    public static final String kAncFREESeat = "AC-FRE";
    /**
     * Each SKU wraps a fare code between OD- and -11: SABF matches kADULTBUSFLEXI and SAEF matches
     * kADULTECOFLEXI.
     */
    public static final String kADULTBUSINESSFLEXISKU = "OD-SABF-11";
    public static final String kADULTECONMYFLEXISKU = "OD-SAEF-11";
    /**
     * Preference names and keys are plain strings; renaming one leaves values already stored under
     * the old string unreachable.
     */
    public static final String STARTUP_LAST_UPDATED = "STARTUPLATSUPDATED";
    public static final String KEY_SHARED_PREF = "PAYMENT_SHARED_PRF";
    public static final String KEY_SHARED_PREF_LATITUDE = "LOCATION_PREF_LATITUDE";
    public static final String KEY_SHARED_PREF_LONGITUDE = "LOCATION_PREF_LONGITUDE";
    public static final String KEY_SHARED_PREF_PUSH_NOTIFICATION = "PUSH_NOTIFICATION_SHARED_PRF";
    public static final String KEY_SHARED_PREF_PUSH_NOTIFICATION_TOKEN_ID = "PUSH_NOTIFICATION_TOKEN_ID";
    public static final String KEY_SHARED_PREF_PROFILE = "PROFILE_SHARED_PRF";
    public static final String KEY_SHARED_PREF_PROFILE_MOBILE = "PROFILE_SHARED_PRF_MOBILE";
    public static final String KEY_SHARED_PREF_PROFILE_FULLNAME = "PROFILE_SHARED_PRF_FULLNAME";
    public static final String KEY_SHARED_PREF_PROFILE_EMAIL = "PROFILE_SHARED_PRF_EMAIL";
    public static final String KEY_SHARED_PREF_PROFILE_CountryID = "PROFILE_SHARED_PRF_COUNTRYID";
    public static final String KEY_SHARED_PREF_PROFILE_ID = "PROFILE_SHARED_PRF_ID";
    public static final String KEY_SHARED_PREF_PROFILE_IS_LOGIN = "PROFILE_SHARED_PRF_IS_LOGIN";
    public static final String KEY_SHARED_PREF_PROFILE_IS_SOCIAL_LOGIN = "PROFILE_SHARED_PRF_IS_SOCIAL_LOGIN";
    public static final String KEY_SHARED_PREF_PROFILE_USERNAME_FILE = "PROFILE_SHARED_PRF_USERNAME_FILE";
    public static final String KEY_SHARED_PREF_PROFILE_USERNAME = "PROFILE_SHARED_PRF_USERNAME";
    public static final String KEY_SHARED_PREF_MALINDO_MILES = "PROFILE_SHARED_PRF_MALINDO_MILES";
    public static final String KEY_SHARED_PREF_REGI_FLAG = "REGI_FLAG_NETCORE";
    public static final String KEY_SHARED_PREF_ENABLE_PUSH_FOR_APPLICATION = "ENABLE_PUSH_FOR_APPLICATION";
    public static final String KEY_SHARED_PREF_SHOW_PUSH_NOTIFICATION_ALERT = "SHOW_PUSH_NOTIFICATION_ALERT";
    public static final String KEY_SHARED_PREF_TOPICS = "PROMOTIONS_TOPICS";
    /**
     * Billing-address keys are lower-case snake case, unlike the upper-case preference keys above,
     * so lookups must use this exact spelling.
     */
    public static final String KEY_PAY_FILLUP_ADD_DETAILS = "fill_up_details";
    public static final String KEY_PAY_ADDRESS_ONE = "address_one";
    public static final String KEY_PAY_ADDRESS_TWO = "address_two";
    public static final String KEY_PAY_CITY = "city_name";
    public static final String KEY_PAY_STATE = "state_name";
    public static final String KEY_PAY_COUNTRY = "country_name";
    public static final String KEY_PAY_ZIP_CODE = "zip_code";
    /**
     * Property codes 1, 41 and 25 are raw ints that share no namespace with the validateData
     * values below, even where the numbers are equal, as LOCATIONPROPERTY and
     * validateDataForMultiCityDestination both are 1.
     */
    public static final int LOCATIONPROPERTY = 1;
    public static final int TIMEZONEPROPERTYCODE = 41;
    public static final int BAGGAGEPROPERTY = 25;
    public static final int validateDataForMultiCityDestination = 1;
    public static final int validateDataForMulticityCalendar = 2;
    public static final int validateDataForMultiCityOrigin = 3;

    /**
     * Enum ordinals follow the order listed, so inserting a constant in the middle of any of these
     * enums shifts the ordinal of every constant after it.
     */
    public enum supportedFareTypes {
        PROMO, FLEXI, SHUTTLE
    }

    public enum journeyTypes {
        ONEWAY, RETURN
    }

    public enum MYBAddons {
        SEAT, BAGGAGE, INSURANCE, SMS, COMFYKIT, MEALS, SNACKS
    }

    public enum AddonsPref {
        NONE, REDESIGN
    }

    /**
     * UNKNOWN is listed first, so it has ordinal 0.
     */
    public enum CHANGE_ITINERARY_STATUS {
        UNKNOWN, OK, BOOKING_AGENCY, INFANT, ALREADY_CHECKEDIN, NOT_ALLOWED, RESTRICTED_RBD, ADDONS,
        ALL_SEGMENT, MISSING_STATUS, TRAVEL_RESTRICTED, ALREADY_EXCHANGED, OTHER_AIRLINE
    }

    /**
     * Sets the Source Sans Pro regular font from the assets on the given TextView
     *
     * @param textView   TextView which gets the font
     * @param appContext Context used to reach the assets
     */
    public static void setFontSourSeSansPro(TextView textView, Context appContext) {
        // A new Typeface is built from the asset file on every call and nothing is cached, so
        // styling many views repeats the load; the path is relative to the assets root.
        Typeface font = Typeface.createFromAsset(appContext.getAssets(), "fonts/SourceSansPro-Regular.ttf");
        textView.setTypeface(font);
    }
}
