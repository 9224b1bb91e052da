/*
 * Converts between an XQuery dayTimeDuration and a DB2 timestamp duration, a DECIMAL(20,6) whose
 * digits read yyyymmddhhmmss.ffffff. marshallConstant writes a DECIMAL literal into SQL text, and
 * marshall binds a BigDecimal parameter; both use zero year and month digits, then the days,
 * hours, minutes and seconds to six decimals. unmarshall reads the decimal's text and splits it
 * from the right into fraction, second, minute, hour and day fields.
 */
package com.bea.ld.wrappers.rdb.providers.db2;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

class TimestampDurationType extends SQLTypeBase {

  /**
   * Year and month digits of every outgoing value, since a dayTimeDuration has neither.
   */
  private static final String YYYYMM = "000000";
  //fraction, secs, mins, hours, day, month, year (matched on the reversed string)
  private static final Pattern PATTERN =
    Pattern.compile("^((\\d+)(\\.))?(\\d\\d?)?(\\d\\d?)?(\\d\\d?)?(\\d\\d?)?(\\d\\d?)?(\\d+)?(-?)");

  public TimestampDurationType() {
    super("DB2_TIMESTAMP_DURATION", XQueryType.DAYTIMEDURATION);
  }

  /**
   * Wraps the base SQL in DECIMAL(..., 20, 6).
   */
  public void writeMarshallingSQL(SQLPrinter out) {
    out.print("DECIMAL(");
    super.writeMarshallingSQL(out);
    out.print(",20,6)");
  }

  public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
    DayTimeDuration d = ((DurationToken) token).getDurationValue().getDayTime();
    String value = toSQLString(d);
    out.print(value);
  }

  /**
   * A null token binds SQL NULL typed DECIMAL; an SQLException becomes DATA_WRITE_ERROR with the
   * parameter index and message.
   */
  public void marshall(Token token, PreparedStatement stmt, int startIndex, Context ctx)
    throws RDBWrapperException {
    try {
      if (token != null) {
        DayTimeDuration d = ((DurationToken) token).getDurationValue().getDayTime();
        BigDecimal value = toSQLDuration(d);
        stmt.setBigDecimal(startIndex, value);
      } else {
        stmt.setNull(startIndex, Types.DECIMAL);
      }
    }
    catch (SQLException e) {
      throw (RDBWrapperException)
        RDBWrapperException.DATA_WRITE_ERROR.create(e, String.valueOf(startIndex),
          e.getMessage());
    }
  }

  public Token unmarshall(ResultSet rs, int startIndex, XQueryType targetType, Context ctx,
                          TokenFactory tokenFactory)
    throws RDBWrapperException {

    // Read the DECIMAL value with getObject and then toString
    String result = null;
    try {
      Object value = rs.getObject(startIndex);
      if (rs.wasNull() || value == null) return null;
      result = value.toString();
      DayTimeDuration dtDuration = parse(result);
      try{
        // A matching target type returns the token directly; otherwise the lexical form is
        // validated, and an XQueryException becomes DATA_READ_FORMAT_ERROR.
        return
          isSameType(targetType)?
          ctx.getTokenFactory().createDayTimeDuration(dtDuration):
          validate(dtDuration.toString(), targetType, ctx, tokenFactory);
      } catch(XQueryException e){
        throw (RDBWrapperException)
          RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String.valueOf(startIndex), dtDuration);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException)
        RDBWrapperException.DATA_READ_ERROR.create(e, String.valueOf(startIndex),
          e.getMessage());
    }
  }


  private DayTimeDuration parse(String str) {
    StringBuffer buf = new StringBuffer(str);
    Matcher m = PATTERN.matcher(buf.reverse().toString());
    m.matches();

    // Groups 7 down to 4 are reversed back through the shared buffer; 1020304.500000 reverses to
    // 000005.4030201, giving 4 seconds, 3 minutes, 2 hours and 1 day. Groups 8 and 9 only absorb
    // month and year digits and are not read.
    int days = (str = m.group(7)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int hrs = (str = m.group(6)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int mins = (str = m.group(5)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int secs = (str = m.group(4)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    // The fraction digits are restored, prefixed with a point and multiplied by 1000, then
    // truncated to whole milliseconds: 500000 gives 0.5 and then 500.
    int millis = (str = m.group(2)) == null ? 0 :
      (int) (Float.parseFloat(buf.replace(0, buf.length(), str).reverse().insert(0, '.').toString()) * 1000.0F);

    DayTimeDuration result = new DayTimeDuration(days, hrs, mins, secs, millis);
    // Group 10 holds the minus, which comes last after reversal.
    if (m.group(10).length() == 1) {
      result = result.negate();
    }
    return result;
  }


  /*Convert DayTimeDuration to a fake decimal YYYYMMDDHHMMSS.ffffff*/
  private BigDecimal toSQLDuration(DayTimeDuration d) {
    StringBuffer str = new StringBuffer("");
    // The sign goes first, then absolute fields, with seconds cut to six decimals and padded to
    // nine characters (two digits, point, six decimals): P1DT2H3M4.5S gives 00000001020304.500000,
    // the BigDecimal 1020304.500000.
    if (d.compareTo(DayTimeDuration.ZERO) < 0) {
      str.append('-');
    }

    //YYYYMM part is always zero
    str.append(YYYYMM);

    //DD part
    append(str, d.getDays().abs().toString(), 2);

    //HH part
    append(str, d.getHours().abs().toString(), 2);

    //MM part
    append(str, d.getMinutes().abs().toString(), 2);

    //SS part
    append(str, d.getSeconds().abs().setScale(6, BigDecimal.ROUND_DOWN).toString(), 9);

    return new BigDecimal(str.toString());
  }

  /*Convert DayTimeDuration to a fake decimal string YYYYMMDDHHMMSS.ffffff*/
  private String toSQLString(DayTimeDuration d) {
    // Uses the same digits as toSQLDuration with leading zeros kept, inside DECIMAL(...,20,6),
    // e.g. DECIMAL(00000001020304.500000,20,6).
    StringBuffer str = new StringBuffer("DECIMAL(");
    if (d.compareTo(DayTimeDuration.ZERO) < 0) {
      str.append('-');
    }

    //YYYYMM part is always zero
    str.append(YYYYMM);

    //DD part
    append(str, d.getDays().abs().toString(), 2);

    //HH part
    append(str, d.getHours().abs().toString(), 2);

    //MM part
    append(str, d.getMinutes().abs().toString(), 2);

    //SS part
    append(str, d.getSeconds().abs().setScale(6, BigDecimal.ROUND_DOWN).toString(), 9);

    str.append(",20,6)");
    return str.toString();
  }

  /*Append a string to a defined size. Pad zero to 
   *the left of the string if the string is shorter the size*/
  private void append(StringBuffer buf, String str, int size) {
    // Pads to size with leading zeros, so the nine-wide seconds value 4.500000 becomes 04.500000.
    while (str.length() < size) {
      buf.append("0");
      size--;
    }
    buf.append(str);
  }
}
