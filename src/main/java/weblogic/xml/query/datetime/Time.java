/*
 * Holds a time of day with an optional fractional second and an optional timezone; the getters
 * return the stored hour and minute plus the timezone offset, so the stored fields are not always
 * the local clock. The constructors drop a zero fraction and derive the day carry and the hash
 * from the stored fields, and normalizeComponents repeats that after the fields change. add
 * carries from seconds up to hours and reports day overflow through an optional one-element array,
 * and the subtract and timezone methods are built on it.
 */
package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;

public final class Time extends TimezonedQuantity {

    public static final int DEFAULT_SCALE = 7;

    private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
    private static final BigDecimal ONE = BigDecimal.valueOf(1L);

    /**
     * Minus the number of days the local clock (stored hour plus offset) runs past the stored day;
     * e.g. stored hour 23 with a +02:00 zone gives 25 hours, so -1.
     */
    private int m_day;
    private int m_hour;
    private int m_min;
    private int m_sec;

    /**
     * Fraction of the second, below 1 in magnitude; null stands for zero, so comparing and
     * printing treat zero and absent alike.
     */
    private BigDecimal m_fs;
    /**
     * Built from the stored whole fields only; equals compares those same fields, so equal times
     * share a hash even though the fraction is left out.
     */
    private int m_hash;

    public Time(int hour, int minute, int second,
                BigDecimal fs, DayTimeDuration tz) {
        super(tz);
        m_hour = hour;
        m_min = minute;
        m_sec = second;
        assert fs == null || fs.abs().compareTo(ONE) < 0;
        // A zero fraction is stored as null.
        m_fs = (fs == null
                ? null
                : (0 == fs.compareTo(ZERO) ? null : fs));
        setCarryDay();
        setHashCode();
    }

    private void setCarryDay() {
        // Offset minutes may push the minute past 60 and carry into the hour, as in getHour, so
        // the day carry matches the hour that is shown.
        int carryHrFromMin = Arith.fQuotient(m_min + getTimezoneMinutes(), 60);
        m_day = -Arith.fQuotient(m_hour + carryHrFromMin + getTimezoneHours(),
                                 24);
    }
    
    private void setHashCode() {
        m_hash = m_hour * 3600 + m_min * 60 + m_sec;
    }

    /**
     * Milliseconds become a scale-3 fraction, e.g. 250 gives 0.250; zero gives no fraction.
     */
    public Time(int hour, int minute, int second, int milli, DayTimeDuration tz) {
        this(hour, 
             minute,
             second,
             (milli == 0) ? null : BigDecimal.valueOf(milli, 3),
             tz);
    }

    public int getHour() {
        int carryHrFromMin = Arith.fQuotient(m_min + getTimezoneMinutes(), 60);
        return Arith.modulo(m_hour + carryHrFromMin + getTimezoneHours(), 24);
    }

    public int getMinute() {
        return Arith.modulo(m_min + getTimezoneMinutes(), 60);
    }

    public BigDecimal getSecond() {
        if (m_fs == null) {
            // Whole second plus fraction, e.g. second 5 with fraction 0.25 gives 5.25.
            return BigDecimal.valueOf((long) m_sec);
        } else {
            return m_fs.add(BigDecimal.valueOf((long) m_sec));
        }
    }

    int getCarryDay() {
        return -m_day;
    }

    public final int compareTo(Time that) {
        // A zoned and an unzoned time cannot be ordered, so this throws.
        if ((this.m_tz == null) != (that.m_tz == null)) {
            throw new IllegalArgumentException();
        }
        // The day carry decides first: a time whose local clock wraps forward has the smaller
        // value and orders first.
        if (this.m_day < that.m_day) {
            return -1;
        } else if (this.m_day > that.m_day) {
            return 1;
        } else {
            return compareNormalized(that);
        }
    }

    final int compareNormalized(Time that) {
        if (m_hour < that.m_hour) {
            return -1;
        } else if (m_hour > that.m_hour) {
            return 1;
        }

        if (m_min < that.m_min) {
            return -1;
        } else if (m_min > that.m_min) {
            return 1;
        }

        if (m_sec < that.m_sec) {
            return -1;
        } else if (m_sec > that.m_sec) {
            return 1;
        }

        // A null fraction counts as zero.
        if (m_fs == null) {
            return (that.m_fs == null
                    ? 0
                    : ZERO.compareTo(that.m_fs));
        }
        else if (that.m_fs == null) {
            return m_fs.compareTo(ZERO);
        } else {
            return m_fs.compareTo(that.m_fs);
        }
    }

    public final boolean equals(Object that) {
        return (that instanceof Time) && this.compareTo((Time) that) == 0;
    }

    void normalizeComponents() {
        // Whole seconds inside the fraction move into m_sec, and a negative fraction borrows one
        // second, e.g. second 10 with -0.25 becomes second 9 with 0.75.
        if (m_fs != null) {
            BigInteger fullSecs = m_fs.toBigInteger();
            if (!BigInteger.ZERO.equals(fullSecs)) {
                m_fs = m_fs.subtract(new BigDecimal(fullSecs));
                m_sec += fullSecs.intValue();
            }
            if (m_fs.signum() < 0) {
                m_fs = ONE.add(m_fs);
                --m_sec;
            }
        }
        // Each field then carries into the next one up, seconds to minutes to hours, and hours
        // fold into 0 to 23.
        m_min += Arith.fQuotient(m_sec, 60);
        m_sec = Arith.modulo(m_sec, 60);
        m_hour += Arith.fQuotient(m_min, 60);
        m_min = Arith.modulo(m_min, 60);
        m_day = Arith.fQuotient(m_hour, 24);
        m_hour = Arith.modulo(m_hour, 24);
        // Day carry and hash are rebuilt last because both read the final field values.
        setCarryDay();
        setHashCode();
    }

    public Time add(DayTimeDuration that, BigInteger[] carryDays, DayTimeDuration tz) {
        // toBigInteger cuts toward zero, so a negative remainder borrows: 0.5 plus -0.75 is -0.25,
        // giving fraction 0.75 and carry -1.
        BigDecimal fs = this.getSecond().add(that.getSeconds());
        BigInteger fullSecs = fs.toBigInteger();
        BigDecimal resultFs = fs.subtract(new BigDecimal(fullSecs));
        int carry = fullSecs.intValue();
        if (resultFs.signum() < 0) {
            resultFs = ONE.add(resultFs);
            --carry;
        }

        int temp = carry;
        int resultSec = Arith.modulo(temp, 60);
        carry = Arith.fQuotient(temp, 60);

        // Stored minute and hour are used, not the local ones, so the result stays in stored form.
        temp = this.m_min + that.getMinutes().intValue() + carry;
        int resultMin = Arith.modulo(temp, 60);
        carry = Arith.fQuotient(temp, 60);

        temp = this.m_hour + that.getHours().intValue() + carry;
        int resultHour = Arith.modulo(temp, 24);

        // Hour overflow is added to the duration's own days and reported only when an array is
        // passed.
        if (carryDays != null) {
            carry = Arith.fQuotient(temp, 24);
            carryDays[0] = that.getDays().add(BigInteger.valueOf(carry));
        }
        return new Time(resultHour, resultMin, resultSec, resultFs, tz);
    }

    public Time subtract(DayTimeDuration that, BigInteger[] carryDays, DayTimeDuration tz) {
        return add(that.negate(), carryDays, tz);
    }

    /**
     * Uses stored fields only and ignores the day carry, e.g. 10:00:00 minus 09:59:30 gives 30
     * seconds.
     */
    public DayTimeDuration subtract(Time that) {
        int resultHours = this.m_hour - that.m_hour;
        int resultMin = this.m_min - that.m_min + resultHours * 60;
        int resultSec = this.m_sec - that.m_sec + resultMin * 60;
        BigDecimal thisFs = this.m_fs != null ? this.m_fs : ZERO;
        BigDecimal thatFs = that.m_fs != null ? that.m_fs : ZERO;
        BigDecimal result = thisFs.subtract(thatFs).add(BigDecimal.valueOf(resultSec));
        return new DayTimeDuration(result);
    }

    public Time adjustToTimezone(DayTimeDuration tz)
        throws XQueryException
    {
        return this.adjustToTimezone(tz, null);
    }

     public Time normalizeToUTC()
        throws XQueryException {    

        // normalize to UTC
        Time newtime = this.adjustToTimezone(DayTimeDuration.ZERO);

        // set the timezone field
        return (Time) setTimezone(newtime, getTimezone());
    }

    protected Time adjustToTimezone(DayTimeDuration tz,
                                    BigInteger[] carryDays)
        throws XQueryException 
    {
        // A null target removes any zone by adding its offset back into the stored fields.
        if (tz == null) {
            return (this.m_tz == null ? this : this.removeTimezone(this.m_tz, carryDays));
        }
        else if (tz.compareTo(MIN_TIMEZONE) < 0
                 || tz.compareTo(MAX_TIMEZONE) > 0) {
            XQueryDynamicException.BAD_TIMEZONE.raise(tz);
        }
        // An unzoned time takes the zone by subtracting the offset, e.g. 10:00 with +02:00 is
        // stored as 08:00; a zoned time keeps its stored fields, only its zone changes, and no day
        // is carried.
        if (this.m_tz == null) {
            return this.subtract(tz, carryDays, tz);
        }
        else {
            if (carryDays != null) {
                carryDays[0] = BigInteger.ZERO;
            }
            return new Time(this.m_hour, this.m_min, this.m_sec, this.m_fs, tz);
        }
    }

    public Time addTimezone(DayTimeDuration tz, BigInteger[] carryDays) {
        return this.subtract(tz, carryDays, tz);
    }

    public Time removeTimezone(DayTimeDuration tz, BigInteger[] carryDays) {
        return this.add(tz, carryDays, null);
    }

    public String toString() {
        // Hour and minute are printed local, seconds as stored; the fraction loses its leading
        // zero, so 0.25 prints as .25.
        StringBuffer message = new StringBuffer(10);
        Util.append2(message, getHour());
        message.append(':');
        Util.append2(message, getMinute());
        message.append(':');
        Util.append2(message, m_sec);
        if (m_fs != null && 0 != m_fs.compareTo(ZERO)) {
            String fs = m_fs.toString();
            message.append(fs.substring(1));
        }
        if (m_tz != null) {
            appendTimezone(message);
        }
        return message.toString();
    }

    public int hashCode() {
        return m_hash;
    }
}
