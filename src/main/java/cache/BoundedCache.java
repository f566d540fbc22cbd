/*
 * Map that keeps entries in access order and trims the least recently used ones after each put, so
 * put never lets it grow past maxSize.
 */
package cache;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** A map in access order that keeps at most maxSize entries, dropping the eldest. */
public class BoundedCache extends LinkedHashMap<Object, Object> {
    public final Object lock = new Object();
    public int maxSize;

    public BoundedCache(int maxSize) {
        // The third argument turns on access order, so a get moves an entry to the end and the
        // iterator's first key is the least recently used; with maxSize 2, putting a and b,
        // reading a, then putting c drops b.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public Object put(Object key, Object value) {
        synchronized (lock) {
            Object previous = super.put(key, value);
            trimToSize(maxSize);
            return previous;
        }
    }

    /**
     * Removes keys from the front of the iteration until size() is at most size, so trimToSize(0)
     * empties the map.
     */
    public void trimToSize(int size) {
        synchronized (lock) {
            Iterator<Object> eldest = keySet().iterator();
            while (size() > size) {
                eldest.next();
                eldest.remove();
            }
        }
    }
}
