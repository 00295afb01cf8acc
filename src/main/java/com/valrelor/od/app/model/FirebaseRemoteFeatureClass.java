package com.valrelor.od.app.model;

import java.util.List;

/**
 * One feature entry of remote config (JSON read with Gson): whether it is switched off and its
 * message per language.
 */
public class FirebaseRemoteFeatureClass {
    public boolean featureDisabled;
    public List<FirebaseRemoteLanguageClass> disabledMsg;

    public boolean isFeatureDisabled() {
        return featureDisabled;
    }
}
