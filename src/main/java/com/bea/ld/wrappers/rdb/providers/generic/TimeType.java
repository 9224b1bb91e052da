/*
 * Converts between SQL TIME values and XQuery xs:time tokens. A time token is localized through
 * the query context and turned into a java.sql.Time. marshallConstant then writes it as a JDBC
 * time escape literal, while marshall binds it, or binds a TIME NULL when the token is null.
 * unmarshall reads a java.sql.Time back, returns null for SQL NULL, and converts it to an XQuery
 * time.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class TimeType extends SQLTypeBase
{

    public TimeType(String typeDecl) {
        super(typeDecl, XQueryType.TIME);
    }

    public void marshallConstant(Token valueToken, SQLPrinter out, Context ctx) {
        Time v = ((TimeToken) valueToken).getTimeValue();
        // This is the same localize-then-convert step as marshall, so a written constant and a
        // bound parameter carry the same time. java.sql.Time.toString gives hh:mm:ss, so the
        // literal reads like {t '14:05:09'}.
        java.sql.Time t = Convert.toSqlTime(Convert.localize(v, ctx));
        // JDBC escape syntax for a time literal
        out.print("{t '").print(t.toString()).print("'}");
    }
    
    
    public void marshall(Token valueToken, 
                  PreparedStatement stmt, int startIndex, Context ctx)
    throws RDBWrapperException
    {
        try {            
            if (valueToken != null) {        
                Time v = ((TimeToken) valueToken).getTimeValue();
                java.sql.Time t = Convert.toSqlTime(Convert.localize(v, ctx));
                stmt.setTime(startIndex, t);                
            }
            else   
                stmt.setNull(startIndex, Types.TIME);
        }
        catch (SQLException x) {
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(
                x, String.valueOf(startIndex), x.getMessage());
        }
    }
    
    public Token unmarshall(ResultSet rStmt, int clmIndex, XQueryType targetType,
                     Context ctx, TokenFactory tokenFactory)
    throws RDBWrapperException
    {
        Time v = null;
        try { 
            java.sql.Time t = rStmt.getTime(clmIndex); 
            // The check runs right after getTime and before v is set, so a null column returns
            // null without any conversion.
            if (rStmt.wasNull())
                return null;    
            v = Convert.toTime(t);
            // On a type mismatch the XQuery time's string form is handed to validate. The format
            // error then reports that text, or "null" if v was never assigned.
            return isSameType(targetType) ? 
                ctx.getTokenFactory().createTime(v) : 
                validate(v.toString(), targetType, ctx, tokenFactory);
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
