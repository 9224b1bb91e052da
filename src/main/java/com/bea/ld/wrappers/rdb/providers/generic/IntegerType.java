/*
 * Converts between XQuery integer tokens and JDBC numeric parameters and columns. marshall binds
 * the token's long value with setInt when it fits in an int, and with setLong otherwise; a null
 * token is bound as NULL of type DECIMAL. unmarshall reads with getLong and returns null for SQL
 * NULL. For a matching target it creates an integer token from the long; otherwise it validates
 * the value's string form. SQL and validation failures become RDBWrapperException write, read or
 * format errors.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class IntegerType extends SQLTypeBase {

    public IntegerType( String name ) {
        super( name, XQueryType.INTEGER );
    }

    public void marshall( Token token, PreparedStatement stmt,
                          int startIndex, Context ctx )
        throws RDBWrapperException {
        try {
            if ( token != null ) {
                // The token must be an IntegerToken; its value arrives as a long and is never
                // narrowed unless it fits in an int.
                long longValue = ((IntegerToken)token).getIntegerValue();
                // Example: 100 is within int range and is bound with setInt, while 3000000000
                // exceeds Integer.MAX_VALUE (2147483647) and is bound with setLong.
                if (isInt(longValue)) {
                    stmt.setInt(startIndex, (int) longValue);
                } else {
                    stmt.setLong(startIndex, longValue );
                }
            }
            else {
                // A null token is bound with type DECIMAL, even though non-null values use setInt
                // or setLong.
                stmt.setNull( startIndex, Types.DECIMAL);
            }
        }
        catch ( SQLException se ) {
            throw (RDBWrapperException)RDBWrapperException.DATA_WRITE_ERROR.create( se,
                                                                                    String.valueOf(startIndex),
                                                                                    se.getMessage() );
        }
    }

    public Token unmarshall( ResultSet rs, int startIndex, XQueryType targetType, 
                             Context ctx, TokenFactory tokenFactory)
        throws RDBWrapperException {

        long v=0;
        try {
            // Reading as long covers the whole range marshall can write, including values above
            // int range.
            v = rs.getLong( startIndex);
            if( rs.wasNull()) {
                return null;
            }
            // Here createInteger gets only the value, without the schema name that IntType and
            // LongType pass; other targets validate String.valueOf(v).
            return isSameType( targetType)
                ? ctx.getTokenFactory().createInteger(v)
                : validate( String.valueOf( v), targetType, ctx, tokenFactory);
        } catch( SQLException se) {
            throw (RDBWrapperException)RDBWrapperException.DATA_READ_ERROR.create( se,
                                                                                   String.valueOf(startIndex),
                                                                                   se.getMessage() );
        } catch( XQueryException xe) {
            throw (RDBWrapperException)RDBWrapperException.DATA_READ_FORMAT_ERROR.create( xe,
                                                                                          String.valueOf(startIndex),
                                                                                          String.valueOf(v));
        }
    }

   /**
    * Both bounds are inclusive, so Integer.MIN_VALUE and Integer.MAX_VALUE themselves are bound
    * with setInt.
    */
   private boolean isInt(long value) {
        return ((value >= Integer.MIN_VALUE) &&
                (value <= Integer.MAX_VALUE) );
    }
}
