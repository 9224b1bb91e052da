/*
 * Maps XQuery functions and casts onto Pointbase SQL text and tells the SQL generator which SQL
 * features it may use against that database. The constructor builds each operator with the
 * factory's builder chain (syntax, then result type, then create) and registers it in the
 * inherited operator registry under a compiler function constant; some registrations carry a
 * condition object from the core provider, and several keys reuse the core provider's operators.
 * mapXQueryCast asks the base class first and only picks one of this class's CAST operators when
 * that returns null. The remaining methods return fixed capability answers, and getParentProvider
 * exposes the inherited delegate as a CoreSQLProvider.
 */
package com.bea.ld.wrappers.rdb.providers.pointbase;

import com.bea.ld.wrappers.rdb.providers.generic.ConcatOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.DivOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.SubstringMatchingOpSyntax;
import com.bea.ld.wrappers.rdb.providers.util.InfixOperatorSyntax;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLTools;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.types.XQueryType;

public final class PointbaseSQLProvider extends SQLProviderBase {
   /**
    * Each operator field is assigned once in the constructor. The registered ones are the same
    * instances that registry lookups hand out. The CAST_* operators are not registered;
    * mapXQueryCast returns them instead.
    */
   public final SQLOperator DIVIDE_INTEGER;
   public final SQLOperator SUBSTRING2;
   public final SQLOperator SUBSTRING2_ROUND;
   public final SQLOperator SUBSTRING3;
   public final SQLOperator SUBSTRING3_ROUND;
   public final SQLOperator CHAR_LENGTH;
   public final SQLOperator EXTRACT_YEAR;
   public final SQLOperator EXTRACT_MONTH;
   public final SQLOperator EXTRACT_DAY;
   public final SQLOperator EXTRACT_HOUR;
   public final SQLOperator EXTRACT_MINUTE;
   public final SQLOperator CONCAT;
   public final SQLOperator CONTAINS;
   public final SQLOperator STARTSWITH;
   public final SQLOperator ENDSWITH;
   public final SQLOperator LEFT;
   public final SQLOperator TRIM;
   public final SQLOperator LTRIM;
   public final SQLOperator RTRIM;
   public final SQLOperator CAST_AS_STRING;
   /**
    * A syntax rather than an operator, shared by DIVIDE_INTEGER's division syntax and by
    * CAST_AS_DECIMAL.
    */
   public final SQLOperatorSyntax CAST_AS_DECIMAL_SYNTAX;
   public final SQLOperator CAST_AS_DECIMAL;
   public final SQLOperator CAST_AS_DOUBLE;
   public final SQLOperator CAST_AS_FLOAT;
   public final SQLOperator CAST_AS_BIGINT;
   public final SQLOperator CAST_AS_INT;
   public final SQLOperator CAST_AS_SHORT;
   public final SQLOperator CAST_DATETIME_AS_DATE;

   public PointbaseSQLProvider(CoreSQLProvider cp, SQLOperatorFactory of) {
      super(cp);
      // Must be built before DIVIDE_INTEGER, because the division syntax on the next lines takes
      // it as an argument.
      this.CAST_AS_DECIMAL_SYNTAX = of.createSyntax("CAST({0} AS DECIMAL)");
      // Collects the core provider's long, int and short SQL types for DivOpSyntax, paired with
      // the decimal cast syntax; the resulting integer-divide operator is typed DECIMAL.
      Set divCastTypes = new HashSet(Arrays.asList(cp.LONG_TYPE, cp.INT_TYPE, cp.SHORT_TYPE));
      this.DIVIDE_INTEGER = of.setSyntax(new DivOpSyntax(divCastTypes, this.CAST_AS_DECIMAL_SYNTAX)).setType(cp.DECIMAL_TYPE).create();
      this.m_oregistry.register(CompilerConstants.INTEGER_DIVIDE, this.DIVIDE_INTEGER);
      this.m_oregistry.register(CompilerConstants.UPPER_CASE, cp.UPPER);
      this.m_oregistry.register(CompilerConstants.LOWER_CASE, cp.LOWER);
      // Registered under the integer-argument key. The fractional-argument key SUBSTRING2 gets the
      // rounding variant below.
      this.SUBSTRING2 = of.setSyntax("SUBSTRING({0} FROM {1})").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.SUBSTRING2_INT, this.SUBSTRING2);
      // Adding 0.5 before the integer cast makes a truncating cast round half up. For example, a
      // start of 2.6 becomes 3.1, which casts to 3, while 2.4 becomes 2.9, which casts to 2.
      this.SUBSTRING2_ROUND = of.setSyntax("SUBSTRING({0} FROM CAST({1}+0.5 AS INTEGER))").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.SUBSTRING2, this.SUBSTRING2_ROUND);
      // The second argument is the start position and the third is the length, emitted as FROM and
      // FOR.
      this.SUBSTRING3 = of.setSyntax("SUBSTRING({0} FROM {1} FOR {2})").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.SUBSTRING3_INT, this.SUBSTRING3);
      // Rounds both the start and the length the same way as SUBSTRING2_ROUND before use.
      this.SUBSTRING3_ROUND = of.setSyntax("SUBSTRING({0} FROM CAST({1}+0.5 AS INTEGER) FOR CAST({2}+0.5 AS INTEGER))").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.SUBSTRING3, this.SUBSTRING3_ROUND);
      // Built with the factory's simple-syntax form from the bare function name. The result is
      // typed INT and backs the string-length function.
      this.CHAR_LENGTH = of.setSimpleSyntax("CHAR_LENGTH").setType(cp.INT_TYPE).create();
      this.m_oregistry.register(CompilerConstants.STRING_LENGTH, this.CHAR_LENGTH);
      // Its operation is reused below by the contains, starts-with and ends-with syntaxes, so all
      // four share one concatenation operation.
      InfixOperatorSyntax concatOpSyntax = ConcatOpSyntax.VERT_BARS_NO_COALESCE;
      this.CONCAT = of.setSyntax(concatOpSyntax).setType(cp.STRING_TYPE).create();
      // Registered together with the core provider's EVERY_ARG_IS_NON_NULLABLE condition rather
      // than unconditionally.
      this.m_oregistry.register(CompilerConstants.STRING_CONCAT, cp.EVERY_ARG_IS_NON_NULLABLE, this.CONCAT);
      // The three matching operators differ only in the integer passed to
      // SubstringMatchingOpSyntax (3 here, then 2 and 1). All of them return a logical boolean.
      SQLOperatorSyntax containsOpSyntax = new SubstringMatchingOpSyntax(3, concatOpSyntax.getOperation());
      this.CONTAINS = of.setSyntax(containsOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
      // Paired with SECOND_ARG_IS_CONSTANT_OR_PARAMETER, as are starts-with and ends-with.
      this.m_oregistry.register(CompilerConstants.CONTAINS, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, this.CONTAINS);
      SQLOperatorSyntax startsWithOpSyntax = new SubstringMatchingOpSyntax(2, concatOpSyntax.getOperation());
      this.STARTSWITH = of.setSyntax(startsWithOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
      this.m_oregistry.register(CompilerConstants.STARTS_WITH, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, this.STARTSWITH);
      SQLOperatorSyntax endsWithOpSyntax = new SubstringMatchingOpSyntax(1, concatOpSyntax.getOperation());
      this.ENDSWITH = of.setSyntax(endsWithOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
      this.m_oregistry.register(CompilerConstants.ENDS_WITH, cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, this.ENDSWITH);
      // One EXTRACT operator serves both the datetime and the date key. The hour and minute
      // operators below likewise serve the datetime and time keys.
      this.EXTRACT_YEAR = of.setSyntax("EXTRACT(YEAR FROM {0})").setType(cp.INT_TYPE).create();
      this.m_oregistry.register(CompilerConstants.YEAR_FROM_DATETIME, this.EXTRACT_YEAR);
      this.m_oregistry.register(CompilerConstants.YEAR_FROM_DATE, this.EXTRACT_YEAR);
      this.EXTRACT_MONTH = of.setSyntax("EXTRACT(MONTH FROM {0})").setType(cp.INT_TYPE).create();
      this.m_oregistry.register(CompilerConstants.MONTH_FROM_DATETIME, this.EXTRACT_MONTH);
      this.m_oregistry.register(CompilerConstants.MONTH_FROM_DATE, this.EXTRACT_MONTH);
      this.EXTRACT_DAY = of.setSyntax("EXTRACT(DAY FROM {0})").setType(cp.INT_TYPE).create();
      this.m_oregistry.register(CompilerConstants.DAY_FROM_DATETIME, this.EXTRACT_DAY);
      this.m_oregistry.register(CompilerConstants.DAY_FROM_DATE, this.EXTRACT_DAY);
      this.EXTRACT_HOUR = of.setSyntax("EXTRACT(HOUR FROM {0})").setType(cp.INT_TYPE).create();
      this.m_oregistry.register(CompilerConstants.HOURS_FROM_DATETIME, this.EXTRACT_HOUR);
      this.m_oregistry.register(CompilerConstants.HOURS_FROM_TIME, this.EXTRACT_HOUR);
      this.EXTRACT_MINUTE = of.setSyntax("EXTRACT(MINUTE FROM {0})").setType(cp.INT_TYPE).create();
      this.m_oregistry.register(CompilerConstants.MINUTES_FROM_DATETIME, this.EXTRACT_MINUTE);
      this.m_oregistry.register(CompilerConstants.MINUTES_FROM_TIME, this.EXTRACT_MINUTE);
      // hexBinary comparisons reuse the core provider's plain EQ and NEQ, and the empty and exists
      // functions map to IS NULL and IS NOT NULL tests.
      this.m_oregistry.register(CompilerConstants.HEXBINARY_EQ, cp.EQ);
      this.m_oregistry.register(CompilerConstants.HEXBINARY_NEQ, cp.NEQ);
      this.m_oregistry.register(CompilerConstants.EMPTY, cp.IS_NULL);
      this.m_oregistry.register(CompilerConstants.EXISTS, cp.IS_NOT_NULL);
      this.m_oregistry.register(CompilerConstants.SQL_LIKE_2, cp.SQL_LIKE_2);
      this.m_oregistry.register(CompilerConstants.SQL_LIKE_3, cp.SQL_LIKE_3);
      // Takes the first n characters as a substring starting at position 1. For example, LEFT of
      // 'abcdef' with 3 gives 'abc'.
      this.LEFT = of.setSyntax("SUBSTRING({0} FROM 1 FOR {1})").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.LEFT, this.LEFT);
      // The trim operators name the space character explicitly, so they remove spaces only, from
      // both ends, the leading end or the trailing end respectively.
      this.TRIM = of.setSyntax("TRIM(BOTH ' ' FROM {0})").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.TRIM, this.TRIM);
      this.LTRIM = of.setSyntax("TRIM(LEADING ' ' FROM {0})").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.TRIM_LEFT, this.LTRIM);
      this.RTRIM = of.setSyntax("TRIM(TRAILING ' ' FROM {0})").setType(cp.STRING_TYPE).create();
      this.m_oregistry.register(CompilerConstants.TRIM_RIGHT, this.RTRIM);
      this.CAST_DATETIME_AS_DATE = of.setSyntax("CAST({0} AS DATE)").setType(cp.DATE_TYPE).create();
      this.m_oregistry.register(CompilerConstants.DATE_FROM_DATETIME, this.CAST_DATETIME_AS_DATE);
      // These cast operators are not registered here. mapXQueryCast selects among them by XQuery
      // source and target type.
      this.CAST_AS_STRING = of.setSyntax("CAST({0} AS VARCHAR)").setType(cp.STRING_TYPE).create();
      this.CAST_AS_DECIMAL = of.setSyntax(this.CAST_AS_DECIMAL_SYNTAX).setType(cp.DECIMAL_TYPE).create();
      // The XQuery double target is emitted as SQL FLOAT, and the float target below as REAL.
      this.CAST_AS_DOUBLE = of.setSyntax("CAST({0} AS FLOAT)").setType(cp.DOUBLE_TYPE).create();
      this.CAST_AS_FLOAT = of.setSyntax("CAST({0} AS REAL)").setType(cp.FLOAT_TYPE).create();
      this.CAST_AS_BIGINT = of.setSyntax("CAST({0} AS BIGINT)").setType(cp.LONG_TYPE).create();
      this.CAST_AS_INT = of.setSyntax("CAST({0} AS INT)").setType(cp.INT_TYPE).create();
      this.CAST_AS_SHORT = of.setSyntax("CAST({0} AS SMALLINT)").setType(cp.SHORT_TYPE).create();
   }

   /**
    * Returns the base class's operator whenever it has one. Otherwise it picks by target type,
    * then by source type, and returns null when no rule fits, leaving the cast without a Pointbase
    * operator.
    */
   public SQLOperator mapXQueryCast(XQueryType xquerySourceType, XQueryType xqueryTargetType, int inputSQLExprKind, SQLType inputSQLType) {
      SQLOperator op = super.mapXQueryCast(xquerySourceType, xqueryTargetType, inputSQLExprKind, inputSQLType);
      if (op != null) {
         return op;
      } else {
         CoreSQLProvider cp = this.getParentProvider();
         // Only numeric sources get a VARCHAR cast. A string-to-string or date-to-string request
         // falls through to null.
         if (xqueryTargetType.equals(XQueryType.STRING)) {
            if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) {
               return this.CAST_AS_STRING;
            }
         } else if (xqueryTargetType.equals(XQueryType.DECIMAL)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               // A string source is cast only when its SQL type is the very instance held by the
               // core provider, compared with ==. Any other SQL type for a string expression
               // yields null.
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_DECIMAL;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) {
               return this.CAST_AS_DECIMAL;
            }
         } else if (xqueryTargetType.equals(XQueryType.DOUBLE)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_DOUBLE;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) {
               return this.CAST_AS_DOUBLE;
            }
         } else if (xqueryTargetType.equals(XQueryType.FLOAT)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_FLOAT;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) {
               return this.CAST_AS_FLOAT;
            }
         } else if (xqueryTargetType.equals(XQueryType.INTEGER)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_BIGINT;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.INTEGER)) {
               return this.CAST_AS_BIGINT;
            }
         } else if (xqueryTargetType.equals(XQueryType.LONG)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_BIGINT;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.INTEGER)) {
               return this.CAST_AS_BIGINT;
            }
         } else if (xqueryTargetType.equals(XQueryType.INT)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_INT;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) {
               return this.CAST_AS_INT;
            }
         } else if (xqueryTargetType.equals(XQueryType.SHORT)) {
            if (xquerySourceType.equals(XQueryType.STRING)) {
               if (inputSQLType == cp.STRING_TYPE) {
                  return this.CAST_AS_SHORT;
               }
            } else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) {
               return this.CAST_AS_SHORT;
            }
         } else if (xqueryTargetType.equals(XQueryType.DATE) && xquerySourceType.equals(XQueryType.DATETIME)) {
            return this.CAST_DATETIME_AS_DATE;
         }

         return null;
      }
   }

   /**
    * The sort direction is ignored. When nulls should sort high it returns null, and otherwise it
    * returns the DEFAULT null order.
    */
   public SQLNullOrder mapNullOrder(boolean isAscendingDirection, boolean sortNullsHigh) {
      return sortNullsHigh ? null : SQLNullOrder.DEFAULT;
   }

   public boolean supportsOuterJoins() {
      return true;
   }

   public boolean supportsRightDeepJoinTrees() {
      return false;
   }

   public boolean supportsSQL92JoinSyntax() {
      return true;
   }

   /**
    * Subqueries are accepted inside EXISTS but not in the FROM clause.
    */
   public boolean supportsSubqueriesInFrom() {
      return false;
   }

   public boolean supportsSubqueriesInExists() {
      return true;
   }

   /**
    * The answer depends only on finalSQLExprKind, tested with SQTools.intersects against the fixed
    * kind mask 3.
    */
   public boolean supportsOrderBy(int finalSQLExprKind) {
      int supportedKinds = 3;
      return SQLTools.intersects(3, finalSQLExprKind);
   }

   public boolean supportsOrderByAggregate() {
      return false;
   }

   public boolean supportsOrderByUnrelated(boolean isSelectDistinct) {
      return false;
   }

   /**
    * Only allSQLExprKinds decides the answer, through SQLTools.containsAll with the fixed mask 1;
    * finalSQLExprKind is not consulted.
    */
   public boolean supportsGroupBy(int finalSQLExprKind, int allSQLExprKinds) {
      int supportedKinds = 1;
      return SQLTools.containsAll(1, allSQLExprKinds);
   }

   /**
    * Reports CASE expressions as unsupported, so generated SQL for this database cannot rely on
    * them.
    */
   public boolean supportsCaseExpression() {
      return false;
   }

   /**
    * Returns no limit translator for any limit clause.
    */
   public SQLLimitClauseTranslator createLimitClauseTranslator(GeneralFLWGDORExpression.LimitClause limitClause) {
      return null;
   }

   public boolean supportsMultipleActiveQueriesPerConnection() {
      return false;
   }

   /**
    * Every object kind except CATALOG may appear in a qualified name.
    */
   public boolean isObjectAddressable(SQLObjectKind objectKind) {
      return objectKind != SQLObjectKind.CATALOG;
   }

   /**
    * The double quote is returned for every object kind and name.
    */
   public String getObjectNameQuote(SQLObjectKind objectKind, String objectName) {
      return "\"";
   }

   /**
    * The same dot separator is used for every object kind.
    */
   public String getObjectNameSeparator(SQLObjectKind objectKind) {
      return ".";
   }

   public String toString() {
      return "Pointbase";
   }

   /**
    * Used by mapXQueryCast to reach the core provider's STRING_TYPE for its identity checks.
    */
   protected CoreSQLProvider getParentProvider() {
      return (CoreSQLProvider)this.m_delegate;
   }
}
