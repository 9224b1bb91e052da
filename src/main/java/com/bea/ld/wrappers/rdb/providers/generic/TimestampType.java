/*
 * Converts between SQL TIMESTAMP values and XQuery xs:dateTime tokens. marshallConstant writes a
 * JDBC {ts '...'} escape literal, and marshall binds a parameter, or a TIMESTAMP NULL for a null
 * token. Both get their java.sql.Timestamp from convertToJDBCTimestamp, so overriding that one
 * method changes both paths. unmarshall reads the column, returns null for SQL NULL, and converts
 * the Timestamp to an XQuery dateTime.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeBase;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import weblogic.xml.query.datetime.Convert;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class TimestampType extends SQLTypeBase
{    

    public TimestampType(String typeDecl) {
        super(typeDecl, XQueryType.DATETIME);
    }

    public void marshallConstant(Token valueToken, SQLPrinter out, Context ctx) {
        DateTime v = ((DateTimeToken) valueToken).getDateTimeValue();
        Timestamp ts = convertToJDBCTimestamp(v, ctx);
        // Timestamp.toString prints a fraction even when nanos are zero, as in ...12:30:00.0. The
        // next step trims that to ...12:30:00, so the literal carries no empty fraction.
        String s = ts.toString();

        // without a fractional part, drop the trailing ".0"
        if (ts.getNanos() == 0) {
            assert s.endsWith(".0");
            s = s.substring(0, s.length() - 2);
        }
        out.print("{ts '").print(s).print("'}");
    }
    
    public void marshall(Token valueToken, 
                  PreparedStatement wStmt, int prmIndex, Context ctx)
    throws RDBWrapperException
    {
        try {            
            if (valueToken != null) {        
                DateTime v = ((DateTimeToken) valueToken).getDateTimeValue();
                Timestamp ts = convertToJDBCTimestamp(v, ctx);
                wStmt.setTimestamp(prmIndex, ts);                
            }
            else   
                wStmt.setNull(prmIndex, Types.TIMESTAMP);
        }
        catch (SQLException x) {
            throw (RDBWrapperException) RDBWrapperException.DATA_WRITE_ERROR.create(
                x, String.valueOf(prmIndex), x.getMessage());
        }
    }
    
    /**
     * Localizes the value through the query context, then converts it. The method is protected, so
     * a subclass can change the conversion that both marshalling paths use.
     */
    protected Timestamp convertToJDBCTimestamp(DateTime v, Context ctx) {
        return Convert.toSqlTimestamp(Convert.localize(v, ctx));
    }    

    public Token unmarshall(ResultSet rStmt, int clmIndex, XQueryType targetType,
                     Context ctx, TokenFactory tokenFactory)
    throws RDBWrapperException
    {
        DateTime v = null;
        try { 
            Timestamp ts = rStmt.getTimestamp(clmIndex); 
            // getTimestamp returns null for SQL NULL, and wasNull confirms it before
            // Convert.toDateTime sees the value.
            if (rStmt.wasNull())
                return null;
            v = Convert.toDateTime(ts);
            // A matching target gets a dateTime token directly. Otherwise the dateTime's string
            // form goes to validate, and a rejection surfaces as a format error quoting that same
            // text.
            return isSameType(targetType) ? 
                ctx.getTokenFactory().createDateTime(v) : 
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
