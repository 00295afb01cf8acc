// Stand-in for io.realm.RealmObject (Realm, needs native code): a stored object knows the list of
// its Realm that holds it, so it can delete itself; a deleted object is no longer valid.
package io.realm;

import java.util.List;

public abstract class RealmObject implements RealmModel {
    transient List<RealmModel> table;
    transient boolean deleted;

    public final void deleteFromRealm() {
        table.remove(this);
        deleted = true;
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && !(object instanceof RealmObject && ((RealmObject) object).deleted);
    }
}
