// Stand-in for io.realm.RealmList (Realm, needs native code): a list field of a stored object,
// kept as a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
