/*
 * Abstract base for SQL row sets that combine two non-null branches, a left and a right, held for
 * the join's lifetime. Subclasses emit each side's SQL through writeLeftBranchSQL and
 * writeRightBranchSQL, in whatever order their syntax needs. Variable lookups, expression visits
 * and clause checks are all delegated to the left branch first and then the right. Row-set visits
 * reach both branches before the join itself.
 */
package com.bea.ld.wrappers.rdb.sql;

import weblogic.xml.query.compiler.Variable;

/**
 * @exclude
 */


abstract class SQLJoin extends SQLRowSet
{
    //
    // Data
    //
    
    private final SQLRowSet m_leftBranch;
    private final SQLRowSet m_rightBranch;
    
    //
    // Protected methods
    //
    
    protected SQLJoin(SQLRowSet leftBranch, SQLRowSet rightBranch)
    {
        assert leftBranch != null;
        assert rightBranch != null;
        
        m_leftBranch = leftBranch;
        m_rightBranch = rightBranch;
    }

    protected void writeLeftBranchSQL(SQLPrinter out)
    {
        m_leftBranch.writeSQL(out);
    }
    
    protected void writeRightBranchSQL(SQLPrinter out)
    {
        m_rightBranch.writeSQL(out);
    }

    public SQLExpression getSQLForVariable(Variable var)
    {
        // The left branch wins when both sides can resolve the variable; the right is asked only
        // when the left returns null, and null comes back when neither side knows it.
        SQLExpression resultExpr = m_leftBranch.getSQLForVariable(var);
        if (resultExpr == null)
            resultExpr = m_rightBranch.getSQLForVariable(var);
        return resultExpr;
    }
    
    //
    // Restricted methods
    //
    
    void visitExpressions(SQLExpressionVisitor visitor)
    {
        // Left then right keeps expressions in the same order as the branches.
        m_leftBranch.visitExpressions(visitor);
        m_rightBranch.visitExpressions(visitor);
    }

    void visitRowSets(Visitor visitor)
    {
        m_leftBranch.visitRowSets(visitor);
        m_rightBranch.visitRowSets(visitor);
        // Calling visitJoin after both branches makes this a post-order walk, so a visitor has
        // already seen every nested row set when it reaches the join.
        visitor.visitJoin(this);
    }
    
    int getRowSetKind()
    {
        return 2;
    }
    
    boolean hasClause(int sqlClauseKind)
    {
        // True when either side has the clause; the right branch is not checked once the left
        // answers true.
        return m_leftBranch.hasClause(sqlClauseKind) ||
               m_rightBranch.hasClause(sqlClauseKind);
    }
    
}
