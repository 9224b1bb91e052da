/*
 * Stores XQuery dayTimeDuration values as a decimal count of milliseconds. toDecimal turns a
 * duration's decimal value into a whole number of milliseconds, and both marshallConstant, which
 * prints it as a numeric literal, and marshall, which binds it as a DECIMAL parameter, go through
 * it. unmarshall reverses the scaling, moving the point of the fetched number three places left
 * before building the duration, so a value survives a round trip only to millisecond precision.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.datetime.DayTimeDuration;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class DayTimeDurationType extends SQLTypeBase {

  public DayTimeDurationType(final String columnType) {
    super(columnType, XQueryType.DAYTIMEDURATION);
  }

  public void marshallConstant(final Token token, final SQLPrinter out,
      final Context ctx) {
    DayTimeDuration d = ((DurationToken) token).getDurationValue()
        .getDayTime();
    // toDecimal returns scale 0, so the printed literal is plain digits with no decimal point or
    // exponent.
    BigDecimal ms = toDecimal(d);
    out.print(String.valueOf(ms));
  }

  /**
   * @see com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase#marshall(weblogic.xml.query.tokens.Token,
   *      java.sql.PreparedStatement, int,
   *      weblogic.xml.query.xdbc.Context)
   */
  public void marshall(final Token token, final PreparedStatement stmt,
      final int startIndex, final Context ctx) throws RDBWrapperException {
    try {
      if (token != null) {
        DayTimeDuration d = ((DurationToken) token).getDurationValue()
            .getDayTime();

        BigDecimal ms = toDecimal(d);

        stmt.setBigDecimal(startIndex, ms);
      } else {
        stmt.setNull(startIndex, Types.DECIMAL);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    }
  }

  public Token unmarshall(final ResultSet rs, final int startIndex,
      final XQueryType targetType, final Context ctx,
      final TokenFactory tokenFactory) throws RDBWrapperException {

    // Kept outside the try so a format error reports the raw millisecond number that was read.
    BigDecimal ms = null;
    try {
      ms = rs.getBigDecimal(startIndex);

      // The null check must precede movePointLeft, which would fail on the null BigDecimal that
      // getBigDecimal returns for an SQL NULL.
      if (rs.wasNull()) { return null; }

      // The column holds milliseconds; the duration is built from seconds.
      BigDecimal s = ms.movePointLeft(3);

      // For example, a column value of 1234 becomes 1.234 here before the duration is built.
      DayTimeDuration v = new DayTimeDuration(s);

      return isSameType(targetType) ? ctx.getTokenFactory()
          .createDayTimeDuration(v) : validate(v.toString(), targetType, ctx,
          tokenFactory);
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    } catch (XQueryException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
          .valueOf(startIndex), String.valueOf(ms));
    }
  }

  /**
   * Moves the decimal point three places right and drops any remaining fraction toward zero: a
   * decimal value of 1.2345 becomes 1234.5 and then 1234, and -1.2345 becomes -1234.
   */
  protected BigDecimal toDecimal(final DayTimeDuration d) {
    BigDecimal v = d.getDecimalValue();
    BigDecimal ms = v.movePointRight(3);
    ms = ms.setScale(0, BigDecimal.ROUND_DOWN);

    return ms;
  }
}
