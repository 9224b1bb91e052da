/*
 * Callback base for walking expression trees. Every method does nothing by default, so subclasses
 * override only the kinds they need.
 */
package com.bea.ld.wrappers.rdb.sql;

abstract class SQLExpressionVisitor {
  
  void visitColumnRef(SQLColumnRef columnRef) { }
  void visitConstant(SQLConstant constant) { }
  void visitParameter(SQLParameter parameter) { }
  
  void visitFunction(SQLFunction function) { }
  void visitCaseExpression(SQLCaseExpression caseExpression) { }
  
  void visitSubQuery (SQLSubQueryExpression subquery) {}

}
