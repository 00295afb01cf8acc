package app.imagecache.util;

/**
 * A key wrapping two {@link Class Classes} to allow querying cache maps
 * that take a pair of classes as keys.
 */
public class MultiClassKey {
    /**
     * Fields are mutable. Changing them while the key is in a hash map changes its hash code, and
     * the entry can no longer be found.
     */
    public Class<?> first;
    public Class<?> second;

    /**
     * Empty constructor; first and second must be set before use.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "MultiClassKey{first="
                + first + ", second="
                + second + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so a subclass instance is never equal to a MultiClassKey.
        if (o == null || MultiClassKey.class != o.getClass()) {
            return false;
        }

        MultiClassKey that = (MultiClassKey) o;

        // A null first or second on this instance throws NullPointerException here and in
        // hashCode.
        if (!this.first.equals(that.first)) {
            return false;
        }
        return this.second.equals(that.second);
    }

    @Override
    public int hashCode() {
        int result = this.first.hashCode();
        result = 31 * result + this.second.hashCode();
        return result;
    }
}
