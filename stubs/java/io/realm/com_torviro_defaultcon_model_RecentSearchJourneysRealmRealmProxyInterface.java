// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.torviro.defaultcon.model.RecentSearchJourneysRealm
// (no processor runs here); the model keeps its values in its fields.
package io.realm;

import java.util.Date;

public interface com_torviro_defaultcon_model_RecentSearchJourneysRealmRealmProxyInterface {
    int realmGet$count();
    void realmSet$count(int value);
    String realmGet$destination();
    void realmSet$destination(String value);
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$origin();
    void realmSet$origin(String value);
    int realmGet$rank();
    void realmSet$rank(int value);
    Date realmGet$travelDate();
    void realmSet$travelDate(Date value);
}
