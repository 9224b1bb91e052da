package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DriverType;
import com.bea.ld.wrappers.rdb.metadata.DriverVersion;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.TIMESTAMPTZ;

import weblogic.jdbc.extensions.WLConnection;
import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Maps Oracle TIMESTAMP WITH TIME ZONE. Values are read back as strings and parsed here so that
 * their offset or zone ID is kept.
 */
class TimestampTZType
    extends SQLTypeBase
{
    /**
     * Matches each successive integer field of the database's string form. A match may carry a
     * leading '-', taken from a date separator or from a negative offset.
     */
    private final Pattern m_reInteger;

    public TimestampTZType(String name, Pattern reInteger)
    {
        super(name, XQueryType.DATETIME);
        m_reInteger = reInteger;
    }

    @Override
    public void marshallConstant(Token token, SQLPrinter out, Context ctx) 
    {
        DateTime v = ((DateTimeToken) token).getDateTimeValue();

        // A zone-less value is rejected before anything is printed, because the literal needs an
        // explicit offset.
        assertHasTimeZone(v);

        // e.g. TIMESTAMP '2005-01-01 09:02:59.999999 -11:30'
        out.print("TIMESTAMP '");
        out.print(toTimestampLiteral(v));
        out.print("'");
    }

    @Override
    public void marshall(Token    token,
                         PreparedStatement stmt,
                         int      startIndex,
                         Context  ctx) throws RDBWrapperException
    {
        try {
            if (token != null) {

                // get the driver type and version
                DatabaseMetaData jdbcMetadata = stmt.getConnection().getMetaData();
                DriverType driverType = DriverType.detect(jdbcMetadata);
                DriverVersion driverVersion = DriverVersion.detect(jdbcMetadata);
                DateTime v = ((DateTimeToken) token).getDateTimeValue();

                // Converted once, before the driver branch, so both supported drivers bind the
                // same adjusted timestamp.
                Timestamp ts = toSqlTimestamp(v,ctx,driverType,driverVersion);

                // Check if this is an Oracle driver, native or driver-direct
                if (driverType == DriverType.NATIVE) {

                    Connection conn = stmt.getConnection();

                    // unwrap if this is a BEA driver
                    if (conn instanceof WLConnection) {
                        // The Oracle TIMESTAMPTZ constructor is given the vendor connection, not
                        // the WebLogic wrapper.
                        conn = ((WLConnection)conn).getVendorConnection();
                    }

                    // get a copy of the current time
                    Calendar cal = (Calendar)ctx.getCurrentTime().clone();

                    // create an Oracle object for TIMESTAMPTZ using the timestamp and calendar
                    TIMESTAMPTZ oraclets = new TIMESTAMPTZ(conn,ts,cal);

                    stmt.setObject(startIndex,oraclets);
                }
                else if (driverType == DriverType.BEA_DD) {
                    stmt.setTimestamp(startIndex,ts);
                }
                else {
                    // Drivers other than NATIVE and BEA_DD have no binding for this type, so the
                    // write fails.
                    throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(String.valueOf(startIndex)); 
                }
            }
            else {
                stmt.setNull(startIndex,Types.TIMESTAMP);
            }
        }
        catch (SQLException e) {
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e,String.valueOf(startIndex),e.getMessage());
        }
        catch (XQueryException e) {
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e,String.valueOf(startIndex),e.getMessage());
        }
    }

    @Override
    public Token unmarshall(ResultSet    rs,
                            int          startIndex,
                            XQueryType   targetType,
                            Context      ctx,
                            TokenFactory tokenFactory) throws RDBWrapperException
    {
        // read the value as a string and parse it manually

        String s = null;
        DateTime v = null;

        try {
            s = rs.getString(startIndex);
            if (rs.wasNull()) {
                return null;
            }

            v = parse(s);

            return isSameType(targetType)
                   ? ctx.getTokenFactory().createDateTime(v)
                   :  validate(v.toString(),targetType,ctx,tokenFactory);
        }
        catch (SQLException e) {
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e,String.valueOf(startIndex),e.getMessage());
        }
        catch (ParseException e) {
            // A malformed value is reported with its raw text.
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(String.valueOf(startIndex),s);
        }
        catch (XQueryException e) {
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(String.valueOf(startIndex),v);
        }
    }

    /**
     * With a signed-integer pattern, "2005-01-01 09:02:59.999999 -11:30" yields the fields 2005,
     * -01, -01, 9, 2, 59, then the fraction, then -11 and 30.
     */
    private DateTime parse(String s) throws ParseException
    {
        // read the date and time fields as consecutive integers
        Matcher m = m_reInteger.matcher(s);

        int year    = findNextInteger(m);
        // The '-' date separator is read as a sign, so the sign is dropped.
        int month   = Math.abs(findNextInteger(m)); // remove sign
        int day     = Math.abs(findNextInteger(m)); // remove sign
        int hours   = findNextInteger(m);
        int minutes = findNextInteger(m);
        int seconds = findNextInteger(m);

        BigDecimal fractions = parseSecondFractions(findNextMatch(m));

        // Taken before the extra find(), because afterwards end() points past the zone hours. It
        // marks where a zone ID would start.
        int matchEnd = m.end();
        boolean isNumericTimeZone = m.find();

        DateTime dt = null;

        if (isNumericTimeZone) {
            // TimeZone was found as two numbers: hours and minutes,
            // need to figure it out with the appropriate sign

            // this is the hours
            String tz_hoursStr = m.group();
            boolean isNegativeHours = isNegativeNumber(tz_hoursStr);
            int tz_hours = Math.abs(parseInteger(tz_hoursStr));

            // this is the minutes
            String tz_minutesStr = findNextMatch(m);
            boolean isNegativeMinutes = isNegativeNumber(tz_minutesStr);
            int tz_minutes = Math.abs(parseInteger(tz_minutesStr));

            // After finding the hours and minutes, determine whether 
            // we need a positive or negative timezone
            if (isNegativeHours || isNegativeMinutes) {
                tz_hours   = -tz_hours;
                tz_minutes = -tz_minutes;
            }

            DayTimeDuration tz = new DayTimeDuration(tz_hours,tz_minutes);
            Date d = new Date(year,month,day,null);
            Time t = new Time(hours,minutes,seconds,fractions,null);
            // The date and time are built without a zone, and then the parsed offset is attached.
            dt = new DateTime(d,t).addTimezone(tz);
        }
        else {
            // TimeZones was found as an ID (e.g. "GMT", "PST", "CST")
            TimeZone tz = parseTimeZone(s.substring(matchEnd).trim());
            Calendar cal = Calendar.getInstance(tz);

            // set the parsed fields up to the seconds
            cal.set(year,
                    month-1, // WARNING: Calendar's months start at 0
                    day,
                    hours,
                    minutes,
                    seconds);
            // Milliseconds are cleared so that the fraction is added only once, through the
            // duration below.
            cal.set(Calendar.MILLISECOND,0);

            dt = Convert.toDateTime(cal).add(new DayTimeDuration(BigInteger.ZERO,fractions));
        }

        return dt;
    }

    private TimeZone parseTimeZone(String id) throws ParseException
    {
        if (id.length() == 0) {
            // An empty zone ID is a parse error at offset 0.
            throw new ParseException(id,0);
        }

        // Exact, case-sensitive match against the JDK's IDs. TimeZone.getTimeZone alone would
        // silently return GMT for an unknown ID.
        String[] availableIDs = TimeZone.getAvailableIDs();
        int ln = availableIDs.length;

        for (int i=0; i < ln; i++) {
            if (availableIDs[i].equals(id)) {
                return TimeZone.getTimeZone(id);
            }
        }

        throw new ParseException(String.valueOf(id),0);
    }


    /**
     * Assumes the time text ends in 'Z' or in a six-character "+hh:mm" offset. The space is
     * inserted six characters from the end.
     */
    private String toTimestampLiteral(DateTime v)
    {
        //
        // input:
        // 2005-01-01 09:02:59.999999-11:30
        // output:
        // 2005-01-01 09:02:59.999999 -11:30
        //
        StringBuffer sb = new StringBuffer(40);
        sb.append(v.getDate());
        sb.append(' ');
        sb.append(v.getTime());

        // check if we are in UTC
        int ln = sb.length();
        if (sb.charAt(ln-1) != 'Z') {
            // insert an extra space between time and zone
            sb.insert(ln-6,' ');
        }
        else {
            // change the 'Z' to '+00:00'
            sb.deleteCharAt(ln-1);
            // For example, "09:02:59Z" becomes "09:02:59 +00:00".
            sb.append(" +00:00");
        }

        return sb.toString();
    }

    // We need to know the target timezone so that cast can be done correctly.

    static Timestamp toSqlTimestamp(DateTime v,
                                    Context  ctx,
                                    DriverType  drvType,
                                    DriverVersion drvVer) throws XQueryException
    {
        // Zone-less values pass through unchanged. Otherwise the offset is removed in a way that
        // depends on the driver.
        DateTime vNoTz;
        if (v.getTimezone() == null) {
            vNoTz = v;
        }
        else {
            // workaround for BEA driver version 3.40 with a known revision below 49
            boolean timezoneWorkaround = false;
            // Applies only to driver 3.40 with a revision below 49, and never when the revision is
            // -1.
            if (drvType == DriverType.BEA_DD &&
                drvVer.major() == 3 &&
                drvVer.minor() == 40 &&
                drvVer.revision() != -1 &&
                drvVer.revision() < 49) {
                timezoneWorkaround = true;
            }

            if (timezoneWorkaround) {
                // force the timestamp to _always_ be a local translation of the
                // original XQuery timestamp, and let the BEA driver just display
                // what it receives.

                // uses the raw offset of the default timezone, ignoring DST
                DayTimeDuration tz =  new DayTimeDuration(0,0,0,0,TimeZone.getDefault().getRawOffset());
                // If the default raw offset is +01:00, then 12:00-05:00 becomes 18:00 with no
                // zone. DST is ignored, so summer values differ by the DST shift.
                vNoTz = v.adjustToTimezone(tz).removeTimezone(tz);
            }
            else {
                // remove the contextual timezone from the timestamp: we need to know the
                // target timezone so that cast can be done correctly.
                vNoTz = Convert.localize(v,ctx);
            }
        }

        return Convert.toSqlTimestamp(vNoTz);
    }

}
