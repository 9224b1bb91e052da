/*
 * Holds the optional UTC offset shared by the date and time values and turns it into its lexical
 * suffix. The offset is a DayTimeDuration read through its hour and minute components, and both
 * carry the offset's sign. setTimezone changes the offset on a clone, so the value passed in keeps
 * its own offset.
 */
package weblogic.xml.query.datetime;

/**
 * Base of the date and time values that carry an optional timezone
 * (Date, Time and the G* types). The timezone is a UTC offset from
 * -14:00 to +14:00, or null for none.
 */
public abstract class TimezonedQuantity implements Cloneable
{
  /**
   * The smallest allowed timezone, -14:00.
   */
  public static final DayTimeDuration MIN_TIMEZONE = new DayTimeDuration(-14, 0);

  /**
   * The largest allowed timezone, +14:00.
   */
  public static final DayTimeDuration MAX_TIMEZONE = new DayTimeDuration(14, 0);

  /**
   * The UTC offset, or null when the value has no timezone.
   */
  protected DayTimeDuration m_tz;

  /**
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  protected TimezonedQuantity(DayTimeDuration tz)
  {
    m_tz = tz;
  }

  /**
   * @return the timezone, or null if there is none.
   */
  public DayTimeDuration getTimezone()
  {
    return m_tz;
  }

  /**
   * @return the hours of the timezone with its sign, 0 without timezone.
   */
  public int getTimezoneHours()
  {
    // For -03:05 the offset is -11100 seconds, giving -3 hours here and -5 minutes from
    // getTimezoneMinutes.
    return (m_tz == null) ? 0 : m_tz.getHours().intValue();
  }

  /**
   * @return the minutes of the timezone with its sign (-5 for -03:05),
   * 0 without timezone.
   */
  public int getTimezoneMinutes()
  {
    return (m_tz == null) ? 0 : m_tz.getMinutes().intValue();
  }

  /**
   * Append the timezone in its lexical form: 'Z' for UTC, otherwise
   * "+hh:mm" or "-hh:mm".
   */
  protected void appendTimezone(StringBuffer buf)
  {
    int hours = getTimezoneHours();
    int minutes = getTimezoneMinutes();
    // A null timezone also reads as 0 in both getters, so it too gives 'Z'.
    if (hours == 0 && minutes == 0)
    {
      buf.append('Z');
      return;
    }
    // A negative value in either component marks a negative offset, so -00:30, whose hours are 0,
    // is still written with '-'.
    buf.append((hours < 0 || minutes < 0) ? '-' : '+');
    Util.append2(buf, Math.abs(hours));
    buf.append(':');
    Util.append2(buf, Math.abs(minutes));
  }

  /**
   * Return a copy of the given value with its timezone replaced; the
   * stored components are not moved.
   * @param q The value.
   * @param tz The new timezone, null for none.
   * @return a new value of the class of q.
   */
  public static TimezonedQuantity setTimezone(TimezonedQuantity q,
                                              DayTimeDuration tz)
  {
    TimezonedQuantity result;
    try
    {
      // The clone keeps the runtime class of q, so the result is the same subclass and only its
      // m_tz is replaced below.
      result = (TimezonedQuantity)q.clone();
    }
    catch (CloneNotSupportedException e)
    {
      // cannot happen: this class is Cloneable
      throw new IllegalStateException(e.toString());
    }
    result.m_tz = tz;
    // a Time derives its day carry from the timezone
    if (result instanceof Time)
      ((Time)result).normalizeComponents();
    return result;
  }
}
