package com.valrelor.od.app.model;

/**
 * A remote-config message in one language ("en", ...).
 */
public class FirebaseRemoteLanguageClass {
    public String language;
    public String message;
}
