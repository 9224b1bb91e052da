/*
 * Implements the floor division and modulo used when durations are added to dates. It offers plain
 * forms and shifted-range forms. The shifted forms map a month that may run past 1..12 onto 1..12
 * plus a year carry. maximumDayInMonthFor uses them to normalize a month before its leap-year
 * test.
 */
package weblogic.xml.query.datetime;

import java.math.BigInteger;

/**
 * The arithmetic helper functions of XML Schema Part 2, Appendix E
 * (Adding durations to dateTimes): floor quotient, modulo and the
 * length of a month.
 */
final class Arith
{
  /**
   * The largest int, as a BigInteger; day counts above it cannot be
   * added with int arithmetic.
   */
  static final BigInteger MAX_INT = BigInteger.valueOf(Integer.MAX_VALUE);

  private static final BigInteger FOUR = BigInteger.valueOf(4L);
  private static final BigInteger HUNDRED = BigInteger.valueOf(100L);
  private static final BigInteger FOUR_HUNDRED = BigInteger.valueOf(400L);

  private Arith()
  {
  }

  /**
   * fQuotient(a, b) = the greatest integer less than or equal to a/b.
   * For example fQuotient(-1, 3) is -1.
   */
  static int fQuotient(int a, int b)
  {
    int q = a / b;
    // integer division truncates toward zero; step down for a negative
    // quotient with a remainder
    if ((a % b != 0) && ((a < 0) != (b < 0)))
      q--;
    return q;
  }

  /**
   * modulo(a, b) = a - fQuotient(a, b) * b. For example modulo(-1, 3)
   * is 2.
   */
  static int modulo(int a, int b)
  {
    // For a positive b the result lies in 0..b-1 whatever the sign of a, because the quotient is
    // floored rather than truncated.
    return a - fQuotient(a, b) * b;
  }

  /**
   * fQuotient(a, low, high) = fQuotient(a - low, high - low). For example
   * fQuotient(13, 1, 13) is 1.
   */
  static int fQuotient(int a, int low, int high)
  {
    // Shifting by low makes the range low..high-1 start at zero: with (1, 13), months 1..12 give
    // 0, months 13..24 give 1 and month 0 gives -1.
    return fQuotient(a - low, high - low);
  }

  /**
   * modulo(a, low, high) = modulo(a - low, high - low) + low. For
   * example modulo(0, 1, 13) is 12.
   */
  static int modulo(int a, int low, int high)
  {
    return modulo(a - low, high - low) + low;
  }

  /**
   * Return the number of days of the given month; the month may lie
   * outside 1..12 and then counts into the previous or next years.
   * @param year The year.
   * @param month The month, not necessarily normalized.
   * @return 28, 29, 30 or 31.
   */
  static int maximumDayInMonthFor(BigInteger year, int month)
  {
    // Month 0 of 2000 gives m = modulo(-1, 12) + 1 = 12 and y = 2000 + fQuotient(-1, 12) = 1999,
    // so December 1999 with 31 days; month 14 gives February of the next year.
    int m = modulo(month, 1, 13);
    BigInteger y = year.add(BigInteger.valueOf(fQuotient(month, 1, 13)));
    switch (m)
    {
    case 4: case 6: case 9: case 11:
      return 30;
    // Gregorian rule: 2000 is leap (divisible by 400), 1900 is not (divisible by 100 but not 400)
    // and 2004 is; y may be zero or negative here.
    case 2:
      // BigInteger.mod never yields a negative value, like modulo()
      boolean leap = y.mod(FOUR_HUNDRED).signum() == 0 ||
        (y.mod(HUNDRED).signum() != 0 && y.mod(FOUR).signum() == 0);
      return leap ? 29 : 28;
    default:
      return 31;
    }
  }
}
