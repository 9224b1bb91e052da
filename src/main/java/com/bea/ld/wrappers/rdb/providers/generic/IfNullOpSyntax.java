/*
 * Wraps another operator syntax's SQL in a null-replacing function call, taking the function name
 * and the replacement value as raw strings.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorSyntaxIntr;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

public class IfNullOpSyntax extends SQLOperatorSyntaxIntr {

    private final String m_ifNullFn;
    private final String m_ifNullValue;

    public IfNullOpSyntax( String ifNullFn, String ifNullValue, SQLOperatorSyntax delegate) {
        super( delegate);
        m_ifNullFn = ifNullFn;
        m_ifNullValue = ifNullValue;
    }

    public void writeSQL(Expression xqueryExpr, List inputSQLExprs, SQLPrinter out) {
        // Output takes the shape fn(<delegate SQL>, value); for example, fn "COALESCE" and value
        // "0" give COALESCE(..., 0).
        out.print( m_ifNullFn);
        out.openParen();
        super.writeSQL( xqueryExpr, inputSQLExprs, out);
        out.comma();
        out.print( m_ifNullValue);
        out.closeParen();
    }
}
