/*
 * Keeps a named set of per-key counters. addTo and subFrom change one key's count in place,
 * starting it at 1 or -1 on first use, and toString prints one "key: count" line per key. All
 * three methods synchronize on the instance, so updates and the printout never interleave.
 */
package weblogic.xml.query.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Map-based counter: keeps one count per string key.
 *
 */
public class MapStatistics extends Statistics {

    /**
     * Counters by key; mutable so they can be updated in place.
     */
    private final Map m_map = new HashMap();

    /**
     * Creates statistics with the given name.
     */
    public MapStatistics(String name) {
        super(name);
    }

    public synchronized void addTo(String key) {
        MutableInteger i = (MutableInteger) m_map.get(key);

        if (i == null)
            m_map.put(key, new MutableInteger(1));
        else
            ++i.m_int;
    }

    public synchronized void subFrom(String key) {
        MutableInteger i = (MutableInteger) m_map.get(key);

        if (i == null)
            m_map.put(key, new MutableInteger(-1));
        else
            --i.m_int;
    }
    
    /**
     * Lines follow HashMap iteration order, so the key order is not fixed.
     */
    public synchronized String toString() {
        StringBuffer buf = new StringBuffer();

        for (Iterator i=m_map.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry)i.next();

            buf.append(e.getKey()).append(": ").
            append(((MutableInteger)e.getValue()).m_int).append('\n');
        }

        return buf.toString();
    }

    private static final class MutableInteger {
        MutableInteger(int i)
        { m_int = i; }
        int m_int;
    }
}
