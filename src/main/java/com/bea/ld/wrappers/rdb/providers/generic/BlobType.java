/*
 * Maps XQuery hexBinary tokens to a BLOB column. Writes bind the token's byte array with setBytes,
 * or a BLOB-typed null for a null token. Reads fetch the Blob, copy its whole content into a byte
 * array and wrap it as a hexBinary token, passing its string form through validate when another
 * target type is asked for. JDBC and validation failures become RDBWrapperException errors
 * carrying the column index.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.sql.Blob;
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

public class BlobType extends SQLTypeBase {

  public BlobType(final String name) {
    super(name, XQueryType.HEXBINARY, 1);
  }

  /**
   * @see SQLTypeBase#marshall(Token,
   *      PreparedStatement, int,
   *      Context)
   */
  public void marshall(final Token token, final PreparedStatement stmt,
      final int startIndex, final Context ctx) throws RDBWrapperException {
    try {
      if (token != null) {
        byte[] v = ((HexBinaryToken) token).getHexBinaryValue();
        stmt.setBytes(startIndex, v);
      } else {
        stmt.setNull(startIndex, Types.BLOB);
      }
    } catch (SQLException e) {
      throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(e, String
          .valueOf(startIndex), e.getMessage());
    }
  }

  public Token unmarshall(final ResultSet rs, final int startIndex,
      final XQueryType targetType, final Context ctx,
      final TokenFactory tokenFactory) throws RDBWrapperException {

    Token v = null;
    try {
      Blob b = rs.getBlob(startIndex);

      // Checked before asBytes, which would otherwise call methods on the null Blob that getBlob
      // returns for an SQL NULL.
      if (rs.wasNull()) {
        return null;
      }

      v = ctx.getTokenFactory().createHexBinary(asBytes(b));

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

  /**
   * Copies the entire Blob: JDBC LOB positions start at 1 and the length is the Blob's full size,
   * so a 10-byte Blob is read as getBytes(1, 10).
   */
  private byte[] asBytes(Blob b) throws SQLException {
    return b.getBytes(1L, (int) b.length());
  }
}
