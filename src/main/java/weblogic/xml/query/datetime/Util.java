/*
 * Formatting helpers that zero-pad date and time fields and trim fractional seconds to their
 * shortest exact form.
 */
package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Formatting helpers shared by the date, time and duration classes.
 */
final class Util
{
  private Util()
  {
  }

  /**
   * Append a non-negative value with at least two digits: 5 gives "05".
   */
  static void append2(StringBuffer buf, int value)
  {
    // Only pads to two digits; 123 is written in full.
    if (value < 10)
      buf.append('0');
    buf.append(value);
  }

  /**
   * Append a non-negative value with at least four digits: 45 gives
   * "0045".
   */
  static void append4(StringBuffer buf, BigInteger value)
  {
    String digits = value.toString();
    // Pads by digit count, so 2004 is unchanged and 7 becomes "0007".
    for (int i = digits.length(); i < 4; i++)
      buf.append('0');
    buf.append(digits);
  }

  /**
   * Return unscaled * 10^-scale with the trailing zeros of the fraction
   * dropped: (120000000, 9) gives 0.12.
   */
  static BigDecimal minScaleBigDecimal(int unscaled, int scale)
  {
    // at a scale of 0, a value like 30 keeps its zero
    while (scale > 0 && unscaled % 10 == 0)
    {
      unscaled /= 10;
      scale--;
    }
    // An unscaled zero is divided down to scale 0 and gives 0.
    return BigDecimal.valueOf(unscaled, scale);
  }
}
