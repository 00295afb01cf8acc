package com.caltetia.mprofile;

/**
 * Settings shared by every mProfile instance.
 */
public class mProfileConfigHelper {
    /** Whether the profile service may suggest values while the user types. */
    public static boolean optAutosuggestions;
}
