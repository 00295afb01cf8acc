/*
 * Orders Map.Entry objects by the natural ordering of their keys; non-entries or non-Comparable
 * keys throw ClassCastException.
 */
package app.ancillary;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares map entries by their keys.
 */
public final class KeyComparator implements Comparator
{
    @Override
    public int compare(Object a, Object b) {

        Map.Entry A, B;

        A = (Map.Entry) a;
        B = (Map.Entry) b;

        return ((Comparable) A.getKey()).compareTo(B.getKey());
    }
}
