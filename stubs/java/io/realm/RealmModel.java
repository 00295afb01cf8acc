// Stand-in for io.realm.RealmModel (Realm: the served library needs native code that does not load
// on the JVM): marks a class whose objects the Realm stand-in stores.
package io.realm;

public interface RealmModel {
}
