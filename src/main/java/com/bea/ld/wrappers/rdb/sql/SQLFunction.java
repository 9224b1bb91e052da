/*
 * An operator applied to input expressions. The return type is computed once at construction from
 * the input types by the operator. Printing and the choice of which inputs are visited are
 * delegated to a syntax object, which also receives the source XQuery expression.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;

public final class SQLFunction extends SQLExpression {
  private final Expression m_xqueryExpr;
  private final SQLOperator m_sqlOp;
  private final SQLOperatorSyntax m_syntax;
  private final List m_inputSQLExprs;
  private final SQLType m_returnSQLType; 
  
  public SQLFunction(SQLOperator sqlOp, SQLOperatorSyntax syntax, List inputSQLExprs, Expression xqueryExpr) {
    m_sqlOp = sqlOp;
    m_syntax = syntax;
    // The caller's list is kept as is, not copied; replaceChild later writes into it with set.
    m_inputSQLExprs = inputSQLExprs;
    m_xqueryExpr = xqueryExpr;
    // With no inputs, the operator is asked for a return type from the shared empty list.
    List inputSQLTypes = Collections.EMPTY_LIST;
    if (! inputSQLExprs.isEmpty()) {
      int ln = inputSQLExprs.size();
      inputSQLTypes = new ArrayList(ln);
      for (Iterator i = inputSQLExprs.iterator(); i.hasNext(); ) {
        inputSQLTypes.add(((SQLExpression)i.next()).getType());
      }
    }
    // The type is fixed here; replacing a child later does not recompute it.
    m_returnSQLType = m_sqlOp.getReturnType(inputSQLTypes);
  }

  public int getExpressionKind() {
    return FUNCTION;
  }

  public SQLType getType() {
    return m_returnSQLType;
  }

  void writeSQLImpl(SQLPrinter out) {
    m_syntax.writeSQL(m_xqueryExpr, m_inputSQLExprs, out);
  }
  
  void visitExpressions(SQLExpressionVisitor visitor) {
    // Visits only the inputs the syntax maps to its placeholders, in placeholder order, so the
    // count and order may differ from the raw input list that getChilden returns.
    int ln = m_syntax.getPlaceholderCount(m_inputSQLExprs);
    for (int i = 0; i < ln; i++) {
      SQLExpression expr = m_syntax.getInputForPlaceholder(m_inputSQLExprs, i);
      expr.visitExpressions(visitor);
    }
    visitor.visitFunction(this);
  }

  public List getChilden() {
    // A copy, so callers cannot change the inputs through it.
    return new ArrayList(m_inputSQLExprs);
  }

  public void replaceChild(SQLExpression oldChild, SQLExpression newChild) {
    // Matches by reference and replaces every position holding oldChild.
    int ln = m_inputSQLExprs.size();
    for (int i = 0; i < ln; i++) {
      SQLExpression expr = (SQLExpression)m_inputSQLExprs.get(i);
      if (expr == oldChild)
        m_inputSQLExprs.set(i, newChild);
    }    
  }

  public Expression getXQueryExpression() {
    return m_xqueryExpr;
  }
  
  public SQLOperator getSQLOperator() {
    return m_sqlOp;
  }
  
}
