/*
 * Raw comparator ordering Map.Entry objects by their keys' natural order; non-entries or
 * non-Comparable keys throw ClassCastException.
 */
package app.listeners2;

import java.util.Comparator;
import java.util.Map;

public final class MapEntryKeyComparator implements Comparator {
    @Override
    public int compare(Object object, Object objectSecond)
    {
        return ((Comparable)(((Map.Entry)(object)).getKey())).compareTo(((Map.Entry)(objectSecond)).getKey());
    }
}
