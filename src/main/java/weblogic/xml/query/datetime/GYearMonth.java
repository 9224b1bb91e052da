package weblogic.xml.query.datetime;

import java.math.BigInteger;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in gYearMonth type:
 *
 * <pre>
 * [Definition:] The value space of gYearMonth is a gregorian month within
 * a gregorian year (e.g. September of 1999). It corresponds to the set of
 * months in the Gregorian calendar. Such values, like all values in this
 * datatype, are associated with a specified timezone of ±14:00 Zulu time,
 * which may also not be specified.
 * </pre>
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class GYearMonth extends TimezonedQuantity
{
  /**
   * Kept as a BigInteger so years outside the int range compare and print without truncation.
   */
  private BigInteger m_year;  /* year = ..., -2, -1, 1, 2, ... */
  /**
   * Not checked when stored; callers are expected to pass 1 to 12.
   */
  private int m_month; /* 1-12 */

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the GYearMonth class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GYearMonth(BigInteger year, int month, DayTimeDuration tz)
  {
    // 2.5.2 Rule 1
    super(tz);

    // Stored as given, without a range check.
    m_year = year;
    m_month = month;
  }

  /**
   * Create an instance of the GYearMonth class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GYearMonth(int year, int month, DayTimeDuration tz)
  {
    // The int year is widened, so both constructors produce the same state.
    this(BigInteger.valueOf(year), month, tz);
  }

  // ==============================================================
  // Getters
  // ==============================================================

  /**
   * Yield the year.
   *
   * @return the year
   */
  public BigInteger getYear()
  {
    // 2.7.2 and 2.7.4
    return m_year;
  }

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
   * than) of this GYearMonth with the one given as an argument. The
   * year is compared first, then the month; the time zones are not
   * compared.
   *
   * @param that the GYearMonth to compare this quantity with.
   * @return a negative value (less than), 0 (equal to) or a positive
   * value (greater than).
   */
  public final int compareTo(GYearMonth that)
  {
    // year
    int yCmp = this.m_year.compareTo(that.m_year);
    // The year decides first; the month is compared only for equal years. Time zones are ignored.
    if (yCmp != 0)
      return yCmp;

    // month
    if (this.m_month < that.m_month) return -1;
    if (this.m_month > that.m_month) return 1;

    return 0; // equal
  }

  /**
   * Return true if the given object is a GYearMonth and compareTo()
   * yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    // 2.5.2
    return (that instanceof GYearMonth) &&
      (compareTo((GYearMonth)that) == 0);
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
    StringBuffer message = new StringBuffer(10);

    BigInteger year = this.m_year;
    // A negative year is written as '-' followed by its magnitude, with leading zeros.
    if (year.compareTo(BigInteger.ZERO) < 0)
    {
      message.append('-');
      year = year.negate();
    }
    Util.append4(message, year); // includes leading '0's

    // The separator sits between year and month, giving "yyyy-mm".
    message.append('-'); // separator
    Util.append2(message, this.m_month);

    // Without a time zone, the output ends after the month.
    if (this.m_tz != null)
      appendTimezone(message);

    return message.toString();
  }


  /**
   * Hash value for this object, combined from the year and the month.
   */
  public int hashCode()
  {
    // Months 1 to 12 fit in the low 4 bits. Example: 2004-03 gives 32064 | 3 = 32067. intValue()
    // keeps only the low 32 bits of very large years.
    return (this.m_year.intValue() << 4) | this.m_month;
  }
}
