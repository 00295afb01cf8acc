// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.torviro.defaultcon.model.TravellerRealm
// (no processor runs here); the model keeps its values in its fields.
package io.realm;

import java.util.Date;

public interface com_torviro_defaultcon_model_TravellerRealmRealmProxyInterface {
    Date realmGet$birthDate();
    void realmSet$birthDate(Date value);
    String realmGet$email();
    void realmSet$email(String value);
    String realmGet$firstName();
    void realmSet$firstName(String value);
    int realmGet$gender();
    void realmSet$gender(int value);
    String realmGet$lastName();
    void realmSet$lastName(String value);
    int realmGet$loyaltyLevel();
    void realmSet$loyaltyLevel(int value);
    int realmGet$maxBags();
    void realmSet$maxBags(int value);
    String realmGet$middleName();
    void realmSet$middleName(String value);
    String realmGet$nationality();
    void realmSet$nationality(String value);
    String realmGet$passportNumber();
    void realmSet$passportNumber(String value);
    String realmGet$phone();
    void realmSet$phone(String value);
    int realmGet$seatClass();
    void realmSet$seatClass(int value);
    String realmGet$title();
    void realmSet$title(String value);
}
