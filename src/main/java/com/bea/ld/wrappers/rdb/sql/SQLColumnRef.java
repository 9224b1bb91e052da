/*
 * A leaf expression naming one column of a source, printed as source name, a dot, then column
 * name. One constructor builds the name through the source's name factory from a native column
 * string. The other takes the name and type from a subquery's projection. Having no children, it
 * ignores replaceChild and reports itself only through visitColumnRef.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.Collections;
import java.util.List;

final class SQLColumnRef extends SQLExpression {
  private final SQLSource m_source;
  private final SQLName m_name;
  private final SQLType m_type;
  
  SQLColumnRef(SQLSource columnSQLSource, String columnSQLName, SQLType columnSQLType) {
    // These checks run only when assertions are enabled.
    assert(columnSQLSource != null);
    assert(columnSQLName != null);
    assert(columnSQLType != null);
    
    m_source = columnSQLSource;
    // The same string is passed as both name arguments, tagged as a COLUMN object.
    m_name = columnSQLSource.m_nameFactory.createNameFromNativeName(
      columnSQLName, columnSQLName, SQLObjectKind.COLUMN);
    m_type = columnSQLType;
  }
  
  SQLColumnRef(SQLSubQuerySource subQuery, SQLProject project) {
    assert(subQuery != null);
    m_source = subQuery;
    m_name = project.getName();
    // The type comes from the projected expression, so it matches what the subquery selects.
    m_type = project.getSQLExpr().getType();
  }
  
  public int getExpressionKind() { return SQLExpression.COLUMN_REF; }

  public SQLType getType() { return m_type; }

  SQLName getName() { return m_name; }

  /**
   * If the source writes T1 and the name writes ID, the result is T1.ID.
   */
  void writeSQLImpl(SQLPrinter out) {
    m_source.writeSourceName(out);
    out.print('.');
    m_name.writeSQL(out);
  }

  public List getChilden() {
    return Collections.EMPTY_LIST;
  }

  public void replaceChild(SQLExpression oldChild, SQLExpression newChild) {
    ; // nop    
  }

  void visitExpressions(SQLExpressionVisitor visitor) {
    visitor.visitColumnRef(this);
  }
  
  SQLSource getSource() {
    return m_source;
  }
  
}
