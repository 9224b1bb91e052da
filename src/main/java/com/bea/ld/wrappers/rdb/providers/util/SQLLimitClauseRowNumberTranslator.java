package com.bea.ld.wrappers.rdb.providers.util;

import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLExpressionInfo;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLProject;
import com.bea.ld.wrappers.rdb.sql.SQLRowSet;

import java.util.Collections;
import java.util.List;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public final class SQLLimitClauseRowNumberTranslator
    extends SQLLimitClauseTranslatorBase
{
    private static final int SUBQUERY_COUNT = 2;

    protected final SQLOperator m_eq;
    protected final SQLOperator m_greaterEq;
    protected final SQLOperator m_less;
    protected final SQLOperator m_rowNum;
    protected Variable m_rowNumVar;

    public static SQLLimitClauseTranslator create(GeneralFLWGDORExpression.LimitClause limitClause, SQLOperator eq, SQLOperator greaterEq, SQLOperator less, SQLOperator rowNum)
    {
        return new SQLLimitClauseRowNumberTranslator(limitClause, eq, greaterEq, less, rowNum);
    }

    private SQLLimitClauseRowNumberTranslator(GeneralFLWGDORExpression.LimitClause limitClause, SQLOperator eq, SQLOperator greaterEq, SQLOperator less, SQLOperator rowNum)
    {
        super(limitClause);
        this.m_eq = eq;
        this.m_greaterEq = greaterEq;
        this.m_less = less;
        this.m_rowNum = rowNum;
    }

    public boolean canAccept(SQLExpressionInfo startLocSQLExprInfo, SQLExpressionInfo lengthSQLExprInfo, SQLExpressionInfo endLocSQLExprInfo)
    {
        return true;
    }

    public int getSubQueryCount()
    {
        return 2;
    }

    public List getSelectModifiers(int queryIdx, SQLRowSet sqlRowSet)
    {
        return null;
    }

    public List getProjectList(int queryIdx, SQLRowSet sqlRowSet)
    {
        if (queryIdx != 1)
            return null;
        SQLExpression rowNumExpr = this.m_rowNum.createSQLExpression(null, Collections.EMPTY_LIST);
        Context ctx = getContext();
        this.m_rowNumVar = new ForLetVariable(ctx, new ConstantExpression(ctx, ctx.getTokenFactory().createInteger(42L)), '\u0001');
        SQLProject rowNumProject = new SQLProject(rowNumExpr, XQueryType.INTEGER, this.m_nameFactory, false, true);
        rowNumProject.addVariable(this.m_rowNumVar, XQueryType.INTEGER);
        return CompilerTools.newList(rowNumProject);
    }

    public boolean hasWhereExprs(int queryIdx)
    {
        return queryIdx == 2;
    }

    public List getWhereExprs(int queryIdx, SQLRowSet sqlRowSet)
    {
        if (queryIdx != 2)
            return null;
        SQLExpression rowNumColRef = sqlRowSet.getSQLForVariable(this.m_rowNumVar);
        switch(this.m_kind)
        {
            case 1:
                SQLExpression startLocCheckSQLExpr = this.m_eq.createSQLExpression(null, CompilerTools.newList(rowNumColRef, this.m_startLocSQLExpr));
                return CompilerTools.newList(startLocCheckSQLExpr);

            case 2:
                SQLExpression endLocCheckSQLExpr = this.m_less.createSQLExpression(null, CompilerTools.newList(rowNumColRef, this.m_endLocSQLExpr));
                return CompilerTools.newList(endLocCheckSQLExpr);

            case 3:
                SQLExpression startLocCheckSQLExpr_2 = this.m_greaterEq.createSQLExpression(null, CompilerTools.newList(rowNumColRef, this.m_startLocSQLExpr));
                SQLExpression endLocCheckSQLExpr_2 = this.m_less.createSQLExpression(null, CompilerTools.newList(rowNumColRef, this.m_endLocSQLExpr));
                return CompilerTools.newList(startLocCheckSQLExpr_2, endLocCheckSQLExpr_2);

            case 4:
                SQLExpression startLocCheckSQLExpr_3 = this.m_greaterEq.createSQLExpression(null, CompilerTools.newList(rowNumColRef, this.m_startLocSQLExpr));
                return CompilerTools.newList(startLocCheckSQLExpr_3);

            default:
                throw new IllegalStateException(String.valueOf(this.m_kind));
        }

    }

    public boolean isComposable()
    {
        return true;
    }
}
