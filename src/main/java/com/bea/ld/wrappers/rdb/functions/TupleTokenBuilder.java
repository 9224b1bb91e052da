/*
 * Reads one result set row as typed XQuery values, one column at a time, using a list of XQuery
 * types fixed in advance for each column. For each column, columnTypedValue finds an SQL
 * unmarshaller and asks it to read the current row's value as a token. It builds that unmarshaller
 * from the provider's mapping of the XQuery type and the column's database SQL type. It stores the
 * unmarshaller per column, so the lookup runs on the first read only. The row and column framing
 * methods throw, because only typed values are produced.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.sql.ResultSet;
import java.util.List;

import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * A token builder used when transfering a tuple of xquery types from a
 * result set. The XQuery types of each colum are known in
 * advance.
 */
public final class TupleTokenBuilder extends TokenBuilderBase {

    /**
     * One XQueryType per result column, looked up by zero-based column index.
     */
    private final List m_columnXQueryTypeList;
    /**
     * Cache filled by getColumnSQLType; each slot stays null until its column is first read.
     */
    private final SQLType[] m_columnSQLTypeList;   
    
    protected TupleTokenBuilder(Context xdbcContext,
                                ExtendedTokenFactory tokenFactory,
                                ResultSet result,
                                SQLProvider sqlProvider,
                                List columnXQueryTypeList)
            throws RDBWrapperException {

        super(xdbcContext, tokenFactory, result, sqlProvider);        
        // Checked only when assertions are enabled; the list must hold exactly one type per
        // column.
        assert columnXQueryTypeList.size() == m_columnCount;
        m_columnXQueryTypeList = columnXQueryTypeList;
        m_columnSQLTypeList = new SQLType[m_columnCount];
    }
        
    /**
     * Values come back as typed tokens from columnTypedValue, never as text.
     */
    public boolean producesTextValues() {
        return false;
    }
    
    /**
     * TupleStreamBuilder calls only columnTypedValue and builds the row tuple itself, so none of
     * the framing calls are supported here.
     */
    public Token beginRow() {
        throw new UnsupportedOperationException();
    }

    public Token beginColumn(int columnIndex) {
        throw new UnsupportedOperationException();
    }

    public Token columnTypedValue(int columnIndex) throws RDBWrapperException {

        XQueryType xqueryType = (XQueryType) m_columnXQueryTypeList.get(columnIndex);        
        // Resolving through the cache means the provider lookup happens once per column, not once
        // per row.
        SQLType sqlType = getColumnSQLType(columnIndex, xqueryType);

        return sqlType.unmarshall(m_result,
                                  jdbcIndex(columnIndex),                                  
                                  xqueryType,
                                  m_context,
                                  m_tokenFactory);
    }

    public TextToken columnTextValue(Token columnTypedValue) {
        throw new UnsupportedOperationException();
    }

    public Token endColumn() {
        throw new UnsupportedOperationException();
    }

    public Token endRow() {
        throw new UnsupportedOperationException();
    }

    protected SQLType getColumnSQLType(int columnIndex, XQueryType xqueryType)
            throws RDBWrapperException {

        SQLType sqlType;
        
        sqlType = (SQLType) m_columnSQLTypeList[columnIndex];        
        // A lookup that throws leaves the slot null, so a later call tries again.
        if (sqlType == null) {

            SQLTypeSelector sqlTypeSelector = m_sqlProvider.mapXQueryType(xqueryType);
            if (sqlTypeSelector == null) {
                // The message uses a one-based column number: columnIndex 0 is reported as "1".
                throw (RDBWrapperException) RDBWrapperException.BAD_XQUERY_TYPE_READ.create
                    (xqueryType.schemaName().serialize(), String.valueOf((columnIndex+1)));
            }
            
            SQLType sqlDbType = columnTypeSQL(columnIndex, false);            
            // The selector picks an unmarshaller for this XQuery type that suits the SQL type the
            // database reports for the column; null means no such pairing exists.
            sqlType = sqlTypeSelector.pickUnmarshaller(sqlDbType);
            if (sqlType == null) {
                throw (RDBWrapperException) RDBWrapperException.BAD_XQUERY_TYPE_READ.create
                    (xqueryType.schemaName().serialize(), String.valueOf((columnIndex+1)));
            }
            
            m_columnSQLTypeList[columnIndex] = sqlType;
        }
        return (SQLType) sqlType;
    }
}
