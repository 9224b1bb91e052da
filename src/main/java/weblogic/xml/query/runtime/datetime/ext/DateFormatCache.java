package weblogic.xml.query.runtime.datetime.ext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The SimpleDateFormat class is very expensive to create, therefore if the
 * same format is applied repeated in rapid sequence it makes a lot of sense
 * to cache them.  Formats are cached by their pattern string in a single
 * shared instance, and every cached format works in the GMT timezone.
 */
public class DateFormatCache {
    /**
     * Set once, under the lock on s_initHolder, and never reset.
     */
    private static DateFormatCache s_singleton = null;

    /**
     * Per-thread flag. A thread takes the lock only on its first call, and that lock also makes
     * s_singleton visible to it; later calls on the same thread skip the lock.
     */
    private static final ThreadLocal s_initHolder = new ThreadLocal();

    // the actual cache
    private final Map m_cache = new HashMap();

    public static DateFormatCache getInstance() {

        if (s_initHolder.get() == null) {
            synchronized (s_initHolder) {
                if (s_singleton == null) {
                    s_singleton = new DateFormatCache();
                }
                s_initHolder.set(Boolean.TRUE);
            }
        }
        return s_singleton;
    }

    private DateFormatCache() {}

    /**
     * Each call returns its own copy of the format cached for the pattern, so a caller may use it
     * freely. An invalid pattern throws IllegalArgumentException and nothing is
     * cached.
     */
    public synchronized DateFormat getDateFormat(String format) {
        DateFormat res = (DateFormat)m_cache.get(format);
        if (res == null) {
            res = new SimpleDateFormat(format);
            res.setTimeZone(TimeZone.getTimeZone("GMT"));
            m_cache.put(format, res);
        }
        return (DateFormat)res.clone();
    }
}
