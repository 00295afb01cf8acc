// Stand-in for io.realm.internal.RealmObjectProxy (Realm, needs native code): the interface of the
// generated managed proxies; the in-memory Realm stand-in makes no proxies, so no object has it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
