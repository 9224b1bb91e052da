package weblogic.xml.query.datetime;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in gMonth type:
 *
 * <pre>
 * [Definition:] The value space of gMonth is a gregorian month. It
 * corresponds to the set of months in the Gregorian calendar. Such values,
 * like all values in this datatype, are associated with a specified timezone
 * of ±14:00 Zulu time, which may also not be specified.
 * </pre>
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class GMonth extends TimezonedQuantity
{
  /**
   * Not checked when stored; callers are expected to pass 1 to 12.
   */
  private int m_month; /* 1-12 */

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the GMonth class with the given timezone.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GMonth(int month, DayTimeDuration tz)
  {
    // 2.5.2 Rule 1
    super(tz);
    // Stored as given.
    m_month = month;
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

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Return the value of the comparison (less than, equal to or greater
   * than) of this GMonth with the one given as an argument. The time
   * zones are not compared.
   *
   * @param that the GMonth to compare this quantity with.
   * @return -1 (less than), 0 (equal to) or +1 (greater than).
   */
  public final int compareTo(GMonth that)
  {
    // Time zones are ignored, so two values with the same month compare equal whatever their
    // zones.
    if (this.m_month < that.m_month) return -1;
    if (this.m_month > that.m_month) return 1;
    return 0;
  }

  /**
   * Return true if the given object is a GMonth and compareTo() yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    // 2.5.2
    return (that instanceof GMonth) &&
      (compareTo((GMonth)that) == 0);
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
    StringBuffer message = new StringBuffer(7);
    message.append("--");

    // Month 5 prints as "--05".
    Util.append2(message, this.m_month);

    // Any time zone follows the month directly, giving "--05" or "--05Z".
    if (this.m_tz != null)
      appendTimezone(message);

    return message.toString();
  }

  /**
   * Hash value for this object: the month. The time zone is not used.
   */
  public int hashCode()
  {
    // Ignores the time zone, as equals() does, so equal values hash equally.
    return this.m_month;
  }
}
