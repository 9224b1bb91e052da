/*
 * Maps XQuery boolean tokens to a SQL boolean column, both as literals written into generated SQL
 * text and as bound parameters and result columns. The scope and expression-kind values are handed
 * unchanged to the base class. Reads return null for SQL NULL, a boolean token when the requested
 * type matches, and otherwise the text true or false run through validate.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class BooleanType extends SQLTypeBase {

  public BooleanType(final String name, final int scope,
      final int exprKinds) {
    super(name, XQueryType.BOOLEAN, scope, exprKinds);
  }

  /**
   * Writes the value as the digit 1 or 0 rather than a TRUE or FALSE keyword, so a true constant
   * appears in the SQL text as 1.
   */
  public void marshallConstant(final Token token, final SQLPrinter out,
      final Context ctx) {
    final BooleanToken bt = (BooleanToken) token;
    final char c = bt.getBooleanValue() ? '1' : '0';

    out.print(c);
  }

  public void marshall(final Token token, final PreparedStatement stmt,
      final int startIndex, final Context ctx) throws RDBWrapperException {
    try {
      if (token != null) {
        stmt.setBoolean(startIndex, ((BooleanToken) token)
            .getBooleanValue());
      } else {
        stmt.setNull(startIndex, Types.BOOLEAN);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    }
  }

  public Token unmarshall(final ResultSet rs, final int startIndex,
      final XQueryType targetType, final Context ctx,
      final TokenFactory tokenFactory) throws RDBWrapperException {
    // Declared outside the try so the format-error path can report the value read; getBoolean
    // returns false for an SQL NULL, which is why wasNull is checked right after it.
    boolean v = false;
    try {
      v = rs.getBoolean(startIndex);

      if (rs.wasNull()) { return null; }

      return isSameType(targetType) ? ctx.getTokenFactory().createBoolean(v)
          : validate(String.valueOf(v), targetType, ctx, tokenFactory);
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    } catch (XQueryException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(e, String
          .valueOf(startIndex), String.valueOf(v));
    }
  }
}
