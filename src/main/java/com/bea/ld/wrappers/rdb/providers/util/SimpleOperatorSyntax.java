/*
 * Writes a SQL call in function form: the fixed name text, then the input SQL expressions in list
 * order inside parentheses.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;

final class SimpleOperatorSyntax extends SQLOperatorSyntaxBase {

    private final String m_syntax;

    SimpleOperatorSyntax( String s ) {
        m_syntax = s;
    }

    public void writeSQL( Expression xqueryExpr,
                          List inputSQLExprs,
                          SQLPrinter out ) {
        out.print( m_syntax );
        out.openParen();

        Iterator i = inputSQLExprs.iterator();
        while( i.hasNext() ) {
            SQLExpression sqlExpr = (SQLExpression) i.next();
            out.print( sqlExpr );
            // Commas go only between arguments, so three inputs print as name(a,b,c) and an empty
            // list prints name().
            if( i.hasNext() ) out.comma();

        }
        out.closeParen();
    }
}
