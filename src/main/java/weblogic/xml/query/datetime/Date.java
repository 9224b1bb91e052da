package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in date type: a year, a month and a day of the
 * proleptic Gregorian calendar, together with an optional timezone.
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class Date extends TimezonedQuantity
{

  // zero seconds, used to build midnight times
  private static final BigDecimal ZERO = new BigDecimal(BigInteger.ZERO);

  /**
   * Kept as a BigInteger so years outside the int range survive comparison, addition and printing
   * without truncation.
   */
  private BigInteger m_year;  /* year = ..., -2, -1, 1, 2, ... */
  /**
   * Not checked when stored; callers are expected to pass 1 to 12.
   */
  private int m_month; /* 1-12 */
  /**
   * May be outside the length of the month (for example 40 for February) until add() or
   * normalizeComponents() brings it into range.
   */
  private int m_day;  /* 1-31 */


  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the Date class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param day The day of the month. The value is not normalized.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public Date(BigInteger year, int month, int day,
              DayTimeDuration tz)
  {
    // 2.5.2 Rule 1
    super(tz);

    // Stored as given, without any range check or normalization.
    m_year = year;
    m_month = month;
    m_day = day;
  }

  /**
   * Create an instance of the Date class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param day The day of the month. The value is not normalized.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public Date(int year, int month, int day, DayTimeDuration tz)
  {
    // The int year is widened, so both constructors produce the same state.
    this(BigInteger.valueOf(year), month, day, tz);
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
   * than) of this Date with the one given as an argument. Note that this
   * method does not normalize the days (that is, day 34 in a 30-day
   * month is not the same as day 4 of the next month).
   *
   * @param that the Date to compare this quantity with.
   * @return a negative value (less than), 0 (equal to) or a positive
   * value (greater than).
   * @throws IllegalArgumentException when exactly one of the two dates
   * has a time zone.
   */
  public final int compareTo(Date that)
  {
    // 3.2.7.3
    if ((this.m_tz == null) != (that.m_tz == null))
    {
      // exactly one value has a timezone -> incomparable
      throw new IllegalArgumentException();
    }

    // year
    int yCmp = this.m_year.compareTo(that.m_year);
    // The year decides first; month and day are only consulted when the years are equal. When both
    // dates have a time zone, the offsets themselves are not compared.
    if (yCmp != 0)
      return yCmp;

    // month
    if (this.m_month < that.m_month) return -1;
    if (this.m_month > that.m_month) return 1;

    // day
    if (this.m_day < that.m_day) return -1;
    if (this.m_day > that.m_day) return 1;

    // equal
    return 0;
  }

  /**
   * Return true if the given object is a Date and compareTo() yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    // 2.5.2
    return (that instanceof Date) &&
      (compareTo((Date)that) == 0);
  }

  // ==============================================================
  // Duration calculation methods
  // ==============================================================

  /**
   * Calculate the added duration result per Appendix E.
   * Note that this method normalizes the result!
   *
   * @param ymd The Year-Month duration component to
   * <b>add</b> to this.
   *
   * @return The resultant Date being the addition of the given
   * duration and this one. The time zone of <em>this</em> is
   * preserved in the added result.
   */
  public Date add(YearMonthDuration ymd)
  {
    // 2.5.2 Rules 4-6

    BigInteger addedYears = ymd.getYears();
    // The month sum may fall outside 1..12, or below 1 for a negative duration. Example: month 11
    // plus 3 gives 14, which is month 2 with a carry of 1 year; month 2 minus 3 gives -1, which is
    // month 11 with a carry of -1.
    int addedMonths = ymd.getMonths().intValue();

    // the unnormalized value of the resulting month
    int temp = this.m_month + addedMonths;

    // normalized month: (unnormalizedMonth - 1) mod 12 + 1
    int resultMonth = Arith.modulo(temp, 1, 13);

    // carry = floor((unnormalizedMonth - 1) / 12)
    int carry = Arith.fQuotient(temp, 1, 13);

    // the year plus the years of the duration and the carry
    BigInteger resultYear = this.m_year.add(addedYears).
      add(BigInteger.valueOf(carry));


    // a day beyond the end of the resulting month is pinned to the
    // last day of that month; a day below 1 is pinned to 1.
    int resultDay;
    // The day is checked against the resulting year and month, so this must follow the carry.
    // Example: Jan 31 plus one month gives Feb 29 in 2004 but Feb 28 in 2003.
    if (this.m_day > Arith.maximumDayInMonthFor(
          resultYear, resultMonth))
    {
      resultDay = Arith.maximumDayInMonthFor(resultYear, resultMonth);
    }
    else if (this.m_day < 1)
    {
      resultDay = 1;
    }
    else
    {
      resultDay = m_day;
    }

    // A new Date is built because normalizeComponents() modifies the instance it is called on.
    return new Date(resultYear, resultMonth, resultDay,
                    this.m_tz).normalizeComponents();
  }

  /**
   * Calculate the added duration result. Only the days of the
   * duration are used. Note that this method normalizes the result!
   *
   * @param dtd The day-time duration component for Date.
   *
   * @return The resultant Date being the addition of the given
   * duration and this one. The time zone of <em>this</em> is
   * preserved in the added result.
   */
  public Date add(DayTimeDuration dtd)
  {
    // Passes through add(BigInteger), so a day count whose magnitude exceeds Arith.MAX_INT throws
    // IllegalArgumentException.
    return add(dtd.getDays());
  }

  /**
   * Calculate the subtracted duration result. Note that this method
   * normalizes the result!
   *
   * @param ymd The Year-Month duration component to
   * <b>subtract</b> from this.
   *
   * @return The resultant Date being the subtraction of
   * the given duration and this one. The time zone of <em>this</em>
   * is preserved in the subtracted result.
   */
  public Date subtract(YearMonthDuration ymd)
  {
    // Subtraction is addition of the negated duration, so the same pinning applies: Mar 31 minus
    // one month gives Feb 29, 2004.
    return add(ymd.negate());
  }

  /**
   * Calculate the subtracted duration result. Note that this method
   * normalizes the result!
   *
   * @param dtd The day-time duration component to <b>subtract</b>
   * from this.
   *
   * @return The resultant Date being the subtraction of the given
   * duration and this one. The time zone of <em>this</em> is
   * preserved in the subtracted result.
   */
  public Date subtract(DayTimeDuration dtd)
  {
    // Uses only the days of the negated duration, as add(DayTimeDuration) does.
    return add(dtd.negate());
  }

  /**
   * Calculate the duration between this date and the given one.
   *
   * @param that the date relative to this one
   *
   * @return The duration between this date and the given date.
   */
  public DayTimeDuration subtract(Date that)
  {
    // The differences in years and months are turned into days by
    // walking month by month from this date's month and summing the
    // length of each month crossed.

    BigInteger resultYears = this.m_year.subtract(that.m_year);
    // Either difference may be negative. The loops below fold the month difference into the day
    // count.
    int resultMonths = this.m_month - that.m_month;
    int resultDays = this.m_day - that.m_day;

    // pin difference; take care of 40 Feb and similar values
    int pinDiff = that.m_day -
      Arith.maximumDayInMonthFor(this.m_year, this.m_month);
    // When that's day lies beyond the end of this date's month, the excess moves resultDays toward
    // zero. Example: this is 2003-02-10 and that's day is 31, so pinDiff is 3 and -21 becomes -18.
    if (pinDiff > 0)
    {
      if (resultDays < 0) resultDays += pinDiff;
      else resultDays -= pinDiff;
    }
    // In the same year and month, only the day difference counts.
    if (resultMonths != 0 || resultYears.compareTo(BigInteger.ZERO) != 0)
    {
      // Years and months are combined into one signed month count. Example: 2004-03 minus 2003-01
      // gives 12 + 2 = 14 months.
      long months = (resultYears.longValue() * 12L) + resultMonths;
      BigInteger currentYear = this.m_year;
      int currentMonth = this.m_month;

      // Positive count: step back one month at a time from this date's month and add the length of
      // each month stepped into. Example: 2004-03-01 minus 2004-02-01 steps into Feb 2004 and adds
      // 29.
      for (/* months is set */; months > 0; months--)
      {
        int temp = currentMonth - 1;
        currentMonth = Arith.modulo(temp, 1, 13);
        currentYear = currentYear.add(
          BigInteger.valueOf(Arith.fQuotient(temp, 1, 13)));
        int days = Arith.maximumDayInMonthFor(currentYear, currentMonth);
        resultDays += days;
      }
      // Negative count: subtract the length of the current month, then step forward. Example:
      // 2004-02-01 minus 2004-03-01 gives -29.
      for (/* months is set */; months < 0; months++)
      {
        resultDays -= Arith.maximumDayInMonthFor(currentYear,
                                                 currentMonth);
        int temp = currentMonth + 1;
        currentMonth = Arith.modulo(temp, 1, 13);
        currentYear = currentYear.add(
          BigInteger.valueOf(Arith.fQuotient(temp, 1, 13)));
      }
    }

    // seconds per day
    BigInteger daysToSeconds = BigInteger.valueOf(86400L);
    // The day count is turned into seconds; 29 days become 2,505,600.
    return new DayTimeDuration(
      BigInteger.valueOf(resultDays).multiply(daysToSeconds), null);
  }

  /**
   * Return a new date by adding the number of days specified in the
   * BigInteger to this instance.
   * @param days The number of days to add.
   * @return A new date. The timezone of <b>this</b> is not changed.
   */
  public Date add(BigInteger days)
  {
    // Rejected before intValue(), which would otherwise wrap silently.
    if (days.abs().compareTo(Arith.MAX_INT) > 0)
    {
      // this will overflow
      throw new IllegalArgumentException();
    }
    // we can now perform the addition with an int.
    return add(days.intValue());
  }

  /**
   * Return a date by adding the given number of days to this instance.
   * @param days The number of days to add to or subtract from the
   * current date. For example, a Date of Feb 2, 2004 plus 39 days
   * yields Mar 12, 2004.
   * @return A new date, or this one if days is 0. The timezone of
   * <b>this</b> is not changed.
   */
  Date add(int days)
  {
    // Zero returns this same instance, not a copy.
    if (days == 0)
    {
      // no need to perform calculations
      return this;
    }

    // first pin a day outside of the month into the month
    int temp;
    // Pinning comes before adding, so an out-of-range day such as 40 Feb counts from the month's
    // last day. Example from the doc: Feb 2 2004 plus 39 gives day 41, and 41 - 29 gives Mar 12.
    if (this.m_day > Arith.maximumDayInMonthFor(
          this.m_year, this.m_month))
    {
      // 40 Feb -> last day of Feb
      temp = Arith.maximumDayInMonthFor(
        this.m_year, this.m_month);
    }
    else if (this.m_day < 1)
    {
      // 0 Feb -> 1 Feb
      temp = 1;
    }
    else
    {
      // m_day was fine
      temp = this.m_day;
    }

    // then we can add all days
    return new Date(this.m_year, this.m_month, temp + days,
                    this.m_tz).normalizeComponents();
  }

  // ==============================================================
  // Normalization-related methods
  // ==============================================================

  /**
   * Bring the day within the range of its month by repeatedly moving
   * one month backward or forward, carrying into the month and the
   * year. This instance is modified.
   *
   * @return this, for purposes of chaining.
   */
  Date normalizeComponents()
  {
    // Modifies this in place, one month per pass, so a large day count takes many passes. Every
    // caller shown here passes a newly built Date.
    while (true)
    {
      int carry;
      // Borrows the length of the previous month. Example: 2004-03-00 becomes 2004-02-29.
      if (this.m_day < 1)
      {
        // take one month back
        this.m_day += Arith.maximumDayInMonthFor(
          this.m_year, this.m_month-1);
        carry = -1;
      }
      else if (this.m_day > Arith.maximumDayInMonthFor(
                 this.m_year, this.m_month))
      {
        // Example: 2004-02-41 becomes 2004-03-12 after subtracting February's 29 days.
        this.m_day -= Arith.maximumDayInMonthFor(
          this.m_year, this.m_month);
        carry = 1;
      }
      else
      {
        break;
      }
      // carry into month and years
      int temp = this.m_month + carry;
      // December plus one becomes January of the next year; January minus one becomes December of
      // the previous year.
      this.m_month = Arith.modulo(temp, 1, 13);
      this.m_year = this.m_year.add(
        BigInteger.valueOf(Arith.fQuotient(temp, 1, 13)));
    }

    return this;
  }

  /**
   * Return a Date in the timezone of the duration given as
   * argument (adjusts from the Date's current timezone to the new one).
   * A timezone of <em>null</em> signifies that no timezone is to be
   * used. The input is not checked.
   *
   * @param tz The new time zone for the date. Null is allowed to
   * signify that no timezone is to be used.
   *
   * @return A date with the day adjusted per the timezone
   * specified.
   *
   * @throws XQueryException if an overflow or underflow condition occurs
   */
  public Date adjustToTimezone(DayTimeDuration tz) throws XQueryException
  {
    // 3.2.7.5 says this is a no-op if tz and this.m_tz are null.
    if (tz == null && this.m_tz == null)
      return this;

    // go from the current time zone to UTC and from there to the new
    // one. The day is moved by the carry days, if adjusting the
    // timezone crossed midnight.

    // 1. Back to UTC
    Time t;
    // Local midnight is expressed with the offset negated. Time.adjustToTimezone then reports
    // through getCarryDay() whether the shift crossed a day boundary.
    if (this.m_tz != null)
    {
      t = new Time((0 - this.m_tz.getHours().intValue()),
                   (0 - this.m_tz.getMinutes().intValue()),
                   0, ZERO, this.m_tz);
    }
    else
    {
      // Without a time zone, plain midnight is used.
      t = new Time(0, 0, 0, ZERO, this.m_tz);
    }

    // 2. Forward to the other time zone, from UTC
    t = t.adjustToTimezone(tz);

    // Built with the target time zone before the carry is applied. add() keeps that time zone.
    Date result = new Date(this.m_year.intValue(),
                           this.m_month, this.m_day, tz);
    // The date moves only when the shift crossed midnight.
    if (t.getCarryDay() != 0)
    {
      result = result.add(t.getCarryDay());
    }

    return result;
  }

  /**
   * Return this Date adjusted to UTC, keeping the time zone of this
   * Date.
   *
   * @return A date adjusted to UTC.
   * @throws XQueryException if an overflow or underflow occurs during
   * a normalization operation.
   */
  public Date normalizeTimezone()
    throws XQueryException
  {
    // DayTimeDuration.ZERO is not null, so the early return in adjustToTimezone is never taken
    // here.
    Date result = adjustToTimezone(DayTimeDuration.ZERO);
    // The original time zone is put back, so the components are in UTC but the zone is this one's.
    result = (Date)Date.setTimezone(
      result, this.getTimezone());
    return result;
  }

  public Date addTimezone(DayTimeDuration tz)
  {
    // per 2.7.3, we convert the Date to a DateTime by adding
    // (conceptually) a time of 00:00:00, and we resolve the timezone
    // addition in DateTime. Then, back to a Date again.

    // tz is saved and reset to null for the time value.
    DayTimeDuration backup = this.m_tz;
    // Cleared because the DateTime constructor throws IllegalArgumentException for a Date with a
    // time zone.
    this.m_tz = null;
    // m_tz is null at this point, so the midnight time carries no time zone.
    Time zero = new Time(0, 0, 0, ZERO, this.m_tz);
    DateTime dt = new DateTime(this, zero);
    // Restored right after construction; this instance is changed only for these few lines.
    this.m_tz = backup;

    // getDate() folds in any day the time carried across midnight.
    return dt.addTimezone(tz).getDate();
  }

  /**
   * The tz argument plays no part; the components are copied unchanged and only the time zone is
   * dropped.
   */
  public Date removeTimezone(DayTimeDuration tz)
  {
    // like many other removeTimezone(), this doesn't care about
    // calculating back and forth to UTC.
    return new Date(this.m_year, this.m_month, this.m_day, null);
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
    // Capacity fits "yyyy-mm-dd"; the buffer grows for longer years or a time zone.
    StringBuffer message = new StringBuffer(10);
    BigInteger year = this.m_year;
    // A negative year is written as '-' followed by its magnitude, so -45 prints its digits with
    // leading zeros after the sign.
    if (year.compareTo(BigInteger.ZERO) < 0)
    {
      message.append('-');
      year = year.negate();
    }
    Util.append4(message, year); // includes leading '0's

    message.append('-'); // separator
    Util.append2(message, this.m_month);

    message.append('-'); // separator
    Util.append2(message, this.m_day);

    if (this.m_tz != null)
      appendTimezone(message);

    return message.toString();
  }

  /**
   * Hash value for this object, combined from the year, month and day.
   * The time zone is not used.
   */
  public int hashCode()
  {
    // Uses the same fields as compareTo(), so dates that compare equal hash equally. Example:
    // 2004-03-12 gives 733464 + 93 + 12 = 733569. int overflow wraps.
    return (this.m_year.intValue() * 366) +
      (this.m_month * 31) + this.m_day;
  }
}
