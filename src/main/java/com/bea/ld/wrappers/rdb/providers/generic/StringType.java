/*
 * Maps SQL character columns and parameters to xs:string tokens, both as bound JDBC parameters and
 * as quoted literals written into generated SQL. marshall binds the string, or a VARCHAR NULL for
 * a null token. unmarshall reads a column into a string token and returns null for SQL NULL.
 * format does the literal quoting for marshallConstant; it is public and static, so it can be
 * called without an instance.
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
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/** 
 * SQL string type, mapped to xs:string tokens.
 */
public class StringType extends SQLTypeBase
{
    protected static final char QUOTE = '\'';
    
    public StringType(String typeDecl) { 
        super(typeDecl, XQueryType.STRING); 
    }
    
    /**
     * The scope value is handed unchanged to the base class.
     */
    public StringType(String typeDecl, int scope) {
        super(typeDecl, XQueryType.STRING, scope); 
    }    

    public void marshallConstant(Token valueToken, SQLPrinter out, Context ctx) {
        String v = ((StringToken) valueToken).getStringValue();
        // The value is written into the SQL text instead of being bound, so format must double any
        // embedded quotes.
        format(v, out);
    }
    
    public void marshall(Token valueToken, 
                  PreparedStatement wStmt, int prmIndex, Context ctx)
    throws RDBWrapperException
    {
        try {            
            if (valueToken != null)
                wStmt.setString(prmIndex, 
                                ((StringToken) valueToken).getStringValue());
            else
                wStmt.setNull(prmIndex, Types.VARCHAR);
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
        String v = null;
        try { 
            // getString already returns null for SQL NULL, and wasNull confirms it before a token
            // is created.
            v = rStmt.getString(clmIndex); 
            if (rStmt.wasNull()) 
                return null;
            return isSameType(targetType) ? 
                ctx.getTokenFactory().createString(v) : 
                validate(v, targetType, ctx, tokenFactory);
        }
        catch (SQLException x) {
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_ERROR.create(
                x, String.valueOf(clmIndex), x.getMessage());
        }
        catch (XQueryException x) {
            // v is declared outside the try so the format error can report the raw column text.
            throw (RDBWrapperException) RDBWrapperException.DATA_READ_FORMAT_ERROR.create(
                x, String.valueOf(clmIndex), v);
        }
    }    

    /**
     * Writes the value as a quoted SQL string literal, doubling any
     * embedded quote characters.
     */
    public static void format(String v, SQLPrinter out) {
        out.print(QUOTE);
        // Each quote character is printed twice, so it's becomes 'it''s' and an empty string
        // becomes ''.
        for (int i = 0, ln = v.length(); i < ln; ++i) {
            char c = v.charAt(i);
            out.print(c);
            if (c == QUOTE)
                out.print(QUOTE);
        }        
        out.print(QUOTE);
    }


}
