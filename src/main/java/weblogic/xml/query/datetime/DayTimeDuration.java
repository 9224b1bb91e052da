/*
 * Keeps a day-time duration as one signed BigDecimal of seconds, so arithmetic and comparison are
 * single BigDecimal operations. Days, hours, minutes and seconds are derived only when read, and
 * each takes the duration's sign because BigInteger division and remainder truncate toward zero.
 * Every constructor funnels into the BigDecimal one, converting its arguments to seconds with long
 * arithmetic. appendComponents writes the unsigned body of the lexical form and is shared with
 * Duration, which adds its own sign and 'P'.
 */
package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model
 * dayTimeDuration type: a signed number of seconds, shown as days, hours,
 * minutes and seconds. It is also used for timezone offsets.
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.Duration
 */
public final class DayTimeDuration implements Comparable
{
  /**
   * The duration of length zero.
   */
  public static final DayTimeDuration ZERO = new DayTimeDuration(0);

  private static final BigInteger SECONDS_PER_DAY = BigInteger.valueOf(86400L);
  private static final BigInteger SECONDS_PER_HOUR = BigInteger.valueOf(3600L);
  private static final BigInteger SIXTY = BigInteger.valueOf(60L);
  private static final BigInteger TWENTY_FOUR = BigInteger.valueOf(24L);

  /**
   * The total number of seconds, negative for a negative duration.
   */
  private final BigDecimal m_seconds;

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create a duration of the given total number of seconds.
   * @param seconds The seconds, with an optional fraction.
   */
  public DayTimeDuration(BigDecimal seconds)
  {
    m_seconds = seconds;
  }

  /**
   * Create a duration of whole seconds and a fraction of a second, both
   * with the sign of the duration.
   * @param seconds The whole seconds.
   * @param fraction The fraction of a second; null means none.
   */
  public DayTimeDuration(BigInteger seconds, BigDecimal fraction)
  {
    // The fraction is added as given, so it must carry the same sign as seconds: (-5, -0.5) is
    // -5.5 seconds.
    this(fraction == null ? new BigDecimal(seconds)
         : fraction.add(new BigDecimal(seconds)));
  }

  /**
   * Create a duration of the given number of minutes, as used for
   * timezone offsets: -330 is -05:30.
   * @param minutes The minutes.
   */
  public DayTimeDuration(int minutes)
  {
    // Multiplying by 60L promotes to long, so an int minute count cannot overflow during the
    // conversion.
    this(BigDecimal.valueOf(minutes * 60L));
  }

  /**
   * Create a duration of hours and minutes, both with the sign of the
   * duration: (-5, -30) is -05:30.
   * @param hours The hours.
   * @param minutes The minutes.
   */
  public DayTimeDuration(int hours, int minutes)
  {
    // Computed in int, then passed on as minutes: (-5, -30) gives -330, which is -19800 seconds.
    this(hours * 60 + minutes);
  }

  /**
   * Create a duration from its components, each with the sign of the
   * duration.
   * @param days The days.
   * @param hours The hours.
   * @param minutes The minutes.
   * @param seconds The whole seconds.
   * @param fraction The fraction of a second; null means none.
   */
  public DayTimeDuration(int days, int hours, int minutes, int seconds,
                         BigDecimal fraction)
  {
    // Widening to long at the first step keeps the sum from overflowing int: 1 day, 2 hours, 3
    // minutes and 4 seconds give 93784.
    this(BigInteger.valueOf(((days * 24L + hours) * 60L + minutes) * 60L
                            + seconds), fraction);
  }

  /**
   * Create a duration from its components, each with the sign of the
   * duration.
   * @param days The days.
   * @param hours The hours.
   * @param minutes The minutes.
   * @param seconds The whole seconds.
   * @param millis The milliseconds.
   */
  public DayTimeDuration(int days, int hours, int minutes, int seconds,
                         int millis)
  {
    // BigDecimal.valueOf(millis, 3) reads the int as thousandths, so 500 becomes 0.500.
    this(days, hours, minutes, seconds, BigDecimal.valueOf(millis, 3));
  }

  // ==============================================================
  // Getters
  // ==============================================================

  /**
   * Return the whole days; negative for a negative duration.
   * @return the days
   */
  public BigInteger getDays()
  {
    // Division truncates toward zero, so -90061.5 seconds (-1 day 1 hour 1 minute 1.5 seconds)
    // gives -1, not -2.
    return m_seconds.toBigInteger().divide(SECONDS_PER_DAY);
  }

  /**
   * Return the hours (-23 to 23), with the sign of the duration.
   * @return the hours
   */
  public BigInteger getHours()
  {
    // For -90061.5 seconds, -90061 / 3600 = -25, and -25 remainder 24 = -1, because the remainder
    // keeps the dividend's sign.
    return m_seconds.toBigInteger().divide(SECONDS_PER_HOUR).
      remainder(TWENTY_FOUR);
  }

  /**
   * Return the minutes (-59 to 59), with the sign of the duration.
   * @return the minutes
   */
  public BigInteger getMinutes()
  {
    // For -90061.5 seconds, -90061 / 60 = -1501, and -1501 remainder 60 = -1.
    return m_seconds.toBigInteger().divide(SIXTY).remainder(SIXTY);
  }

  /**
   * Return the seconds with their fraction (more than -60 and less than
   * 60), with the sign of the duration.
   * @return the seconds
   */
  public BigDecimal getSeconds()
  {
    // For -90061.5 seconds, the fraction is -0.5 and -90061 remainder 60 is -1, giving -1.5.
    BigInteger whole = m_seconds.toBigInteger();
    // the fraction has the sign of the duration, as the remainder does
    return m_seconds.subtract(new BigDecimal(whole)).
      add(new BigDecimal(whole.remainder(SIXTY)));
  }

  /**
   * Return the total number of seconds.
   * @return the value of the duration in seconds
   */
  public BigDecimal getDecimalValue()
  {
    return m_seconds;
  }

  // ==============================================================
  // Arithmetic
  // ==============================================================

  /**
   * @return the duration of opposite sign.
   */
  public DayTimeDuration negate()
  {
    return new DayTimeDuration(m_seconds.negate());
  }

  /**
   * @param that The duration to add.
   * @return the sum of both durations.
   */
  public DayTimeDuration add(DayTimeDuration that)
  {
    return new DayTimeDuration(m_seconds.add(that.m_seconds));
  }

  /**
   * @param that The duration to subtract.
   * @return this duration minus the given one.
   */
  public DayTimeDuration subtract(DayTimeDuration that)
  {
    return new DayTimeDuration(m_seconds.subtract(that.m_seconds));
  }

  /**
   * Multiply the duration; a fraction of a second beyond
   * Time.DEFAULT_SCALE digits is rounded.
   * @param factor The factor.
   * @return the product.
   */
  public DayTimeDuration multiply(BigDecimal factor)
  {
    BigDecimal result = m_seconds.multiply(factor);
    // Only a scale above the default is cut, so an exact product such as 1.5 times 2 keeps its
    // scale; a tie rounds to the even last digit.
    if (result.scale() > Time.DEFAULT_SCALE)
      result = result.setScale(Time.DEFAULT_SCALE, BigDecimal.ROUND_HALF_EVEN);
    return new DayTimeDuration(result);
  }

  /**
   * Divide the duration, to Time.DEFAULT_SCALE digits of a second.
   * @param divisor The divisor, not zero.
   * @return the quotient.
   */
  public DayTimeDuration divide(BigDecimal divisor)
  {
    // The quotient always has scale Time.DEFAULT_SCALE; a zero divisor makes BigDecimal.divide
    // throw ArithmeticException.
    return new DayTimeDuration(
      m_seconds.divide(divisor, Time.DEFAULT_SCALE, BigDecimal.ROUND_HALF_EVEN));
  }

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Compare the lengths of two durations.
   * @param that A DayTimeDuration.
   * @return a negative value, 0 or a positive value.
   */
  public int compareTo(Object that)
  {
    return m_seconds.compareTo(((DayTimeDuration)that).m_seconds);
  }

  /**
   * Return true for a DayTimeDuration of the same length (whatever the
   * scale of the seconds).
   */
  public boolean equals(Object that)
  {
    // Using compareTo rather than BigDecimal.equals makes 1.5 and 1.50 seconds equal.
    return (that instanceof DayTimeDuration) && compareTo(that) == 0;
  }

  /**
   * Hash value from the whole seconds, so that equal durations hash alike.
   */
  public int hashCode()
  {
    // Only the whole seconds are used, so 1.5 and 1.50, which are equal, hash alike; values that
    // differ only in the fraction share a hash.
    return m_seconds.toBigInteger().hashCode();
  }

  // ==============================================================
  // Miscelaneous methods
  // ==============================================================

  /**
   * Return the canonical lexical form, like "-P1DT2H0.5S"; zero is "PT0S".
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    if (m_seconds.signum() < 0)
      buf.append('-');
    buf.append('P');
    // Zero has no non-zero component, so it needs this fixed body; appendComponents would leave
    // the body empty.
    if (m_seconds.signum() == 0)
      buf.append("T0S");
    else
      appendComponents(buf);
    return buf.toString();
  }

  /**
   * Append the magnitudes of the non-zero components, like "1DT2H0.5S",
   * without sign and 'P'.
   */
  void appendComponents(StringBuffer buf)
  {
    // Components are taken from the absolute value so that none carries a minus sign; the caller
    // writes the sign.
    DayTimeDuration abs = (m_seconds.signum() < 0) ? negate() : this;
    BigInteger days = abs.getDays();
    if (days.signum() != 0)
      buf.append(days).append('D');
    int hours = abs.getHours().intValue();
    int minutes = abs.getMinutes().intValue();
    BigDecimal seconds = abs.getSeconds();
    // With no time part the 'T' is left out, so two whole days give "2D".
    if (hours == 0 && minutes == 0 && seconds.signum() == 0)
      return;
    buf.append('T');
    if (hours != 0)
      buf.append(hours).append('H');
    if (minutes != 0)
      buf.append(minutes).append('M');
    // stripTrailingZeros turns 0.500 into 0.5, and toPlainString keeps a whole 30 from printing as
    // 3E+1 after stripping.
    if (seconds.signum() != 0)
      buf.append(seconds.stripTrailingZeros().toPlainString()).append('S');
  }
}
