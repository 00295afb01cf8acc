// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.torviro.defaultcon.model.SearchRestoreRealm
// (no processor runs here); the model keeps its values in its fields.
package io.realm;

import java.util.Date;

public interface com_torviro_defaultcon_model_SearchRestoreRealmRealmProxyInterface {
    String realmGet$code();
    void realmSet$code(String value);
    int realmGet$count();
    void realmSet$count(int value);
    Date realmGet$createdAt();
    void realmSet$createdAt(Date value);
    String realmGet$extra();
    void realmSet$extra(String value);
    String realmGet$filter();
    void realmSet$filter(String value);
    String realmGet$label();
    void realmSet$label(String value);
    Date realmGet$lastUsedAt();
    void realmSet$lastUsedAt(Date value);
    int realmGet$limit();
    void realmSet$limit(int value);
    String realmGet$name();
    void realmSet$name(String value);
    int realmGet$offset();
    void realmSet$offset(int value);
    int realmGet$sortOrder();
    void realmSet$sortOrder(int value);
    String realmGet$type();
    void realmSet$type(String value);
    Date realmGet$updatedAt();
    void realmSet$updatedAt(Date value);
    String realmGet$value();
    void realmSet$value(String value);
    int realmGet$version();
    void realmSet$version(int value);
}
