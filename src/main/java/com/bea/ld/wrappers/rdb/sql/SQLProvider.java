package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;

import java.util.Collection;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.types.XQueryType;

/**
 * Dialect of one DBMS for SQL generation. SQLProviderRegistry picks an implementation by DBMS type
 * and version. SQLProviderLoader caches the chosen one per data source name. Clause arguments use
 * the single-bit codes tested in SQLQuery.hasClause: 1 select, 2 where, 4 join, 8 order by, 16
 * group by, 32 having.
 */
public interface SQLProvider {

  /** Maps a data source type to an SQL type for the DBMS */
  SQLType getSQLType(DataTypeProperties typeProps) throws RDBWrapperException;

  /**
   * Maps an XQuery type to a selector of candidate SQL types rather than to one fixed SQLType.
   */
  SQLTypeSelector mapXQueryType(XQueryType t);

  /**
   * Takes a raw Collection of already sorted expressions and returns the type order to use when
   * projecting them.
   */
  SQLTypeOrder getSQLTypeProjectOrder(Collection sortedExprs);

  /** Maps a data source operator to an SQL operator for the DBMS */
  SQLOperator mapXQueryOperator(FirstOrderExpression fex,
                                int[] srcIParams,
                                List args,
                                String encFuncName,
                                SQLGenerationNote.Ref warnings);

  /** SQL AND */
  SQLOperator getAndOperator();

  /** SQL NOT */
  SQLOperator getNotOperator();

  /** SQL EXISTS */
  SQLOperator getExistsOperator();

  /** Maps a data source cast operator to an SQL cast operator for the DBMS */
  SQLOperator mapXQueryCast(XQueryType fromType,
                            XQueryType toType,
                            int minOcc,
                            SQLType castTargetType);

  /** Maps (not) nulls first to position indicators on an expression */
  SQLNullOrder mapNullOrder(boolean nullsLast, boolean ascending);

  /** True, iff the DBMS supports outer joins */
  boolean supportsOuterJoins();

  /** True, iff the DBMS supports joins on the right side of joins */
  boolean supportsRightDeepJoinTrees();

  /** True, iff the DBMS supports SQL-92 join syntax */
  boolean supportsSQL92JoinSyntax();

  /** True iff the DBMS supports subqueries in the FROM clause */
  boolean supportsSubqueriesInFrom();

  /** True iff the DBMS supports subqueries in EXISTS */
  boolean supportsSubqueriesInExists();

  /** True iff the DBMS support the given orderby clause */
  boolean supportsOrderBy(int expClause);

  /** True iff the DBMS supports orderby with aggregates */
  boolean supportsOrderByAggregate();

  /** True iff the DBMS supports orderby with unrelated expressions */
  boolean supportsOrderByUnrelated(boolean distinct);

  /** True iff the DBMS support the given groupby clause */
  boolean supportsGroupBy(int groupByClause, int grouyByItemSize);

  /** True iff the DBMS supports CASE expression */
  boolean supportsCaseExpression();

  /** Probes CASE expression for compatibility of THEN and ELSE type */
  SQLType probeCaseExpression(SQLType leftType, int leftClause,
                              SQLType rightType, int rightClause);

  /** create a CASE expression */
  SQLCaseExpression createCaseExpression(Expression universalCondition,
                                         SQLExpression probeExpr,
                                         SQLExpression thenExpr,
                                         SQLExpression elseExpr,
                                         SQLType resultType);


  /**
   * Returns a translator for the limit clause of a FLWGDOR expression. How the limit is written
   * depends on the DBMS.
   */
  SQLLimitClauseTranslator createLimitClauseTranslator(GeneralFLWGDORExpression.LimitClause limitClause);

  /** True, iff the DBMS supports multiple concurrent active queries per connection */
  boolean supportsMultipleActiveQueriesPerConnection();

  /** True, iff the DBMS supports canceling a query */
  boolean supportsCancelQuery();

  /** True, iff the DBMS accepts the given SQL object scope in the FROM clause */
  boolean isObjectAddressable(SQLObjectKind scope);

  /** Names to be used on generated SQL queries when the DBMS requires
      object-level references */
  String getObjectNameQuote(SQLObjectKind kind, String name);
  /**
   * The separator is chosen by the kind of the enclosing container, not by the kind of the object
   * named inside it.
   */
  String getObjectNameSeparator(SQLObjectKind container);

  //
  // JDBC-specific configuration methods
  //

  /** True, iff the driver usually supports JDBC DBMS properties */
  boolean usesDBMSProperties();

  /**
   * Returns an SQL operator use to transform the JDBC value of a parameter passed
   * to a prepared statement. Returns null if the connection ->
   * prepared statement is sufficient
   */
  SQLOperator getParameterOperator(SQLType sqlType);

  /** True, iff the DBMS/JDBC driver requires/prefers explicit assertion of non-NULL for ANDed non-NULL=NULLable terms */
  boolean prefersExplicitNotNullAssertions();
}
