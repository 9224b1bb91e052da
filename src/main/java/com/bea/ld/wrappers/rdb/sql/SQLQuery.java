/*
 * Holds one SELECT statement as clause parts fixed at construction and renders it as SQL text.
 * writeSQLImpl writes the clauses in SQL order (SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY)
 * and skips optional ones that are null or empty; visitExpressions walks the same parts in the
 * same order. hasClause answers from this level first and then from the FROM row set. The only
 * state that changes after construction is the warning list, which addWarning creates on demand.
 */
package com.bea.ld.wrappers.rdb.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class SQLQuery extends SQLElement {
  /** identifier of the base data source */
  private final String m_baseDatasourceName;

  /** identifier of the final data source */
  private final String m_finalDatasourceName;

  /** source operators */
  private final LinkedHashSet/*<SourceOperator>*/ m_sourceOperators;

  /**
   * from clause
   */
  private final SQLRowSet m_sourceRowSet;

  /**
   * select clause
   */
  private final List m_selectModifiers;
  private final List m_projectList;

  /**
   * where clause
   */
  private final SQLExpression m_whereExpr;

  /**
   * group by clause
   */
  private final List m_groupbyList;

   private final SQLExpression m_havingExpr;

  /**
   * order by clause
   */
  private final List m_orderbyList;

  /**
   * True - query should modify select clause as "select distinct"
   */
  private final boolean m_distinct;

  /**
   * SQL dialect for query generation
   */
  private final SQLProvider m_sqlProvider;

  /**
   * list of warnings attached to this query
   */
  private List m_warningList;

  /**
   * The asserts, active only with -ea, require non-empty source operators and project list and
   * non-null FROM, group-by and order-by lists. WHERE and HAVING may be null, meaning the clause
   * is absent. Lists are stored as given, not copied.
   */
  SQLQuery(String baseDatasourceName,
           String finalDatasourceName,
           List projectList,
           SQLRowSet sourceRowSet,
           List selectModifiers,
           SQLExpression whereExpr,
           List groupbyList,
           SQLExpression havingExpr,
           List orderbyList,
           boolean distinct,
           LinkedHashSet sourceOperators,
           SQLProvider sqlProvider) {
    assert baseDatasourceName != null;
    assert finalDatasourceName != null;
    assert (sourceOperators != null && !sourceOperators.isEmpty());
    assert (projectList != null && !projectList.isEmpty());
    assert sourceRowSet != null;
    assert groupbyList != null;
    assert orderbyList != null;
    assert sqlProvider != null;

    m_sqlProvider = sqlProvider;
    m_sourceOperators = sourceOperators;
    m_baseDatasourceName = baseDatasourceName;
    m_finalDatasourceName = finalDatasourceName;
    m_projectList = projectList;
    m_sourceRowSet = sourceRowSet;
    m_selectModifiers = selectModifiers;
    m_whereExpr = whereExpr;
    m_groupbyList = groupbyList;
    m_havingExpr =  havingExpr;
    m_orderbyList = orderbyList;
    m_distinct = distinct;
  }

  /** project expression in the order required on the RDB r-set */
  public List getProjectList() {
    return m_projectList;
  }

  /** identifier for the logical source from which this query can get tuples */
  public String getBaseDataSourceName() {
    return m_baseDatasourceName;
  }

  public String getFinalDataSourceName() {
    return m_finalDatasourceName;
  }

  /** source operators written into the query */
  public LinkedHashSet getSourceOperators() {
    // Returns the stored set itself, so changes a caller makes to it are seen by this query.
    return m_sourceOperators;
  }

  /** print query */
  public String print(SQLPrinter.Config config) {
    // Each call renders into a fresh SQLPrinter built from config, so repeated calls do not share
    // output.
    SQLPrinter out = new SQLPrinter(config);
    writeSQL(out);
    return out.toString();
  }

  /**
   * Example: distinct true, no modifiers, project list a, b and table T give "SELECT DISTINCT a,
   * b", then a space and a line break, then "FROM " followed by T's SQL. Each clause name is
   * followed by a space.
   */
  void writeSQLImpl(SQLPrinter out) {
    // SELECT
    writeClauseName("SELECT", out);
    if (m_distinct) {
      writeClauseName("DISTINCT", out);
    }
    if (!m_selectModifiers.isEmpty()) {
      Iterator i=m_selectModifiers.iterator();
      // Each select modifier is followed by a space so the project list does not run into it.
      while (i.hasNext()) {
        SQLElement selectModifier = (SQLElement)i.next();
        selectModifier.writeSQL(out);
        out.space();
      }
    }
    writeList(m_projectList,out);
    // FROM
    writeClauseSeparator(out);
    writeClauseName("FROM",out);
    m_sourceRowSet.writeSQL(out);
    // WHERE
    if (m_whereExpr!=null) {
      writeClauseSeparator(out);
      writeClauseName("WHERE", out);
      m_whereExpr.writeSQL(out);
    }
    // GROUP BY
    if (!m_groupbyList.isEmpty()) {
      writeClauseSeparator(out);
      writeClauseName("GROUP BY", out);
      writeList(m_groupbyList,out);
    }
    // HAVING
    if (m_havingExpr!=null) {
      writeClauseSeparator(out);
      writeClauseName("HAVING",out);
      m_havingExpr.writeSQL(out);
    }
    // ORDER BY
    if (!m_orderbyList.isEmpty()) {
      writeClauseSeparator(out);
      writeClauseName("ORDER BY",out);
      writeList(m_orderbyList,out);
    }
  }

  private void writeClauseSeparator(SQLPrinter out) {
    out.space().println();
  }

  private void writeClauseName(String name, SQLPrinter out) {
    out.print(name).space();
  }

  private void writeList(List sqlElemenList, SQLPrinter out) {
    Iterator i=sqlElemenList.iterator();
    while (i.hasNext()) {
      SQLElement sqlElement = (SQLElement)i.next();
      sqlElement.writeSQL(out);
      // The comma and space go only between elements, so a one-element list prints no separator.
      if (i.hasNext())
        out.comma().space();
    }
  }

  void visitExpressions(SQLExpressionVisitor visitor) {
    // select
    visitList(m_projectList, visitor);
    // from
    m_sourceRowSet.visitExpressions(visitor);
    // where
    if (m_whereExpr!=null)
      m_whereExpr.visitExpressions(visitor);
    // group by
    visitList(m_groupbyList, visitor);
    // having
    if (m_havingExpr!=null)
      m_havingExpr.visitExpressions(visitor);
    // order by
    visitList(m_orderbyList, visitor);
  }

  private void visitList(List sqlList, SQLExpressionVisitor visitor) {
    if (!sqlList.isEmpty()) {
      Iterator i = sqlList.iterator();
      while (i.hasNext()) {
        SQLElement sqlElem = (SQLElement)i.next();
        sqlElem.visitExpressions(visitor);
      }
    }
  }

  void visitRowSets(SQLRowSet.Visitor visitor) {
    m_sourceRowSet.visitRowSets(visitor);
  }

  /**
   * When this level lacks the clause, or the code matches no case, m_sourceRowSet.hasClause
   * decides, so a WHERE inside a FROM subquery still counts. Example: hasClause(2) with no WHERE
   * here returns whatever the row set returns.
   */
  boolean hasClause(int expClause) {
    switch (expClause) {
    case 1: // select
      // SELECT is always present, so code 1 never consults the row set.
      return true;
    case 2: // where
      if (m_whereExpr != null)
        return true;
      break;
    case 4: // join in from
      if (m_sourceRowSet.getRowSetKind() == SQLRowSet.JOIN)
        return true;
      break;
    case 8: // order by
      if (!m_orderbyList.isEmpty())
        return true;
      break;
    case 16: // group by
      if (!m_groupbyList.isEmpty())
        return true;
      break;
    case 32: // having
      if (m_havingExpr != null)
        return true;
      break;
    default:
      // fall through;
    }
    return m_sourceRowSet.hasClause(expClause);
  }

  /**
   * Query-generating SQL Provider
   */
  public SQLProvider getSQLProvider() {
    return m_sqlProvider;
  }

  public List getWarnings() {
    // Without warnings this returns the shared immutable empty list rather than null, so callers
    // can iterate without a null check.
    return m_warningList!=null ? m_warningList:Collections.EMPTY_LIST;
  }

  void addWarning(SQLGenerationNote warning) {
    // The list is created on the first warning only; queries without warnings keep it null.
    if (m_warningList==null)
      m_warningList = new ArrayList(2);
    m_warningList.add(warning);
  }
}
