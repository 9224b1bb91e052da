/*
 * Maps XQuery string tokens to a CLOB column. Writes pass the token's text as a character stream
 * with its length, and bind a CLOB-typed null for a null token. Reads copy the whole Clob into a
 * String, then build a string token or, for another target type, hand the text to validate. Both
 * directions wrap SQLException in RDBWrapperException tagged with the index.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class ClobType extends SQLTypeBase {

  public ClobType(final String name) {
    super(name, XQueryType.STRING, 1);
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

        String v = ((StringToken) token).getStringValue();
        // The length given is the string's char count, matching what the StringReader supplies;
        // for a 5-character string the driver is told to read exactly 5 characters.
        stmt.setCharacterStream(startIndex, new StringReader(v), v.length());
      } else {
        stmt.setNull(startIndex, Types.CLOB);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    }
  }

  public Token unmarshall(final ResultSet rs, final int startIndex,
      final XQueryType targetType, final Context ctx,
      final TokenFactory tokenFactory) throws RDBWrapperException {
    String v = null;
    try {
      Clob c = rs.getClob(startIndex);
      // Must run before asString, since an SQL NULL leaves a null Clob with nothing to read.
      if (rs.wasNull()) {
        return null;
      }
      v = asString(c);

      return isSameType(targetType) ? ctx.getTokenFactory().createString(v)
          : validate(v, targetType, ctx, tokenFactory);
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    } catch (XQueryException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
          .valueOf(startIndex), String.valueOf(v));
    }
  }

  /**
   * Reads the full content from position 1, the first character in JDBC LOB numbering, through the
   * Clob's reported length.
   */
  private String asString(Clob c) throws SQLException {
    return c.getSubString(1L, (int) c.length());
  }
}
