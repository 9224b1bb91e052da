package weblogic.xml.query.util;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * This provides a simple implementation of an LRU cache based on the LinkedHashMap.
 * The basic idea is that by specifying the third argument on the 
 * constructor as true, the map is kept in access order, so the "eldest"
 * entry is the least recently used one; it is removed once the map grows
 * beyond maxSize.
 */
public class LRUCacheMap extends LinkedHashMap {
    
    private final int maxSize;

    public LRUCacheMap(int maxSize) {
        // accessOrder true makes get and put move an entry to the end, so the eldest entry is the
        // least recently used.
        super(16, 0.75f, true);
        if (maxSize <= 0) throw new IllegalArgumentException();
        this.maxSize = maxSize;
    }

    
    /**
     * Returns true if this LRU cache should remove eldest entry.
     */
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after each insertion and removes at most one entry. Example with maxSize 2: put
        // a, put b, get a, then put c evicts b.
        return size() > maxSize;
    }
    
}
