/*
 * Operator backed by a type inferer and a syntax object. It hands return-type work to the inferer
 * and creates SQLFunction expressions that tie this operator, its syntax and the inputs together
 * for later rendering. Commutativity is fixed when the operator is constructed.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLFunction;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.List;

import weblogic.xml.query.compiler.Expression;

final class SQLFunctionOperator
    implements SQLOperator
{
    private final SQLOperatorTypeInferer m_typeInferer;
    private final SQLOperatorSyntax m_syntax;
    private final boolean m_isCommutative;

    SQLFunctionOperator(SQLOperatorTypeInferer typeInferer, SQLOperatorSyntax syntax, boolean isCommutative)
    {
        this.m_typeInferer = typeInferer;
        this.m_syntax = syntax;
        this.m_isCommutative = isCommutative;
    }

    public SQLType getReturnType(List inputSQLTypes)
    {
        return this.m_typeInferer.inferType(inputSQLTypes);
    }

    public int getSQLExpressionKind(int[] inputSQLExprKinds)
    {
        // The result is kind 2 whatever the input kinds are. A function result is therefore never
        // reported as the constant kind 32, even when all its inputs are constants.
        return 2;
    }

    public SQLExpression createSQLExpression(Expression xqueryExpr, List inputSQLExprs)
    {
        return new SQLFunction(this, this.m_syntax, inputSQLExprs, xqueryExpr);
    }

    public SQLOperatorSyntax getSyntax()
    {
        return this.m_syntax;
    }

    public boolean isCommutative()
    {
        return this.m_isCommutative;
    }
}
