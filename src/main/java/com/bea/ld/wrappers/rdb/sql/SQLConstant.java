/*
 * A leaf expression holding a literal token, its SQL type and an evaluation context. Its SQL text
 * is produced entirely by the type's marshallConstant.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.List;

import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

public final class SQLConstant extends SQLExpression {
  private final Token m_value;
  private final SQLType m_sqlType;
  private final Context m_ctx;
  
  public SQLConstant(Token value, SQLType sqlType, Context ctx) {
    m_value = value;
    m_sqlType = sqlType;
    m_ctx = ctx;
  }
  
  public int getExpressionKind() {
    return CONSTANT;
  }
  
  public SQLType getType() {
    return m_sqlType;
  }
  
  public Token getValue() {
    return m_value;
  }
  
  void writeSQLImpl(SQLPrinter out) {
    // The token never prints itself; the output is whatever the SQL type writes for it in this
    // context.
    m_sqlType.marshallConstant(m_value, out, m_ctx);
  }

  public List getChilden() {
    return Collections.EMPTY_LIST;
  }

  public void replaceChild(SQLExpression oldChild, SQLExpression newChild) {
    ; // nop
  }

  void visitExpressions(SQLExpressionVisitor visitor) {
    visitor.visitConstant(this);
  }
  
}
