// Stand-in for io.realm.Realm (Realm: the served library needs native code that does not load on the
// JVM): an in-memory object store, one per configuration name, kept for the life of the process
// (Realm.init, run once as the app starts, begins with empty stores). Writes apply at once, so a
// transaction only brackets them; there is no rollback.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class<?>, List<RealmModel>>> STORES = new HashMap<>();
    private final Map<Class<?>, List<RealmModel>> tables;
    private boolean inTransaction;

    private Realm(Map<Class<?>, List<RealmModel>> tables) {
        this.tables = tables;
    }

    public static synchronized void init(Context context) {
        STORES.clear();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Map<Class<?>, List<RealmModel>> tables = STORES.get(configuration.name);
        if (tables == null) {
            tables = new HashMap<>();
            STORES.put(configuration.name, tables);
        }
        return new Realm(tables);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void cancelTransaction() {
        inTransaction = false;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz, table(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            List<RealmModel> table = table(clazz);
            ((RealmObject) object).table = table;
            table.add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll() {
        for (List<RealmModel> table : tables.values()) {
            for (RealmModel object : table) {
                ((RealmObject) object).deleted = true;
            }
            table.clear();
        }
    }

    private synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }
}
