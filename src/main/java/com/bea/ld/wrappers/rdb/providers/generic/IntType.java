/*
 * Converts between XQuery int tokens and JDBC INTEGER parameters and columns. marshall narrows the
 * token's integer value to int and binds it with setInt, or binds NULL of type INTEGER when the
 * token is null. unmarshall reads with getInt and returns null for SQL NULL. For a matching target
 * it creates an integer token tagged with this type's schema name; otherwise it validates the
 * string form against the target. JDBC and validation failures are rethrown as RDBWrapperException
 * data errors.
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

public class IntType extends SQLTypeBase {

    public IntType( String name) {
        super( name, XQueryType.INT);
    }

    public void marshall( Token token, PreparedStatement stmt,
                          int startIndex, Context ctx)
        throws RDBWrapperException {
        try {
            if ( token != null ) {
                // getIntegerValue returns a long that the cast narrows to int: 42 stays 42, while
                // a value outside int range keeps only its low 32 bits.
                int intValue = (int)((IntegerToken)token).getIntegerValue();
                stmt.setInt( startIndex, intValue);
            }
            else {
                // INTEGER is the JDBC type that setInt binds, so null and non-null values use the
                // same type.
                stmt.setNull( startIndex, Types.INTEGER);
            }
        }
        catch( SQLException se ) {
            throw (RDBWrapperException)RDBWrapperException.DATA_WRITE_ERROR.create( se,
                                                                                    String.valueOf(startIndex),
                                                                                    se.getMessage());
        }
    }

    public Token unmarshall( ResultSet rs, int startIndex, XQueryType targetType, 
                             Context ctx, TokenFactory tokenFactory)
        throws RDBWrapperException {
        // Declared before the try so the format-error handler can report the value it failed to
        // validate.
        int v = 0;
        try {
            v = rs.getInt( startIndex);
            // getInt returns 0 for SQL NULL, so wasNull is checked right after the read to tell a
            // stored 0 from NULL.
            if( rs.wasNull()) {
                return null;
            }
            // Unlike IntegerType, the same-type path passes the schema name of m_xqueryType along
            // with the value; other targets get String.valueOf, such as "7", validated with the
            // tokenFactory argument.
            return isSameType( targetType)
               ? ctx.getTokenFactory().createInteger(v,m_xqueryType.schemaName())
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
}
