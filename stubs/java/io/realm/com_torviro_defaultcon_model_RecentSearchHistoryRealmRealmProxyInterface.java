// Stand-in for the accessor interface that Realm's annotation processor generates for
// com.torviro.defaultcon.model.RecentSearchHistoryRealm
// (no processor runs here); the model keeps its values in its fields.
package io.realm;

import java.util.Date;

public interface com_torviro_defaultcon_model_RecentSearchHistoryRealmRealmProxyInterface {
    int realmGet$count();
    void realmSet$count(int value);
    Date realmGet$createdAt();
    void realmSet$createdAt(Date value);
    String realmGet$destination();
    void realmSet$destination(String value);
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$keyword();
    void realmSet$keyword(String value);
    Date realmGet$lastUsedAt();
    void realmSet$lastUsedAt(Date value);
    String realmGet$origin();
    void realmSet$origin(String value);
    int realmGet$pageSize();
    void realmSet$pageSize(int value);
    RealmList realmGet$passengers();
    void realmSet$passengers(RealmList value);
    Boolean realmGet$pinned();
    void realmSet$pinned(Boolean value);
    int realmGet$position();
    void realmSet$position(int value);
    int realmGet$resultCount();
    void realmSet$resultCount(int value);
    int realmGet$sortOrder();
    void realmSet$sortOrder(int value);
    int realmGet$status();
    void realmSet$status(int value);
    RealmList realmGet$tags();
    void realmSet$tags(RealmList value);
    Date realmGet$updatedAt();
    void realmSet$updatedAt(Date value);
}
