/*
 * Prints a modifier name followed by its expressions, each preceded by a space, and walks those
 * expressions for visitors.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named piece of SQL text, optionally followed by SQL expressions, that can be
 * placed into a SQL statement.
 */
public class SQLClauseModifier extends SQLElement {

  private final String m_name;
  private final List m_sqlExprs;
  
  public SQLClauseModifier(String name) {
    this(name, Collections.EMPTY_LIST);
  }
  
  public SQLClauseModifier(String name, List sqlExprs) {
    m_name = name;
    // A null list is stored as the shared empty list, so the later code never checks for null.
    m_sqlExprs = (sqlExprs != null ? sqlExprs : Collections.EMPTY_LIST);
  }

  /**
   * For a name X and expressions a and b, the output is "X a b".
   */
  void writeSQLImpl(SQLPrinter out) {
    out.print(m_name);
    if (! m_sqlExprs.isEmpty()) {
      for (Iterator i = m_sqlExprs.iterator(); i.hasNext(); ) {
        SQLExpression sqlExpr = (SQLExpression) i.next();
        out.space().print(sqlExpr);
      }
    }
  }

  /**
   * Only the contained expressions are visited; the visitor gets no callback for the modifier
   * itself.
   */
  void visitExpressions(SQLExpressionVisitor visitor) {
    if (! m_sqlExprs.isEmpty()) {
      for (Iterator i = m_sqlExprs.iterator(); i.hasNext(); ) {
        SQLExpression sqlExpr = (SQLExpression) i.next();
        sqlExpr.visitExpressions(visitor);
      }
    }
  }
  
}
