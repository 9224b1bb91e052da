/*
 * Wraps another operator syntax and forwards SQL writing, placeholder counting and placeholder
 * lookup to it unchanged. A subclass overrides only the calls it must alter and inherits the rest.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

/** An operator syntax that delegates all calls to a wrapped syntax;
 *  subclasses override methods to add behavior. */
public abstract class SQLOperatorSyntaxIntr
    implements SQLOperatorSyntax
{
    private final SQLOperatorSyntax m_delegate;

    /**
     * The delegate is stored without a null check, so a null delegate fails at the first forwarded
     * call.
     */
    protected SQLOperatorSyntaxIntr( SQLOperatorSyntax delegate )
    {
        m_delegate = delegate;
    }

    public void writeSQL( Expression xqueryExpr, List inputSQLExprs, SQLPrinter out )
    {
        m_delegate.writeSQL( xqueryExpr, inputSQLExprs, out );
    }

    public SQLExpression getInputForPlaceholder( List inputSQLExprs, int placeholderIndex )
    {
        return m_delegate.getInputForPlaceholder( inputSQLExprs, placeholderIndex );
    }

    public int getPlaceholderCount( List inputSQLExprs )
    {
        return m_delegate.getPlaceholderCount( inputSQLExprs );
    }
}
