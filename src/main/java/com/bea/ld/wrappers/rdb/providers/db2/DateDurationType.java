/*
 * Converts between an XQuery yearMonthDuration and a DB2 date duration, a DECIMAL(8,0) whose
 * digits read yyyymmdd. marshallConstant writes it as a DECIMAL literal in SQL text, and marshall
 * binds it as a BigDecimal parameter; both build it from the sign, years and months, with zero
 * days. unmarshall reads the decimal's text, splits it from the right into day, month and year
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

import weblogic.xml.query.datetime.YearMonthDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

class DateDurationType extends SQLTypeBase {

  /**
   * Day digits written on output, since a yearMonthDuration has no day field.
   */
  static final String DD = "00";
  private static final Pattern PATTERN = Pattern.compile("^(\\d\\d?)?(\\d\\d?)?(\\d+)?(-?)");   /* days, months, years */

  public DateDurationType() {
    super("DB2_DATE_DURATION", XQueryType.YEARMONTHDURATION);
  }

  /**
   * Wraps the base SQL in DECIMAL(..., 8, 0) so the expression is typed as an eight-digit date
   * duration.
   */
  public void writeMarshallingSQL(SQLPrinter out) {
    out.print("DECIMAL(");
    super.writeMarshallingSQL(out);
    out.print(",8,0)");
  }

  public void marshallConstant(Token token, SQLPrinter out, Context ctx) {
    YearMonthDuration d = ((DurationToken) token).getDurationValue().getYearMonth();
    String value = toSQLString(d);
    out.print(value);
  }

  /**
   * A null token binds SQL NULL typed DECIMAL; any SQLException is rethrown as DATA_WRITE_ERROR
   * with the parameter index and message.
   */
  public void marshall(Token token, PreparedStatement stmt, int startIndex, Context ctx)
    throws RDBWrapperException {
    try {
      if (token != null) {
        YearMonthDuration d = ((DurationToken) token).getDurationValue().getYearMonth();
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
      // SQL NULL yields a null token rather than a zero duration.
      if (rs.wasNull() || value == null) return null;
      result = value.toString();
      YearMonthDuration ymDuration = parse(result);
      try{
        // A matching target type gets the duration token directly; any other target validates the
        // duration's lexical form, and a failure there becomes DATA_READ_FORMAT_ERROR.
        return
          isSameType(targetType)?
          ctx.getTokenFactory().createYearMonthDuration(ymDuration):
          validate(ymDuration.toString(), targetType, ctx, tokenFactory);
      } catch(XQueryException e){
        throw (RDBWrapperException)
          RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String.valueOf(startIndex), ymDuration);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException)
        RDBWrapperException.DATA_READ_ERROR.create(e, String.valueOf(startIndex),
          e.getMessage());
    }
  }

  private YearMonthDuration parse(String str) {
    StringBuffer buf = new StringBuffer(str);
    Matcher m = PATTERN.matcher(buf.reverse().toString());
    m.matches();

    // Each group is captured reversed, so the shared buffer is overwritten with it and reversed
    // back before parsing; 10320 reverses to 02301, giving days 20, months 03 and years 1.
    int days = (str = m.group(1)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int months = (str = m.group(2)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());
    int years = (str = m.group(3)) == null ? 0 :
      Integer.parseInt(buf.replace(0, buf.length(), str).reverse().toString());

    // Days over 15 round up to one more month, so 10320 becomes 1 year 4 months; otherwise the day
    // count is dropped.
    if (days> 15) months++;

    YearMonthDuration result = new YearMonthDuration(years, months);
    // A leading minus ends up last in the reversed text, where group 4 catches it.
    if (m.group(4).length() == 1) {
      result = result.negate();
    }
    return result;
  }


  /*Convert YearMonthDuration to a fake decimal YYYYMM00*/
  private BigDecimal toSQLDuration(YearMonthDuration d) {
    StringBuffer str = new StringBuffer();
    // Years and months are written as absolute values behind at most one minus for the whole
    // number, e.g. -P1Y3M gives -00010300.
    if (d.compareTo(YearMonthDuration.ZERO) < 0) {
      str.append("-");
    }

    //YYYY part
    append(str, d.getYears().abs().toString(), 4);

    //MM part
    append(str, d.getMonths().abs().toString(), 2);

    //For DD part
    str.append(DD);

    return new BigDecimal(str.toString());
  }

  /*Convert YearMonthDuration to a fake decimal string YYYYMM00*/
  private String toSQLString(YearMonthDuration d) {
    // Unlike toSQLDuration, the years are not zero-padded because they lead the literal, so P1Y3M
    // prints DECIMAL(10300,8,0).
    StringBuffer str = new StringBuffer("DECIMAL(");
    if (d.compareTo(YearMonthDuration.ZERO) < 0) {
      str.append("-");
    }

    //YYYY part
    str.append(d.getYears().abs().toString());

    //MM part
    append(str, d.getMonths().abs().toString(), 2);

    //For DD part
    str.append(DD);

    str.append(",8,0)");
    return str.toString();
  }

  /*Append a string to a defined size. Pad zero to 
   *the left of the string if the string is shorter the size*/
  private void append(StringBuffer buf, String str, int size) {
    // Adds size minus length zeros, e.g. 3 with size 2 gives 03; a string already at or over size
    // is appended whole and never cut.
    while (str.length() < size) {
      buf.append("0");
      size--;
    }
    buf.append(str);
  }
}
