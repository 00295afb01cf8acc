package com.valrelor.od.app.utility;

/**
 * Where the app's services are. Every URL is taken from the setting "valrelor.backend" (a system
 * property), which points at the backend replacement on this machine by default.
 */
public enum Environment {
    PROD;

    private static String backend() {
        return System.getProperty("valrelor.backend", "http://127.0.0.1:18080");
    }

    public String getCyraZoURL() { return backend(); }
    public String getCyraZoUserName() { return "app"; }
    public String getCyraZoPassword() { return "app"; }

    public String getMPointURL() { return backend(); }
    public String getMPointuserName() { return "app"; }
    public String getMPointPassword() { return "app"; }
    public String getMPointAccountID() { return "1"; }
    public String getMPointClientID() { return "1"; }

    public int getMPromotionClientId() { return 1; }
    public String getMPromotionURL() { return backend(); }
    public String getMPromotionUserName() { return "app"; }
    public String geMPromotionPassword() { return "app"; }
    public String getPromotionImageKey() { return "app"; }

    public int getMProfileClientId() { return 1; }
    public String getMProfileURL() { return backend(); }
    public String getMProfileUserName() { return "app"; }
    public String getMProfilePassword() { return "app"; }
    public int getMProfileAPPId() { return 1; }

    /** The push and in-app message server (app.engage), in place of the vendor hosts the code names. */
    public String getSmartechURL() { return backend(); }
}
