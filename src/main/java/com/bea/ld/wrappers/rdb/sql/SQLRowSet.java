package com.bea.ld.wrappers.rdb.sql;

import weblogic.xml.query.compiler.Variable;

/**
 * An SQL row set. Represents the table, join, or subquery
 * expressions in the SQL FROM clause
 */
public abstract class SQLRowSet extends SQLElement {
  // one of these:
  abstract int getRowSetKind();
  /**
   * Values returned by getRowSetKind. SQLQuery.hasClause compares against JOIN to detect a join in
   * FROM.
   */
  final static int TABLE                   = 1;
  final static int JOIN                    = 2;
  final static int SUBQUERY                = 3;
  final static int USER_DEFINED_SUBQUERY   = 4;

  /**
   * Generates an SQL expression for a variable accessed upstream.
   */
  public abstract SQLExpression getSQLForVariable(Variable v);


  abstract boolean hasClause(int expClause);

  /**
   * Every visit method does nothing by default, so subclasses override only the row set kinds they
   * handle.
   */
  abstract static class Visitor {
    void visitTable(SQLTableRef tref) {
      // n/a
    }
    void visitJoin(SQLJoin join) {
      // n/a
    }
    void visitSubQuery(SQLSubQuerySource subquery) {
      // n/a
    }
    void visitUserDefinedSubQuery(SQLUserDefinedSubQuery userDefSubQuery) {
      // n/a
    }
  }

  abstract void visitRowSets(Visitor visitor);
}
