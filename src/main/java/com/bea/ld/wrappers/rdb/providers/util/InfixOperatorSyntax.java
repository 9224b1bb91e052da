/*
 * Writes SQL by joining every input expression with one operator padded by spaces. For example,
 * inputs a, b, c with "AND" give (a AND b AND c). Subclasses can override writeInputExpr to change
 * how each argument is printed.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLPrinter;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

public class InfixOperatorSyntax
    extends SQLOperatorSyntaxBase
{
    protected final String m_operation;

    public InfixOperatorSyntax(String operation)
    {
        this.m_operation = operation;
    }

    public void writeSQL(Expression xqueryExpr, List inputExprs, SQLPrinter sql)
    {
        // A single input is printed bare, with no operator or parens, and an empty list prints
        // nothing.
        boolean encloseInParens = inputExprs.size() > 1;
        if (encloseInParens)
            sql.openParen();

        int count = inputExprs.size();
        for (int i = 0; i < count; i++) {
            SQLExpression inputExpr = (SQLExpression)inputExprs.get(i);
            if (i > 0)
                sql.print(' ').print(this.m_operation).print(' ');
            writeInputExpr(xqueryExpr, i, inputExpr, sql);
        }

        if (encloseInParens)
            sql.closeParen();
    }

    protected void writeInputExpr(Expression xqueryExpr, int argIdx, SQLExpression inputExpr, SQLPrinter sql)
    {
        sql.print(inputExpr);
    }

    public String getOperation()
    {
        return this.m_operation;
    }
}
