/*
 * Holds the shared state and classification for limit-clause translators. The constructor sorts
 * the clause into one of four kinds, based on whether it has a length and whether the start or
 * length is constant 1. Callers then pass the accepted start, length and end SQL through
 * setAcceptedSQLExpressions and a name factory through setNameFactory before subclasses build SQL.
 * Those fields stay null until set.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNameFactory;

import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.xdbc.Context;

public abstract class SQLLimitClauseTranslatorBase
    implements SQLLimitClauseTranslator
{
    /**
     * These are the codes returned by detectKind. NTH is a length of constant 1, TOP has its start
     * at constant 1, RANGE is any other start and length pair, and REMAINING means there is no
     * length.
     */
    protected static final int KIND_NTH = 1;
    protected static final int KIND_TOP = 2;
    protected static final int KIND_RANGE = 3;
    protected static final int KIND_REMAINING = 4;
    protected final GeneralFLWGDORExpression.LimitClause m_limitClause;
    protected final int m_kind;
    /**
     * These three fields are set only through setAcceptedSQLExpressions and are null before that
     * call.
     */
    protected SQLExpression m_startLocSQLExpr;
    protected SQLExpression m_lengthSQLExpr;
    protected SQLExpression m_endLocSQLExpr;
    protected SQLNameFactory m_nameFactory;

    protected SQLLimitClauseTranslatorBase(GeneralFLWGDORExpression.LimitClause limitClause)
    {
        this.m_limitClause = limitClause;
        this.m_kind = detectKind(limitClause);
    }

    public void setAcceptedSQLExpressions(SQLExpression startLocSQLExpr, SQLExpression lengthSQLExpr, SQLExpression endLocSQLExpr)
    {
        this.m_startLocSQLExpr = startLocSQLExpr;
        this.m_lengthSQLExpr = lengthSQLExpr;
        this.m_endLocSQLExpr = endLocSQLExpr;
    }

    public void setNameFactory(SQLNameFactory nameFactory)
    {
        this.m_nameFactory = nameFactory;
    }

    protected Context getContext()
    {
        // The context is read from the start expression, so every clause must have one.
        return this.m_limitClause.getStartExpression().getContext();
    }

    protected static int detectKind(GeneralFLWGDORExpression.LimitClause limitClause)
    {
        int kind;
        // Order matters here, because NTH is tested before TOP. Start 1 with length 1 gives kind
        // 1, start 5 with length 1 gives kind 1, start 1 with length 10 gives kind 2, start 5 with
        // length 10 gives kind 3, and no length gives kind 4.
        if (limitClause.hasLength())
            if (isNth(limitClause))
                kind = 1;
            else if (isTop(limitClause))
                kind = 2;
            else
                kind = 3;
        else {
            kind = 4;
        }
        return kind;
    }

    private static boolean isNth(GeneralFLWGDORExpression.LimitClause limitClause)
    {
        assert (limitClause.hasLength());
        Expression lengthExpr = limitClause.getLengthExpression();
        // Expression kind 1 is treated as a constant. Testing it first means
        // getIntegerValueFromConstantExpr only ever receives constants.
        return (lengthExpr.getExpressionKind() == 1) && (getIntegerValueFromConstantExpr(lengthExpr) == 1L);
    }

    private static boolean isTop(GeneralFLWGDORExpression.LimitClause limitClause)
    {
        assert (limitClause.hasLength());
        Expression startLocExpr = limitClause.getStartExpression();
        return (startLocExpr.getExpressionKind() == 1) && (getIntegerValueFromConstantExpr(startLocExpr) == 1L);
    }

    protected static long getIntegerValueFromConstantExpr(Expression constExpr)
    {
        // The casts expect a ConstantExpression holding an IntegerToken, so a constant with any
        // other token type throws ClassCastException.
        return ((IntegerToken)((ConstantExpression)constExpr).getValue()).getIntegerValue();
    }
}
