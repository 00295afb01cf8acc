// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.torviro.defaultcon.model.RealmPassengerDetails
// (no processor runs here); the model keeps its values in its fields.
package io.realm;

import java.util.Date;

public interface com_torviro_defaultcon_model_RealmPassengerDetailsRealmProxyInterface {
    int realmGet$ageGroup();
    void realmSet$ageGroup(int value);
    Date realmGet$birthDate();
    void realmSet$birthDate(Date value);
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$name();
    void realmSet$name(String value);
    int realmGet$travelClass();
    void realmSet$travelClass(int value);
}
