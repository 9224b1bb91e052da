package com.bea.ld.wrappers.rdb.sql;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

/**
 * Representation of an operatorSyntax supported by the query engine.
 * There is an <CODE>SQLProvider</CODE> instance for every JDBC vendor
 * which maintains a map of the <CODE>SQLOperatorSyntax</CODE> instances.
 * @see SQLOperator
 * @exclude
 */
public interface SQLOperatorSyntax
{
    //
    // Public methods
    //

    /**
     * Write the final SQL code for an expression of an operator. The
     * inputs are passed as a list of {@link SQLExpression}
     * instances.
     * @see SQLOperator#getSQLExpressionKind
     */
    public void writeSQL(
        Expression xqueryExpr,
        List sqlInputs,
        SQLPrinter out);

    public int getPlaceholderCount(List sqlInputs);

    /**
     * idx is meant to index the placeholders counted by getPlaceholderCount for the same inputs.
     */
    public SQLExpression getInputForPlaceholder(List sqlInputs, int idx);
}
