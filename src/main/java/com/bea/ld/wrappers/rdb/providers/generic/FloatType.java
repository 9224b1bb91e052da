/*
 * Converts between XQuery float tokens and JDBC parameters and columns. marshall binds the token's
 * float value, or binds SQL NULL of type REAL for a null token. unmarshall reads the column as a
 * double and narrows it to float. It returns null for SQL NULL, and otherwise either creates a
 * float token or validates the string form against another target type. SQL failures map to data
 * write or read errors, and validation failures map to a format error that includes the value.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class FloatType extends SQLTypeBase {

    public FloatType( String name ) {
        super( name, XQueryType.FLOAT );
    }

    public void marshall( Token token, PreparedStatement stmt,
                          int startIndex, Context ctx )
        throws RDBWrapperException {
        try {
        	if ( token != null ) {
                // Only a FloatToken is accepted; another token class fails the cast with a
                // ClassCastException that is not translated here.
                stmt.setFloat( startIndex, ((FloatToken)token).getFloatValue() );
        	}
        	else {
                // REAL is the JDBC type paired with setFloat, so the null is bound with the same
                // type a non-null value would get.
                stmt.setNull( startIndex, Types.REAL);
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

        // Kept outside the try so the XQueryException handler can include the read value in its
        // error.
        float v=0f;
        try {
            // The double read is narrowed to float, so any precision beyond float is dropped
            // before the token or string is built; wasNull below still sees the NULL because the
            // read already happened.
            v = (float)rs.getDouble( startIndex);
            if( rs.wasNull()) {
                return null;
            }
            // The same-type path builds the token from the context's factory, while other targets
            // receive String.valueOf of the float, for example "1.5".
            return isSameType( targetType)
                ? ctx.getTokenFactory().createFloat(v)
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
