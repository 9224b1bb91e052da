package weblogic.xml.query.datetime;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in gDay type:
 *
 * <pre>
 * [Definition:] The value space of gDay is a gregorian day within an
 * arbitrary month (e.g. the 5th day of a month). It corresponds to the set
 * of n-th day of any month in the Gregorian calendar. Such values, like all
 * values in this datatype, are associated with a specified timezone of
 * ±14:00 Zulu time, which may also not be specified.
 * </pre>
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class GDay extends TimezonedQuantity
{
  /**
   * Not checked when stored; callers are expected to pass 1 to 31.
   */
  private int m_day; /* 1-31 */

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the GDay class with the given timezone.
   * @param day The day of the month.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GDay(int day, DayTimeDuration tz)
  {
    // 2.5.2 Rule 1
    super(tz);
    // Stored as given.
    m_day = day;
  }

  // ==============================================================
  // Getters
  // ==============================================================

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
   * than) of this GDay with the one given as an argument. The time
   * zones are not compared.
   *
   * @param that the GDay to compare this quantity with.
   * @return -1 (less than), 0 (equal to) or +1 (greater than).
   */
  public final int compareTo(GDay that)
  {
    // Time zones are ignored, so "---05Z" and "---05" compare equal.
    if (this.m_day < that.m_day) return -1;
    if (this.m_day > that.m_day) return 1;
    return 0;
  }

  /**
   * Return true if the given object is a GDay and compareTo() yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    // 2.5.2
    return (that instanceof GDay) && (compareTo((GDay)that) == 0);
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
    // The gDay lexical form begins with three hyphens; day 5 prints as "---05".
    message.append("---");

    Util.append2(message, this.m_day);

    // Without a time zone, nothing follows the day digits.
    if (this.m_tz != null)
      appendTimezone(message);

    return message.toString();
  }

  /**
   * Hash value for this object: the day. The time zone is not used.
   */
  public int hashCode()
  {
    // Ignores the time zone, as equals() does, so equal values hash equally.
    return this.m_day;
  }
}
