package weblogic.xml.query.datetime;

import java.math.BigInteger;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in gYear type:
 *
 * <pre>
 * [Definition:] The value space of gYear is a gregorian calendar year. It
 * corresponds to a gregorian year in the Gregorian calendar. Such values,
 * like all values in this datatype, are associated with a specified timezone
 * of ±14:00 Zulu time, which may also not be specified.
 * </pre>
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class GYear extends TimezonedQuantity
{
  /**
   * Kept as a BigInteger so years outside the int range compare and print without truncation.
   */
  private BigInteger m_year;  /* year = ..., -2, -1, 1, 2, ... */

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the GYear class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GYear(BigInteger year, DayTimeDuration tz)
  {
    // 2.5.2 Rule 1
    super(tz);

    // Stored as given, without a range check.
    m_year = year;
  }

  /**
   * Create an instance of the GYear class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public GYear(int year, DayTimeDuration tz)
  {
    // The int year is widened, so both constructors produce the same state.
    this(BigInteger.valueOf(year), tz);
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

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Return the value of the comparison (less than, equal to or greater
   * than) of this GYear with the one given as an argument. The time
   * zones are not compared.
   *
   * @param that the GYear to compare this quantity with.
   * @return a negative value (less than), 0 (equal to) or a positive
   * value (greater than).
   */
  public final int compareTo(GYear that)
  {
    // Only the year is compared; the time zones are ignored.
    return this.m_year.compareTo(that.m_year);
  }

  /**
   * Return true if the given object is a GYear and compareTo() yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    // 2.5.2
    return (that instanceof GYear) &&
      (compareTo((GYear)that) == 0);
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
    StringBuffer message = new StringBuffer(6);

    BigInteger year = this.m_year;
    // A negative year is written as '-' followed by its magnitude, with leading zeros.
    if (year.compareTo(BigInteger.ZERO) < 0)
    {
      message.append('-');
      year = year.negate();
    }
    Util.append4(message, year); // includes leading '0's

    // Without a time zone, the output is only the year.
    if (this.m_tz != null)
      appendTimezone(message);

    return message.toString();
  }

  /**
   * Hash value for this object: the year as an int. The time zone is
   * not used.
   */
  public int hashCode()
  {
    // intValue() keeps the low 32 bits, so years beyond the int range may share a hash. Equal
    // years always hash equally.
    return this.m_year.intValue();
  }
}
