/*
 * Collects app-wide constants: the storage permissions to request and, for each backend service
 * (retail, point system, promotion, profile), its URL, credentials and ids, copied from the chosen
 * Environment. It also holds a numeric version value and two enums for booking actions and cabin
 * classes. Every service field is copied once, when the class is first initialized, from whatever
 * environment holds at that moment.
 */
package app.config;

import android.Manifest;

import com.valrelor.od.app.utility.Environment;

public class AppConfig {

    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Static fields initialize from top to bottom, so environment must stay declared above the
     * fields that read it. Assigning another value at run time leaves every final copy below
     * unchanged.
     */
    public static Environment environment = Environment.PROD;

    public static final String retailUrl = environment.getCyraZoURL();
    public static final String retailUserName = environment.getCyraZoUserName();
    public static final String retailPassword = environment.getCyraZoPassword();

    //Point system
    public static final String pointUrl = environment.getMPointURL();
    public static final String pointUserName = environment.getMPointuserName();
    public static final String pointPassword = environment.getMPointPassword();
    public static final String pointAccountId = environment.getMPointAccountID();
    public static final String pointClientId = environment.getMPointClientID();

    //Promotion
    public static final int promotionClientId = environment.getMPromotionClientId();
    public static final String promotionUrl = environment.getMPromotionURL();
    public static final String promotionUserName = environment.getMPromotionUserName();
    public static final String promotionPassword = environment.geMPromotionPassword();
    public static final String promotionImageKey = environment.getPromotionImageKey();

    // Profile
    public static final int profileClientId = environment.getMProfileClientId();
    public static final String profileUrl = environment.getMProfileURL();
    public static final String profileUserName = environment.getMProfileUserName();
    public static final String profilePassword = environment.getMProfilePassword();
    public static final int profileAppId = environment.getMProfileAPPId();


    /**
     * Parsed once at class initialization into a double, so comparisons against it are numeric
     * rather than textual.
     */
    public final static double versionConfig = Double.parseDouble("4.17");

    public enum BookingAction{
        NONE, BOOK_FLIGHT, MANAGE_BOOKING,MY_BOOKING, CHECK_IN
    }

    public enum CabinClass {
        Y, C, D
    }

}
