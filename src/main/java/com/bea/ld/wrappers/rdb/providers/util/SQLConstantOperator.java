/*
 * SQL operator for one fixed literal. It ignores its inputs, reports the stored type, and creates
 * an SQLConstant from the token using the context of the XQuery expression.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLConstant;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.tokens.Token;

final class SQLConstantOperator
    implements SQLOperator
{
    private final Token m_value;
    private final SQLType m_sqlType;

    SQLConstantOperator(Token value, SQLType sqlType)
    {
        this.m_value = value;
        this.m_sqlType = sqlType;
    }

    public SQLType getReturnType(List inputSQLTypes)
    {
        return this.m_sqlType;
    }

    public int getSQLExpressionKind(int[] inputSQLExprKinds)
    {
        // 32 is the kind that SQLLimitClauseTopTranslator.canAccept requires of a length
        // expression, so a constant built here passes that check.
        return 32;
    }

    public SQLExpression createSQLExpression(Expression xqueryExpr, List inputSQLExprs)
    {
        // xqueryExpr must not be null, because its context is read here.
        return new SQLConstant(this.m_value, this.m_sqlType, xqueryExpr.getContext());
    }

    public boolean isCommutative()
    {
        return false;
    }
}
