/*
 * Keeps a year-month duration as one signed BigInteger of months, so sums, differences and
 * comparisons are single BigInteger operations. Years and months are derived only when read, and
 * both take the duration's sign because BigInteger division and remainder truncate toward zero.
 * Multiplication and division go through BigDecimal and come back through round, which adds one
 * half and floors. appendComponents writes the unsigned body and is shared with Duration.
 */
package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model
 * yearMonthDuration type: a signed number of months, shown as years and
 * months.
 *
 * @see weblogic.xml.query.datetime.DayTimeDuration
 * @see weblogic.xml.query.datetime.Duration
 */
public final class YearMonthDuration implements Comparable
{
  /**
   * The duration of length zero.
   */
  public static final YearMonthDuration ZERO =
    new YearMonthDuration(BigInteger.ZERO);

  private static final BigInteger TWELVE = BigInteger.valueOf(12L);
  private static final BigDecimal HALF = new BigDecimal("0.5");

  /**
   * The total number of months, negative for a negative duration.
   */
  private final BigInteger m_months;

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create a duration of the given total number of months.
   * @param months The months.
   */
  public YearMonthDuration(BigInteger months)
  {
    m_months = months;
  }

  /**
   * Create a duration of years and months, both with the sign of the
   * duration.
   * @param years The years.
   * @param months The months.
   */
  public YearMonthDuration(int years, int months)
  {
    // Long arithmetic keeps years * 12 from overflowing: (-1, -2) gives -14 months.
    this(BigInteger.valueOf(years * 12L + months));
  }

  // ==============================================================
  // Getters
  // ==============================================================

  /**
   * @return the whole years, with the sign of the duration.
   */
  public BigInteger getYears()
  {
    // -14 months give -1 here and -2 from getMonths, because the division truncates toward zero.
    return m_months.divide(TWELVE);
  }

  /**
   * @return the months (-11 to 11), with the sign of the duration.
   */
  public BigInteger getMonths()
  {
    return m_months.remainder(TWELVE);
  }

  /**
   * @return the total number of months.
   */
  public BigInteger getIntegerValue()
  {
    return m_months;
  }

  // ==============================================================
  // Arithmetic
  // ==============================================================

  /**
   * @return the duration of opposite sign.
   */
  public YearMonthDuration negate()
  {
    return new YearMonthDuration(m_months.negate());
  }

  /**
   * @param that The duration to add.
   * @return the sum of both durations.
   */
  public YearMonthDuration add(YearMonthDuration that)
  {
    return new YearMonthDuration(m_months.add(that.m_months));
  }

  /**
   * @param that The duration to subtract.
   * @return this duration minus the given one.
   */
  public YearMonthDuration subtract(YearMonthDuration that)
  {
    return new YearMonthDuration(m_months.subtract(that.m_months));
  }

  /**
   * Multiply the duration, rounding to the nearest month (halves
   * upwards, as fn:round).
   * @param factor The factor.
   * @return the product.
   */
  public YearMonthDuration multiply(BigDecimal factor)
  {
    // The product is exact before rounding: 7 months times 0.5 is 3.5, which rounds to 4.
    return round(new BigDecimal(m_months).multiply(factor));
  }

  /**
   * Divide the duration, rounding to the nearest month (halves upwards,
   * as fn:round).
   * @param divisor The divisor, not zero.
   * @return the quotient.
   */
  public YearMonthDuration divide(BigDecimal divisor)
  {
    // one decimal rounded down keeps every value on its side of a half
    return round(new BigDecimal(m_months).divide(divisor, 1,
                                                 BigDecimal.ROUND_FLOOR));
  }

  private static YearMonthDuration round(BigDecimal months)
  {
    // Adding 0.5 and then flooring rounds halves upward: 2.5 gives 3 and -2.5 gives -2, while 7
    // divided by 3, cut to 2.3, gives 2.
    return new YearMonthDuration(
      months.add(HALF).setScale(0, BigDecimal.ROUND_FLOOR).toBigInteger());
  }

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Compare the lengths of two durations.
   * @param that A YearMonthDuration.
   * @return a negative value, 0 or a positive value.
   */
  public int compareTo(Object that)
  {
    // An argument that is not a YearMonthDuration makes the cast throw ClassCastException.
    return m_months.compareTo(((YearMonthDuration)that).m_months);
  }

  /**
   * Return true for a YearMonthDuration of the same number of months.
   */
  public boolean equals(Object that)
  {
    return (that instanceof YearMonthDuration) && compareTo(that) == 0;
  }

  /**
   * Hash value from the number of months.
   */
  public int hashCode()
  {
    // Built from the same BigInteger that equals compares, so equal durations hash alike.
    return m_months.hashCode();
  }

  // ==============================================================
  // Miscelaneous methods
  // ==============================================================

  /**
   * Return the canonical lexical form, like "-P1Y2M"; zero is "P0M".
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    if (m_months.signum() < 0)
      buf.append('-');
    buf.append('P');
    // Zero has no non-zero component, so it needs the fixed body "0M".
    if (m_months.signum() == 0)
      buf.append("0M");
    else
      appendComponents(buf);
    return buf.toString();
  }

  /**
   * Append the magnitudes of the non-zero components, like "1Y2M",
   * without sign and 'P'.
   */
  void appendComponents(StringBuffer buf)
  {
    // Works on the absolute value so that years and months print without a sign: -14 months give
    // "1Y2M".
    BigInteger months = m_months.abs();
    BigInteger years = months.divide(TWELVE);
    months = months.remainder(TWELVE);
    if (years.signum() != 0)
      buf.append(years).append('Y');
    if (months.signum() != 0)
      buf.append(months).append('M');
  }
}
