/*
 * Converts XQuery date tokens to and from SQL DATE values. The inlined-constant path and the
 * bound-parameter path both localize the date through the query context and then convert it to
 * java.sql.Date, so one token yields the same SQL date either way. Reads convert the fetched
 * java.sql.Date back into an XQuery date, return null for SQL NULL, and validate its string form
 * when a different target type is requested.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class DateType extends SQLTypeBase {

  public DateType(final String name) {
    super(name, XQueryType.DATE);
  }

  public void marshallConstant(final Token token, final SQLPrinter out,
      final Context ctx) {
    Date v = ((DateToken) token).getDateValue();

    java.sql.Date d = Convert.toSqlDate(Convert.localize(v, ctx));
    // Emits the JDBC date escape, wrapping the yyyy-mm-dd text from java.sql.Date.toString in {d
    // '...'}, so the driver turns it into the database's own date literal.
    out.print("{d '").print(d.toString()).print("'}");
  }

  public void marshall(final Token token, final PreparedStatement stmt,
      final int startIndex, final Context ctx) throws RDBWrapperException {
    try {
      if (token != null) {
        Date v = ((DateToken) token).getDateValue();
        java.sql.Date d = Convert.toSqlDate(Convert.localize(v, ctx));
        stmt.setDate(startIndex, d);
      } else {
        stmt.setNull(startIndex, Types.DATE);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    }
  }

  public Token unmarshall(final ResultSet rs, final int startIndex,
      final XQueryType targetType, final Context ctx,
      final TokenFactory tokenFactory) throws RDBWrapperException {

    // Declared outside the try so a format error can report the converted date, or null if
    // conversion had not happened yet.
    Date v = null;

    try {
      java.sql.Date d = rs.getDate(startIndex);
      if (rs.wasNull()) {
        return null;
      }

      // Read values go straight through Convert.toDate; here the context is used only to obtain
      // the token factory.
      v = Convert.toDate(d);

      return isSameType(targetType) ? ctx.getTokenFactory().createDate(v)
          : validate(v.toString(), targetType, ctx, tokenFactory);
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    } catch (XQueryException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
          .valueOf(startIndex), String.valueOf(v));
    }
  }
}
