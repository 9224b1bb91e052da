/*
 * Maps XQuery operations, functions, casts and types onto Oracle SQL, layered on a core provider
 * that supplies the generic types and operators. The constructor fills the inherited type and
 * operator registries. Oracle column type names go to shared or Oracle-specific types, and XQuery
 * compiler operations go to SQL templates, some guarded by matchers on argument type, nullability
 * or shape. The overriding methods then answer per-query questions from that state: JDBC type
 * mapping, cast selection, null ordering, CASE branch typing, ROWNUM-based limits and fixed
 * capability flags. After construction, the core provider is reached through getParentProvider,
 * which casts the delegate held by the base class.
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.providers.generic.ConcatOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.IfNullOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.YearMonthDurationType;
import com.bea.ld.wrappers.rdb.providers.util.InfixOperatorSyntax;
import com.bea.ld.wrappers.rdb.providers.util.SQLLimitClauseRowNumberTranslator;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLCaseExpression;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLTools;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeOrder;

import java.util.Collection;
import java.util.Collections;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.types.XQueryType;

/** SQLProvider for <i>Oracle8</i>.  This class supports Oracle 8 features. */
public final class OracleSQLProvider
extends SQLProviderBase
{
  /**
   * Every final field is built here through the factory, and most operators are registered as soon
   * as they are built. ROWNUM, TRUNC_NUMBER, TO_CHAR, TO_DATE and the two casts are only kept as
   * fields for the cast, case and limit methods. Order matters where one value feeds another:
   * TIMESTAMP_DATE_TYPE must exist before the matchers built on it, and concatOpSyntax before the
   * substring-matching syntaxes.
   */
  public OracleSQLProvider( CoreSQLProvider prov, SQLOperatorFactory of )
  {
    // As Java requires, super(prov) runs first. The field initialisers for NULLS_FIRST and
    // NULLS_LAST run right after it, before the rest of this body.
    super( prov );

    // datetime type that maps to SQL "date"
    TIMESTAMP_DATE_TYPE = new TimestampDateType( "TIMESTAMP_DATE" );
    // This type is registered through its selector, while YMDURATION_TYPE below is registered
    // directly. It is also what JDBC DATE and TIMESTAMP columns map to in getSQLType.
    m_xregistry.register( TIMESTAMP_DATE_TYPE.getSQLTypeSelector() );

    // date-only type that maps to SQL "date"
    DATE_ONLY_TYPE = new DateOnlyType( "DATE_ONLY" );
    m_xregistry.register( DATE_ONLY_TYPE.getSQLTypeSelector() );

    YMDURATION_TYPE = new YearMonthDurationType( "YMDURATION" );
    m_xregistry.register( YMDURATION_TYPE );

    // UROWID_TYPE is not added to the XQuery registry; it is only bound to the UROWID type name
    // below.
    UROWID_TYPE = new OracleURowIDType( "UROWID" );

    // Oracle DATE resolves to TIMESTAMP_DATE_TYPE. The unicode, ROWID and FLOAT names reuse core
    // types, so no separate types exist for them.
    m_sregistry.registerType( "DATE",       TIMESTAMP_DATE_TYPE );
    // we treat unicode literal values as of same type as normal ones
    m_sregistry.registerType( "NCHAR"      , prov.STRING_TYPE );
    m_sregistry.registerType( "NVARCHAR2"  , prov.STRING_TYPE );
    m_sregistry.registerType( "NCLOB"      , prov.CLOB_TYPE );
    m_sregistry.registerType( "FLOAT",       prov.DOUBLE_TYPE );
    m_sregistry.registerType( "ROWID",       prov.STRING_TYPE );
    m_sregistry.registerType( "UROWID",      UROWID_TYPE );

    // used when projecting from a sequence of longLOB typed elements
    LONG_LOB_TYPE_PROJECT_ORDER = new ProjectOrderForLongAndLobTypes();

    // used when first arg is a timestamp date
    FIRST_ARG_IS_SQL_TIMESTAMP_DATE = m_oregistry.matchInputSQLType( 0, TIMESTAMP_DATE_TYPE );

    //
    // [op:divide-integers]
    //    the result of integer division is typed as decimal
    //
    DIVIDE_INTEGER = of.setSyntax( prov.DIVIDE_SYNTAX ).setType( prov.DECIMAL_TYPE ).create();
    // The quotient is typed as decimal, so a fractional result such as 7/2 = 3.5 is not treated as
    // an integer.
    m_oregistry.register( CompilerConstants.INTEGER_DIVIDE, DIVIDE_INTEGER );

    //
    // [op:idivide-...]
    //    integer division -- produces result with no fractional part:
    //        TRUNC(a/b)
    //
    IDIV = of.setSyntax( "TRUNC({0}/{1})" ).setType( prov.DECIMAL_TYPE ).create();
    // One operator serves all four numeric kinds. TRUNC drops the fraction toward zero, so 7 idiv
    // 2 gives 3 and -7 idiv 2 gives -3.
    m_oregistry.register( CompilerConstants.DECIMAL_IDIVIDE, IDIV );
    m_oregistry.register( CompilerConstants.DOUBLE_IDIVIDE,  IDIV );
    m_oregistry.register( CompilerConstants.FLOAT_IDIVIDE,   IDIV );
    m_oregistry.register( CompilerConstants.INTEGER_IDIVIDE, IDIV );

    // [op:mod-...]
    MOD = of.setSimpleSyntax( "MOD" ).propagate1stArgType().create();
    // The result takes the type of the first argument, the dividend.
    m_oregistry.register( CompilerConstants.DECIMAL_MOD, MOD );
    m_oregistry.register( CompilerConstants.DOUBLE_MOD,  MOD );
    m_oregistry.register( CompilerConstants.FLOAT_MOD,   MOD );
    m_oregistry.register( CompilerConstants.INTEGER_MOD, MOD );

    // fn:abs
    ABS = of.setSimpleSyntax( "ABS" ).propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.ABS, ABS );

    //
    // fn:ceiling
    //    (floor can be mapped directly to OracleSQL FLOOR)
    //
    CEIL = of.setSimpleSyntax( "CEIL" ).propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.CEILING, CEIL );

    // fn:floor
    FLOOR = of.setSimpleSyntax( "FLOOR" ).propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.FLOOR, FLOOR );

    // fn:round: integers are left as they are, other numbers use FLOOR(x + 0.5)
    ROUND_XQUERY = of.setSyntax( "FLOOR({0} + 0.5)" ).propagate1stArgType().create();
    // The integer case is registered ahead of the general one and maps to prov.EMPTY. Other
    // numbers use the FLOOR template, so 2.5 rounds to 3 and -2.5 rounds to -2.
    m_oregistry.register( CompilerConstants.ROUND, prov.FIRST_ARG_IS_XQUERY_INTEGER, prov.EMPTY );
    m_oregistry.register( CompilerConstants.ROUND, ROUND_XQUERY );

    // fn:sql-round on decimals
    ROUND_SQL = of.setSimpleSyntax( "ROUND" ).propagate1stArgType().create();
    // This mapping applies only when the first argument is an XQuery decimal. Oracle ROUND rounds
    // halves away from zero (-2.5 gives -3), unlike ROUND_XQUERY.
    m_oregistry.register (CompilerConstants.SQLROUND, prov.FIRST_ARG_IS_XQUERY_DECIMAL, ROUND_SQL );

    // fn:upper-case
    m_oregistry.register( CompilerConstants.UPPER_CASE, prov.UPPER );

    // fn:lower-case
    m_oregistry.register( CompilerConstants.LOWER_CASE, prov.LOWER );

    // fn:substring 2/3
    SUBSTR2 = of.setSyntax( "SUBSTR({0},{1})" ).propagate1stArgType().create();
    // The _INT variants pass integer positions straight through. The plain variants wrap each
    // position in ROUND, so a start of 1.6 becomes 2 and SUBSTR('hello',2) gives 'ello'.
    m_oregistry.register( CompilerConstants.SUBSTRING2_INT, SUBSTR2 );
    SUBSTR2_ROUND = of.setSyntax( "SUBSTR({0},ROUND({1}))" )
      .propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.SUBSTRING2, SUBSTR2_ROUND );
    SUBSTR3 = of.setSyntax( "SUBSTR({0},{1},{2})" ).propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.SUBSTRING3_INT, SUBSTR3 );
    SUBSTR3_ROUND = of.setSyntax( "SUBSTR({0},ROUND({1}),ROUND({2}))" )
      .propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.SUBSTRING3, SUBSTR3_ROUND );

    // fn:string-length
    final String ifNull = "NVL";
    LENGTH = of.setSimpleSyntax( "LENGTH" ).setType( prov.DECIMAL_TYPE ).create();

    // NVL turns a NULL length into 0. In Oracle an empty string is NULL, so LENGTH of it is NULL
    // rather than 0.
    LENGTH_NULLABLE = of.setSyntax( ifNull + "(LENGTH({0}),0)" )
      .setType( prov.DECIMAL_TYPE ).create();

    // This is the narrow case, a string column known to be non-nullable, where plain LENGTH is
    // enough. It is registered before the catch-all nullable form that follows.
    m_oregistry.register ( CompilerConstants.STRING_LENGTH , prov.FIRST_ARG_IS_SQL_STRING,
                           prov.FIRST_ARG_IS_NON_NULLABLE, prov.FIRST_ARG_IS_COLUMN, LENGTH );

    // in all other cases, we consider nullable ( e.g. constant, expression)
    m_oregistry.register ( CompilerConstants.STRING_LENGTH , prov.FIRST_ARG_IS_SQL_STRING,
                           LENGTH_NULLABLE );


    // [op:string-concatenate]
    InfixOperatorSyntax concatOpSyntax = ConcatOpSyntax.VERT_BARS_NO_COALESCE;
    // The same syntax's operation is handed to the substring-matching syntaxes below, so they
    // concatenate with the same || operator.
    CONCAT = of.setSyntax( concatOpSyntax ).propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.STRING_CONCAT, CONCAT );

    // fn:contains 2+
    SQLOperatorSyntax opSyntax = new OracleSubstringMatchingOpSyntax( 3, concatOpSyntax.getOperation() );
    // The three matching functions share OracleSubstringMatchingOpSyntax and differ only in the
    // integer passed to it (3, 2 or 1). Each yields a boolean and is mapped only when the second
    // argument is a SQL string.
    CONTAINS = of.setSyntax( opSyntax ).setType( prov.BOOLEAN_LOGICAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.CONTAINS , prov.SECOND_ARG_IS_SQL_STRING , CONTAINS );

    // fn:starts-with 2+
    opSyntax = new OracleSubstringMatchingOpSyntax( 2, concatOpSyntax.getOperation() );
    STARTSWITH = of.setSyntax( opSyntax ).setType( prov.BOOLEAN_LOGICAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.STARTS_WITH , prov.SECOND_ARG_IS_SQL_STRING , STARTSWITH );

    // fn:ends-with 2+
    opSyntax = new OracleSubstringMatchingOpSyntax( 1, concatOpSyntax.getOperation() );
    ENDSWITH = of.setSyntax( opSyntax ).setType( prov.BOOLEAN_LOGICAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.ENDS_WITH , prov.SECOND_ARG_IS_SQL_STRING , ENDSWITH );

    // [op:ymduration-equal]
    m_oregistry.register( CompilerConstants.YMDURATION_EQ      , prov.EQ );
    // Year-month durations compare with the core comparison operators. This fits the single month
    // count that the extraction and ADD_MONTHS formulas below treat a duration as.
    m_oregistry.register( CompilerConstants.YMDURATION_NEQ     , prov.NEQ );
    m_oregistry.register( CompilerConstants.YMDURATION_LESS    , prov.LESS );
    m_oregistry.register( CompilerConstants.YMDURATION_LESS_EQ , prov.LESS_EQ );
    m_oregistry.register( CompilerConstants.YMDURATION_GREATER , prov.GREATER );
    m_oregistry.register( CompilerConstants.YMDURATION_GREATER_EQ, prov.GREATER_EQ );

    // fn:year-from-dateTime fn:year-from-date
    // fn:month-from-dateTime fn:month-from-date
    // fn:day-from-dateTime fn:day-from-date
    XQueryOperatorMappingRegistry.Matcher if1stArgIsTimestampDate = m_oregistry.matchInputSQLType( 0, TIMESTAMP_DATE_TYPE );
    // These date-part mappings apply only when the first argument has TIMESTAMP_DATE_TYPE; no
    // other argument type is mapped by these entries.
    EXTRACT_YEAR = of.setSyntax( "EXTRACT(YEAR FROM {0})" ).setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.YEAR_FROM_DATETIME, if1stArgIsTimestampDate,  EXTRACT_YEAR );
    m_oregistry.register( CompilerConstants.YEAR_FROM_DATE, if1stArgIsTimestampDate, EXTRACT_YEAR );
    // A duration is a month count, so 30 months gives TRUNC(30/12) = 2 years here and MOD(30,12) =
    // 6 months below.
    YEARS_FROM_DURATION = of.setSyntax( "TRUNC({0} / 12)" ).setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.YEARS_FROM_DURATION, YEARS_FROM_DURATION );
    EXTRACT_MONTH = of.setSyntax( "EXTRACT(MONTH FROM {0})" ).setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.MONTH_FROM_DATETIME, if1stArgIsTimestampDate, EXTRACT_MONTH );
    m_oregistry.register( CompilerConstants.MONTH_FROM_DATE, if1stArgIsTimestampDate, EXTRACT_MONTH );
    MONTHS_FROM_DURATION = of.setSyntax( "MOD({0},12)" ).setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.MONTHS_FROM_DURATION, MONTHS_FROM_DURATION );
    EXTRACT_DAY = of.setSyntax( "EXTRACT(DAY FROM {0})" ).setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.DAY_FROM_DATETIME, if1stArgIsTimestampDate, EXTRACT_DAY );
    m_oregistry.register( CompilerConstants.DAY_FROM_DATE, if1stArgIsTimestampDate, EXTRACT_DAY );

    // hours, minutes and seconds of an Oracle DATE are read through TO_CHAR
    // format codes and converted back to numbers
    EXTRACT_HOUR_FROM_DATE = of.setSyntax( "TO_NUMBER(TO_CHAR({0},'HH24'))" )
      .setType( prov.DECIMAL_TYPE ).create();
    // Example: a DATE holding 14:05:09 gives 14 here, then 5 for minutes and 9 for seconds,
    // because TO_NUMBER drops the leading zero of '05' and '09'.
    m_oregistry.register( CompilerConstants.HOURS_FROM_DATETIME, if1stArgIsTimestampDate, EXTRACT_HOUR_FROM_DATE );
    EXTRACT_MINUTE_FROM_DATE = of.setSyntax( "TO_NUMBER(TO_CHAR({0},'MI'))" )
      .setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.MINUTES_FROM_DATETIME, if1stArgIsTimestampDate, EXTRACT_MINUTE_FROM_DATE );
    EXTRACT_SECOND_FROM_DATE = of.setSyntax( "TO_NUMBER(TO_CHAR({0},'SS'))" )
      .setType( prov.DECIMAL_TYPE ).create();
    m_oregistry.register( CompilerConstants.SECONDS_FROM_DATETIME, if1stArgIsTimestampDate, EXTRACT_SECOND_FROM_DATE );

    // [op:ymduration-plus-ymduration] [op:ymduration-minus-ymduration]
    m_oregistry.register( CompilerConstants.YMDURATION_PLUS_YMDURATION , prov.ADD );
    m_oregistry.register( CompilerConstants.YMDURATION_MINUS_YMDURATION, prov.SUBTRACT );

    // [op:ymduration-multiply]
    YMDURATION_MULTIPLY = of.setSyntax( "ROUND({0} * {1})" )
      .propagate1stArgType().create();
    // ROUND keeps the product a whole number of months: 5 months times 1.5 gives ROUND(7.5) = 8.
    m_oregistry.register( CompilerConstants.YMDURATION_MULTIPLY, YMDURATION_MULTIPLY );

    // [op:ymduration-divide]
    YMDURATION_DIVIDE = of.setSyntax( "ROUND({0} / {1})" )
      .propagate1stArgType().create();
    // Likewise, 7 months divided by 2 gives ROUND(3.5) = 4.
    m_oregistry.register( CompilerConstants.YMDURATION_DIVIDE, YMDURATION_DIVIDE );

    // [op:date-minus-date-yielding-ymduration]
    // [op:datetime-minus-datetime-yielding-ymduration]
    SUBTRACT_YIELDING_YMDURATION = of.setSyntax( "TRUNC(MONTHS_BETWEEN({0},{1}))" )
      .setType( YMDURATION_TYPE ).create();
    // MONTHS_BETWEEN(a,b) is positive when a is later. TRUNC keeps whole months, so a gap of 2.9
    // months gives 2, typed as YMDURATION_TYPE.
    m_oregistry.register( CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_YMDURATION, if1stArgIsTimestampDate, SUBTRACT_YIELDING_YMDURATION );
    m_oregistry.register( CompilerConstants.DATE_MINUS_DATE_YIELDING_YMDURATION, if1stArgIsTimestampDate , SUBTRACT_YIELDING_YMDURATION );

    // [op:datetime-plus-ymduration] and similar
    DATETIME_PLUS_YMDURATION = of.setSyntax( "ADD_MONTHS({0},{1})" )
      .propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.DATETIME_PLUS_YMDURATION, if1stArgIsTimestampDate, DATETIME_PLUS_YMDURATION );
    m_oregistry.register( CompilerConstants.DATE_PLUS_YMDURATION, if1stArgIsTimestampDate , DATETIME_PLUS_YMDURATION );

    // [op:datetime-minus-ymduration]
    DATETIME_MINUS_YMDURATION = of.setSyntax( "ADD_MONTHS({0},-({1}))" )
      .propagate1stArgType().create();
    // ADD_MONTHS is reused with the duration negated inside parentheses, so an argument such as
    // 3+1 becomes -(3+1) and not -3+1.
    m_oregistry.register( CompilerConstants.DATETIME_MINUS_YMDURATION, if1stArgIsTimestampDate , DATETIME_MINUS_YMDURATION );
    m_oregistry.register( CompilerConstants.DATE_MINUS_YMDURATION, if1stArgIsTimestampDate, DATETIME_MINUS_YMDURATION );

    // fn:empty( $) and $ is null ==> same semantics
    m_oregistry.register( CompilerConstants.EMPTY, prov.IS_NULL );

    // fn:exist( $) and $ is not null ==> same semantics
    m_oregistry.register( CompilerConstants.EXISTS, prov.IS_NOT_NULL );

    // OracleSQL-specific ROWNUM
    ROWNUM = of.setSyntax( "ROWNUM" ).setType( prov.INTEGER_TYPE ).create();

    //
    // fn:sum($)
    // fn:sum($, default)
    //
    // For Oracle, on nullable operands we must wrap the SUM expression to
    // replace the NULL with a 0 result.

    // create operator for nullable case
    SQLOperatorSyntax syntax = new IfNullOpSyntax( ifNull, "0", prov.SUM_SYNTAX );
    SUM_NULLABLE = of.setSyntax( syntax ).propagate1stArgType().create();

    // Both entries require a sequence argument. A non-nullable operand keeps the plain core SUM
    // without the NVL wrapper.
    m_oregistry.register( CompilerConstants.SUM, prov.FIRST_ARG_IS_SEQUENCE, prov.FIRST_ARG_IS_NON_NULLABLE, prov.SUM );
    m_oregistry.register( CompilerConstants.SUM, prov.FIRST_ARG_IS_SEQUENCE, prov.FIRST_ARG_IS_NULLABLE, SUM_NULLABLE );

    m_oregistry.register( CompilerConstants.SUM_DISTINCT, prov.FIRST_ARG_IS_SEQUENCE, prov.FIRST_ARG_IS_NON_NULLABLE, prov.SUM );
    m_oregistry.register( CompilerConstants.SUM_DISTINCT, prov.FIRST_ARG_IS_SEQUENCE, prov.FIRST_ARG_IS_NULLABLE, SUM_NULLABLE );

    // The DISTINCT forms of MIN, MAX and AVG reuse the core aggregates unchanged, with no nullable
    // split.
    m_oregistry.register( CompilerConstants.MIN_DISTINCT , prov.FIRST_ARG_IS_SEQUENCE ,  prov.MIN );
    m_oregistry.register( CompilerConstants.MAX_DISTINCT , prov.FIRST_ARG_IS_SEQUENCE ,  prov.MAX );
    m_oregistry.register( CompilerConstants.AVG_DISTINCT , prov.FIRST_ARG_IS_SEQUENCE ,  prov.AVG );

    m_oregistry.register( CompilerConstants.SQL_LIKE_2, prov.SQL_LIKE_2 );
    m_oregistry.register( CompilerConstants.SQL_LIKE_3, prov.SQL_LIKE_3 );

    // Oracle treats a start position of 0 as 1, so SUBSTR('hello',0,2) returns 'he'.
    LEFT =  of.setSyntax( "SUBSTR({0},0,{1})" )
      .propagate1stArgType().create();
    m_oregistry.register( CompilerConstants.LEFT, prov.FIRST_ARG_IS_SQL_STRING, LEFT );

    // a length of 0 yields the empty string; when SUBSTR( arg, -(len) ) gives NULL
    // the whole argument is returned
    RIGHT =  of.setSyntax( "DECODE({1},0,'',NVL(SUBSTR({0},-({1})),{0}))" )
      .propagate1stArgType().create();
    // Example: right('hello',2) becomes SUBSTR('hello',-2) = 'lo'. right('hi',5) gets NULL from
    // SUBSTR, so NVL returns 'hi'.
    m_oregistry.register( CompilerConstants.RIGHT, prov.FIRST_ARG_IS_SQL_STRING, RIGHT );

    // fn:trim
    TRIM =  of.setSimpleSyntax( "TRIM" ).setType( prov.STRING_TYPE ).create();
    // Unlike the pad operators, the trim operators fix their result to the core string type
    // instead of taking the argument's type.
    m_oregistry.register( CompilerConstants.TRIM, TRIM );

    // fn:trim-left
    LTRIM =  of.setSimpleSyntax( "LTRIM" ).setType( prov.STRING_TYPE ).create();
    m_oregistry.register( CompilerConstants.TRIM_LEFT, LTRIM );

    // fn:trim-right
    RTRIM =  of.setSimpleSyntax( "RTRIM" ).setType( prov.STRING_TYPE ).create();
    m_oregistry.register( CompilerConstants.TRIM_RIGHT, RTRIM );

    // fn:repeat( str, count): pad the string with itself up to count times its length
    REPEAT =  of.setSyntax( "RPAD({0},LENGTH({0})*{1},{0})" )
      .propagate1stArgType().create();
    // Example: repeat('ab',3) becomes RPAD('ab',6,'ab') = 'ababab'. The string argument appears
    // three times in the generated SQL.
    m_oregistry.register( CompilerConstants.REPEAT, prov.FIRST_ARG_IS_SQL_STRING, REPEAT );


    // One LPAD operator serves both arities. The three-argument form is mapped only when the pad
    // argument is also a SQL string.
    LPAD = of.setSimpleSyntax( "LPAD" ).propagate1stArgType().create();
    // fn:pad-left( str, count) or pad-left( str, count, pad-string)
    m_oregistry.register( CompilerConstants.PAD_LEFT_2, prov.FIRST_ARG_IS_SQL_STRING, LPAD );
    m_oregistry.register( CompilerConstants.PAD_LEFT_3, prov.FIRST_ARG_IS_SQL_STRING, prov.THIRD_ARG_IS_SQL_STRING, LPAD );

    RPAD = of.setSimpleSyntax( "RPAD" ).propagate1stArgType().create();
    // fn:pad-right( str, count) or pad-right( str, count, pad-string)
    m_oregistry.register( CompilerConstants.PAD_RIGHT_2, prov.FIRST_ARG_IS_SQL_STRING, RPAD );
    m_oregistry.register( CompilerConstants.PAD_RIGHT_3, prov.FIRST_ARG_IS_SQL_STRING, prov.THIRD_ARG_IS_SQL_STRING, RPAD );

    // [op:datetime-to-date]
    DATETIME_TO_DATE = of.setSimpleSyntax( "TRUNC" ).setType( TIMESTAMP_DATE_TYPE ).create();
    // TRUNC on an Oracle DATE resets the time to midnight. The result keeps TIMESTAMP_DATE_TYPE
    // rather than DATE_ONLY_TYPE.
    m_oregistry.register( CompilerConstants.DATE_FROM_DATETIME, if1stArgIsTimestampDate , DATETIME_TO_DATE );
    // None of these operators is registered. mapXQueryCast and createCaseExpression pick them
    // directly.
    TRUNC_NUMBER = of.setSimpleSyntax( "TRUNC" ).setType( prov.DECIMAL_TYPE ).create();
    TO_CHAR = of.setSimpleSyntax( "TO_CHAR" ).setType( prov.STRING_TYPE ).create();
    TO_DATE = of.setSimpleSyntax( "TO_DATE" ).setType( TIMESTAMP_DATE_TYPE ).create();
    CAST_AS_NUMBER = of.setSyntax( "CAST({0} AS NUMBER)" )
      .setType( prov.DECIMAL_TYPE ).create();
    // string to integer: cast to NUMBER and truncate
    CAST_STRING_AS_INTEGER = of.setSyntax( "TRUNC(CAST({0} AS NUMBER))" )
      .setType( prov.DECIMAL_TYPE ).create();
  }


  /**
   * Corrects the NUMERIC/DECIMAL and date mappings and leaves every other JDBC type to the base
   * class. Worked cases: precision 0 gives double, and scale -127 or Integer.MIN_VALUE gives
   * double. A scale of 0 or -2 gives integer, and a scale of 2 gives decimal. A scale below -84
   * other than -127, such as -100, falls through to decimal.
   */
  public SQLType getSQLType( DataTypeProperties jdbcprops )
    throws RDBWrapperException
  {
    CoreSQLProvider prov = getParentProvider();

    switch ( jdbcprops.getJdbcType() )
    {
      // correct the basic XQuery type mapping:
      // - NUMERIC/DECIMAL map to DOUBLE, INTEGER or DECIMAL by precision and scale
      // - map DATE/TIMESTAMP to the Oracle DATE type
      case java.sql.Types.NUMERIC:
      case java.sql.Types.DECIMAL:
        if ( jdbcprops.getPrecision() == 0 ) return prov.DOUBLE_TYPE;
        int scale = jdbcprops.getScale();
        if ( scale == Integer.MIN_VALUE || scale == -127 /* Oracle special */ )
          return prov.DOUBLE_TYPE;
        if ( -84 <= scale && scale <= 0 )
          return prov.INTEGER_TYPE;
        return prov.DECIMAL_TYPE;
      case java.sql.Types.TIMESTAMP:
      case java.sql.Types.DATE:
        return TIMESTAMP_DATE_TYPE;
    }

    return super.getSQLType( jdbcprops );
  }

  /**
   * Returns the dedicated order only when at least one LONG type and at least one LOB type are
   * present. For example, {LONG_STRING_TYPE, CLOB_TYPE} qualifies, while {CLOB_TYPE, BLOB_TYPE}
   * gets the base class order.
   */
  public SQLTypeOrder getSQLTypeProjectOrder( Collection types )
  {
    CoreSQLProvider pre = getParentProvider();

    // when both LONG and LOB types are present, use the dedicated project order
    return ((types.contains(pre.LONG_STRING_TYPE ) || types.contains( pre.LONG_BINARY_TYPE ))  &&
            (types.contains(pre.CLOB_TYPE) || types.contains( pre.BLOB_TYPE)))? LONG_LOB_TYPE_PROJECT_ORDER :
                                                               super.getSQLTypeProjectOrder( types );
  }

  /**
   * The base class is asked first and its operator wins; Oracle-specific casts are tried only when
   * it returns null. A null result from here means no SQL mapping exists. prov.EMPTY is returned
   * for integer to integer and for date to dateTime.
   */
  public SQLOperator mapXQueryCast( XQueryType xtypeSrc, XQueryType xtypeDst,
                                    int exprkindSrc, SQLType typeSrc )
  {
    SQLOperator op = super.mapXQueryCast( xtypeSrc, xtypeDst, exprkindSrc, typeSrc );
    if ( op != null ) return op;

    CoreSQLProvider prov = getParentProvider();

    if      ( xtypeDst.equals( XQueryType.STRING ) )
    {
      if ( xtypeSrc.isSubtypeOf( XQueryType.NUMERIC ) )
        return TO_CHAR;
    }
    else if ( xtypeDst.equals( XQueryType.DECIMAL ) ||
              xtypeDst.equals( XQueryType.DOUBLE ) ||
              xtypeDst.equals( XQueryType.FLOAT ) )
    {
      // Oracle cannot cast non-numeric to:  NUMBER
      if ( xtypeSrc.isSubtypeOf( XQueryType.STRING ) )
      {
        // Only the exact core string type instance is converted. Any other SQL source type leaves
        // this branch, and the method returns null.
        if ( typeSrc == prov.STRING_TYPE )
        {
          return CAST_AS_NUMBER;
        }
      }
      else if ( xtypeSrc.isSubtypeOf( XQueryType.NUMERIC ) )
        return CAST_AS_NUMBER;
    }
    else if ( xtypeDst.equals( XQueryType.INTEGER ) )
    {
      // Oracle cannot cast non-numeric to:  INTEGER
      if ( xtypeSrc.isSubtypeOf( XQueryType.STRING ) )
      {
        // Example: the string '12.9' becomes TRUNC(CAST('12.9' AS NUMBER)) = 12. A decimal source
        // of 3.7 takes TRUNC_NUMBER below and gives 3.
        if ( typeSrc == prov.STRING_TYPE )
        {
          return CAST_STRING_AS_INTEGER;
        }
      }
      else if ( xtypeSrc.isSubtypeOf( XQueryType.INTEGER ) )
        return prov.EMPTY;
      else if ( xtypeSrc.isSubtypeOf( XQueryType.NUMERIC ) )
        return TRUNC_NUMBER;
    }
    else if ( xtypeDst.equals( XQueryType.DATE ) )
    {
      // Only a dateTime whose SQL type is this provider's TIMESTAMP_DATE_TYPE is truncated to a
      // date; any other source falls through to null.
      if ( xtypeSrc.equals( XQueryType.DATETIME ) &&
           typeSrc == TIMESTAMP_DATE_TYPE )
        return DATETIME_TO_DATE;
    }
    else if ( xtypeDst.equals( XQueryType.DATETIME ) )
    {
      if ( xtypeSrc.equals( XQueryType.DATE ) )
        return prov.EMPTY;
    }

    return null; // not supported
  }

  /**
   * Traced cases: ascending with empties greatest gives NULLS LAST, and so does descending with
   * empties least. The two mixed cases give NULLS FIRST.
   */
  @Override
  public SQLNullOrder mapNullOrder( boolean ascending, boolean emptyGreatest )
  {
    // nulls sorting high in ascending order, or low in descending order, come last
    return ascending==emptyGreatest ? NULLS_LAST : NULLS_FIRST;
  }

  public boolean supportsSQL92JoinSyntax() { return false; }
  public boolean supportsOuterJoins() { return true; }
  public boolean supportsRightDeepJoinTrees() { return false; }
  public boolean supportsSubqueriesInFrom() { return true; }
  public boolean supportsSubqueriesInExists() { return true; }

  public boolean supportsOrderBy( int queryKinds )
  {
    // expression kinds that allow ORDER BY
    int clauses = 7;
    return SQLTools.intersects( clauses, queryKinds );
  }
  public boolean supportsOrderByAggregate() { return true; }
  public boolean supportsOrderByUnrelated( boolean distinct ) { return true; }
  /**
   * Only optionKinds is tested, against the mask 39, through SQLTools.containsAll; queryKinds does
   * not affect the answer.
   */
  public boolean supportsGroupBy( int queryKinds, int optionKinds )
  {
    // expression kinds that allow GROUP BY
    int clauses = 39;
    return SQLTools.containsAll( clauses, optionKinds );
  }
  public boolean supportsCaseExpression() { return true; }

  /**
   * When exactly one result branch is a constant of TIMESTAMP_DATE_TYPE, the other branch is
   * wrapped in TO_DATE, so both branches become Oracle DATEs. If both or neither qualify, the
   * branches pass through unchanged. The TO_DATE expression is built with a null compiler
   * expression and a one-element argument list.
   */
  public SQLCaseExpression createCaseExpression( Expression expr,
                  SQLExpression ck, SQLExpression cy, SQLExpression cn, SQLType t )
  {
    // SPECIAL: we might have to convert TO_DATE() params explicitly
    boolean cyDate = isConstTimestampDate( cy );
    boolean cnDate = isConstTimestampDate( cn );
    if ( cyDate && !cnDate)
      cn = TO_DATE.createSQLExpression( null, Collections.singletonList( cn ));
    else if ( !cyDate && cnDate)
      cy = TO_DATE.createSQLExpression( null, Collections.singletonList( cy ));

    return super.createCaseExpression( expr, ck, cy, cn, t );
  }

  @Override
  public SQLLimitClauseTranslator createLimitClauseTranslator(
                  GeneralFLWGDORExpression.LimitClause lc )
  {
    // limit clauses are expressed through ROWNUM
    CoreSQLProvider prov = getParentProvider();
    // The row-number translator receives the core equality, at-least and less-than comparisons
    // plus the ROWNUM operator, and builds limit conditions from these.
    return SQLLimitClauseRowNumberTranslator.create( lc,
                                                     prov.EQ,
                                                     prov.GREATER_EQ,
                                                     prov.LESS,
                                                     ROWNUM
                                                   );
  }

  public boolean supportsMultipleActiveQueriesPerConnection() { return true; }
  public boolean supportsCancelQuery() { return false; }

  /**
   * Every object kind except CATALOG is reported as addressable.
   */
  public boolean isObjectAddressable( SQLObjectKind kind )
  {
    return kind != SQLObjectKind.CATALOG;
  }

  // object names are quoted with double quotes
  public String getObjectNameQuote( SQLObjectKind kind, String name )
  {
    return "\"";
  }

  public String getObjectNameSeparator( SQLObjectKind kind )
  {
    return ".";
  }

  public boolean prefersExplicitNotNullAssertions()
  {
    return true;
  }

  // Metadata
  public String toString()
  {
    return "Oracle8";
  }

  /**
   * This instance is shared by the registrations and by the cast, case and type-mapping methods,
   * which compare against it with ==.
   */
  public final TimestampDateType TIMESTAMP_DATE_TYPE;

  public final DateOnlyType DATE_ONLY_TYPE;

  public final SQLType        YMDURATION_TYPE;

  public final OracleURowIDType UROWID_TYPE;

  // orders LONG types (1) and LOB types (2) after all other types (0)
  private final class ProjectOrderForLongAndLobTypes implements SQLTypeOrder
  {
    /**
     * Types are compared by identity against the core provider, which is fetched on each call.
     * Being an inner class, it reaches the enclosing provider's getParentProvider.
     */
    public int getOrderPriority( SQLType type )
    {
      CoreSQLProvider prov = getParentProvider();
      if (type == prov.LONG_STRING_TYPE || type == prov.LONG_BINARY_TYPE ) {
        return 1;
      } else if ( type == prov.CLOB_TYPE || type == prov.BLOB_TYPE ) {
        return 2;
      } else
        return 0;
    }
  }

  // the core provider this provider delegates to
  protected CoreSQLProvider getParentProvider()
  {
    // The cast fails with ClassCastException if the base class delegate is not a CoreSQLProvider.
    return (CoreSQLProvider) m_delegate;
  }

  /**
   * True only when the expression kind equals 32 and the type is this provider's
   * TIMESTAMP_DATE_TYPE instance. createCaseExpression uses it to choose which branch needs
   * TO_DATE.
   */
  private boolean isConstTimestampDate( SQLExpression expr )
  {
    return expr.getExpressionKind() == 32 &&
      expr.getType() == TIMESTAMP_DATE_TYPE;
  }

  /**
   * mapNullOrder hands out these shared instances rather than creating new ones.
   */
  public final SQLNullOrder NULLS_FIRST =
    new SQLNullOrder( "NULLS FIRST" );
  public final SQLNullOrder NULLS_LAST =
    new SQLNullOrder( "NULLS LAST" );

  /**
   * Assigned in the constructor and returned by getSQLTypeProjectOrder when LONG and LOB types are
   * mixed.
   */
  public final SQLTypeOrder LONG_LOB_TYPE_PROJECT_ORDER;

  public final SQLOperator FLOOR;
  public final SQLOperator SUBSTR2;
  public final SQLOperator SUBSTR2_ROUND;
  public final SQLOperator SUBSTR3;
  public final SQLOperator SUBSTR3_ROUND;
  public final SQLOperator LENGTH;
  public final SQLOperator LENGTH_NULLABLE;
  public final SQLOperator CONCAT;
  public final SQLOperator CONTAINS;
  public final SQLOperator STARTSWITH;
  public final SQLOperator ENDSWITH;
  public final SQLOperator ABS;
  public final SQLOperator CEIL;

  public final SQLOperator IDIV;
  public final SQLOperator DIVIDE_INTEGER;
  public final SQLOperator MOD;

  public final SQLOperator EXTRACT_YEAR;
  public final SQLOperator EXTRACT_MONTH;
  public final SQLOperator EXTRACT_DAY;
  public final SQLOperator EXTRACT_HOUR_FROM_DATE;
  public final SQLOperator EXTRACT_MINUTE_FROM_DATE;
  public final SQLOperator EXTRACT_SECOND_FROM_DATE;
  public final SQLOperator DATETIME_PLUS_YMDURATION;
  public final SQLOperator DATETIME_MINUS_YMDURATION;
  public final SQLOperator SUBTRACT_YIELDING_YMDURATION;
  public final SQLOperator YEARS_FROM_DURATION;
  public final SQLOperator MONTHS_FROM_DURATION;
  public final SQLOperator YMDURATION_MULTIPLY;
  public final SQLOperator YMDURATION_DIVIDE;
  public final SQLOperator ROUND_SQL;
  public final SQLOperator ROUND_XQUERY;

  /** Oracle ROWNUM. */
  public final SQLOperator ROWNUM;

  public final SQLOperator SUM_NULLABLE;
  public final SQLOperator LEFT;
  public final SQLOperator RIGHT;
  public final SQLOperator TRIM;
  public final SQLOperator LTRIM;
  public final SQLOperator RTRIM;
  public final SQLOperator REPEAT;
  public final SQLOperator LPAD;
  public final SQLOperator RPAD;
  public final SQLOperator TO_CHAR;
  public final SQLOperator TO_DATE;
  public final SQLOperator TRUNC_NUMBER;
  public final SQLOperator CAST_AS_NUMBER;
  public final SQLOperator CAST_STRING_AS_INTEGER;
  public final SQLOperator DATETIME_TO_DATE;

  /**
   * Built with matchInputSQLType for argument 0 and TIMESTAMP_DATE_TYPE, the same test as the
   * local matcher used for the date registrations.
   */
  public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_SQL_TIMESTAMP_DATE;
}
