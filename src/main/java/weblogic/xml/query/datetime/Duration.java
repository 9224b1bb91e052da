/*
 * Pairs a month count with a second count, because months have no fixed length in seconds and the
 * two parts cannot merge into one number. Comparison is ordered: the year-month parts decide, and
 * the day-time parts only break ties. toString relies on both parts sharing one sign. It writes
 * that sign once and borrows each part's appendComponents for the body.
 */
package weblogic.xml.query.datetime;

/**
 * A representation of the XML Schema built-in duration type, as the sum
 * of a year-month part and a day-time part of the same sign.
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class Duration implements Comparable
{
  private final YearMonthDuration m_yearMonth;
  private final DayTimeDuration m_dayTime;

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create a duration of both parts.
   * @param ymd The year-month part.
   * @param dtd The day-time part.
   */
  public Duration(YearMonthDuration ymd, DayTimeDuration dtd)
  {
    m_yearMonth = ymd;
    m_dayTime = dtd;
  }

  /**
   * Create a duration with a zero day-time part.
   * @param ymd The year-month part.
   */
  public Duration(YearMonthDuration ymd)
  {
    this(ymd, DayTimeDuration.ZERO);
  }

  /**
   * Create a duration with a zero year-month part.
   * @param dtd The day-time part.
   */
  public Duration(DayTimeDuration dtd)
  {
    this(YearMonthDuration.ZERO, dtd);
  }

  // ==============================================================
  // Getters
  // ==============================================================

  /**
   * @return the year-month part.
   */
  public YearMonthDuration getYearMonth()
  {
    return m_yearMonth;
  }

  /**
   * @return the day-time part.
   */
  public DayTimeDuration getDayTime()
  {
    return m_dayTime;
  }

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Compare the year-month parts, then the day-time parts.
   * @param that A Duration.
   * @return a negative value, 0 or a positive value.
   */
  public int compareTo(Object that)
  {
    Duration d = (Duration)that;
    int cmp = m_yearMonth.compareTo(d.m_yearMonth);
    // P1M compares greater than P40D because months are compared first, even though 40 days is
    // longer than any month.
    return (cmp != 0) ? cmp : m_dayTime.compareTo(d.m_dayTime);
  }

  /**
   * Return true for a Duration with equal parts.
   */
  public boolean equals(Object that)
  {
    return (that instanceof Duration) && compareTo(that) == 0;
  }

  /**
   * Hash value combined from both parts.
   */
  public int hashCode()
  {
    // Multiplying by 31 makes swapping the parts' values change the hash; equal Durations have
    // equal parts and therefore equal hashes.
    return m_yearMonth.hashCode() * 31 + m_dayTime.hashCode();
  }

  // ==============================================================
  // Miscelaneous methods
  // ==============================================================

  /**
   * Return the canonical lexical form, like "-P1Y2M3DT4H"; zero is
   * "PT0S".
   */
  public String toString()
  {
    int ymSign = m_yearMonth.getIntegerValue().signum();
    int dtSign = m_dayTime.getDecimalValue().signum();
    // Without months the form is that of the day-time part alone, which also covers zero as "PT0S"
    // and a negative day-time part.
    if (ymSign == 0)
      return m_dayTime.toString();
    StringBuffer buf = new StringBuffer();
    // One minus sign stands for the whole value: 14 months plus 3 days 4 hours give "P1Y2M3DT4H".
    if (ymSign < 0 || dtSign < 0)
      buf.append('-');
    buf.append('P');
    m_yearMonth.appendComponents(buf);
    // A zero day-time part appends nothing, leaving for example "P1Y".
    m_dayTime.appendComponents(buf);
    return buf.toString();
  }
}
