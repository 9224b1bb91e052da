/*
 * Represents an explicit SQL-92 join between two row sets. It prints as "left JOIN right ON
 * condition", with "LEFT OUTER" before JOIN for outer joins. The condition is supplied after
 * construction through setJoinCondition.
 */
package com.bea.ld.wrappers.rdb.sql;

final class SQL92Join extends SQLJoin {
  static SQL92Join inner(SQLRowSet leftBranch, SQLRowSet rightBranch) {
    return new SQL92Join(false, leftBranch, rightBranch);
  }

  static SQL92Join leftOuter(SQLRowSet leftBranch, SQLRowSet rightBranch) {
    return new SQL92Join(true, leftBranch, rightBranch);
  }

  private final boolean m_isOuterJoin;
  /**
   * Fixed at construction: true when the right branch's row-set kind is 2, in which case the right
   * branch is wrapped in parentheses.
   */
  private final boolean m_showNestingStructure;
  /**
   * Stays null until setJoinCondition is called, and both writeSQLImpl and visitExpressions
   * dereference it, so it must be set before either runs.
   */
  private SQLExpression m_joinCondition;
  
  private SQL92Join(boolean isOuterJoin, SQLRowSet leftBranch, SQLRowSet rightBranch) {
    super(leftBranch, rightBranch);

    m_isOuterJoin = isOuterJoin;
    m_showNestingStructure = rightBranch.getRowSetKind() == 2;

  }
  
  void setJoinCondition(SQLExpression joinCondition) {
    m_joinCondition = joinCondition;
  }

  void writeSQLImpl(SQLPrinter out) {
    writeLeftBranchSQL(out);
    out.space().println();
    if (m_isOuterJoin) {
      out.print("LEFT OUTER").space();
    }
    out.print("JOIN").space();
    if (m_showNestingStructure) {
      out.openParen();
    }
    writeRightBranchSQL(out);
    if (m_showNestingStructure) {
      out.closeParen();
    }
    out.space().println()
       .print("ON").space();
    m_joinCondition.writeSQL(out);
  }

  void visitExpressions(SQLExpressionVisitor visitor) {
    // The inherited branch expressions are visited first, then the ON condition.
    super.visitExpressions(visitor);
    m_joinCondition.visitExpressions(visitor);
  }
}
