/*
 * Adapts the generic relational provider to SQL Server by registering the dialect's own types and
 * SQL operator templates and by answering the capability queries. The constructor does all of the
 * setup. It calls the base with the core provider, then fills the inherited type registries and
 * the operator registry m_oregistry. Each compiler constant is mapped to an operator built through
 * the factory, often with a conditional entry (for example, a nullable first argument) registered
 * ahead of a plain one. Durations are carried as plain numbers: year-month durations as a count of
 * months, day-time durations as milliseconds. mapXQueryCast and probeCaseExpression ask the base
 * first and only fill its gaps, while getSQLType checks for REAL before delegating.
 */
package com.bea.ld.wrappers.rdb.providers.mssql;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.providers.generic.ConcatOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.DivOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.IfNullOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.SubstringMatchingOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.TimestampType;
import com.bea.ld.wrappers.rdb.providers.util.SQLLimitClauseTopTranslator;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeSelectorImpl;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLTools;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.sql.Types;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.types.XQueryType;

/**
 * An SQLProvider that supports Microsoft SQL Server databases.
 */
public final class MSSQLProvider extends SQLProviderBase 
{
  /**
   * SQL Server REAL column type, returned by getSQLType for JDBC REAL and registered as an
   * XQuery-mappable type in the constructor.
   */
  public final SQLType REAL_TYPE;
  /**
   * Treated as a TIMESTAMP variant; several operators below pick a separate template when the
   * first argument has this type.
   */
  public final SQLType SMALLDATETIME_TYPE;
  /**
   * Year-month durations are held as a month count, so YEARS_FROM_DURATION and
   * MONTHS_FROM_DURATION split that number by 12.
   */
  public final MSSQLYearMonthDurationType YMDURATION_TYPE;
  /**
   * Day-time durations are held as milliseconds, as the /86400000, /3600000, /60000 and %1000
   * arithmetic in the constructor shows.
   */
  public final MSSQLDayTimeDurationType DTDURATION_TYPE;
  
  /**
   * XQuery div on integers; it is built from DivOpSyntax with the integer types and the
   * DECIMAL(38,18) cast, and typed DECIMAL rather than an integer type.
   */
  public final SQLOperator DIVIDE_INTEGER;
  public final SQLOperator IDIV;
  public final SQLOperator MOD;
  public final SQLOperator ABS;
  public final SQLOperator CEILING;
  public final SQLOperator FLOOR;
  public final SQLOperator ROUND_SQL;
  public final SQLOperator ROUND_XQUERY;
  public final SQLOperator UPPER_NULLABLE;
  public final SQLOperator LOWER_NULLABLE;
  public final SQLOperator SUBSTRING2;
  public final SQLOperator SUBSTRING2_NULLABLE;
  public final SQLOperator SUBSTRING2_ROUND;
  public final SQLOperator SUBSTRING2_ROUND_NULLABLE;
  public final SQLOperator SUBSTRING3;
  public final SQLOperator SUBSTRING3_NULLABLE;
  public final SQLOperator SUBSTRING3_ROUND;
  public final SQLOperator SUBSTRING3_ROUND_NULLABLE;
  public final SQLOperator LEN;
  public final SQLOperator LEN_NULLABLE;
  public final SQLOperator CONCAT;
  public final SQLOperator CONTAINS;
  public final SQLOperator STARTSWITH;
  public final SQLOperator ENDSWITH;
  
  public final SQLOperator DATEPART_YEAR;
  public final SQLOperator DATEPART_MONTH;
  public final SQLOperator DATEPART_DAY;
  public final SQLOperator DATEPART_HOUR;
  public final SQLOperator DATEPART_MINUTE;
  public final SQLOperator DATEPART_SECOND;
  public final SQLOperator DATEPART_SECOND_FROM_SMALLDATETIME;
  
  public final SQLOperator DATETIME_PLUS_YMDURATION;
  public final SQLOperator DATETIME_MINUS_YMDURATION;
  public final SQLOperator DATETIME_PLUS_DTDURATION;
  public final SQLOperator SMALLDATETIME_PLUS_DTDURATION;
  public final SQLOperator DATETIME_MINUS_DTDURATION;
  public final SQLOperator SMALLDATETIME_MINUS_DTDURATION;

  public final SQLOperator DATETIME_MINUS_DATETIME_AS_YMDURATION;
  public final SQLOperator DATETIME_MINUS_DATETIME_AS_DTDURATION;
  public final SQLOperator DATE_MINUS_DATE_AS_DTDURATION;
  
  public final SQLOperator MULTIPLY_DURATION;
  public final SQLOperator DIVIDE_DURATION;
  public final SQLOperator YEARS_FROM_DURATION;
  public final SQLOperator MONTHS_FROM_DURATION;
  public final SQLOperator DAYS_FROM_DURATION;
  public final SQLOperator HOURS_FROM_DURATION;
  public final SQLOperator MINUTES_FROM_DURATION;
  public final SQLOperator SECONDS_FROM_DURATION;
  
  public final SQLOperator SUM_NULLABLE;
  public final SQLOperator LEFT;
  public final SQLOperator RIGHT;
  public final SQLOperator TRIM;
  public final SQLOperator LTRIM;
  public final SQLOperator RTRIM;
  public final SQLOperator REPLICATE;
  public final SQLOperator PAD_LEFT_2;
  public final SQLOperator PAD_LEFT_3;
  public final SQLOperator PAD_RIGHT_2;
  public final SQLOperator PAD_RIGHT_3;
  
  public final SQLOperator CAST_NUMERIC_AS_STRING;
  public final SQLOperator CAST_DATETIME_AS_STRING;
  public final SQLOperator CAST_DATETIME_AS_DATE;
  public final SQLOperator CAST_AS_DOUBLE;
  public final SQLOperator CAST_AS_FLOAT;
  /**
   * Shared template used both inside DIVIDE_INTEGER and as the standalone CAST_INTEGER_AS_DECIMAL
   * cast, so changing the precision here changes both.
   */
  public final SQLOperatorSyntax CAST_INTEGER_AS_DECIMAL_SYNTAX;
  public final SQLOperator CAST_INTEGER_AS_DECIMAL;
  public final SQLOperator CAST_AS_LONG;
  public final SQLOperator CAST_AS_INT;
  public final SQLOperator CAST_AS_SHORT;
  
  
  // ********************************************************************************
  // Construction
  // ********************************************************************************
  
  public MSSQLProvider(CoreSQLProvider cp, SQLOperatorFactory of) 
  {
    // Must come first: the registries m_xregistry, m_sregistry and m_oregistry used below are
    // inherited state that the base sets up around the core provider.
    super(cp);
    this.REAL_TYPE = new RealType("REAL");
    m_xregistry.register(REAL_TYPE);
    this.SMALLDATETIME_TYPE = new TimestampType("SMALLDATETIME");
    m_xregistry.register(new SQLTypeSelectorImpl(cp.TIMESTAMP_TYPE, SMALLDATETIME_TYPE));
    m_sregistry.registerType("SMALLDATETIME", SMALLDATETIME_TYPE);
    this.YMDURATION_TYPE = new MSSQLYearMonthDurationType("YMDURATION");
    m_xregistry.register(YMDURATION_TYPE);
    this.DTDURATION_TYPE = new MSSQLDayTimeDurationType("DTDURATION");
    m_xregistry.register(DTDURATION_TYPE);
    
    // Created before DIVIDE_INTEGER because that operator's syntax embeds this cast for LONG, INT
    // and SHORT operands.
    CAST_INTEGER_AS_DECIMAL_SYNTAX = of.createSyntax("CAST({0} AS DECIMAL(38,18))");
    Set/*<SQLType>*/ divCastTypes = new HashSet(Arrays.asList(new SQLType[]
                                                    { cp.LONG_TYPE,
                                                      cp.INT_TYPE, 
                                                      cp.SHORT_TYPE }));
                                                    
    // Casting to DECIMAL keeps the fractional part, for example 7 div 2 gives 3.5, since SQL
    // Server would otherwise divide two integers as an integer.
    DIVIDE_INTEGER = of.setSyntax(new DivOpSyntax(divCastTypes, CAST_INTEGER_AS_DECIMAL_SYNTAX))
                                  .setType(cp.DECIMAL_TYPE).create();
    m_oregistry.register(CompilerConstants.INTEGER_DIVIDE, DIVIDE_INTEGER);

    // One template serves all four idiv constants: the quotient is computed in SQL and cast to
    // BIGINT, so 7 idiv 2 gives 3 and the result is typed LONG whatever the input type.
    IDIV = of.setSyntax("CAST({0}/{1} AS BIGINT)").setType(cp.LONG_TYPE).create();
    m_oregistry.register(CompilerConstants.DECIMAL_IDIVIDE, IDIV);
    m_oregistry.register(CompilerConstants.DOUBLE_IDIVIDE, IDIV);
    m_oregistry.register(CompilerConstants.FLOAT_IDIVIDE, IDIV);
    m_oregistry.register(CompilerConstants.INTEGER_IDIVIDE, IDIV);

    MOD = of.setInfixSyntax("%").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.INTEGER_MOD, MOD);

    ABS = of.setSimpleSyntax("ABS").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.ABS, ABS);

    CEILING = of.setSimpleSyntax("CEILING").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.CEILING, CEILING);

    FLOOR = of.setSimpleSyntax("FLOOR").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.FLOOR, FLOOR);

    // Rounds half up by adding 0.5 and flooring, for example 2.5 gives 3 and -2.5 gives -2.
    ROUND_XQUERY = of.setSyntax("FLOOR({0} + 0.5)").propagate1stArgType().create();
    // An integer argument is already rounded, so this conditional entry maps ROUND to cp.EMPTY; it
    // is registered ahead of the general FLOOR-based entry.
    m_oregistry.register(CompilerConstants.ROUND, cp.FIRST_ARG_IS_XQUERY_INTEGER, cp.EMPTY);
    m_oregistry.register(CompilerConstants.ROUND, ROUND_XQUERY);
    // SQL's ROUND is exposed under a separate constant and only for arguments that are XQuery
    // decimals.
    ROUND_SQL = of.setSimpleSyntax("ROUND").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.SQLROUND, cp.FIRST_ARG_IS_XQUERY_DECIMAL, ROUND_SQL);

    // Every nullable variant below wraps its expression in this function so that a null input
    // yields a value instead of SQL NULL.
    String ifNull = "COALESCE";
    // For a nullable input, UPPER(NULL) becomes '' rather than NULL, matching the empty-string
    // result of fn:upper-case on an empty argument; non-nullable inputs use the plain cp.UPPER
    // registered next.
    UPPER_NULLABLE = of.setSyntax(ifNull + "(UPPER({0}),'')").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.UPPER_CASE, cp.FIRST_ARG_IS_NULLABLE, UPPER_NULLABLE);
    m_oregistry.register(CompilerConstants.UPPER_CASE, cp.UPPER);
    LOWER_NULLABLE = of.setSyntax(ifNull + "(LOWER({0}),'')").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.LOWER_CASE, cp.FIRST_ARG_IS_NULLABLE, LOWER_NULLABLE);
    m_oregistry.register(CompilerConstants.LOWER_CASE, cp.LOWER);

    // Takes the rest of the string from position {1}, e.g. 'hello' from 2 gives
    // SUBSTRING('hello',2,5-2+1), which is 'ello'.
    String substring2Str = "SUBSTRING({0},{1},LEN({0})-{1}+1)"; 
    SUBSTRING2 = of.setSyntax(substring2Str).setType(cp.STRING_TYPE).create();
    SUBSTRING2_NULLABLE = of.setSyntax(ifNull+"("+substring2Str+",'')").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.SUBSTRING2_INT, cp.FIRST_ARG_IS_NULLABLE, SUBSTRING2_NULLABLE);
    m_oregistry.register(CompilerConstants.SUBSTRING2_INT, SUBSTRING2);

    // Rounds the start position to a BIGINT first, so a start of 2.6 becomes 3 and 'hello' yields
    // 'llo'; the same rounded value is used in the length term.
    String substring2roundStr = "SUBSTRING({0},CAST(ROUND({1},0) AS BIGINT),LEN({0})-CAST(ROUND({1},0) AS BIGINT)+1)"; 
    SUBSTRING2_ROUND = of.setSyntax(substring2roundStr).setType(cp.STRING_TYPE).create();
    SUBSTRING2_ROUND_NULLABLE = of.setSyntax(ifNull+"("+substring2roundStr+",'')").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.SUBSTRING2, cp.FIRST_ARG_IS_NULLABLE, SUBSTRING2_ROUND_NULLABLE);
    m_oregistry.register(CompilerConstants.SUBSTRING2, SUBSTRING2_ROUND);

    String substring3Str = "SUBSTRING({0},{1},{2})"; 
    SUBSTRING3 = of.setSyntax(substring3Str).setType(cp.STRING_TYPE).create();
    SUBSTRING3_NULLABLE = of.setSyntax(ifNull+"("+substring3Str+",'')").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.SUBSTRING3_INT, cp.FIRST_ARG_IS_NULLABLE, SUBSTRING3_NULLABLE);
    m_oregistry.register(CompilerConstants.SUBSTRING3_INT, SUBSTRING3);

    // Both the start and the length are rounded and cast, for use when the XQuery arguments are
    // not integers.
    String substring3roundStr = "SUBSTRING({0},CAST(ROUND({1},0) AS BIGINT),CAST(ROUND({2},0) AS BIGINT))"; 
    SUBSTRING3_ROUND = of.setSyntax(substring3roundStr).setType(cp.STRING_TYPE).create();
    SUBSTRING3_ROUND_NULLABLE = of.setSyntax(ifNull+"("+substring3roundStr+",'')").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.SUBSTRING3, cp.FIRST_ARG_IS_NULLABLE, SUBSTRING3_ROUND_NULLABLE);
    m_oregistry.register(CompilerConstants.SUBSTRING3, SUBSTRING3_ROUND);
  
    String lenStr = "LEN";
    LEN = of.setSimpleSyntax(lenStr).setType(cp.INT_TYPE).create();
    // A null input yields length 0 instead of NULL.
    LEN_NULLABLE = of.setSyntax(ifNull+"("+lenStr+"({0}),0)").setType(cp.INT_TYPE).create();
    m_oregistry.register(CompilerConstants.STRING_LENGTH, cp.FIRST_ARG_IS_NULLABLE, LEN_NULLABLE);
    m_oregistry.register(CompilerConstants.STRING_LENGTH, LEN);
    
    // SQL Server concatenates with '+', and the operator is told to apply COALESCE to its
    // operands; its operation is reused by the three matching operators below.
    ConcatOpSyntax concatOpSyntax = new ConcatOpSyntax("+", ifNull);
    CONCAT = of.setSyntax(concatOpSyntax).propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.STRING_CONCAT, CONCAT);
    
    // Backslash plus the three characters that are special in SQL Server LIKE patterns are passed
    // to each matching syntax as the characters to escape.
    String escapedChars = "\\%_[";
    // Registered only when the second argument is an SQL string; the first constructor argument
    // differs between contains, starts-with and ends-with.
    SQLOperatorSyntax containsOpSyntax = new SubstringMatchingOpSyntax(3, concatOpSyntax.getOperation(), escapedChars);
    CONTAINS = of.setSyntax(containsOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
    m_oregistry.register(CompilerConstants.CONTAINS, cp.SECOND_ARG_IS_SQL_STRING, CONTAINS);
    
    SQLOperatorSyntax startswithOpSyntax = new SubstringMatchingOpSyntax(2, concatOpSyntax.getOperation(), escapedChars);
    STARTSWITH = of.setSyntax(startswithOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
    m_oregistry.register(CompilerConstants.STARTS_WITH, cp.SECOND_ARG_IS_SQL_STRING, STARTSWITH);
 
    SQLOperatorSyntax endswithOpAdapter = new SubstringMatchingOpSyntax(1, concatOpSyntax.getOperation(), escapedChars);
    ENDSWITH = of.setSyntax(endswithOpAdapter).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
    m_oregistry.register(CompilerConstants.ENDS_WITH, cp.SECOND_ARG_IS_SQL_STRING, ENDSWITH);
    
    // SQL standard comparisons
    m_oregistry.register(CompilerConstants.YMDURATION_EQ,            cp.EQ);
    m_oregistry.register(CompilerConstants.YMDURATION_NEQ,           cp.NEQ);
    m_oregistry.register(CompilerConstants.YMDURATION_LESS,          cp.LESS);
    m_oregistry.register(CompilerConstants.YMDURATION_LESS_EQ,       cp.LESS_EQ);
    m_oregistry.register(CompilerConstants.YMDURATION_GREATER,       cp.GREATER);
    m_oregistry.register(CompilerConstants.YMDURATION_GREATER_EQ,    cp.GREATER_EQ);
    m_oregistry.register(CompilerConstants.DTDURATION_EQ,            cp.EQ);
    m_oregistry.register(CompilerConstants.DTDURATION_NEQ,           cp.NEQ);
    m_oregistry.register(CompilerConstants.DTDURATION_LESS,          cp.LESS);
    m_oregistry.register(CompilerConstants.DTDURATION_LESS_EQ,       cp.LESS_EQ);
    m_oregistry.register(CompilerConstants.DTDURATION_GREATER,       cp.GREATER);
    m_oregistry.register(CompilerConstants.DTDURATION_GREATER_EQ,    cp.GREATER_EQ);
    
    // DATEPART serves both dateTime and date inputs, typed INT.
    DATEPART_YEAR = of.setSyntax("DATEPART(YEAR,{0})").setType(cp.INT_TYPE).create();
    m_oregistry.register(CompilerConstants.YEAR_FROM_DATETIME, DATEPART_YEAR);
    m_oregistry.register(CompilerConstants.YEAR_FROM_DATE,     DATEPART_YEAR);

    YEARS_FROM_DURATION = of.setSyntax("({0} / 12)").setType(cp.LONG_TYPE).create();
    m_oregistry.register(CompilerConstants.YEARS_FROM_DURATION,      YEARS_FROM_DURATION);
    
    DATEPART_MONTH = of.setSyntax("DATEPART(MONTH,{0})").setType(cp.INT_TYPE).create();
    m_oregistry.register(CompilerConstants.MONTH_FROM_DATETIME, DATEPART_MONTH);
    m_oregistry.register(CompilerConstants.MONTH_FROM_DATE,     DATEPART_MONTH);
    
    MONTHS_FROM_DURATION = of.setSyntax("({0} % 12)").setType(cp.LONG_TYPE).create();
    m_oregistry.register(CompilerConstants.MONTHS_FROM_DURATION,    MONTHS_FROM_DURATION);
    
    DATEPART_DAY = of.setSyntax("DATEPART(DAY,{0})").setType(cp.INT_TYPE).create();
    m_oregistry.register(CompilerConstants.DAY_FROM_DATETIME,  DATEPART_DAY);
    m_oregistry.register(CompilerConstants.DAY_FROM_DATE,      DATEPART_DAY);
    
    DAYS_FROM_DURATION = of.setSyntax("({0} / 86400000)").setType(cp.LONG_TYPE).create();
    m_oregistry.register(CompilerConstants.DAYS_FROM_DURATION,  DAYS_FROM_DURATION);
    
    DATEPART_HOUR = of.setSyntax("DATEPART(HOUR,{0})").setType(cp.INT_TYPE).create();
    m_oregistry.register(CompilerConstants.HOURS_FROM_DATETIME,     DATEPART_HOUR);

    HOURS_FROM_DURATION = of.setSyntax("(({0} % 86400000) / 3600000)").setType(cp.LONG_TYPE).create();
    m_oregistry.register(CompilerConstants.HOURS_FROM_DURATION,     HOURS_FROM_DURATION);
    
    DATEPART_MINUTE = of.setSyntax("DATEPART(MINUTE,{0})").setType(cp.INT_TYPE).create();
    m_oregistry.register(CompilerConstants.MINUTES_FROM_DATETIME,   DATEPART_MINUTE);
    
    MINUTES_FROM_DURATION = of.setSyntax("((({0} % 86400000) % 3600000) / 60000)").setType(cp.LONG_TYPE).create();
    m_oregistry.register(CompilerConstants.MINUTES_FROM_DURATION,   MINUTES_FROM_DURATION);
    
    // Style 121 of CONVERT gives yyyy-mm-dd hh:mi:ss.mmm, so characters 18 to 23 are the seconds
    // with milliseconds, e.g. '05.123' becomes 5.123 as DECIMAL(5,3).
    DATEPART_SECOND = of.setSyntax("CONVERT(DECIMAL(5,3),SUBSTRING(CONVERT(CHAR(23),{0},121),18,6))").setType(cp.DECIMAL_TYPE).create();
    // Matches when the SQL type of argument 0 is the core TIMESTAMP; the SMALLDATETIME matcher
    // below is reused by the plus and minus duration entries.
    XQueryOperatorMappingRegistry.Matcher if1stArgIsDatetime = m_oregistry.matchInputSQLType(0, cp.TIMESTAMP_TYPE);
    m_oregistry.register(CompilerConstants.SECONDS_FROM_DATETIME, if1stArgIsDatetime, DATEPART_SECOND);   
    // SMALLDATETIME stores no seconds, so the seconds component is emitted as the constant integer
    // 0 instead of a DATEPART call.
    DATEPART_SECOND_FROM_SMALLDATETIME = of.constantOperator(BasicTokenFactory.INSTANCE.createInteger(0L), cp.INT_TYPE);
    XQueryOperatorMappingRegistry.Matcher if1stArgIsSmallDatetime = m_oregistry.matchInputSQLType(0, SMALLDATETIME_TYPE);
    m_oregistry.register(CompilerConstants.SECONDS_FROM_DATETIME, if1stArgIsSmallDatetime, DATEPART_SECOND_FROM_SMALLDATETIME);
    // The remainder is cast to DECIMAL before dividing by 1000 so that the milliseconds survive,
    // e.g. 1500 gives 1.5 rather than 1.
    SECONDS_FROM_DURATION = of.setSyntax("(CAST(((({0} % 86400000) % 3600000) % 60000) AS DECIMAL) / 1000)").setType(cp.DECIMAL_TYPE).create();
    m_oregistry.register(CompilerConstants.SECONDS_FROM_DURATION, SECONDS_FROM_DURATION);
    
    // Scaling a duration can give a fraction, which is rounded back to a whole unit, e.g. 5 months
    // times 1.5 gives 7.5 and then 8.
    MULTIPLY_DURATION = of.setSyntax("CAST(ROUND(({0} * {1}),0) AS BIGINT)").propagate1stArgType().create();
    DIVIDE_DURATION = of.setSyntax("CAST(ROUND(({0} / {1}),0) AS BIGINT)").propagate1stArgType().create();
    // Since both duration kinds are plain numbers, adding or subtracting two durations of the same
    // kind uses the core arithmetic operators.
    m_oregistry.register(CompilerConstants.YMDURATION_PLUS_YMDURATION,               cp.ADD);
    m_oregistry.register(CompilerConstants.YMDURATION_MINUS_YMDURATION,              cp.SUBTRACT);
    m_oregistry.register(CompilerConstants.YMDURATION_MULTIPLY,                      MULTIPLY_DURATION);
    m_oregistry.register(CompilerConstants.YMDURATION_DIVIDE,                        DIVIDE_DURATION);
    
    m_oregistry.register(CompilerConstants.DTDURATION_PLUS_DTDURATION,               cp.ADD);
    m_oregistry.register(CompilerConstants.DTDURATION_MINUS_DTDURATION,              cp.SUBTRACT);    
    m_oregistry.register(CompilerConstants.DTDURATION_MULTIPLY,                      MULTIPLY_DURATION);
    m_oregistry.register(CompilerConstants.DTDURATION_DIVIDE,                        DIVIDE_DURATION);
    
    // The month count {1} is added with DATEADD(MONTH), and the same template also serves date
    // inputs; the result keeps the first argument's type.
    DATETIME_PLUS_YMDURATION = of.setSyntax("DATEADD(MONTH,{1},{0})").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.DATETIME_PLUS_YMDURATION,                 DATETIME_PLUS_YMDURATION);
    m_oregistry.register(CompilerConstants.DATE_PLUS_YMDURATION,                     DATETIME_PLUS_YMDURATION);
    DATETIME_MINUS_YMDURATION = of.setSyntax("DATEADD(MONTH,-({1}),{0})").propagate1stArgType().create();    
    m_oregistry.register(CompilerConstants.DATETIME_MINUS_YMDURATION,                DATETIME_MINUS_YMDURATION);
    m_oregistry.register(CompilerConstants.DATE_MINUS_YMDURATION,                    DATETIME_MINUS_YMDURATION);
    
    // Splits the millisecond count, so 1500 adds 500 milliseconds and then 1 second; each DATEADD
    // argument then stays well below the full millisecond count.
    String dateTimePlusDTDurationCore = "DATEADD(SECOND,({1} / 1000),DATEADD(MILLISECOND,({1} % 1000),"; 
    DATETIME_PLUS_DTDURATION = of.setSyntax(dateTimePlusDTDurationCore + "{0}))").propagate1stArgType().create();
    // SMALLDATETIME is cast to DATETIME before the milliseconds are added, and the result is typed
    // TIMESTAMP instead of propagating SMALLDATETIME.
    SMALLDATETIME_PLUS_DTDURATION = of.setSyntax(dateTimePlusDTDurationCore + "CAST({0} AS DATETIME)))")
                                      .setType(cp.TIMESTAMP_TYPE).create();
    // The SMALLDATETIME entry is registered ahead of the general one for the same constant.
    m_oregistry.register(CompilerConstants.DATETIME_PLUS_DTDURATION, if1stArgIsSmallDatetime, SMALLDATETIME_PLUS_DTDURATION);      
    m_oregistry.register(CompilerConstants.DATETIME_PLUS_DTDURATION, DATETIME_PLUS_DTDURATION);
    
    // Mirrors the plus form with both parts negated, e.g. 1500 removes 500 milliseconds and then 1
    // second.
    String dateTimeMinusDTDurationCore = "DATEADD(SECOND,-({1} / 1000),DATEADD(MILLISECOND,-({1} % 1000),"; 
    DATETIME_MINUS_DTDURATION = of.setSyntax(dateTimeMinusDTDurationCore + "{0}))").propagate1stArgType().create();
    SMALLDATETIME_MINUS_DTDURATION = of.setSyntax(dateTimeMinusDTDurationCore + "CAST({0} AS DATETIME)))")
                                      .setType(cp.TIMESTAMP_TYPE).create();
    m_oregistry.register(CompilerConstants.DATETIME_MINUS_DTDURATION, if1stArgIsSmallDatetime, SMALLDATETIME_MINUS_DTDURATION);      
    m_oregistry.register(CompilerConstants.DATETIME_MINUS_DTDURATION, DATETIME_MINUS_DTDURATION);
    
    // The operands are swapped in DATEDIFF because it computes its third argument minus its
    // second, so {0} minus {1} gives the month count.
    DATETIME_MINUS_DATETIME_AS_YMDURATION = of.setSyntax("DATEDIFF(MONTH,{1},{0})").setType(YMDURATION_TYPE).create();
    m_oregistry.register(CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_YMDURATION,
                         DATETIME_MINUS_DATETIME_AS_YMDURATION);
    m_oregistry.register(CompilerConstants.DATE_MINUS_DATE_YIELDING_YMDURATION,
                         DATETIME_MINUS_DATETIME_AS_YMDURATION);
    
    // Counts whole-second boundaries as BIGINT milliseconds and then corrects with the millisecond
    // parts, e.g. 10:00:01.200 minus 10:00:00.900 gives 1*1000 + 200 - 900 = 300.
    String dateTimeMinusDateTimeAsDTDurationCore = 
      "(" + 
      "CAST(DATEDIFF(SECOND,{1},{0}) AS BIGINT)" + " * 1000 + " + 
      "DATEPART(MILLISECOND,{0})" + " " + "- " + "DATEPART(MILLISECOND,{1})" + 
      ")";
    DATETIME_MINUS_DATETIME_AS_DTDURATION = of.setSyntax(dateTimeMinusDateTimeAsDTDurationCore)
                                              .setType(DTDURATION_TYPE).create();
    m_oregistry.register(CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_DTDURATION,
                         DATETIME_MINUS_DATETIME_AS_DTDURATION);
    // The day count is cast to BIGINT before multiplying because 25 days times 86400000 already
    // exceeds the INT range.
    DATE_MINUS_DATE_AS_DTDURATION = of.setSyntax("(CAST(DATEDIFF(DAY,{1},{0}) AS BIGINT) * 86400000)")
                                      .setType(DTDURATION_TYPE).create();
    m_oregistry.register(CompilerConstants.DATE_MINUS_DATE_YIELDING_DTDURATION,
                         DATE_MINUS_DATE_AS_DTDURATION);
        
    // An XQuery empty test becomes an IS NULL check and exists becomes IS NOT NULL.
    m_oregistry.register(CompilerConstants.EMPTY,                                    cp.IS_NULL);
    m_oregistry.register(CompilerConstants.EXISTS,                                   cp.IS_NOT_NULL);

    // Wraps the core SUM syntax in COALESCE with 0, so a nullable sequence with nothing to add
    // gives 0 instead of NULL.
    SUM_NULLABLE = of.setSyntax(new IfNullOpSyntax(ifNull, "0", cp.SUM_SYNTAX)).propagate1stArgType().create();
    // Only the nullable case is overridden here; SUM on a non-nullable sequence falls to whatever
    // the base registers.
    m_oregistry.register(CompilerConstants.SUM, cp.FIRST_ARG_IS_SEQUENCE, cp.FIRST_ARG_IS_NULLABLE,     SUM_NULLABLE);

    // Both nullable and non-nullable cases of SUM_DISTINCT are covered, the latter by the plain
    // core SUM.
    m_oregistry.register(CompilerConstants.SUM_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.FIRST_ARG_IS_NULLABLE,     SUM_NULLABLE);
    m_oregistry.register(CompilerConstants.SUM_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.FIRST_ARG_IS_NON_NULLABLE, cp.SUM);
    m_oregistry.register(CompilerConstants.MIN_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.MIN);
    m_oregistry.register(CompilerConstants.MAX_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.MAX);
    m_oregistry.register(CompilerConstants.AVG_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.AVG);

    m_oregistry.register(CompilerConstants.SQL_LIKE_2, cp.SQL_LIKE_2);
    m_oregistry.register(CompilerConstants.SQL_LIKE_3, cp.SQL_LIKE_3);
    
    // LEFT and RIGHT are registered only when the first argument is an SQL string.
    LEFT = of.setSimpleSyntax("LEFT").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.LEFT, cp.FIRST_ARG_IS_SQL_STRING, LEFT);  
    RIGHT = of.setSimpleSyntax("RIGHT").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.RIGHT, cp.FIRST_ARG_IS_SQL_STRING, RIGHT);
    // Trims both ends by nesting RTRIM inside LTRIM.
    TRIM = of.setSyntax("LTRIM(RTRIM({0}))").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.TRIM, cp.EVERY_ARG_IS_SQL_STRING, TRIM);
    LTRIM = of.setSimpleSyntax("LTRIM").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.TRIM_LEFT, cp.EVERY_ARG_IS_SQL_STRING, LTRIM);
    RTRIM = of.setSimpleSyntax("RTRIM").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.TRIM_RIGHT, cp.EVERY_ARG_IS_SQL_STRING, RTRIM);
    REPLICATE = of.setSimpleSyntax("REPLICATE").setType(cp.STRING_TYPE).create();
    m_oregistry.register(CompilerConstants.REPEAT, cp.FIRST_ARG_IS_SQL_STRING, REPLICATE);
    // Pads with spaces on the left, e.g. 'ab' to 5 gives LEFT(REPLICATE(' ',5),3) + 'ab', that is
    // '   ab'; a longer value is cut, so 'abcdef' gives 'abcde'.
    PAD_LEFT_2 = of.setSyntax("CASE WHEN LEN({0}) < {1} THEN LEFT(REPLICATE(' ',{1}),{1} - LEN({0})) + {0} ELSE LEFT({0},{1}) END")
                   .propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.PAD_LEFT_2, cp.FIRST_ARG_IS_SQL_STRING, PAD_LEFT_2);
    // Same as PAD_LEFT_2 but repeats the third argument as the fill, which must also be an SQL
    // string.
    PAD_LEFT_3 = of.setSyntax("CASE WHEN LEN({0}) < {1} THEN LEFT(REPLICATE({2},{1}),{1} - LEN({0})) + {0} ELSE LEFT({0},{1}) END")
                   .propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.PAD_LEFT_3, cp.FIRST_ARG_IS_SQL_STRING, cp.THIRD_ARG_IS_SQL_STRING, PAD_LEFT_3);
    // Appends {1} spaces and cuts to {1} characters, e.g. 'ab' to 5 gives 'ab   ', and 'abcdef'
    // gives 'abcde'.
    PAD_RIGHT_2 = of.setSyntax("LEFT({0} + REPLICATE(' ',{1}),{1})").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.PAD_RIGHT_2, cp.FIRST_ARG_IS_SQL_STRING, PAD_RIGHT_2);
    PAD_RIGHT_3 = of.setSyntax("LEFT({0} + REPLICATE({2},{1}),{1})").propagate1stArgType().create();
    m_oregistry.register(CompilerConstants.PAD_RIGHT_3, cp.FIRST_ARG_IS_SQL_STRING, cp.THIRD_ARG_IS_SQL_STRING, PAD_RIGHT_3);
    
    // These cast operators are not registered with m_oregistry; mapXQueryCast returns them
    // directly.
    CAST_NUMERIC_AS_STRING         = of.setSyntax("CAST({0} AS VARCHAR(40))").setType(cp.STRING_TYPE).create();
    // Style 126 of CONVERT gives the ISO 8601 form of the value.
    CAST_DATETIME_AS_STRING        = of.setSyntax("CONVERT(VARCHAR,{0},126)").setType(cp.STRING_TYPE).create();
    CAST_AS_DOUBLE                 = of.setSyntax("CAST({0} AS FLOAT)").setType(cp.DOUBLE_TYPE).create();
    CAST_AS_FLOAT                  = of.setSyntax("CAST({0} AS REAL)").setType(cp.FLOAT_TYPE).create();
    CAST_INTEGER_AS_DECIMAL        = of.setSyntax(CAST_INTEGER_AS_DECIMAL_SYNTAX).setType(cp.DECIMAL_TYPE).create();
    CAST_AS_LONG                   = of.setSyntax("CAST({0} AS BIGINT)").setType(cp.LONG_TYPE).create();
    CAST_AS_INT                    = of.setSyntax("CAST({0} AS INT)").setType(cp.INT_TYPE).create();
    CAST_AS_SHORT                  = of.setSyntax("CAST({0} AS SMALLINT)").setType(cp.SHORT_TYPE).create();
    // Style 112 yields the date as yyyymmdd, and converting that back to DATETIME drops the time
    // of day; the result remains typed TIMESTAMP.
    CAST_DATETIME_AS_DATE          = of.setSyntax("CONVERT(DATETIME,CONVERT(CHAR,{0},112))")
                                       .setType(cp.TIMESTAMP_TYPE).create();
    m_oregistry.register(CompilerConstants.DATE_FROM_DATETIME,       CAST_DATETIME_AS_DATE);
  }
  
  
  // ********************************************************************************
  // SQLProvider API
  // ********************************************************************************
  
  public SQLType getSQLType(DataTypeProperties dataTypeProperties) throws RDBWrapperException
  {
    // JDBC REAL is mapped to this provider's REAL_TYPE before the base is consulted; every other
    // JDBC type is resolved by the base.
    int jdbcType = dataTypeProperties.getJdbcType();

    if (jdbcType == Types.REAL) {
      return REAL_TYPE;
    } 
    
    return super.getSQLType(dataTypeProperties);
  }

  public SQLOperator mapXQueryCast(XQueryType xquerySourceType,
                                    XQueryType xqueryTargetType,
                                    int /*SQLExprKind*/ inputSQLExprKind,
                                    SQLType inputSQLType)
  {
    // Any cast the base can map wins; the branches below are tried only when it returns null.
    SQLOperator op = super.mapXQueryCast(xquerySourceType, xqueryTargetType, inputSQLExprKind, inputSQLType);
    if (op != null)
      return op;
    
    // The core provider is needed for identity comparisons against its type instances.
    CoreSQLProvider cp = getParentProvider();
    
    if (xqueryTargetType.equals(XQueryType.STRING))
    {
      if (xquerySourceType.isSubtypeOf(XQueryType.DECIMAL))    // This matches integral input
      {
        // A decimal-family source is cast only from one of these five core SQL types; any other
        // input SQL type falls through to the final null.
        if (inputSQLType == cp.DECIMAL_TYPE ||
            inputSQLType == cp.INTEGER_TYPE ||
            inputSQLType == cp.LONG_TYPE ||
            inputSQLType == cp.INT_TYPE ||
            inputSQLType == cp.SHORT_TYPE)
        {
          return CAST_NUMERIC_AS_STRING;
        }
      }
      else if (xquerySourceType.equals(XQueryType.DOUBLE) || xquerySourceType.equals(XQueryType.FLOAT))
      {
        // Double and float sources use the same VARCHAR(40) cast as the decimal branch, with no
        // check on the SQL type.
        return CAST_NUMERIC_AS_STRING;
      }
      else if (xquerySourceType.equals(XQueryType.DATETIME))
      {
        return CAST_DATETIME_AS_STRING;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.DECIMAL))         // Integral input
    {
      if (xquerySourceType.isSubtypeOf(XQueryType.INTEGER))              // This matches all integral input
      {
        // Any integer subtype gets the DECIMAL(38,18) cast that DIVIDE_INTEGER also uses.
        return CAST_INTEGER_AS_DECIMAL;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.DOUBLE))
    {
      if (xquerySourceType.equals(XQueryType.STRING))
      {
        // A string is cast only when its SQL type is the core STRING type; otherwise the method
        // returns null.
        if (inputSQLType == cp.STRING_TYPE)
          return CAST_AS_DOUBLE;
      }
      else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC)) // This matches all of the simple numeric types including DECIMAL
      {
        return CAST_AS_DOUBLE;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.FLOAT))
    {
      if (xquerySourceType.equals(XQueryType.STRING))
      {
        if (inputSQLType == cp.STRING_TYPE)
          return CAST_AS_FLOAT;
      }
      else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC))     // This matches all of the simple numeric types including DECIMAL
      {
        return CAST_AS_FLOAT;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.INTEGER))
    {
      // XQuery integer has no bound in this mapping and is cast to BIGINT, the same operator as
      // the LONG target below.
      if (xquerySourceType.equals(XQueryType.STRING))
      {
        if (inputSQLType == cp.STRING_TYPE)
          return CAST_AS_LONG;
      }
      else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC))     // This matches all of the simple numeric types
      {
        return CAST_AS_LONG;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.LONG))
    {
      if (xquerySourceType.equals(XQueryType.STRING))
      {
        if (inputSQLType == cp.STRING_TYPE)
          return CAST_AS_LONG;
      }
      else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC))     // This matches all of the simple numeric types
      {
        return CAST_AS_LONG;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.INT))
    {
      if (xquerySourceType.equals(XQueryType.STRING))
      {
        if (inputSQLType == cp.STRING_TYPE)
          return CAST_AS_INT;
      }
      else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC))     // This matches all of the simple numeric types
      {
        return CAST_AS_INT;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.SHORT))
    {
      if (xquerySourceType.equals(XQueryType.STRING))
      {
        if (inputSQLType == cp.STRING_TYPE)
          return CAST_AS_SHORT;
      }
      else if (xquerySourceType.isSubtypeOf(XQueryType.NUMERIC))     // This matches all of the simple numeric types
      {
        return CAST_AS_SHORT;
      }
    }
    else if (xqueryTargetType.equals(XQueryType.DATE))
    {
      // Only dateTime sources are handled; a date target from any other source yields null.
      if (xquerySourceType.equals(XQueryType.DATETIME))
        return CAST_DATETIME_AS_DATE;
    }    
    
    // Null means neither the base nor this provider has an SQL mapping for the cast.
    return null;
  }

  public SQLNullOrder mapNullOrder(boolean isAscendingDirection, boolean sortNullsHigh)
  {
    // isAscendingDirection is not consulted; when nulls should sort high the result is null, and
    // otherwise SQLNullOrder.DEFAULT is returned.
    return sortNullsHigh ? null : SQLNullOrder.DEFAULT;
  }
  
  public boolean supportsOuterJoins() 
  {
    return true;
  }
  
  public boolean supportsRightDeepJoinTrees()
  {
    return true;
  }
  
  public boolean supportsSQL92JoinSyntax() 
  {
    return true;
  }
  
  public boolean supportsSubqueriesInFrom() 
  {
    return true;
  }
  
  public boolean supportsSubqueriesInExists() 
  {
    return true;
  }
  
  public boolean supportsOrderBy(int /*SQLExprKind*/ finalSQLExprKind) 
  {
    // Bit set of the expression kinds allowed in ORDER BY
    int /*SQLExprKindSet*/ supportedKinds = 7;
   
    // ORDER BY is allowed when SQLTools reports that the final expression kind intersects this
    // fixed set.
    return SQLTools.intersects(supportedKinds, finalSQLExprKind);
  }
  
  public boolean supportsOrderByAggregate()
  {
    return true;
  }
  
  public boolean supportsOrderByUnrelated(boolean isSelectDistinct)
  {
    // Ordering by expressions outside the select list is refused for SELECT DISTINCT and allowed
    // otherwise.
    return !isSelectDistinct;
  }  

  public boolean supportsGroupBy(int /*SQLExprKind*/ finalSQLExprKind, 
                                 int /*SQLExprKindSet*/ allSQLExprKinds)
  {
    // Bit sets of the expression kinds allowed as the final and as any GROUP BY expression
    int /*SQLExprKindSet*/ supportedKindsFinal = 7;

    int /*SQLExprKindSet*/ supportedKindsAll = 39;
        
    // Both checks must pass: the final expression kind must lie within the first set and every
    // kind used must lie within the second, wider set.
    return  
      SQLTools.containsAll(supportedKindsFinal, finalSQLExprKind) &&
      SQLTools.containsAll(supportedKindsAll, allSQLExprKinds);
  }
    
  public boolean supportsCaseExpression()
  {
    return true;
  }
  
  public SQLType probeCaseExpression(SQLType thenSQLType, int /*SQLExprKind*/ thenSQLExprKind,
                                     SQLType elseSQLType, int /*SQLExprKind*/ elseSQLExprKind)
  {
    // The base is asked first; this override only resolves pairs the base cannot type.
    SQLType returnSQLType = 
      super.probeCaseExpression(thenSQLType, thenSQLExprKind, elseSQLType, elseSQLExprKind);

    if (returnSQLType == null)
    {
      if (thenSQLType.getXQueryType().equals(elseSQLType.getXQueryType()))
      {
        CoreSQLProvider cp = getParentProvider();
        
        // Mixing the two timestamp types in either order, e.g. THEN a DATETIME column ELSE a
        // SMALLDATETIME column, gives TIMESTAMP, the type of the pair that keeps the most
        // precision.
        if ((thenSQLType == cp.TIMESTAMP_TYPE && elseSQLType == SMALLDATETIME_TYPE) ||
             (thenSQLType == SMALLDATETIME_TYPE && elseSQLType == cp.TIMESTAMP_TYPE))
        {
          returnSQLType = cp.TIMESTAMP_TYPE;
        }
      }
    }
    
    return returnSQLType;
  }

  public SQLLimitClauseTranslator 
    createLimitClauseTranslator(GeneralFLWGDORExpression.LimitClause limitClause)
  {
    // Row limits are translated with the TOP-based translator for every limit clause.
    return SQLLimitClauseTopTranslator.create(limitClause, true);
  }
  
  public boolean supportsMultipleActiveQueriesPerConnection() 
  {
    return true;
  }
  
  public boolean isObjectAddressable(SQLObjectKind objectKind) 
  {
    return true;
  }
  
  public String getObjectNameQuote(SQLObjectKind objectKind, String objectName) 
  {
    // Double quotes are used for every object kind and name, whatever the arguments.
    return "\"";
  }
  
  public String getObjectNameSeparator(SQLObjectKind objectKind) 
  {
    // Qualified names are joined with a period for every object kind.
    return ".";
  }
  
  
  // ********************************************************************************
  // Object API
  // ********************************************************************************
  
  public String toString() 
  {
    return "MSSQL";
  }
  
  
  // ********************************************************************************
  // Helpers
  // ********************************************************************************
 
  protected CoreSQLProvider getParentProvider()
  {
    // Relies on m_delegate holding a CoreSQLProvider, as the constructor passes one to super; any
    // other delegate would make this cast throw ClassCastException.
    return (CoreSQLProvider)m_delegate;
  }
}
