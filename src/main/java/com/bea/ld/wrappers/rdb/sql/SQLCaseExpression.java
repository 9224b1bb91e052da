/*
 * Models a SQL CASE expression with one WHEN test, one THEN result and one ELSE result, printed as
 * "CASE WHEN a THEN b ELSE c END". The three inputs sit in a fixed three-slot array addressed by
 * index constants. Children can be listed, swapped by identity, and visited before the node
 * itself. The result type is supplied by the caller rather than derived from the inputs.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;

public final class SQLCaseExpression extends SQLExpression {
  
  /**
   * Slot positions in m_inputSQLExprs; the constructor's array order must match them.
   */
  private static final int IF_IDX = 0;
  private static final int THEN_IDX = 1;
  private static final int ELSE_IDX = 2;
  

  private final Expression m_xqueryExpr;
  private final SQLExpression[] m_inputSQLExprs;
  private final SQLType m_returnSQLType; 

  public SQLCaseExpression(Expression xqueryExpr, SQLExpression ifSQLExpr, SQLExpression thenSQLExpr, SQLExpression elseSQLExpr, SQLType returnSQLType) {
    m_xqueryExpr = xqueryExpr;
    m_returnSQLType = returnSQLType;
    m_inputSQLExprs = new SQLExpression[] { ifSQLExpr, thenSQLExpr, elseSQLExpr };
  }

  public int getExpressionKind() {
    return CASE;
  }

  public SQLType getType() {
    return m_returnSQLType;
  }

  void writeSQLImpl(SQLPrinter out) {
      out.print("CASE").space();
      out.print("WHEN").space().print(getIfSQLExpr()).space();
      out.print("THEN").space().print(getThenSQLExpr()).space();
      out.print("ELSE").space().print(getElseSQLExpr()).space();
      out.print("END");
  }

  public Expression getXQueryExpression() {
    return m_xqueryExpr;
  }

  /**
   * Returns a fresh list in if, then, else order, so changing the list does not change the
   * expression.
   */
  public List getChilden() {
    List l = new ArrayList(m_inputSQLExprs.length);
    for (int i = 0; i < m_inputSQLExprs.length; i++) {
       l.add(m_inputSQLExprs[i]);
    }
    return l;
  }

  /**
   * Matches by reference, not equality, and replaces every slot holding oldChild; if THEN and ELSE
   * are the same object, both are swapped. Cached SQL text from toString is left as is, and
   * clearToString resets it.
   */
  public void replaceChild(SQLExpression oldChild, SQLExpression newChild) {
    for (int i = 0; i < m_inputSQLExprs.length; i++) {
      SQLExpression sqlExpr = m_inputSQLExprs[i];
      if (sqlExpr == oldChild)
        m_inputSQLExprs[i] = newChild;
    }
  }

  /**
   * Post-order: the if, then and else inputs are visited in that order, then visitCaseExpression
   * is called on this node.
   */
  void visitExpressions(SQLExpressionVisitor visitor) {
    for (int i = 0; i < m_inputSQLExprs.length; i++) {
      SQLExpression sqlExpr = m_inputSQLExprs[i];
      sqlExpr.visitExpressions(visitor);
    }
    visitor.visitCaseExpression(this);
  }

  SQLExpression getIfSQLExpr() {
    return m_inputSQLExprs[IF_IDX];
  }

  public SQLExpression getThenSQLExpr() {
    return m_inputSQLExprs[THEN_IDX];
  }

  public SQLExpression getElseSQLExpr() {
    return m_inputSQLExprs[ELSE_IDX];
  }


}
