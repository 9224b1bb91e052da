/*
 * Turns an XQuery limit clause into a SQL TOP n select modifier, and only when the clause starts
 * at constant position 1 with a constant positive length. For any other clause create returns
 * null, so the caller can use a different translator. Once accepted, the length SQL set through
 * the base class becomes the TOP argument on subquery 0, and no projections or where conditions
 * are added.
 */
package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLClauseModifier;
import com.bea.ld.wrappers.rdb.sql.SQLExpressionInfo;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLRowSet;

import java.util.Collections;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;

public final class SQLLimitClauseTopTranslator
    extends SQLLimitClauseTranslatorBase
{
    /**
     * When true one subquery is requested, and when false none are.
     */
    private final boolean m_composable;

    public static SQLLimitClauseTranslator create(GeneralFLWGDORExpression.LimitClause limitClause, boolean composable)
    {
        int kind = detectKind(limitClause);
        // Kind 2 means there is a length that is not constant 1 and the start is constant 1. For
        // example, start 1 with length 10 is accepted, while length 0 or a negative length returns
        // null. Start 1 with length 1 is classed as kind 1 and also returns null.
        if (kind == 2)
        {
            Expression lengthExpr = limitClause.getLengthExpression();
            if ((lengthExpr.getExpressionKind() == 1) && (getIntegerValueFromConstantExpr(lengthExpr) > 0L))
            {
                return new SQLLimitClauseTopTranslator(limitClause, composable);
            }
        }
        return null;
    }

    private SQLLimitClauseTopTranslator(GeneralFLWGDORExpression.LimitClause limitClause, boolean composable)
    {
        super(limitClause);
        this.m_composable = composable;
    }

    public boolean canAccept(SQLExpressionInfo startLocExprInfo, SQLExpressionInfo lengthExprInfo, SQLExpressionInfo endLocExprInfo)
    {
        // The length's SQL translation must be kind 32, the kind that SQLConstantOperator reports.
        return lengthExprInfo.getSQLExprKind() == 32;
    }

    public int getSubQueryCount()
    {
        return this.m_composable ? 1 : 0;
    }

    public List getSelectModifiers(int subQueryIndex, SQLRowSet sqlRowSet)
    {
        // m_kind is always 2 here, because the private constructor is called only from create
        // after that check. A length of 10 produces TOP 10 on the outer select.
        if ((subQueryIndex == 0) && (this.m_kind == 2))
            return Collections.singletonList(new SQLClauseModifier("TOP", Collections.singletonList(this.m_lengthSQLExpr)));
        return null;
    }

    public List getProjectList(int subQueryIndex, SQLRowSet sqlRowSet)
    {
        return null;
    }

    public boolean hasWhereExprs(int subQueryIndex)
    {
        return false;
    }

    public List getWhereExprs(int subQueryIndex, SQLRowSet sqlRowSet)
    {
        return null;
    }

    public boolean isComposable()
    {
        return this.m_composable;
    }
}
