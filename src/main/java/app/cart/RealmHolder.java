/*
 * Holds a public static instance slot and a public Realm handle.
 */
package app.cart;

public class RealmHolder {

    public static RealmHolder instance;

    public io.realm.Realm realm;
}
