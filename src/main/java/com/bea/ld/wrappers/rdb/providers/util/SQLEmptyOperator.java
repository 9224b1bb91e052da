/*
 * Pass-through operator for exactly one input. It returns that input's type, kind and expression
 * unchanged, so wrapping an expression adds no SQL. It holds no state, so the single INSTANCE is
 * shared.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

final class SQLEmptyOperator
    implements SQLOperator
{
    static final SQLOperator INSTANCE = new SQLEmptyOperator();

    private SQLEmptyOperator()
    {
    }

    public SQLType getReturnType(List inputSQLTypes)
    {
        // The single-input rule is checked only under assertions. Without them, the first element
        // is used and any extras are ignored, while an empty list throws
        // IndexOutOfBoundsException.
        assert inputSQLTypes.size() == 1;
        return (SQLType)inputSQLTypes.get(0);
    }

    public int getSQLExpressionKind(int[] inputSQLExprKinds)
    {
        assert inputSQLExprKinds.length == 1;
        return inputSQLExprKinds[0];
    }

    public SQLExpression createSQLExpression(Expression xqueryExpr, List inputSQLExprs)
    {
        assert inputSQLExprs.size() == 1;
        return (SQLExpression)inputSQLExprs.get(0);
    }

    public boolean isCommutative()
    {
        return false;
    }
}
