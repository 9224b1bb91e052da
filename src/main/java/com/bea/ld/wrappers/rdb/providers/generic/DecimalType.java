/*
 * Maps XQuery decimal and integer tokens to a DECIMAL column. marshall picks the JDBC setter from
 * the token's kind, binding decimals as BigDecimal and integers as long, and binds a DECIMAL-typed
 * null for a null token. unmarshall always reads the column as BigDecimal and yields a decimal
 * token, or the result of validate on its string form when another target type is requested.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class DecimalType extends SQLTypeBase {

  public DecimalType(final String name) {
    super(name, XQueryType.DECIMAL);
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
        // Only the two kinds below are accepted; any other kind raises IllegalArgumentException,
        // which is not an SQLException and so leaves the method as is instead of becoming a
        // DATA_WRITE_ERROR.
        switch (token.getKind()) {
        // decimal token
        case 3079:
          stmt.setBigDecimal(startIndex, ((DecimalToken) token)
              .getDecimalValue());
          break;

        // integer token
        case 3089:
          // Integer tokens give a long value, so they are bound with setLong rather than converted
          // to BigDecimal first.
          stmt.setLong(startIndex, ((IntegerToken) token)
              .getIntegerValue());
          break;

        default:
          throw new IllegalArgumentException(
              "Expected integer or decimal token, got: "
                  + Token.Kind.toString(token.getKind()));
        }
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

    BigDecimal v = null;

    try {
      // The BigDecimal carries its scale, so a value read with scale 2 such as 12.50 reaches
      // validate as the text 12.50, not 12.5.
      v = rs.getBigDecimal(startIndex);
      if (rs.wasNull()) { return null; }

      return isSameType(targetType) ? ctx.getTokenFactory().createDecimal(v)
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
