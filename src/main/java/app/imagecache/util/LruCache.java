package app.imagecache.util;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache backed by an access-ordered {@link LinkedHashMap}.
 */
public class LruCache<T, Y> {
    /**
     * The LinkedHashMap
     */
    public final LinkedHashMap<T, Y> cache = new LinkedHashMap<T, Y>(100, 0.75f, true);
    /**
     * Current Size
     */
    public int size = 0;
    /**
     * Maximum Size for cache
     */
    public int maxSize;

    /**
     * Constructor for the internal cache
     *
     * @param size - maximum size of cache
     */
    public LruCache(int size) {
        // maxSize is in the units returned by getSize. With the default getSize, that is an entry
        // count.
        this.maxSize = size;
    }

    /**
     * Stores an entry, evicting least recently used entries if the cache grows too large.
     *
     * @param key - key for the entry
     * @param item - value to store
     * @return - previous value for the key, or null
     */
    @Nullable
    public Y put(@NotNull T key, @Nullable Y item) {
        // An item whose own size is at least maxSize is never stored. It goes straight to
        // onItemEvicted, any value already held for the key stays, and null is returned. With the
        // default size of 1, a cache built with maxSize 1 stores nothing.
        if (getSize(item) >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        // Adds the new item's size and subtracts the replaced one's. Replacing a key therefore
        // leaves the total unchanged when both sizes match.
        final Y result = cache.put(key, item);
        if (item != null) {
            size += this.getSize(item);
        }
        if (result != null) {
            size -= this.getSize(result);
        }
        this.trimToSize(maxSize);
        return result;
    }

    /**
     * Trims the cache to the size provided when exceeding it by removing the
     * least recently used elements in the {@link LinkedHashMap}
     *
     * @param maxSize - size to trim it to
     */
    public void trimToSize(int maxSize) {
        Map.Entry<T, Y> last;
        // Access order puts the least recently used entry first, so each pass evicts the
        // iterator's first entry until size is within maxSize.
        while (this.size > maxSize) {
            last = cache.entrySet().iterator().next();
            final Y toRemove = last.getValue();
            size -= getSize(toRemove);
            final T key = last.getKey();
            cache.remove(key);
            onItemEvicted(key, toRemove);
        }
    }

    /**
     * Reports the size of an item; every item counts as one unless overridden.
     *
     * @param item - the item to measure
     * @return - the size of the item
     */
    public int getSize(@Nullable Y item) {
        return 1;
    }

    /**
     * Called when an item is evicted or rejected by the cache.
     *
     * @param key
     * @param item
     */
    public void onItemEvicted(@NotNull T key, @Nullable Y item) {
    }
}
