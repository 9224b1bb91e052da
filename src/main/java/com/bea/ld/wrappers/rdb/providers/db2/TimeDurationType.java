/*
 * Converts between an XQuery dayTimeDuration and a DB2 time duration, a DECIMAL(6,0) whose digits
 * read hhmmss. marshallConstant writes a DECIMAL literal into SQL text, and marshall binds a
 * BigDecimal parameter; both build it from the sign and the hours, minutes and whole seconds.
 * unmarshall reads the decimal's text, splits it from the right into second, minute and hour
 * digits, and rebuilds the duration.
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

class TimeDurationType extends SQLTypeBase {

  /**
   * Applied to the reversed digits: seconds (one or two), minutes (one or two), any remaining hour
   * digits, then an optional minus that was leading.
   */
  private static final Pattern PATTERN = Pattern.compile("^(\\d\\d?)?(\\d\\d?)?(\\d+)?(-?)");

  public TimeDurationType() {
    super("DB2_TIME_DURATION", XQueryType.DAYTIMEDURATION);
  }

  /**
   * Wraps the base SQL in DECIMAL(..., 6, 0) so the expression is typed as a six-digit time
   * duration.
   */
  public void writeMarshallingSQL(SQLPrinter out) {
    out.print("DECIMAL(");
    super.writeMarshallingSQL(out);
    out.print(",6,0)");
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
    //Read the DECIMAL value with getObject and then toString
    String result = null;
    try {
      Object value = rs.getObject(startIndex);
      if (rs.wasNull() || value == null) return null;
      result = value.toString();
      DayTimeDuration dtDuration = parse(result);
      try{
        // A matching target type returns the token directly; otherwise the lexical form is
        // validated against the target, and an XQueryException becomes DATA_READ_FORMAT_ERROR.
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

    // Each reversed group overwrites the shared buffer and is reversed back before parsing; 13045
    // reverses to 54031 and yields 45 seconds, 30 minutes and 1 hour.
    int secs = (str = m.group(1)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int mins = (str = m.group(2)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int hours = (str = m.group(3)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());

    // The day and fraction arguments are always zero here.
    DayTimeDuration result = new DayTimeDuration(0, hours, mins, secs, 0);
    if (m.group(4).length() == 1) {
      result = result.negate();
    }
    return result;
  }

  /*Convert DayTimeDuration to a fake decimal HHMMSS*/
  private BigDecimal toSQLDuration(DayTimeDuration d) {
    StringBuffer str = new StringBuffer("");
    // Only hours, minutes and the integer part of seconds are written, each as an absolute value
    // behind one optional minus, and the day field is not read; PT1H30M45.5S gives 013045, the
    // BigDecimal 13045.
    if (d.compareTo(DayTimeDuration.ZERO) < 0) {
      str.append('-');
    }

    //HH part
    append(str, d.getHours().abs().toString(), 2);

    //MM part
    append(str, d.getMinutes().abs().toString(), 2);

    //SS part
    append(str, Integer.toString(d.getSeconds().abs().intValue()), 2);

    return new BigDecimal(str.toString());
  }

  /*Convert DayTimeDuration to a fake decimal string HHMMSS*/
  private String toSQLString(DayTimeDuration d) {
    // Hours are unpadded because they lead the literal, so PT1H30M45S prints DECIMAL(13045,6,0).
    StringBuffer str = new StringBuffer("DECIMAL(");
    if (d.compareTo(DayTimeDuration.ZERO) < 0) {
      str.append('-');
    }

    //HH part
    str.append(d.getHours().abs().toString());

    //MM part
    append(str, d.getMinutes().abs().toString(), 2);

    //SS part
    append(str, Integer.toString(d.getSeconds().abs().intValue()), 2);

    str.append(",6,0)");
    return str.toString();
  }

  /*Append a string to a defined size. Pad zero to 
   *the left of the string if the string is shorter the size*/
  private void append(StringBuffer buf, String str, int size) {
    // Adds size minus length zeros, e.g. 5 with size 2 gives 05; longer strings are appended
    // whole.
    while (str.length() < size) {
      buf.append("0");
      size--;
    }
    buf.append(str);
  }
}
