package com.bea.ld.wrappers.rdb.sql;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

/**
 * Representation of an operator supported by the query engine.
 * There is an <CODE>SQLProvider</CODE> instance for every JDBC vendor
 * which maintains a map of the <CODE>SQLOperator</CODE> instances.
 * @see SQLOperatorSyntax
 * @exclude
 */
public interface SQLOperator
{
    //
    // Public methods
    //
    
    /**
     * Return the final SQL return type of an expression of this
     * operator.  The argument types are passed as a list of {@link
     * SQLType} instances.
     */
    public SQLType getReturnType(List sqlArgumentTypes);
    
    /**
     * Return the final SQL expression type.
     * @return One of <CODE>SQLExpression.*</CODE> of <CODE>-1</CODE>.
     */
    int getSQLExpressionKind(int[] argTypes);

    /**
     * Create the SQL expression instance form this type.  The
     * <CODE>xqueryExpr</CODE> argument is the XQuery call expression.
     * This expression generator is needed for those DB implementations which
     * require a special custom syntax for a function call.
     * @return An SQLExpression instance.
     */
     SQLExpression createSQLExpression(Expression xqueryExpr, List args);

    /**
     * Returns true when the operator is commutative.
     */
    boolean isCommutative();
}
