/*
 * Wraps android.util.LruCache behind Object-typed get and put; with no sizeOf override each entry
 * counts as 1, so maxSize is a count of entries.
 */
package cache;

import android.util.LruCache;

/** A bounded cache: the least recently used entry goes first. */
public final class MemoryCache {
    private final LruCache<Object, Object> entries;

    public MemoryCache(int maxSize) {
        entries = new LruCache<>(maxSize);
    }

    public Object get(Object key) {
        return entries.get(key);
    }

    public void put(Object key, Object value) {
        entries.put(key, value);
    }
}
