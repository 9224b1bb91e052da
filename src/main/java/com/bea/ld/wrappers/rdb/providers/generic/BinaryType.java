/*
 * Converts between XQuery hexBinary tokens and a binary SQL column. marshall binds a token's bytes
 * as a statement parameter, or a BINARY-typed null when the token is null. unmarshall reads one
 * column back into a hexBinary token. Both wrap JDBC failures in RDBWrapperException with the
 * parameter or column index, and unmarshall passes the value's string form to the base class
 * validate when the requested type differs.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class BinaryType extends SQLTypeBase {

  public BinaryType(final String name) {
    super(name, XQueryType.HEXBINARY, 1);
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
        stmt.setBytes(startIndex, ((HexBinaryToken) token).getHexBinaryValue());
      } else {
        stmt.setNull(startIndex, Types.BINARY);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    }
  }

  public Token unmarshall(final ResultSet rs, final int startIndex,
      final XQueryType targetType, final Context ctx,
      final TokenFactory tokenFactory) throws RDBWrapperException {
    // Declared outside the try so the format-error message can show the token read; it prints as
    // null if the failure comes before it is assigned.
    Token v = null;
    try {
      byte[] b = rs.getBytes(startIndex);
      // wasNull reports on the getBytes call just made, so it must come after it; an SQL NULL
      // yields no token at all rather than an empty one.
      if (rs.wasNull()) {
        return null;
      }

      v = ctx.getTokenFactory().createHexBinary(b);

      return isSameType(targetType) ? v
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
