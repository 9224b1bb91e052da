/*
 * Converts between XQuery double tokens and JDBC double parameters and columns. marshall binds a
 * token at the given parameter index, or binds SQL NULL of type DOUBLE when the token is null.
 * unmarshall reads the column and returns null for SQL NULL. Otherwise it builds a double token
 * directly, or hands the text form to validate when the target is another type. JDBC failures
 * become data write or read errors, and validation failures become a format error carrying the
 * value that was read.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class DoubleType extends SQLTypeBase {

    public DoubleType( String name ) {
        super( name, XQueryType.DOUBLE );
    }

    public void marshall( Token token, PreparedStatement stmt,
                          int startIndex, Context ctx )
        throws RDBWrapperException {
        try {
        	if ( token != null ) {
                // The token must be a DoubleToken; any other token class fails this cast with a
                // ClassCastException, which the SQLException handler does not catch.
                stmt.setDouble( startIndex, ((DoubleToken)token).getDoubleValue() );
        	}
        	else {
                stmt.setNull( startIndex, Types.DOUBLE);
        	}
        }
        catch ( SQLException se ) {
            throw (RDBWrapperException)RDBWrapperException.DATA_WRITE_ERROR.create( se,
                                                                                    String.valueOf(startIndex),
                                                                                    se.getMessage() );
        }
    }

    public Token unmarshall( ResultSet rs, int startIndex, XQueryType targetType, Context ctx, TokenFactory tokenFactory )
        throws RDBWrapperException {

        // Declared outside the try so the format-error handler can report the value that failed
        // validation.
        double v=0d;
        try {
            v = rs.getDouble( startIndex );
            // getDouble returns 0 for SQL NULL, so wasNull must be checked after the read to tell
            // a stored 0 from a missing value.
            if( rs.wasNull()) {
                return null;
            }
            // A matching target type gets a token from the context's factory; otherwise the string
            // form, such as "2.5" for 2.5, is validated against targetType with the tokenFactory
            // argument.
            return isSameType( targetType)
                ? ctx.getTokenFactory().createDouble(v)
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
