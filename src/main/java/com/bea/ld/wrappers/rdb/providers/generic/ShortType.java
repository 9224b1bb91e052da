/*
 * Converts between a SQL SMALLINT column or parameter and XQuery short integer tokens. marshall
 * binds a token to a prepared statement parameter, or binds SQL NULL when the token is null.
 * unmarshall reads a column back into a token and returns null for SQL NULL. JDBC failures become
 * data read or write errors tagged with the parameter or column index.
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

public class ShortType extends SQLTypeBase
{    
    public ShortType(String typeDecl)
    {
        super(typeDecl, XQueryType.SHORT);
    }

    public void marshall(Token valueToken, 
                  PreparedStatement wStmt, int prmIndex, Context ctx)
    throws RDBWrapperException
    {
        try {            
            // The token must be an IntegerToken, and the cast narrows its integer value to short
            // before binding.
            if (valueToken != null)                 
                wStmt.setShort(prmIndex, 
                               (short) ((IntegerToken) valueToken).getIntegerValue());
            else
                wStmt.setNull(prmIndex, Types.SMALLINT);
        }
        catch (SQLException x) {
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(
                x, String.valueOf(prmIndex), x.getMessage());
        }
    }
    
    public Token unmarshall(ResultSet rStmt, int clmIndex, XQueryType targetType,
                    Context ctx, TokenFactory tokenFactory)
    throws RDBWrapperException
    {
        short v = 0;
        try { 
            // getShort yields 0 for SQL NULL, so wasNull must be checked after it to tell a stored
            // zero from a missing value.
            v = rStmt.getShort(clmIndex); 
            if (rStmt.wasNull())
                return null;
            // When the target type matches, the token is built directly from the short. Otherwise
            // the value's decimal text goes through validate, whose XQueryException becomes a
            // format error.
            return isSameType(targetType) ?
                ctx.getTokenFactory().createInteger(v, m_xqueryType.schemaName()) : 
                validate(String.valueOf(v), targetType, ctx, tokenFactory);
        }
        catch (SQLException x) {
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(
                x, String.valueOf(clmIndex), x.getMessage());
        }
        catch (XQueryException x) {
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(
                x, String.valueOf(clmIndex), String.valueOf(v));
        }
    }
}
