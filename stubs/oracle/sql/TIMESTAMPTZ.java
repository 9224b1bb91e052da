// Stand-in for oracle.sql.TIMESTAMPTZ of the Oracle JDBC driver: a TIMESTAMP WITH TIME ZONE value
// that a statement binds with setObject. It keeps the instant and the zone offset of a local
// date-time taken in a calendar's time zone, and prints itself as the SQL literal body.
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

public class TIMESTAMPTZ {

    private final long m_millis;
    private final int m_nanos;
    private final int m_offsetMillis;

    /**
     * Takes the date and time fields of ts (as the JVM's zone shows them) as a local date-time of
     * cal's time zone.
     */
    public TIMESTAMPTZ(Connection conn, Timestamp ts, Calendar cal) throws SQLException {
        if (ts == null || cal == null) {
            throw new SQLException("TIMESTAMPTZ needs a timestamp and a calendar");
        }
        Calendar local = Calendar.getInstance();
        local.setTime(ts);
        Calendar zoned = Calendar.getInstance(cal.getTimeZone());
        zoned.clear();
        zoned.set(Calendar.ERA, local.get(Calendar.ERA));
        zoned.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH),
                  local.get(Calendar.HOUR_OF_DAY), local.get(Calendar.MINUTE), local.get(Calendar.SECOND));
        m_millis = zoned.getTimeInMillis();
        m_nanos = ts.getNanos();
        // Only a fixed offset, taken at this instant, is kept, so the region of a named zone is
        // lost; the driver's TIMESTAMPTZ can also carry a zone region.
        m_offsetMillis = cal.getTimeZone().getOffset(m_millis);
    }

    /**
     * Returns the value as "yyyy-mm-dd hh:mm:ss.fffffffff +hh:mm" in its own offset.
     */
    public String toString() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(m_millis + m_offsetMillis);
        int offsetMinutes = Math.abs(m_offsetMillis) / 60000;
        StringBuffer buf = new StringBuffer();
        buf.append(c.get(Calendar.YEAR)).append('-').append(pad(c.get(Calendar.MONTH) + 1, 2))
           .append('-').append(pad(c.get(Calendar.DAY_OF_MONTH), 2))
           .append(' ').append(pad(c.get(Calendar.HOUR_OF_DAY), 2))
           .append(':').append(pad(c.get(Calendar.MINUTE), 2))
           .append(':').append(pad(c.get(Calendar.SECOND), 2))
           .append('.').append(pad(m_nanos, 9))
           .append(' ').append(m_offsetMillis < 0 ? '-' : '+').append(pad(offsetMinutes / 60, 2))
           .append(':').append(pad(offsetMinutes % 60, 2));
        return buf.toString();
    }

    private static String pad(int value, int width) {
        String s = String.valueOf(value);
        while (s.length() < width) {
            s = "0" + s;
        }
        return s;
    }
}
