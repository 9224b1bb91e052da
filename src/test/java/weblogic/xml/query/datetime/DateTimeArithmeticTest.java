/*
 * Checks the duration, date, time and dateTime types of this package directly, without running
 * queries. Two helpers build values. dateTime passes the fields, with the timezone's hours,
 * minutes and presence flag, to Convert.toDateTime, and seconds makes a DayTimeDuration from a
 * decimal number of seconds. The tests go from the Appendix E helpers in Arith through durations
 * to date arithmetic, timezone adjustment and ordering, and each asserts canonical strings or
 * comparison signs.
 */
package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;

import weblogic.xml.query.exceptions.XQueryException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Duration and date/time arithmetic, normalisation, timezones and ordering
 * (XML Schema Part 2 Appendix E, XQuery 1.0 F&amp;O).
 */
public class DateTimeArithmeticTest
{
  private static DateTime dateTime(int y, int mo, int d, int h, int mi, int s,
                                   int tzh, int tzm, boolean tz)
  {
    return Convert.toDateTime(y, mo, d, h, mi, s, null, tzh, tzm, tz);
  }

  private static DayTimeDuration seconds(String s)
  {
    return new DayTimeDuration(new BigDecimal(s));
  }

  @Test
  public void appendixEHelpersFloorAndCarryMonths()
  {
    // Floor division: -1 / 3 floors to -1, and the modulo is then -1 - (-1 * 3) = 2.
    assertEquals(-1, Arith.fQuotient(-1, 3));
    assertEquals(2, Arith.modulo(-1, 3));
    // The three-argument forms work in the range low to high-1: modulo(0, 1, 13) is modulo(-1, 12)
    // + 1 = 12, and fQuotient(13, 1, 13) is fQuotient(12, 12) = 1.
    assertEquals(12, Arith.modulo(0, 1, 13));
    assertEquals(1, Arith.fQuotient(13, 1, 13));
    // 2000 is a leap year (divisible by 400), but 1900 is not (divisible by 100 only).
    assertEquals(29, Arith.maximumDayInMonthFor(BigInteger.valueOf(2000), 2));
    assertEquals(28, Arith.maximumDayInMonthFor(BigInteger.valueOf(1900), 2));
    // month 14 of 2003 is February 2004, month 0 of 2004 December 2003
    assertEquals(29, Arith.maximumDayInMonthFor(BigInteger.valueOf(2003), 14));
    assertEquals(31, Arith.maximumDayInMonthFor(BigInteger.valueOf(2004), 0));
  }

  @Test
  public void dayTimeDurationComponentsAndCanonicalForm()
  {
    // 93784.5 s is 86400 + 7200 + 180 + 4.5, that is 1 day, 2 hours, 3 minutes and 4.5 seconds,
    // and each part takes the negative sign.
    DayTimeDuration d = seconds("-93784.5");
    assertEquals(BigInteger.valueOf(-1), d.getDays());
    assertEquals(BigInteger.valueOf(-2), d.getHours());
    assertEquals(BigInteger.valueOf(-3), d.getMinutes());
    assertEquals(0, new BigDecimal("-4.5").compareTo(d.getSeconds()));
    assertEquals("-P1DT2H3M4.5S", d.toString());
    assertEquals("PT0S", DayTimeDuration.ZERO.toString());
    // The int constructors count from minutes: one argument is minutes (90 is 1 hour 30), two are
    // hours and minutes, and five start with days.
    assertEquals("PT1H30M", new DayTimeDuration(90).toString());
    assertEquals("P2D", new DayTimeDuration(2, 0, 0, 0, 0).toString());
    assertEquals("PT10S", seconds("10.000").toString());
    // equal lengths are equal whatever the scale
    assertEquals(new DayTimeDuration(1), seconds("60.00"));
    assertEquals(new DayTimeDuration(1).hashCode(), seconds("60.00").hashCode());
    assertTrue(seconds("-1").compareTo(DayTimeDuration.ZERO) < 0);
  }

  @Test
  public void dayTimeDurationArithmetic()
  {
    DayTimeDuration h = new DayTimeDuration(1, 0);
    assertEquals("PT1H30M", h.add(new DayTimeDuration(30)).toString());
    assertEquals("-PT30M", new DayTimeDuration(30).subtract(h).toString());
    assertEquals("PT20M", h.divide(new BigDecimal(3)).toString());
    assertEquals("PT0.5S", seconds("1").multiply(new BigDecimal("0.5")).toString());
    assertEquals(h, h.negate().negate());
  }

  @Test
  public void yearMonthDurationNormalisesAndRoundsHalfUp()
  {
    YearMonthDuration ym = new YearMonthDuration(1, 14);
    // 1 year and 14 months normalise to 26 months, shown as 2 years 2 months.
    assertEquals(BigInteger.valueOf(26), ym.getIntegerValue());
    assertEquals(BigInteger.valueOf(2), ym.getYears());
    assertEquals("P2Y2M", ym.toString());
    YearMonthDuration neg = new YearMonthDuration(-1, -2);
    // Negative values carry the sign on each component: -14 months has months -2.
    assertEquals(BigInteger.valueOf(-2), neg.getMonths());
    assertEquals("-P1Y2M", neg.toString());
    assertEquals("P0M", YearMonthDuration.ZERO.toString());
    YearMonthDuration month = new YearMonthDuration(0, 1);
    // 2.5 months round to 3, while -2.5 months round to -2: halves round toward positive infinity.
    assertEquals("P3M", month.multiply(new BigDecimal("2.5")).toString());
    assertEquals("-P2M", month.negate().multiply(new BigDecimal("2.5")).toString());
    // 12 / 5 = 2.4 rounds to 2, and 3 / 2 = 1.5 rounds up to 2.
    assertEquals("P2M", new YearMonthDuration(1, 0).divide(new BigDecimal(5)).toString());
    assertEquals("P2M", new YearMonthDuration(0, 3).divide(new BigDecimal(2)).toString());
    assertTrue(neg.compareTo(month) < 0);
  }

  @Test
  public void durationCombinesBothParts()
  {
    Duration d = new Duration(new YearMonthDuration(1, 2), new DayTimeDuration(3, 4, 0, 0, 0));
    assertEquals("P1Y2M3DT4H", d.toString());
    Duration neg = new Duration(new YearMonthDuration(-1, -2), new DayTimeDuration(-3, -4, 0, 0, 0));
    assertEquals("-P1Y2M3DT4H", neg.toString());
    assertEquals("PT0S", new Duration(YearMonthDuration.ZERO).toString());
    // Equality compares total months, so 12 months equal 1 year with an explicit zero day-time
    // part.
    assertEquals(new Duration(new YearMonthDuration(0, 12)),
                 new Duration(new YearMonthDuration(1, 0), DayTimeDuration.ZERO));
    assertTrue(neg.compareTo(d) < 0);
  }

  @Test
  public void addingMonthsPinsTheDayToTheMonthEnd()
  {
    YearMonthDuration month = new YearMonthDuration(0, 1);
    // January 31 plus a month overflows February, so the day is pinned to February's last day: 29
    // in leap 2004, 28 in 2003.
    assertEquals("2004-02-29", new Date(2004, 1, 31, null).add(month).toString());
    assertEquals("2003-02-28", new Date(2003, 1, 31, null).add(month).toString());
    assertEquals("2004-02-29", new Date(2004, 3, 31, null).subtract(month).toString());
    assertEquals("2005-02-15Z",
                 new Date(2004, 11, 15, DayTimeDuration.ZERO).add(new YearMonthDuration(0, 3)).toString());
    // December of year -46 plus a month carries into January of -45.
    assertEquals("-0045-01-01", new Date(-46, 12, 1, null).add(month).toString());
  }

  @Test
  public void addingAndSubtractingDaysCarriesIntoMonthsAndYears()
  {
    // February 2004 has 29 days: 27 of the 39 days reach February 29, and the remaining 12 give
    // March 12.
    assertEquals("2004-03-12",
                 new Date(2004, 2, 2, null).add(new DayTimeDuration(39, 0, 0, 0, 0)).toString());
    assertEquals("2005-01-01",
                 new Date(2004, 12, 31, null).add(new DayTimeDuration(1, 0, 0, 0, 0)).toString());
    assertEquals("P29D", new Date(2004, 3, 1, null).subtract(new Date(2004, 2, 1, null)).toString());
    // From 2004-03-01 to 2005-03-01 is 365 days, as February 2005 has 28; the earlier date minus
    // the later one is negative.
    assertEquals("-P365D", new Date(2004, 3, 1, null).subtract(new Date(2005, 3, 1, null)).toString());
    DateTime dt = dateTime(1999, 12, 31, 23, 0, 0, 0, 0, true);
    // Two hours after 23:00 on December 31 carries the day, month and year.
    assertEquals("2000-01-01T01:00:00Z", dt.add(new DayTimeDuration(2, 0)).toString());
    assertEquals("1999-12-31T22:59:59.5Z", dt.subtract(seconds("0.5")).toString());
  }

  @Test
  public void dateTimeDifferenceUsesUtc() throws XQueryException
  {
    DateTime a = dateTime(2000, 10, 30, 6, 12, 0, -5, 0, true);
    DateTime b = dateTime(1999, 11, 28, 9, 0, 0, 0, 0, true);
    // a is 11:12Z on 2000-10-30 and b is 09:00Z on 1999-11-28; the days between are 337 (2000 is a
    // leap year) and the rest is 2 hours 12 minutes.
    assertEquals("P337DT2H12M", a.subtractYieldingDayTimeDuration(b).toString());
    assertEquals("-P337DT2H12M", b.subtractYieldingDayTimeDuration(a).toString());
  }

  @Test
  public void timezoneAdjustmentKeepsTheInstant() throws XQueryException
  {
    DateTime dt = dateTime(2002, 3, 7, 10, 0, 0, -5, 0, true);
    assertEquals("2002-03-07T10:00:00-05:00", dt.toString());
    // 10:00-05:00 is 15:00Z, which is 01:00 the next day at +10:00.
    assertEquals("2002-03-07T15:00:00Z", dt.adjustToTimezone(DayTimeDuration.ZERO).toString());
    assertEquals("2002-03-08T01:00:00+10:00", dt.adjustToTimezone(new DayTimeDuration(10, 0)).toString());
    DateTime late = dateTime(2002, 3, 7, 23, 0, 0, -5, 0, true);
    assertEquals("2002-03-07T23:00:00-05:00", late.normalize().toString());
    // The date keeps the local day and timezone, even though the instant in UTC falls on March 8.
    assertEquals("2002-03-07-05:00", late.getDateWithTimezone().toString());
    // no target timezone gives the local time without one
    assertEquals("2002-03-07T23:00:00", late.adjustToTimezone(null).toString());
    // Midnight of March 7 at -07:00 is 07:00Z, which at -10:00 is 21:00 on March 6, so the date
    // moves back a day.
    assertEquals("2002-03-06-10:00",
                 new Date(2002, 3, 7, new DayTimeDuration(-7, 0)).adjustToTimezone(new DayTimeDuration(-10, 0)).toString());
    assertEquals("2002-03-07T10:00:00+05:30",
                 dateTime(2002, 3, 7, 10, 0, 0, 5, 30, true).toString());
    assertEquals("11:00:00-00:30",
                 dateTime(2002, 3, 7, 11, 0, 0, 0, -30, true).getTime().toString());
    try
    {
      dt.getTime().adjustToTimezone(new DayTimeDuration(14, 1));
      fail("a timezone beyond +14:00 must be rejected");
    }
    catch (XQueryException expected)
    {
    }
  }

  @Test
  public void orderingComparesInstantsAcrossTimezones()
  {
    DateTime local = dateTime(2002, 3, 7, 10, 0, 0, -5, 0, true);
    assertEquals(0, local.compareTo(dateTime(2002, 3, 7, 15, 0, 0, 0, 0, true)));
    assertTrue(local.compareTo(dateTime(2002, 3, 7, 16, 0, 0, 0, 0, true)) < 0);
    // 01:00+10:00 on March 8 is 15:00Z on March 7, the same instant.
    assertTrue(dateTime(2002, 3, 8, 1, 0, 0, 10, 0, true).compareTo(local) == 0);
    // times compare as on one reference date: 08:00+09:00 is not 17:00-06:00
    Time noon = dateTime(2002, 3, 7, 12, 0, 0, 1, 0, true).getTime();
    assertEquals(0, noon.compareTo(dateTime(2002, 3, 7, 11, 0, 0, 0, 0, true).getTime()));
    // 08:00+09:00 is 23:00Z on the day before and 17:00-06:00 is 23:00Z on the reference day, so
    // the first is earlier.
    assertTrue(dateTime(2002, 3, 7, 8, 0, 0, 9, 0, true).getTime()
               .compareTo(dateTime(2002, 3, 7, 17, 0, 0, -6, 0, true).getTime()) < 0);
    BigInteger[] carry = new BigInteger[1];
    Time later = dateTime(2002, 3, 7, 23, 30, 0, 0, 0, true).getTime()
      .add(new DayTimeDuration(1, 0), carry, DayTimeDuration.ZERO);
    // 23:30 plus an hour wraps to 00:30, and the overflowed day is reported in carry[0].
    assertEquals("00:30:00Z", later.toString());
    assertEquals(BigInteger.ONE, carry[0]);
  }
}
