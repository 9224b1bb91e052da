package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.sql.util.VariableUsageTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.DistinctbyClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.ForClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.GroupbyClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.JoinClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.LetClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.LimitClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.OrderbyClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.WhereClause;
import weblogic.xml.query.xdbc.Context;

public class SQLGenerator {

    // input
    private Context m_ctx;

    // helpers
    private SQLNameFactory.NameCounter m_sqlNameCounter;
    private SQLProviderLoader m_sqlProviderLoader;
    private VariableUsageTable m_varUsageTable;

    // output
    private Map/*<Clause, SQLQuery>*/ m_clause2SQLExpr;

    // ===== public interface ==================================================

    /**
     * Generates SQL query for each FLWR clause. Generated 
     * SQL queries can be retrieved with getSQLQuery
     * @param flwr FLWR to process
     * @return true if at least one clause was translated to SQL;
     *         false if no clauses were translated to SQL
     */  
    public boolean generateSQL(GeneralFLWGDORExpression flwr) throws RDBWrapperException {
        assert flwr != null;

        m_ctx = flwr.getContext();
        m_sqlProviderLoader = new SQLProviderLoader(m_ctx);    
        m_varUsageTable = new VariableUsageTable();
        m_sqlNameCounter = SQLNameFactory.newNameCounter();
        m_clause2SQLExpr = new HashMap();

        // create usage table for return clause
        Set projectVars = flwr.getReturn().getFreeVariables();
        m_varUsageTable.addUsage(projectVars);

        List clauses = flwr.getClauses();
        int lastClauseIdx = clauses.size() - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, lastClauseIdx);
        if (sqlQueryBuilder != null) {
            finalizeQueryForClause(sqlQueryBuilder, clauses, lastClauseIdx);
        }

        return !m_clause2SQLExpr.isEmpty();
    }

    /**
     * Returns all clauses that are successfully translated to SQL
     * @return set of clauses
     */  
    public Set getTranslatedClauses() {
        return m_clause2SQLExpr.keySet();
    }

    /**
     * Returns a SQLQuery object for a given clause
     */  
    public SQLQuery getSQLQuery(Clause clause) {
        return (SQLQuery) m_clause2SQLExpr.get(clause);
    }

    // ===== private implementation ============================================

    /**
     * Given clause and pos. in clause list this method moves from right to left 
     * clause by clause trying to push as many clauses as possible into 
     * a single SQL statement.
     * @param clauses list of clauses
     * @param clauseIdx clause to process
     * @return SQLQueryBuilder object that accumulates all clauses preceding 
     *         this clause if the previous clause is supported; SQLQueryBuilder is augmented
     *         with all clauses until hit unsupported clause that returns null
     */
    private SQLQueryBuilder translateClause(List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {
        if (clauseIdx < 0) {
            return null;
        }
        SQLQueryBuilder builder;
        Clause clause = (Clause) clauses.get(clauseIdx);
        switch (clause.getKind()) {
            case '\0': {
                ForClause forClause = (ForClause) clause;
                Set varsUsedByClause = forClause.getForVariable().getSequence().getFreeVariables();
                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateForClause(forClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\u0001': {
                LetClause letClause = (LetClause) clause;
                Set varsUsedByClause = letClause.getLetVariable().getSequence().getFreeVariables();
                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateLetClause(letClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\u0002': {
                WhereClause whereClause = (WhereClause) clause;
                Set varsUsedByClause = whereClause.getExpression().getFreeVariables();
                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateWhereClause(whereClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\u0003': {
                GroupbyClause groupByClause = (GroupbyClause) clause;
                Set varsUsedByClause = new HashSet();                

                // add variables used in PartitionVariables
                CompilerTools.getFreeVariables(
                    groupByClause.getPartitionVariable().getInputExpressions(), varsUsedByClause);

                // add variables used in GroupByVariables
                Iterator groupByIt = groupByClause.getGroupbyVariables().iterator();
                while (groupByIt.hasNext()) {
                    ForLetVariable v = (ForLetVariable) groupByIt.next();
                    varsUsedByClause.addAll(v.getSequence().getFreeVariables());
                }

                // add variables used in FuncDepVariables
                Iterator funcDepIt = groupByClause.getFuncDepVariables().iterator();
                while (funcDepIt.hasNext()) {
                    ForLetVariable v = (ForLetVariable) funcDepIt.next();
                    varsUsedByClause.addAll(v.getSequence().getFreeVariables());
                }

                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateGroupByClause(groupByClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\u0004': {
                DistinctbyClause distinctByClause = (DistinctbyClause) clause;
                Set varsUsedByClause = new HashSet();                

                // add variables used in Distinctby expressions
                CompilerTools.getFreeVariables(
                    distinctByClause.getDistinctbyExpressions(), varsUsedByClause);

                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateOtherClause(clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\u0006': {
                OrderbyClause orderByClause = (OrderbyClause) clause;
                Set varsUsedByClause = new HashSet();                

                // add variables used in Orderby expressions
                CompilerTools.getFreeVariables(
                    orderByClause.getOrderingExpressions(), varsUsedByClause);

                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateOrderByClause(orderByClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\u0007': {
                JoinClause joinClause = (JoinClause) clause;
                Set varsUsedByClause = new HashSet();                

                varsUsedByClause.addAll(joinClause.getJoinExpression().getFreeVariables());
                List/*<JoinClause.Parameter>*/ joinParameters = joinClause.getParameters();
                if (joinParameters != null) {
                    Iterator paramIt = joinParameters.iterator();
                    while (paramIt.hasNext()) {
                        JoinClause.Parameter param = (JoinClause.Parameter) paramIt.next();
                        varsUsedByClause.addAll(param.m_parameter.getFreeVariables());
                    }
                }

                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateJoinClause(joinClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            case '\b': {
                LimitClause limitClause = (LimitClause) clause;
                Set varsUsedByClause = limitClause.getFreeVariables();

                m_varUsageTable.addUsage(varsUsedByClause);
                builder = translateLimitClause(limitClause, clauses, clauseIdx);
                m_varUsageTable.removeUsage(varsUsedByClause);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown clause kind: " + clause.getKind());
        }
        return builder;
    }

    /**
     * @return SQLQueryBuilder for the For clause if it is the first clause and
     *         can be pushed; null otherwise
     */
    private SQLQueryBuilder translateForClause(ForClause forClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {

        if (clauseIdx == 0) {
            SQLQueryBuilder sqlQueryBuilder = new SQLQueryBuilder(m_sqlProviderLoader, m_sqlNameCounter, m_varUsageTable);
            boolean isPushable = sqlQueryBuilder.addForClause(forClause);
            if (isPushable) {
                return sqlQueryBuilder;
            }
        }
        else {
            // try to get previous query builder
            SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, clauseIdx - 1);
            if (sqlQueryBuilder != null) {
                finalizeQueryForClause(sqlQueryBuilder, clauses, clauseIdx - 1);
            }
        }
        return null;
    }

    /**
     * @return SQLQueryBuilder that includes both Let and previous clause if
     *         Let can be pushed; null otherwise
     */
    private SQLQueryBuilder translateLetClause(LetClause letClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {

        int prevClauseIndex = clauseIdx - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, prevClauseIndex);
        if (sqlQueryBuilder != null) {
            boolean isPushable = sqlQueryBuilder.addLetClause(letClause);
            if (isPushable) {
                return sqlQueryBuilder;
            }
            else {
                finalizeQueryForClause(sqlQueryBuilder, clauses, prevClauseIndex);
            }
        }
        return null;
    }

    /**
     * @return SQLQueryBuilder that includes both Where and previous clause if
     *         Where can be pushed; null otherwise
     */
    private SQLQueryBuilder translateWhereClause(WhereClause whereClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {

        int prevClauseIdx = clauseIdx - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, prevClauseIdx);
        if (sqlQueryBuilder != null) {
            boolean isPushable = sqlQueryBuilder.addWhereClause(whereClause);
            if (isPushable) {
                return sqlQueryBuilder;
            }
            else {
                finalizeQueryForClause(sqlQueryBuilder, clauses, prevClauseIdx);
            }
        }
        return null;
    }

    /**
     * @return SQLQueryBuilder that includes both Join and previous clauses if
     *         Join can be pushed; null otherwise
     */
    private SQLQueryBuilder translateJoinClause(JoinClause joinClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {
        int leftPrevClauseIndex = clauseIdx - 1;
        SQLQueryBuilder leftQueryBuilder = translateClause(clauses, leftPrevClauseIndex);
        boolean leftIsPushable = leftQueryBuilder != null;
        
        List/*<Clause>*/ rightClauses = joinClause.getClauses();
        int rightPrevClauseIndex = rightClauses.size() - 1;
        SQLQueryBuilder rightQueryBuilder = translateClause(rightClauses, rightPrevClauseIndex);
        boolean rightIsPushable = rightQueryBuilder != null;

        if (leftIsPushable && rightIsPushable) {
            boolean isJoinPushable = leftQueryBuilder.addJoinClause(joinClause, rightQueryBuilder);
            if (isJoinPushable) {
                // the right branch is not finalized since it was merged into the left query
                return leftQueryBuilder;
            }
        }
        if (leftIsPushable) {
            finalizeQueryForClause(leftQueryBuilder, clauses, leftPrevClauseIndex);
        }
        if (rightIsPushable) {
            finalizeQueryForClause(rightQueryBuilder, rightClauses, rightPrevClauseIndex);
        }
        return null;
    }

    /**
     * @return SQLQueryBuilder that includes both Orderby and previous clauses if
     *         Orderby can be pushed; null otherwise
     */
    private SQLQueryBuilder translateOrderByClause(OrderbyClause orderbyClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {

        int prevClauseIdx = clauseIdx - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, prevClauseIdx);
        if (sqlQueryBuilder != null) {
            boolean isPushable = sqlQueryBuilder.addOrderByClause(orderbyClause);
            if (isPushable) {
                return sqlQueryBuilder;
            }
            else {
                finalizeQueryForClause(sqlQueryBuilder, clauses, prevClauseIdx);
            }
        }
        return null;
    }

    /**
     * @return SQLQueryBuilder that includes both GroupBy and previous clauses if
     *         GroupBy can be pushed; null otherwise
     */
    private SQLQueryBuilder translateGroupByClause(GroupbyClause groupbyClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {
        int prevClauseIdx = clauseIdx - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, prevClauseIdx);
        if (sqlQueryBuilder != null) {
            boolean isPushable = sqlQueryBuilder.addGroupByClause(groupbyClause);
            if (isPushable) {
                return sqlQueryBuilder;
            }
            else {
                finalizeQueryForClause(sqlQueryBuilder, clauses, prevClauseIdx);
            }
        }
        return null;
    }

    /**
     * @return SQLQueryBuilder that includes both Limit and previous clauses if
     *         Limit can be pushed; null otherwise
     */
    private SQLQueryBuilder translateLimitClause(LimitClause limitClause, List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {
        
        int prevClauseIdx = clauseIdx - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, prevClauseIdx);
        if (sqlQueryBuilder != null) {
            boolean isPushable = sqlQueryBuilder.addLimitClause(limitClause);
            if (isPushable) {
                return sqlQueryBuilder;
            }
            else {
                finalizeQueryForClause(sqlQueryBuilder, clauses, prevClauseIdx);
            }
        }
        return null;
    }

    /**
     * @return always return null (this clause will not be pushed into SQL)
     */
    private SQLQueryBuilder translateOtherClause(List/*<Clause>*/ clauses, int clauseIdx) throws RDBWrapperException {
        int prevClauseIndex = clauseIdx - 1;
        SQLQueryBuilder sqlQueryBuilder = translateClause(clauses, prevClauseIndex);
        if (sqlQueryBuilder != null) {
            finalizeQueryForClause(sqlQueryBuilder, clauses, prevClauseIndex);
        }
        return null;
    }

    /**
     * Associates given query builder with a clause; a statement is constructed
     * for a query builder.
     */
    private void finalizeQueryForClause(SQLQueryBuilder sqlQueryBuilder, List/*<Clause>*/ clauses, int clauseIndex) {
        Clause clause = (Clause) clauses.get(clauseIndex);

        SQLQuery sqlQuery = sqlQueryBuilder.buildQuery(true, true);
        m_clause2SQLExpr.put(clause, sqlQuery);
    }
}
