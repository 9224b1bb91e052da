package weblogic.xml.query.datetime;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

public final class Convert {
    /**
     * java.util.Date and the java.sql types count years from 1900 and months from 0, XQuery months
     * from 1, so month 0 becomes 1 and 1900 is added to the year.
     */
    private static final int JAVA_UTIL_DATE_YEAR_OFFSET = 1900;
    private static final int JAVA_UTIL_DATE_MONTH_OFFSET = 1;


    public static Date toDate(java.sql.Date inDate) {
	// no timezone!!
	// java.sql.Date can have an hour and minutes set, but they must be
	// ignored

	Date result = new Date( BigInteger.valueOf(inDate.getYear() + JAVA_UTIL_DATE_YEAR_OFFSET),
				inDate.getMonth()+JAVA_UTIL_DATE_MONTH_OFFSET,
				inDate.getDate(),
				null);
	return result;
    }


    public static DateTime toDateTime(java.util.Date inDate) {
	Calendar cal = Calendar.getInstance();

	// fill in the local timezone offset
	cal.clear();
	// setTime recomputes every field, so ZONE_OFFSET counts as set and the result carries the
	// default zone's offset at that instant.
	cal.setTime(inDate);
	return toDateTime(cal);
    }


    public static java.util.Date toDate(DateTime inDatetime) {
	return Convert.toCalendar(inDatetime).getTime();
    }


    /**
     * Fields are read in the default zone and no timezone is attached. Whole seconds come from the
     * calendar and the fraction only from getNanos, which already includes the milliseconds, so
     * they are not counted twice.
     */
    public static DateTime toDateTime(Timestamp inTimestamp) {
	GregorianCalendar cal = new GregorianCalendar();
	cal.setTimeInMillis(inTimestamp.getTime());

	Date date = new Date(BigInteger.valueOf(cal.get(Calendar.YEAR)),
			     cal.get(Calendar.MONTH)+JAVA_UTIL_DATE_MONTH_OFFSET,
			     cal.get(Calendar.DAY_OF_MONTH),
			     null);

	// only the fractional seconds of a hybrid timestamp can be
	// used. It is a number from 0 to 999,999,999.

	// determine the scale of the fs value (so that trailing 0s
	// like 120000000 nanoseconds are represented as .12)
	BigDecimal fs = Util.minScaleBigDecimal(inTimestamp.getNanos(), 9);

	Time time = new Time(cal.get(Calendar.HOUR_OF_DAY),
			     cal.get(Calendar.MINUTE),
			     cal.get(Calendar.SECOND),
			     fs,
			     null);

	return new DateTime(date, time);
    }


    /**
     * With a zone, the local clock is shifted to UTC and the offset is kept on the time; e.g.
     * 10:30 at +330 minutes gives hours -5 and mins -30, so 05:00 with timezone +05:30. Without a
     * zone, the local fields pass through with a null timezone.
     */
    public static DateTime toDateTime(Calendar inCal) {
	// Calendar.MONTH starts at 0

	int hours = 0;
	int mins = 0;
	DayTimeDuration tz;
	if (hasTimezone(inCal)) {
	    int tzOffset = extractTimezoneAsMinutes(inCal);

	    // / and % truncate toward zero, so for -330 both parts are negative (-5 and -30) and
	    // subtracting them adds the time back.
	    hours -= tzOffset/ 60;
	    mins -= tzOffset%60;
	    tz = new DayTimeDuration(tzOffset);
	}
	else
	    tz = null;

	hours += inCal.get(Calendar.HOUR_OF_DAY);
	mins += inCal.get(Calendar.MINUTE);
	// no negative seconds, no 61 leap seconds
	int secs = inCal.get(Calendar.SECOND);
	int ms = inCal.get(Calendar.MILLISECOND);

	Time time = new Time(hours, mins, secs, ms, tz);
	time.normalizeComponents();


	// The day absorbs the carry from normalizing the time, and the date is normalized afterwards,
	// so crossing midnight can move the day, month or year.
	Date date = new Date(BigInteger.valueOf(inCal.get(Calendar.YEAR)),
			     inCal.get(Calendar.MONTH)+JAVA_UTIL_DATE_MONTH_OFFSET,
			     inCal.get(Calendar.DAY_OF_MONTH) - time.getCarryDay(),
			     null);

	return new DateTime(date.normalizeComponents(), time);
    }


    /**
     * this method takes values that may be out-of-range; the time is shifted
     * by the given timezone and the components are normalized.
     */
    public static DateTime toDateTime(int years, int months, int days,
				      int hours, int mins, int secs,
				      BigDecimal fs, int tzhour, int tzmin, boolean useTz) {


	// The offset is tzhour*60+tzmin minutes, so both parts need the same sign: -05:30 is passed as
	// -5 and -30.
	DayTimeDuration tz = null;
	if (useTz) {
	    tz = new DayTimeDuration(tzhour*60+tzmin);

	    hours -= tzhour;
	    mins -= tzmin;
	}

	Time time = new Time(hours, mins, secs, fs, tz);
	time.normalizeComponents();

	Date date = new Date(years, months, days - time.getCarryDay(), null);

	return new DateTime(date.normalizeComponents(), time);
    }


    public static Time toTime(java.sql.Time inTime) {
	// no timezone!
	// java.sql.Time can have a year, month, and date set,
	// but they must be ignored

	Time time = new Time(inTime.getHours(),
			     inTime.getMinutes(),
			     inTime.getSeconds(),
			     null,
			     null);
	return time;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(Date inDate) {
	Calendar cal = Calendar.getInstance();
	
	// Read before clear(): the DST offset in effect now in the default zone, which setTimezone
	// compares against when the value has no timezone.
	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.YEAR, inDate.getYear().intValue());
	// cal.MONTH starts at 0
	cal.set(Calendar.MONTH, inDate.getMonth()-JAVA_UTIL_DATE_MONTH_OFFSET);
	cal.set(Calendar.DAY_OF_MONTH, inDate.getDay());

	setTimezone(cal, inDate.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(Time inTime) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.HOUR_OF_DAY, inTime.getHour());
	cal.set(Calendar.MINUTE, inTime.getMinute());
	cal.set(Calendar.SECOND, inTime.getSecond().intValue());

	setTimezone(cal, inTime.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(DateTime inDatetime) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.YEAR, inDatetime.getYear().intValue());
	// cal.MONTH starts at 0
	cal.set(Calendar.MONTH, inDatetime.getMonth()-JAVA_UTIL_DATE_MONTH_OFFSET);
	cal.set(Calendar.DAY_OF_MONTH, inDatetime.getDay());

	cal.set(Calendar.HOUR_OF_DAY, inDatetime.getHour());
	cal.set(Calendar.MINUTE, inDatetime.getMinute());

	BigDecimal fs = inDatetime.getSecond();

	// Fractions finer than a millisecond are truncated; e.g. 12.3456 gives second 12 and
	// millisecond 345.
	int sec = fs.intValue();
	BigDecimal fracs = fs.subtract(BigDecimal.valueOf(sec));
	int millis = fracs.movePointRight(3).intValue();

	cal.set(Calendar.SECOND, sec);
	cal.set(Calendar.MILLISECOND, millis);

	setTimezone(cal, inDatetime.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(GYearMonth gYearMonth) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.YEAR, gYearMonth.getYear().intValue());
	// cal.MONTH starts at 0
	cal.set(Calendar.MONTH, gYearMonth.getMonth()-JAVA_UTIL_DATE_MONTH_OFFSET);

	setTimezone(cal, gYearMonth.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(GMonth gMonth) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	// cal.MONTH starts at 0
	cal.set(Calendar.MONTH, gMonth.getMonth()-JAVA_UTIL_DATE_MONTH_OFFSET);

	setTimezone(cal, gMonth.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(GYear gYear) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.YEAR, gYear.getYear().intValue());

	setTimezone(cal, gYear.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(GMonthDay gMonthDay) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.DAY_OF_MONTH, gMonthDay.getDay());
	// cal.MONTH starts at 0
	cal.set(Calendar.MONTH, gMonthDay.getMonth() - JAVA_UTIL_DATE_MONTH_OFFSET);

	setTimezone(cal, gMonthDay.getTimezone(), curDstOff);

	return cal;
    }


    /**
     * The Calendar is created in the default timezone.
     */
    public static Calendar toCalendar(GDay gDay) {
	Calendar cal = Calendar.getInstance();

	int curDstOff = cal.get(Calendar.DST_OFFSET);
	cal.clear();

	cal.set(Calendar.DAY_OF_MONTH, gDay.getDay());

	setTimezone(cal, gDay.getTimezone(), curDstOff);

	return cal;
    }


    public static java.sql.Date toSqlDate(Date inDate) {
	// ignore the timezone

	int year = inDate.getYear().intValue()-JAVA_UTIL_DATE_YEAR_OFFSET;
	// java sql date month ranges from 0-11
	// XQuery month ranges from 1-12
	int month = inDate.getMonth()-JAVA_UTIL_DATE_MONTH_OFFSET;
	int date = inDate.getDay();

	// The deprecated constructor takes the year minus 1900 and a 0-based month, and works in the
	// default zone.
	return new java.sql.Date(year, month, date);
    }


    public static java.sql.Time toSqlTime(Time inTime) {
	// ignore the timezone information

	int hours = inTime.getHour();
	int mins = inTime.getMinute();
	// Fractional seconds are dropped.
	int secs = inTime.getSecond().intValue();

	return new java.sql.Time(hours, mins, secs);
    }


    public static Timestamp toSqlTimestamp(DateTime inDatetime) {
	// ignore the timezone

	int year = inDatetime.getYear().intValue() - JAVA_UTIL_DATE_YEAR_OFFSET;
	// sql month ranges from 0-11
	// xquery month ranges from 1-12
	int month = inDatetime.getMonth() - JAVA_UTIL_DATE_MONTH_OFFSET;
	int date = inDatetime.getDay();
	int hour = inDatetime.getHour();
	int minute = inDatetime.getMinute();

	BigDecimal fs = inDatetime.getSecond();
	// Both steps round down; e.g. 12.3456 gives second 12, rest 0.345600000 and nano 345600000.
	// Digits beyond nanoseconds are lost.
	BigDecimal sec = fs.setScale(0, BigDecimal.ROUND_DOWN);
	BigDecimal rest = fs.subtract(sec).setScale(9, BigDecimal.ROUND_DOWN);

	int second = sec.intValue();
	int nano = rest.unscaledValue().intValue();

	return new Timestamp(year, month, date, hour, minute, second, nano);
    }


    /**
     * GYear-s from Calendar-s partially ignore the Calendar timezone
     * information. I.e. it is possible for the conversion from Calendar->GYear ->Calendar
     * to be different, if the GYear is not in the same time zone as the input Calendar.
     */
    public static GYear toGYear(Calendar inCal) {
	DayTimeDuration tz;
	if (hasTimezone(inCal))
	    tz = new DayTimeDuration(extractTimezoneAsMinutes(inCal));
	else
	    tz = null;

	return new GYear(BigInteger.valueOf(inCal.get(Calendar.YEAR)), tz);
    }


    /**
     * GYearMonth from Calendar-s partially ignore the Calendar timezone
     * information. I.e. it is possible for the conversion from Calendar->GYearMonth ->Calendar
     * to be different, if the GYearMonth is not in the same time zone as the input Calendar.
     */
    public static GYearMonth toGYearMonth(Calendar inCal) {
	DayTimeDuration tz;
	if (hasTimezone(inCal))
	    tz = new DayTimeDuration(extractTimezoneAsMinutes(inCal));
	else
	    tz = null;

	return new GYearMonth(BigInteger.valueOf(inCal.get(Calendar.YEAR)),
			      inCal.get(Calendar.MONTH)+JAVA_UTIL_DATE_MONTH_OFFSET,
			      tz);
    }


    /**
     * GMonth from Calendar-s partially ignore the Calendar timezone
     * information. I.e. it is possible for the conversion from Calendar->GMonth ->Calendar
     * to be different, if the GMonth is not in the same time zone as the input Calendar.
     */
    public static GMonth toGMonth(Calendar inCal) {
	DayTimeDuration tz;
	if (hasTimezone(inCal))
	    tz = new DayTimeDuration(extractTimezoneAsMinutes(inCal));
	else
	    tz = null;

	return new GMonth(inCal.get(Calendar.MONTH)+JAVA_UTIL_DATE_MONTH_OFFSET,
			  tz);
    }


    /**
     * GDay from Calendar-s partially ignore the Calendar timezone
     * information. I.e. it is possible for the conversion from Calendar->GDay ->Calendar
     * to be different, if the GDay is not in the same time zone as the input Calendar.
     */
    public static GDay toGDay(Calendar inCal) {
	DayTimeDuration tz;
	if (hasTimezone(inCal))
	    tz = new DayTimeDuration(extractTimezoneAsMinutes(inCal));
	else
	    tz = null;

	return new GDay(inCal.get(Calendar.DAY_OF_MONTH), tz);
    }


    /**
     * GMonthDay from Calendar-s partially ignore the Calendar timezone
     * information. I.e. it is possible for the conversion from Calendar->GMonthDay ->Calendar
     * to be different, if the GMonthDay is not in the same time zone as the input Calendar.
     */
    public static GMonthDay toGMonthDay(Calendar inCal) {
	DayTimeDuration tz;
	if (hasTimezone(inCal))
	    tz = new DayTimeDuration(extractTimezoneAsMinutes(inCal));
	else
	    tz = null;

	return new GMonthDay(inCal.get(Calendar.MONTH)+JAVA_UTIL_DATE_MONTH_OFFSET,
			     inCal.get(Calendar.DAY_OF_MONTH),
			     tz);
    }


    /**
     * Converts the offset of a timezone at the given time
     * to a DayTimeDuration in minutes.
     */
    public static DayTimeDuration toDayTimeDuration(TimeZone tz, Calendar currentTime) {
	// this accomodates for daylight savings time in the TimeZone object
	int offset = tz.getOffset(currentTime.getTimeInMillis());
	// Milliseconds to minutes, truncated; e.g. 19800000 gives 330.
	DayTimeDuration duration = new DayTimeDuration(offset/(1000*60));
	return duration;
    }


    ///////////////////////////////////////////////////////////////////////////
    //
    // Private utility methods
    //
    ///////////////////////////////////////////////////////////////////////////

    private static boolean hasTimezone(Calendar inCal) {
	// A timezone counts as present only while ZONE_OFFSET is set; setTimezone clears it for values
	// without one, so those convert back without a timezone.
	return inCal.isSet(Calendar.ZONE_OFFSET);
    }


    private static int extractTimezoneAsMinutes(Calendar inCal) {
	// timezone offset, in milliseconds
	int result = inCal.get(Calendar.ZONE_OFFSET);
	if (inCal.isSet(Calendar.DST_OFFSET))
	    // daylight savings time, in milliseconds
	    result += inCal.get(Calendar.DST_OFFSET);

	// e.g. 3600000 zone plus 3600000 DST gives 120 minutes.
	result /= (1000*60);

	return result;
    }


    private static void setTimezone(Calendar ioCal, DayTimeDuration inTz,
				    int inCurDstOff) {
	if (inTz != null) {
	    // 0 is used to specify that DST (daylight savings time)
	    // is not in effect
	    int hours = inTz.getHours().intValue();
	    int mins = inTz.getMinutes().intValue();

	    // e.g. 5 hours 30 minutes gives 19800000. DST is forced to 0 so the calendar's zone rules
	    // cannot add to the given offset.
	    int millis = ((hours*60) + mins)*60*1000;

	    ioCal.set(Calendar.ZONE_OFFSET, millis);
	    ioCal.set(Calendar.DST_OFFSET, 0);
	}
	else {
	    // determine the timezone by the current DST offset that should be
	    // being used

	    int dst = ioCal.get(Calendar.DST_OFFSET);
	    // get() computes the fields, so dst is the default zone's DST at the stored value; e.g.
	    // 3600000 there with 0 now gives dstDiff 3600000 and moves the time forward one hour.
	    int dstDiff = dst - inCurDstOff;
	    // adjust the time by the change in amount of daylight savings time
	    // that would be observed by someone in the time zone of the Calendar
	    // and the Calendar that the first argument represents
	    if(dstDiff!= 0)
		ioCal.add(Calendar.MILLISECOND, dstDiff);
	    
	    // clear the default timezone from the calendar
	    ioCal.clear(Calendar.ZONE_OFFSET);
	    ioCal.clear(Calendar.DST_OFFSET);
	}
    }


    /**Adjust this value to localTime and return value with null timezone..
     */
    public static DateTime localize(DateTime value, Context ctx) {
	// A value without a timezone is returned unchanged. An XQueryException from the adjustment is
	// rethrown as an IllegalArgumentException carrying it as cause.
	if(value.getTimezone()==null)
	    return value; // Can't adjust if timezone is missing.
	try {
	    DayTimeDuration localTz = ctx.getTimeZone();
	    return value.adjustToTimezone(localTz).removeTimezone(localTz);
	}
	catch (XQueryException e) {
	    IllegalArgumentException iae = new IllegalArgumentException();
	    iae.initCause(e);
	    throw iae;
	}
    }

    /**Adjust this value to localTime and return value with null timezone..
     */
    public static Time localize(Time value, Context ctx) {
	if(value.getTimezone()==null)
	    return value; // Can't adjust if timezone is missing.
	try {
	    DayTimeDuration localTz = ctx.getTimeZone();
	    // The one-element array is created here and not read after the call.
	    return value.adjustToTimezone(localTz).removeTimezone(localTz,
								  new BigInteger[1]);
	}
	catch (XQueryException e) {
	    IllegalArgumentException iae = new IllegalArgumentException();
	    iae.initCause(e);
	    throw iae;
	}
    }

    /**Adjust this value to localTime and return value with null timezone..
     */
    public static Date localize(Date value, Context ctx) {
	if(value.getTimezone()==null)
	    return value; // Can't adjust if timezone is missing.
	try {
	    DayTimeDuration localTz = ctx.getTimeZone();
	    return value.adjustToTimezone(localTz).removeTimezone(localTz);
	}
	catch (XQueryException e) {
	    IllegalArgumentException iae = new IllegalArgumentException();
	    iae.initCause(e);
	    throw iae;
	}
    }

    /**
     * Returns the zone and DST offsets of the calendar, in minutes,
     * as a DayTimeDuration.
     */
    public static final DayTimeDuration getTimeZone(Calendar cal) {
	// Unlike extractTimezoneAsMinutes, DST is added without checking isSet; e.g. 3600000 + 3600000
	// gives 120 minutes.
	int offset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET))/1000/60;

	return new DayTimeDuration(offset);
    }

}
