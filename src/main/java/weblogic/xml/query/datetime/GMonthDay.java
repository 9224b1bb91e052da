package weblogic.xml.query.datetime;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in gMonthDay type:
 *
 * <pre>
 * [Definition:] The value space of gMonthDay is a gregorian day within
 * a gregorian month. It corresponds to the set of days in the Gregorian
 * calendar. Such values, like all values in this datatype, are associated
 * with a specified timezone of ±14:00 Zulu time, which may also not be
 * specified.
 * </pre>
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class GMonthDay extends TimezonedQuantity
{
  /**
   * Not checked when stored; callers are expected to pass 1 to 12.
   */
  private int m_month; /* 1-12 */
  /**
   * Not checked against the month's length; callers are expected to pass 1 to 31.
   */
  private int m_day;  /* 1-31 */

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the GMonthDay class with the given timezone.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param day The day of the month.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GMonthDay(int month, int day, DayTimeDuration tz)
  {
    // 2.5.2 Rule 1
    super(tz);

    // Stored as given; no month-length check (Feb 30 is kept).
    m_month = month;
    m_day = day;
  }

  // ==============================================================
  // Getters
  // ==============================================================

  /**
   * Return the month component of the lexical representation
   * (2.5.1).
   *
   * @return the month
   */
  public int getMonth()
  {
    // 2.7.1.3
    return m_month;
  }

  /**
   * Return the gDayOfMonth component of the lexical representation
   * (2.5.1).
   *
   * @return the gDayOfMonth
   */
  public int getDay()
  {
    // 2.7.1.3
    return m_day;
  }

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Return the value of the comparison (less than, equal to or greater
   * than) of this GMonthDay with the one given as an argument. The
   * month is compared first, then the day; the time zones are not
   * compared.
   *
   * @param that the GMonthDay to compare this quantity with.
   * @return -1 (less than), 0 (equal to) or +1 (greater than).
   */
  public final int compareTo(GMonthDay that)
  {
    // The month decides first; the day is compared only for equal months. Time zones are ignored.
    if (this.m_month < that.m_month) return -1;
    if (this.m_month > that.m_month) return 1;
    if (this.m_day < that.m_day) return -1;
    if (this.m_day > that.m_day) return 1;
    return 0; // equal
  }

  /**
   * Return true if the given object is a GMonthDay and compareTo()
   * yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    // 2.5.2
    return (that instanceof GMonthDay) &&
      (compareTo((GMonthDay)that) == 0);
  }

  // ==============================================================
  // Miscelaneous methods
  // ==============================================================

  /**
   * 2.7.1.6
   * @return the String cast of this value, in the lexical format for
   * this datatype.
   */
  public String toString()
  {
    StringBuffer message = new StringBuffer(8);
    // Lexical form "--mm-dd"; March 7 prints as "--03-07".
    message.append("--");

    Util.append2(message, this.m_month);
    message.append('-');
    Util.append2(message, this.m_day);

    // Without a time zone, the output ends after the day.
    if (this.m_tz != null)
      appendTimezone(message);

    return message.toString();
  }

  /**
   * Hash value for this object, combined from the month and the day.
   */
  public int hashCode()
  {
    // Days 1 to 31 fit in the low 5 bits, so in-range values get distinct hashes. Example: March 7
    // gives 96 | 7 = 103.
    return (this.m_month << 5) | this.m_day;
  }
}
