package weblogic.xml.query.schema.xmlbeans;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.GDate;
import org.apache.xmlbeans.GDateBuilder;
import org.apache.xmlbeans.GDuration;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlListImpl;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.datetime.GDay;
import weblogic.xml.query.datetime.GMonth;
import weblogic.xml.query.datetime.GMonthDay;
import weblogic.xml.query.datetime.GYear;
import weblogic.xml.query.datetime.GYearMonth;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeManager;
import weblogic.xml.query.xdbc.Context;

/**
 * Utility methods for converting XMLBeans types into WebLogic internals.
 */
final class XMLBeansUtil
{
	/**
	 * Returns the schema name, or for an anonymous type a name with no namespace built as "Anon_"
	 * plus its sanitised string form, e.g. "T=a@1" gives "Anon_T_a_1".
	 */
	static QName getTypeNameOf(SchemaType type)
	{
		QName q = type.getName();
		if (q == null)
		{
			// Anonymous types have no name, so one is built from the
			// type's string form, replacing every character that is not
			// a letter, digit, '-', '_' or '.'.
			char[] chars = type.toString().toCharArray();
			for(int i = 0; i < chars.length; i++)
			{
				char temp = chars[i];
				if (!Character.isLetterOrDigit(temp) && temp != '-' && temp != '_' && temp != '.')
					chars[i] = '_';
			}
			q = new QName(null, "Anon_" + new String(chars));
		}
		return q;
	}

	/** Convert xmlbeans gday to xquery gday token */
	public static Token mapDay(GDate value, QNameToken typeName, TokenFactory tokenFactory)
	{
		// Fields come from the normalised copy, but the timezone is always read from the original
		// value.
		GDay day = new GDay(normalizeGDate(value).getDay(),getGDateTimezone(value));
		// An exact match of the built-in type name gives an untagged token; any other name is
		// attached to the token. Every map method here follows this rule.
		return (typeName.equals(XMLSchemaType.GDAY)) ? tokenFactory.createDay(day) :
			tokenFactory.createDay(day,typeName);
	}

	/** Convert xmlbeans gdate to xquery date token */
	public static Token mapDate(GDate value, QNameToken typeName, TokenFactory tokenFactory)
	{
		GDate norm = normalizeGDate(value);
		Date date = new Date(BigInteger.valueOf(norm.getYear()),norm.getMonth(),norm.getDay(),
			getGDateTimezone(value));
		return (typeName.equals(XMLSchemaType.DATE)) ? tokenFactory.createDate(date) :
			tokenFactory.createDate(date,typeName);
	}

	/** Convert xmlbeans gdate to xquery datetime token */
	public static Token mapDateTime(GDate value, QNameToken typeName,
									TokenFactory tokenFactory)
	{
		GDate norm = normalizeGDate(value);
		DayTimeDuration tz = getGDateTimezone(value);
		// The Date part gets a null timezone; the timezone travels only in the Time part.
		DateTime datetime = new DateTime(new Date(BigInteger.valueOf(norm.getYear()),
			norm.getMonth(),norm.getDay(),null),
			new Time(norm.getHour(),norm.getMinute(),norm.getSecond(),
				norm.getFraction(),tz));
		return (typeName.equals(XMLSchemaType.DATETIME)) ? tokenFactory.createDateTime(datetime) :
			tokenFactory.createDateTime(datetime,typeName);

	}

	/** Convert xmlbeans gduration to xquery duration token */
	public static Token mapDuration(GDuration value, QNameToken typeName,
									Context ctx, TokenFactory tokenFactory)
	{
		// The sign applies to the whole duration. Years fold into months, so P1Y2M gives 14 and
		// -P1Y2M gives -14.
		int sign = value.getSign();
		BigDecimal fracs = value.getFraction();

		YearMonthDuration ymd = new YearMonthDuration(
			BigInteger.valueOf(sign * ((value.getYear() * 12) + value.getMonth())));

		XQueryTypeManager typeManager = ctx.getTypeManager();
		XQueryType t = typeManager.findType(typeName);

		// Subtypes of yearMonthDuration keep only the month count; the day, time and fraction
		// fields are dropped.
		if (t.isSubtypeOf(XQueryType.YEARMONTHDURATION))
 		return ((t.equals(XQueryType.YEARMONTHDURATION)) ?
 			tokenFactory.createYearMonthDuration(ymd) :
 			tokenFactory.createYearMonthDuration(ymd,typeName));
		else
		{
			BigInteger secs;
			if (value.getDay() > 24855)
			{ //beyond this many days the seconds no longer fit in an int
				// Same value as the int path, built in BigInteger so it cannot wrap.
				secs = BigInteger.valueOf(value.getDay());
				secs = secs.multiply(BigInteger.valueOf(24));
				secs = secs.add(BigInteger.valueOf(value.getHour()));
				secs = secs.multiply(BigInteger.valueOf(60));
				secs = secs.add(BigInteger.valueOf(value.getMinute()));
				secs = secs.multiply(BigInteger.valueOf(60));
				secs = secs.add(BigInteger.valueOf(value.getSecond()));
				if(sign < 0)
					secs = secs.negate();
			}
			else
			{
				// The sum is computed in int and widened only afterwards; the sign multiplies the
				// whole sum.
				secs = BigInteger.valueOf(sign * ( (value.getDay() * 24 * 60 * 60) +
					(value.getHour() * 60 * 60) + (value.getMinute() * 60) +
					value.getSecond()));
			}
			// The fraction takes the duration's sign, so -PT1.5S gives -1 seconds and -0.5
			// fraction.
			Duration duration = new Duration(ymd,new DayTimeDuration(secs,
				sign < 0 ? fracs.negate() : fracs));

			// Every type outside the yearMonthDuration family becomes a Duration token. Only the
			// exact duration type is left untagged.
			return ((t.equals(XQueryType.DURATION)) ? 
				tokenFactory.createDuration(duration) :
				tokenFactory.createDuration(duration,typeName));
		}
	}

	/** Convert xmlbeans gmonth to xquery gmonth token */
	public static Token mapMonth(GDate value, QNameToken typeName, TokenFactory tokenFactory)
	{
		GMonth month = new GMonth(normalizeGDate(value).getMonth(),getGDateTimezone(value));
		return (typeName.equals(XMLSchemaType.GMONTH)) ? tokenFactory.createMonth(month) :
			tokenFactory.createMonth(month,typeName);
	}

	/** Convert xmlbeans gmonthday to xquery gmonthday token */
	public static Token mapMonthDay(GDate value, QNameToken typeName, TokenFactory tokenFactory)
	{
		GDate norm = normalizeGDate(value);
		GMonthDay monthday = new GMonthDay(norm.getMonth(),norm.getDay(),getGDateTimezone(value));
		return (typeName.equals(XMLSchemaType.GMONTHDAY)) ? tokenFactory.createMonthDay(monthday) :
			tokenFactory.createMonthDay(monthday,typeName);

	}

	/**builds a list of tokens if a string is specified for a list-typed type. While this is
	* actually of the typed value property of, say, an attribute or element, the result is a list
	* of strings tagged with the type QName*/
	public static Token[] mapMultipleTokens(String value, QNameToken typeName,
								TokenFactory tokenFactory)
	{

		// Items of the built-in list types become plain strings. Items of any other list type are
		// each tagged with typeName.
		boolean builtIn = typeName.equals(XMLSchemaType.ENTITIES) ||
			typeName.equals(XMLSchemaType.IDREFS) ||
			typeName.equals(XMLSchemaType.NMTOKENS);

		// Splits the lexical value on whitespace, giving one token per item in order.
		String[] values = XmlListImpl.split_list(value);
		Token[] tokens = new Token[values.length];

		for (int i = 0; i < values.length; i++)
		{
			tokens[i] = builtIn ?
				tokenFactory.createString(values[i]) :
				tokenFactory.createString(values[i],typeName);
		}
		return tokens;
	}

	/** Convert xmlbeans gdate to xquery time token */
	public static Token mapTime(GDate value, QNameToken typeName,
		TokenFactory tokenFactory)
	{
		GDate norm = normalizeGDate(value);
		Time time = new Time(norm.getHour(),norm.getMinute(),norm.getSecond(),norm.getFraction(),
			getGDateTimezone(value));
		return typeName.equals(XMLSchemaType.TIME) ? tokenFactory.createTime(time) :
			tokenFactory.createTime(time,typeName);
	}

	/** Convert xmlbeans gyear to xquery gyear token */
	public static Token mapYear(GDate value, QNameToken typeName, TokenFactory tokenFactory)
	{
		GYear year = new GYear(BigInteger.valueOf(normalizeGDate(value).getYear()),
				getGDateTimezone(value));
		return (typeName.equals(XMLSchemaType.GYEAR)) ? tokenFactory.createYear(year) :
			tokenFactory.createYear(year,typeName);

	}

	/** Convert xmlbeans gdate to xquery gyearmonth token */
	public static Token mapYearMonth(GDate value, QNameToken typeName, TokenFactory tokenFactory)
	{
		GDate norm = normalizeGDate(value);
		GYearMonth yearmonth = new GYearMonth(BigInteger.valueOf(norm.getYear()),norm.getMonth(),
			getGDateTimezone(value));

		return typeName.equals(XMLSchemaType.GYEARMONTH) ? tokenFactory.createYearMonth(yearmonth) :
			tokenFactory.createYearMonth(yearmonth,typeName);
	}

	//Returns a normalized copy of the date
	private static GDate normalizeGDate(GDate d)
	{
		// Works on a builder, so the argument itself is not normalised.
		GDateBuilder gdb = new GDateBuilder(d);
		gdb.normalize();
		return gdb.toGDate();
	}

	//Returns the date's timezone as a signed duration, or null if it has none
	private static DayTimeDuration getGDateTimezone(GDate d)
	{
		if (!d.hasTimeZone())
			return null;
		else
		{
			// A zero sign counts as positive. Hour and minute both take the sign, so -05:30 gives
			// (-5, -30).
			int sign = (d.getTimeZoneSign() >= 0) ? 1 : -1;
			return new DayTimeDuration(d.getTimeZoneHour() * sign,
				d.getTimeZoneMinute() * sign);
		}
	}
	/**
	 * Static helpers only; no instances.
	 */
	private XMLBeansUtil() {}
}
