package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * A representation of the XQuery 1.0 and XPath 2.0 Data Model definition
 * of the XML Schema built-in dateTime type:
 *
 * <pre>
 * [Definition:] The value space of dateTime is the space of combinations
 * of literal dateTime, e.g. 1999-05-31T13:20:00-05:00. ([XML Schema: Datatypes]
 * Appendix E (Time-related Notations) defines additional constraints.)
 * </pre>
 *
 * Most operations delegate to
 * weblogic.xml.query.datetime.Date and
 * weblogic.xml.query.datetime.Time.
 *
 * @see weblogic.xml.query.datetime.YearMonthDuration
 * @see weblogic.xml.query.datetime.DayTimeDuration
 */
public final class DateTime
{
  /**
   * Never has a time zone (the constructor enforces this); the time zone lives in m_time.
   */
  private Date m_date;
  /**
   * Can hold a day carried across midnight; getDate() applies it on each call.
   */
  private Time m_time;

  // ==============================================================
  // Constructors
  // ==============================================================

  /**
   * Create an instance of the DateTime class.
   * @param date The Date representation of this DateTime; it must not
   * have a time zone.
   * @param time The Time representation of this DateTime.
   */
  public DateTime(Date date, Time time)
  {
    // the timezone is held by the Time, not the Date
    if (date.getTimezone() != null)
    {
      // Rejected so that the time zone has a single owner, the Time.
      throw new IllegalArgumentException();
    }

    // References are stored as given, not copied.
    m_date = date;
    m_time = time;
  }

  /**
   * Create an instance of the DateTime class with the given timezone.
   * @param year The year; positive for Common Era, negative for BCE.
   * @param month The month. 1 (Jan) to 12 (Dec).
   * @param day The day of the month.
   * @param hour The hour of day.
   * @param minute The minute of hour.
   * @param second The second of minute.
   * @param milli The number of milliseconds.
   * @param tz The UTC offset. Null is OK (no timezone).
   */
  public DateTime(
    int year, int month, int day,
    int hour, int minute, int second, int milli,
    DayTimeDuration tz)
  {
    // The time zone goes to the Time and the Date gets null, so the check above passes.
    this(new Date(year, month, day, null),
         new Time(hour, minute, second, milli, tz));
  }

  // ==============================================================
  // Getters
  // ==============================================================

  /**
   * Yield the date component of the DateTime value, with the carry day
   * of the time added. The timezone of the returned Date is the one of
   * the stored Date, which is always null (i.e. none).
   * @return the Date component of this DateTime.
   */
  public Date getDate()
  {
    // Recomputed on every call. A carry can change the day, month or year.
    return m_date.add(m_time.getCarryDay());
  }

  /**
   * Yield the date component of the DateTime value, with the carry day
   * of the time added and the time zone of the Time component.
   * @return the Date component of this DateTime with the time zone
   * from the Time component.
   */
  public Date getDateWithTimezone()
  {
    Date result;
    result = m_date.add(m_time.getCarryDay());
    // The Date carries no zone of its own, so the Time's zone is attached here.
    result = (Date)Date.setTimezone(result, m_time.getTimezone());
    return result;
  }

  /**
   * Yield the time component of the DateTime value.
   * @return the Time component of this DateTime.
   */
  public Time getTime()
  {
    return m_time;
  }

  /**
   * Yield the year.
   *
   * @return the year
   */
  public BigInteger getYear()
  {
    // Goes through getDate(), so a carried day is reflected in the year.
    return getDate().getYear();
  }

  /**
   * Return the month component of the lexical representation
   * (2.5.1).
   *
   * @return the month
   */
  public int getMonth()
  {
    return getDate().getMonth();
  }

  /**
   * Return the gDayOfMonth component of the lexical representation
   * (2.5.1).
   *
   * @return the gDayOfMonth
   */
  public int getDay()
  {
    return getDate().getDay();
  }

  /**
   * Return the hour component of the lexical representation (2.5.1).
   * @return the hours
   */
  public int getHour()
  {
    return m_time.getHour();
  }

  /**
   * Return the minutes component of the lexical representation
   * (2.5.1)
   * @return the minutes
   */
  public int getMinute()
  {
    return m_time.getMinute();
  }

  /**
   * Return the seconds component of the lexical representation
   * (2.5.1), including the optional fraction of a second.
   *
   * @return the seconds part of this time
   */
  public BigDecimal getSecond()
  {
    return m_time.getSecond();
  }

  /**
   * Return the timezone, if present, of the DateTime value, expressed
   * as a DayTimeDuration instance. If no timezone is present, it will
   * return null.
   * @return The time zone being used.
   *
   */
  public DayTimeDuration getTimezone()
  {
    return m_time.getTimezone();
  }

  // ==============================================================
  // Comparison methods
  // ==============================================================

  /**
   * Return the value of the comparison (less than, equal to or greater
   * than) of this DateTime with the one given as an argument. The dates
   * are compared first, then the normalized times.
   *
   * @param that the DateTime to compare this quantity with.
   * @return a negative value (less than), 0 (equal to) or a positive
   * value (greater than).
   */
  public final int compareTo(DateTime that)
  {
    // first compares the dates;
    int dateCmp = m_date.compareTo(that.m_date);
    if (dateCmp != 0) return dateCmp;

    // Both stored dates have no time zone, so Date.compareTo()'s exception for mixed time zones
    // cannot occur here.
    return m_time.compareNormalized(that.m_time);
  }

  /**
   * Return true if the given object is a DateTime and compareTo()
   * yields 0.
   * @param that The object to compare this one to.
   * @return true if the two objects are equivalent, false otherwise.
   */
  public final boolean equals(Object that)
  {
    return (that instanceof DateTime) &&
      (compareTo((DateTime)that) == 0);
  }

  // ==============================================================
  // Duration calculation methods
  // ==============================================================

  /**
   * Return the DateTime resultant from the addition of the given
   * YearMonthDuration instance to this one. Note that this method
   * normalizes the result!
   *
   * @param ymd The year/month component of the duration to add.
   *
   * @return The resultant DateTime being the sum of the given duration
   * and this one. The time of <em>this</em> is preserved in the added
   * result.
   */
  public DateTime add(YearMonthDuration ymd)
  {
    // Day pinning comes from Date.add(): Jan 31 plus one month gives Feb 29, 2004, with the time
    // unchanged.
    Date resultDate = m_date.add(ymd);
    return new DateTime(resultDate, this.m_time);
  }

  /**
   * Calculate the added duration from this DateTime instance. Note
   * that this method normalizes the result!
   *
   * @param dtd The day-time component of the duration to add.
   *
   * @return The resultant <i>instant</i> being the sum of the given
   * duration and this one. The time zone of <em>this</em> is preserved
   * in the added result.
   */
  public DateTime add(DayTimeDuration dtd)
  {
    // One-element array used as an out-parameter; Time.add() stores the carried days in carry[0].
    BigInteger[] carry = new BigInteger[1];

    // 1. Add the duration to the time.
    Time resultTime = m_time.add(dtd, carry, m_time.getTimezone());

    // 2. Add the carried days to the date.
    Date resultDate = m_date.add(carry[0]);

    // 3. Combine both.
    return new DateTime(resultDate, resultTime);
  }

  /**
   * Calculate the subtracted duration result. Note that this method
   * normalizes the result!
   *
   * @param ymd The Year-Month duration component to <b>subtract</b>
   * from this.
   * @return The resultant DateTime being the subtraction of
   * the given duration and this one.
   */
  public DateTime subtract(YearMonthDuration ymd)
  {
    // just a delegation
    return add(ymd.negate());
  }

  /**
   * Calculate the subtracted duration result. Note that this method
   * normalizes the result!
   *
   * @param dtd The Day-Time duration component to <b>subtract</b>
   * from this.
   * @return The resultant DateTime being the subtraction of
   * the given duration and this one. The time zone of <em>this</em>
   * is preserved in the subtraction result.
   */
  public DateTime subtract(DayTimeDuration dtd)
  {
    // just a delegation
    return add(dtd.negate());
  }

  /**
   * Return the difference between this DateTime and the given one as a
   * Year-Month-only duration, rounded to whole months.
   *
   * @param that The datetime to subtract from this.
   *
   * @return A duration holding only months.
   */
  public YearMonthDuration
    subtractYieldingYearMonthDuration(DateTime that)
  {
    // The whole day-time difference is computed first, then converted to months below.
    DayTimeDuration diff = subtractYieldingDayTimeDuration(that);
    BigInteger diffDays = diff.getDays();

    // Checked before intValue(), which would wrap silently.
    if (diffDays.abs().compareTo(Arith.MAX_INT) > 0)
    {
      // this will overflow
      throw new IllegalArgumentException();
    }

    int days = diffDays.intValue(); // might be negative
    // The walk starts from this value's month after any carried day is applied.
    BigInteger currentYear = getYear();
    int currentMonth = getMonth();

    int resultMonths = 0;
    // Whole months are consumed while more than 16 days remain, so the remainder ends at 16 or
    // less. Example: 40 days from March 2004 steps into Feb 2004, leaves 11, and gives 1 month.
    if (days >= 0)
    {
      // consume whole months going backwards from this date
      while (days > 16)
      {
        // take one month back
        int temp = currentMonth - 1;
        currentMonth = Arith.modulo(temp, 1, 13);
        currentYear = currentYear.add(
          BigInteger.valueOf(Arith.fQuotient(temp, 1, 13)));
        days -= Arith.maximumDayInMonthFor(currentYear, currentMonth);
        resultMonths++; // one more month
      }

      // round up when at least half a month remains
      if (days >= 15 &&
          diff.getHours().intValue() >= 12)
      {
        // The remainder rounds up only when it is 15 or 16 days and the hours part is at least 12.
        resultMonths++;
      }
    }
    else
    {
      // days is negative: consume whole months going forwards
      while (days < -16)
      {
        int temp = currentMonth + 1;
        currentMonth = Arith.modulo(temp, 1, 13);
        currentYear = currentYear.add(
          BigInteger.valueOf(Arith.fQuotient(temp, 1, 13)));
        // Mirror of the positive case: steps forward and adds each month's length.
        days += Arith.maximumDayInMonthFor(currentYear, currentMonth);
        resultMonths--; // one more month (negative time span)
      }

      // same rounding as above, for the negative case
      if (days <= -15 &&
          diff.getHours().intValue() <= -12)
      {
        resultMonths--;
      }
    }

    // Only months are set; days and hours are dropped after rounding.
    return new YearMonthDuration(BigInteger.valueOf(resultMonths));
  }

  /**
   * Return the difference between this DateTime and the given one as a
   * day-time duration.
   *
   * @param that The datetime to subtract from this.
   *
   * @return A duration with day/hour and smaller information.
   */
  public DayTimeDuration
    subtractYieldingDayTimeDuration(DateTime that)
  {
    // subtract the day and time components
    DayTimeDuration timeDiff = this.m_time.subtract(that.m_time);
    // The two parts may have opposite signs. DayTimeDuration.add() combines them.
    DayTimeDuration dateDiff = this.m_date.subtract(that.m_date);

    // combine them
    return dateDiff.add(timeDiff);
  }


  /**
   * Returns a version of this date and time with the local components
   * moved to a different timezone. For example, 12:00:00Z
   * will be returned as 07:00:00-05:00 if -5 is the new timezone.
   *
   * <pre>
   * If a DateTime value has a timezone then it can be compared with
   * another
   * DateTime value by using UTC as a common reference, per 3.2.7.3 in the
   * XML Schema 1.0 recommendation.
   * </pre>
   *
   * Note that this method normalizes the result!
   *
   * @param tz The new time zone. This can be null to signal that no
   * timezone is to be used (see 3.2.7.5).
   *
   * @return A DateTime representing the same "instant", but having a
   * different local time zone.
   * @throws XQueryException if an overflow or underflow condition occurs
   */
  public DateTime adjustToTimezone(DayTimeDuration tz) throws XQueryException
  {
    // 3.2.7.5 says this is a no-op if tz and this.m_tz are null.
    if (tz == null && this.m_time.getTimezone() == null)
      return this;

    // the time is easy: direct delegation
    BigInteger[] carryDays = new BigInteger[1];
    // Time fills carryDays[0] with the days crossed by the shift.
    Time time = this.m_time.adjustToTimezone(tz, carryDays);
    Date date;

    // When nothing is carried, the old and new DateTime share the same Date instance.
    if (BigInteger.ZERO.compareTo(carryDays[0]) == 0)
    {
      // no day carried; the Date can be reused
      date = this.m_date;
    }
    else
    {
      // Throws IllegalArgumentException when the carry exceeds Arith.MAX_INT in magnitude.
      date = this.m_date.add(carryDays[0]);
    }

    // Date.add() keeps the null time zone, so the constructor check passes.
    return new DateTime(date, time);
  }

  /**
   * Returns a version of this DateTime adjusted to UTC, with the time
   * zone of this instance kept on the time.
   *
   * Note that this method normalizes the result!
   *
   * @return A new DateTime which is the normalized form of <b>this</b>.
   * @throws XQueryException if an overflow or underflow condition occurs
   */
  public DateTime normalize()
    throws XQueryException
  {
    DateTime newdt;
    // ZERO is not null, so this is always a new instance. Assigning m_time below leaves this
    // unchanged.
    newdt = adjustToTimezone(DayTimeDuration.ZERO);

    // put back the original time zone on the time component
    newdt.m_time = (Time)Time.setTimezone(newdt.getTime(),
                                          this.getTimezone());

    return newdt;
  }

  /**
   * Get a new DateTime instance with the given timezone added to the
   * time (3.2.7.6). Note that this method normalizes the result!
   * @param tz The new time zone of the instant (null is no timezone).
   * @return A new DateTime instance with the new time zone (or no
   * time zone info at all).
   */
  public DateTime addTimezone(DayTimeDuration tz)
  {
    BigInteger[] carryDays = new BigInteger[1];
    // Any midnight crossing caused by adding the zone comes back in carryDays[0].
    Time time = this.m_time.addTimezone(tz, carryDays);
    Date date;
    // When nothing is carried, the old and new DateTime share the same Date instance.
    if (BigInteger.ZERO.compareTo(carryDays[0]) == 0)
    {
      // no day carried; the Date can be reused
      date = this.m_date;
    }
    else
    {
      // Throws IllegalArgumentException when the carry exceeds Arith.MAX_INT in magnitude.
      date = this.m_date.add(carryDays[0]);
    }
    return new DateTime(date, time);
  }


  /**
   * Get a new DateTime instance with the timezone removed from the
   * time (3.2.7.6). Note that this method normalizes the result!
   * @param tz The time zone passed on to the time component.
   * @return A new DateTime instance without the time zone.
   */
  public DateTime removeTimezone(DayTimeDuration tz)
  {
    BigInteger[] carryDays = new BigInteger[1];
    // Time fills carryDays[0] with the days crossed.
    Time time = this.m_time.removeTimezone(tz, carryDays);
    Date date;
    if (BigInteger.ZERO.compareTo(carryDays[0]) == 0)
    {
      // no day carried; the Date can be reused
      date = this.m_date;
    }
    else
    {
      // Throws IllegalArgumentException when the carry exceeds Arith.MAX_INT in magnitude.
      date = this.m_date.add(carryDays[0]);
    }
    return new DateTime(date, time);
  }

  /**
   * Return a formatted String representation of the DateTime instance
   * with this format:
   *
   * '-'? yyyy '-' mm '-' dd 'T' hh ':' mm ':' ss ('.' s+)?
   *     (zzzzzz | 'Z')?
   *
   * @return a String representation of this DateTime.
   */
  public String toString()
  {
    StringBuffer message = new StringBuffer();

    // The Date from getDate() has no time zone, so the zone appears only once, through
    // m_time.toString().
    message.append(getDate().toString()).append('T');
    message.append(m_time.toString());

    return message.toString();
  }

  /**
   * Hash code combined from the hash codes of the date and time.
   * @return The hash code.
   */
  public int hashCode()
  {
    return (this.m_date.hashCode() << 14) & this.m_time.hashCode();
  }
}
