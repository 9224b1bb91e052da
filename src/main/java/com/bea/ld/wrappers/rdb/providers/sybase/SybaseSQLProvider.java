/*
 * Adapts a generic core SQL provider to Sybase by delegating to it and layering Sybase-specific
 * SQL types, XQuery-to-SQL operator mappings and a cast table on top. Every mapping is built once
 * in the constructor. SQL templates with {0}, {1} and {2} argument placeholders become operators
 * through the operator factory and are registered in the inherited registries under XQuery
 * compiler operator codes, some of them guarded by matchers on argument type, nullability or kind.
 * Yearmonth durations are handled as month counts and daytime durations as millisecond counts, so
 * duration arithmetic, comparison and field extraction become plain numeric SQL. At query time,
 * mapXQueryCast tries the inherited cast mapping before the Sybase table, and the capability
 * methods give fixed answers about joins, ordering, grouping, limits and identifier quoting.
 */
package com.bea.ld.wrappers.rdb.providers.sybase;

import com.bea.ld.wrappers.rdb.providers.generic.ConcatOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.generic.DecimalType;
import com.bea.ld.wrappers.rdb.providers.generic.DivOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.IfNullOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.SubstringMatchingOpSyntax;
import com.bea.ld.wrappers.rdb.providers.generic.TimestampType;
import com.bea.ld.wrappers.rdb.providers.util.InfixOperatorSyntax;
import com.bea.ld.wrappers.rdb.providers.util.SQLLimitClauseTopTranslator;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeSelectorImpl;
import com.bea.ld.wrappers.rdb.providers.util.XQueryCastMappingRegistry;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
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
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.types.XQueryType;

/**
 * This is the SQLProvider for the Sybase Adaptive Server Enterprise database management system.
 * It registers the Sybase specific SQL types (SMALLDATETIME, MONEY, SMALLMONEY, SYSNAME and the
 * yearmonth and daytime duration types), the Sybase specific XQuery operator mappings and a
 * table of Sybase specific cast operators.
 */
public final class SybaseSQLProvider extends SQLProviderBase
{
    /** whether the TOP clause is used to translate limit clauses (system property SYBASE_SUPPORTS_TOP) */
    private static final boolean SUPPORTS_TOP = Boolean.getBoolean("SYBASE_SUPPORTS_TOP");

    /* Sybase specific SQL types */
    /** yearmonth duration */
    public final SQLType YMDURATION_TYPE = new SybaseYearMonthDurationType("YMDURATION");

    /** daytime duration type */
    public final SQLType DTDURATION_TYPE;
    /** Special timestamp type SMALLDATETIME */
    public final SQLType SMALLDATETIME_TYPE;

    /** Special money type */
    public final SQLType MONEY_TYPE;

    /** Special smallmoney type */
    public final SQLType SMALLMONEY_TYPE;

    /* Sybase specific operators */
    /** difference of two timestamps yielding a yearmonth duration */
    public final SQLOperator DATETIME_MINUS_DATETIME_AS_YMDURATION;

    /** difference of two timestamps yielding a daytime duration */
    public final SQLOperator DATETIME_MINUS_DATETIME_AS_DTDURATION;

    /** difference of two dates yielding a daytime duration */
    public final SQLOperator DATE_MINUS_DATE_AS_DTDURATION;

    /** plus operator for a timestamp and a yearmonth duration */
    public final SQLOperator DATETIME_PLUS_YMDURATION;

    /** plus operator for a timestamp and a daytime duration */
    public final SQLOperator DATETIME_PLUS_DTDURATION;

    /** plus operator for a SMALLDATETIME and a daytime duration */
    public final SQLOperator SMALLDATETIME_PLUS_DTDURATION;

    /** minus operator for a timestamp and a yearmonth duration */
    public final SQLOperator DATETIME_MINUS_YMDURATION;

    /** minus operator for a timestamp and a daytime duration */
    public final SQLOperator DATETIME_MINUS_DTDURATION;

    /** minus operator for a SMALLDATETIME and a daytime duration */
    public final SQLOperator SMALLDATETIME_MINUS_DTDURATION;

    /** multiply applied to durations */
    public final SQLOperator MULTIPLY_DURATION;

    /** divide applied to durations */
    public final SQLOperator DIVIDE_DURATION;

    /** SUM defaulting to 0 for nullable arguments */
    public final SQLOperator SUM_NULLABLE;

    /** operator for lengths of nullable string value expressions */
    public final SQLOperator LEN_NULLABLE;

    /** string concatenation */
    public final SQLOperator CONCAT;

    /** string contains operator */
    public final SQLOperator CONTAINS;

    /**
     * Starts-with test, built the same way as CONTAINS but with the matching mode 2; it is
     * registered only when the second argument is a constant or a parameter.
     */
    public final SQLOperator STARTSWITH;

    /**
     * Ends-with test, built the same way as CONTAINS but with the matching mode 1; it has the same
     * constant-or-parameter guard on the second argument.
     */
    public final SQLOperator ENDSWITH;

    /* Sybase specific casting operators */

    /** conversion to int */
    public final SQLOperator CAST_AS_INT;

    /** conversion to integer */
    public final SQLOperator CAST_AS_INTEGER;

    /** castoperator syntax */
    public final SQLOperatorSyntax CAST_AS_INTEGER_SYNTAX;

    /** conversion to smallint */
    public final SQLOperator CAST_AS_SHORT;

    /** conversion to float */
    public final SQLOperator CAST_AS_FLOAT;

    /** conversion to datetime */
    public final SQLOperator CAST_AS_DATETIME;

    /** conversion to double */
    public final SQLOperator CAST_AS_DOUBLE;

    /** conversion to varchar */
    public final SQLOperator CAST_AS_VARCHAR;

    /** datetime to date */
    public final SQLOperator CAST_AS_DATE;

    /** datetime to time */
    public final SQLOperator CAST_AS_TIME;

    /* Sybase specific datetime fields */

    /** get datetime field year */
    public final SQLOperator DATEPART_YEAR;

    /** get yearmonth field years */
    public final SQLOperator YEARS_FROM_DURATION;

    /** get datetime field month */
    public final SQLOperator DATEPART_MONTH;

    /** get yearmonth field months */
    public final SQLOperator MONTHS_FROM_DURATION;

    /** get datetime field dayOfMonth */
    public final SQLOperator DATEPART_DAY;

    /** get daytime field days */
    public final SQLOperator DAYS_FROM_DURATION;

    /** get datetime field hour */
    public final SQLOperator DATEPART_HOUR;

    /** get daytime field hours */
    public final SQLOperator HOURS_FROM_DURATION;

    /** get datetime field minute */
    public final SQLOperator DATEPART_MINUTE;

    /** get daytime field minutes */
    public final SQLOperator MINUTES_FROM_DURATION;

    /** get datetime field second. returns a decimal */
    public final SQLOperator DATEPART_SECOND;

    /** Get datetime second from SMALLDATETIME, always 0 */
    public final SQLOperator DATEPART_SECOND_FROM_SMALLDATETIME;

    /** get daytime field seconds */
    public final SQLOperator SECONDS_FROM_DURATION;

    /* Sybase specific XQuery->SQL operator mappings */
    public final SQLOperator FLOOR;

    /**
     * SQL CEILING; like FLOOR, it keeps the type of its first argument.
     */
    public final SQLOperator CEILING;

    /** SQL ROUND */
    public final SQLOperator ROUND_SQL;

    /** xquery round expressed through FLOOR */
    public final SQLOperator ROUND_XQUERY;

    /** absolute value */
    public final SQLOperator ABS;

    /** remainder */
    public final SQLOperator MOD;

    /** division */
    public final SQLOperator DIVIDE_INTEGER;

    /** integer division */
    public final SQLOperator IDIV;

    /**
     * Sybase LEFT; it is mapped only when the first argument is an SQL string.
     */
    public final SQLOperator LEFT;

    /**
     * REPLICATE, the target of the XQuery repeat operator for SQL string arguments.
     */
    public final SQLOperator REPLICATE;

    /**
     * Sybase RIGHT; it is mapped only when the first argument is an SQL string.
     */
    public final SQLOperator RIGHT;

    /**
     * Two-argument substring for integer start positions; its length is computed from LEN so that
     * the rest of the string is taken.
     */
    public final SQLOperator SUBSTRING2;

    /**
     * Two-argument substring whose start position is rounded first, for non-integer positions.
     */
    public final SQLOperator SUBSTRING2_ROUND;

    /**
     * Three-argument substring that passes the start and the length straight to SUBSTRING.
     */
    public final SQLOperator SUBSTRING3;

    /**
     * Three-argument substring whose start and length are both rounded with ROUND(x,0).
     */
    public final SQLOperator SUBSTRING3_ROUND;

    /**
     * Left trim, mapped to XQuery trim-left for SQL string arguments.
     */
    public final SQLOperator LTRIM;

    /**
     * Right trim, mapped to XQuery trim-right for SQL string arguments.
     */
    public final SQLOperator RTRIM;

    /**
     * Both-sided trim, written as LTRIM over RTRIM.
     */
    public final SQLOperator TRIM;

    /**
     * Plain LEN typed as INT; it is used only for non-nullable column arguments, and LEN_NULLABLE
     * covers every other case.
     */
    public final SQLOperator LEN;
    /**
     * Pads on the left to a length with spaces; a longer input is cut to that length instead.
     */
    public final SQLOperator PAD_LEFT_2;
    /**
     * Pads on the left to a length with a given pad string.
     */
    public final SQLOperator PAD_LEFT_3;
    /**
     * Pads on the right to a length with spaces, then truncates to that length.
     */
    public final SQLOperator PAD_RIGHT_2;
    /**
     * Pads on the right to a length with a given pad string, then truncates to that length.
     */
    public final SQLOperator PAD_RIGHT_3;

    /** xquery castability table needed for sybase */
    private final XQueryCastMappingRegistry m_castOpRegistry;

    /**
     * Creates a Sybase ASE SQL Provider delegating all but Sybase-specific methods to the parent arg.
     *
     * @param cp the SQL Provider to which all non-overriding methods will be delegated
     * @param of an operator factory for building generalized operators used by this Provider
     */
    public SybaseSQLProvider(CoreSQLProvider cp, SQLOperatorFactory of)
    {
        // The core provider becomes the delegate that getParentProvider returns. YMDURATION_TYPE
        // is set by its field initializer, which Java runs right after this call, so it is already
        // non-null when the body registers it.
        super(cp);

        /* Sybase-specific Sybase SQL type definitions */
        m_xregistry.register(YMDURATION_TYPE);

        // Daytime durations are counted in milliseconds, as the DTDURATION-typed operators below
        // show: their values are seconds * 1000 plus a millisecond part.
        DTDURATION_TYPE = new SybaseDayTimeDurationType("DTDURATION");
        m_xregistry.register(DTDURATION_TYPE);

        SMALLDATETIME_TYPE = new TimestampType("SMALLDATETIME");
        // A selector pairs the core timestamp type with SMALLDATETIME, so both are known as the
        // same kind of value; the name registry below lets a column declared SMALLDATETIME resolve
        // to its own type.
        m_xregistry.register(new SQLTypeSelectorImpl(cp.TIMESTAMP_TYPE, SMALLDATETIME_TYPE));
        // Registering the name keeps SMALLDATETIME distinct from TIMESTAMP, which the seconds,
        // duration arithmetic and CASE typing code below depend on.
        m_sregistry.registerType("SMALLDATETIME", SMALLDATETIME_TYPE);

        MONEY_TYPE = new DecimalType("MONEY");
        // Columns declared MONEY resolve to the core decimal type, not to MONEY_TYPE.
        m_sregistry.registerType("MONEY", cp.DECIMAL_TYPE);
        SMALLMONEY_TYPE = new DecimalType("SMALLMONEY");
        // SMALLMONEY columns likewise resolve to the core decimal type.
        m_sregistry.registerType("SMALLMONEY", cp.DECIMAL_TYPE);
        // MONEY_TYPE and SMALLMONEY_TYPE take part only in this selector, grouped with the core
        // decimal type.
        m_xregistry.register(new SQLTypeSelectorImpl(new SQLType[] {cp.DECIMAL_TYPE, MONEY_TYPE, SMALLMONEY_TYPE}));
        // SYSNAME columns are treated as core strings.
        m_sregistry.registerType("SYSNAME", cp.STRING_TYPE);

        /* define specialized syntaxes */
        CAST_AS_INTEGER_SYNTAX = of.createSyntax("CONVERT(DECIMAL(38),{0})");

        // Division casting INT and SHORT operands to DECIMAL
        Set divCastTypes = new HashSet(Arrays.asList(new SQLType[] {cp.INT_TYPE, cp.SHORT_TYPE}));
        // The division syntax is given the INT and SHORT types and the DECIMAL(38) conversion
        // syntax, and its result is typed decimal whatever the operand types are.
        DIVIDE_INTEGER = of.setSyntax(new DivOpSyntax(divCastTypes, CAST_AS_INTEGER_SYNTAX))
            .setType(cp.DECIMAL_TYPE).create();

        // bind cast syntax to xquery operators mapping to decimal type
        m_oregistry.register(CompilerConstants.INTEGER_DIVIDE, DIVIDE_INTEGER);

        // integer division
        IDIV = of.setSyntax("CONVERT(DECIMAL(38),{0} / {1})").setType(cp.INTEGER_TYPE).create();
        // The quotient is converted to DECIMAL(38) but typed as the XQuery integer type; decimal
        // and integer idiv share this operator.
        m_oregistry.register(CompilerConstants.DECIMAL_IDIVIDE, IDIV);
        // Integer idiv uses the same template as decimal idiv.
        m_oregistry.register(CompilerConstants.INTEGER_IDIVIDE, IDIV);

        // Maps integer mod to Sybase's infix % operator; the result keeps the type of the first
        // operand.
        MOD = of.setInfixSyntax("%").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.INTEGER_MOD, MOD);

        // ABS, CEILING and FLOOR are simple one-argument SQL functions whose result type is the
        // argument's type.
        ABS = of.setSimpleSyntax("ABS").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.ABS, ABS);

        CEILING = of.setSimpleSyntax("CEILING").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.CEILING, CEILING);

        FLOOR = of.setSimpleSyntax("FLOOR").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.FLOOR, FLOOR);

        // xquery round; integer arguments map to the empty operator
        ROUND_XQUERY = of.setSyntax("FLOOR({0} + 0.5)").propagate1stArgType().create();
        // Registered ahead of the general ROUND mapping, for the case where the first argument is
        // already an XQuery integer.
        m_oregistry.register(CompilerConstants.ROUND, cp.FIRST_ARG_IS_XQUERY_INTEGER, cp.EMPTY);
        // General XQuery round as FLOOR(x + 0.5): 2.5 gives FLOOR(3.0) = 3 and -2.5 gives
        // FLOOR(-2.0) = -2, so halves go towards positive infinity.
        m_oregistry.register(CompilerConstants.ROUND, ROUND_XQUERY);

        ROUND_SQL = of.setSimpleSyntax("ROUND").propagate1stArgType().create();
        // SQL-style ROUND is mapped only when the first argument is an XQuery decimal.
        m_oregistry.register(CompilerConstants.SQLROUND, cp.FIRST_ARG_IS_XQUERY_DECIMAL, ROUND_SQL);
        // Upper and lower case reuse the core provider's operators unchanged.
        m_oregistry.register(CompilerConstants.UPPER_CASE, cp.UPPER);
        m_oregistry.register(CompilerConstants.LOWER_CASE, cp.LOWER);

        // bind substring operator to xquery operators
        final String substring2Str = "SUBSTRING({0},{1},LEN({0})-{1}+1)";
        // For 'abcdef' starting at 3 the length is 6 - 3 + 1 = 4, which gives 'cdef'; {0} and {1}
        // each appear twice, so the argument text is repeated in the SQL.
        SUBSTRING2 = of.setSyntax(substring2Str).setType(cp.STRING_TYPE).create();
        m_oregistry.register(CompilerConstants.SUBSTRING2_INT, SUBSTRING2);

        // The start is rounded in both places it is used, so that the start position and the
        // derived length agree.
        final String substring2roundStr = "SUBSTRING({0},ROUND({1},0),LEN({0})-ROUND({1},0)+1)";
        SUBSTRING2_ROUND = of.setSyntax(substring2roundStr).setType(cp.STRING_TYPE).create();
        m_oregistry.register(CompilerConstants.SUBSTRING2, SUBSTRING2_ROUND);

        // SQL SUBSTRING takes a length as its third argument, so it lines up with the XQuery
        // length argument.
        final String substring3Str = "SUBSTRING({0},{1},{2})";
        SUBSTRING3 = of.setSyntax(substring3Str).setType(cp.STRING_TYPE).create();
        m_oregistry.register(CompilerConstants.SUBSTRING3_INT, SUBSTRING3);

        final String substring3roundStr = "SUBSTRING({0},ROUND({1},0),ROUND({2},0))";
        SUBSTRING3_ROUND = of.setSyntax(substring3roundStr).setType(cp.STRING_TYPE).create();
        m_oregistry.register(CompilerConstants.SUBSTRING3, SUBSTRING3_ROUND);

        // Sybase null-replacement function name, shared by LEN_NULLABLE and SUM_NULLABLE.
        final String ifNull = "ISNULL";
        LEN = of.setSimpleSyntax("LEN").setType(cp.INT_TYPE).create();

        // Length of a nullable operand, defaulted to 0
        LEN_NULLABLE = of.setSyntax(ifNull + "(LEN({0}),0)").setType(cp.INT_TYPE).create();
        // LEN is used as is only when the operand is a non-nullable column; this guarded mapping
        // is registered before the ISNULL fallback.
        m_oregistry.register(CompilerConstants.STRING_LENGTH,
            cp.FIRST_ARG_IS_NON_NULLABLE, cp.FIRST_ARG_IS_COLUMN, LEN);
        // Fallback for every other string length: a null operand gives 0 through ISNULL(LEN(x),0).
        m_oregistry.register(CompilerConstants.STRING_LENGTH, LEN_NULLABLE);

        // bind concat operators
        InfixOperatorSyntax concatOpSyntax = ConcatOpSyntax.PLUS_NO_COALESCE;
        // Concatenation uses the + based infix syntax from ConcatOpSyntax; the substring tests
        // below use the same operation.
        CONCAT = of.setSyntax(concatOpSyntax).propagate1stArgType().create();
        // Concatenation is pushed to SQL only when every argument is an SQL string.
        m_oregistry.register(CompilerConstants.STRING_CONCAT, cp.EVERY_ARG_IS_SQL_STRING, CONCAT);

        // Backslash, percent, underscore and open bracket, passed to each substring-matching
        // syntax below.
        String escapedChars = "\\%_[";

        // Contains, starts-with and ends-with share one syntax class and differ only in the first
        // constructor argument (3, 2 and 1).
        SQLOperatorSyntax containsOpSyntax = new SubstringMatchingOpSyntax(
            3, concatOpSyntax.getOperation(), escapedChars);
        CONTAINS = of.setSyntax(containsOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
        // The match is generated only when the search string is a constant or a parameter, not a
        // general expression.
        m_oregistry.register(CompilerConstants.CONTAINS,
            cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, CONTAINS);

        SQLOperatorSyntax startswithOpSyntax = new SubstringMatchingOpSyntax(
            2, concatOpSyntax.getOperation(), escapedChars);
        STARTSWITH = of.setSyntax(startswithOpSyntax).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
        m_oregistry.register(CompilerConstants.STARTS_WITH,
            cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, STARTSWITH);

        SQLOperatorSyntax endswithOpAdapter = new SubstringMatchingOpSyntax(
            1, concatOpSyntax.getOperation(), escapedChars);
        ENDSWITH = of.setSyntax(endswithOpAdapter).setType(cp.BOOLEAN_LOGICAL_TYPE).create();
        m_oregistry.register(CompilerConstants.ENDS_WITH,
            cp.SECOND_ARG_IS_CONSTANT_OR_PARAMETER, ENDSWITH);

        /* Bind duration comparisons to the generic comparison operators */
        m_oregistry.register(CompilerConstants.YMDURATION_EQ, cp.EQ);
        // Durations are plain numbers here (months or milliseconds), so the core numeric
        // comparisons compare them correctly.
        m_oregistry.register(CompilerConstants.YMDURATION_NEQ, cp.NEQ);
        m_oregistry.register(CompilerConstants.YMDURATION_LESS, cp.LESS);
        m_oregistry.register(CompilerConstants.YMDURATION_LESS_EQ, cp.LESS_EQ);
        m_oregistry.register(CompilerConstants.YMDURATION_GREATER, cp.GREATER);
        m_oregistry.register(CompilerConstants.YMDURATION_GREATER_EQ, cp.GREATER_EQ);

        // Daytime durations are millisecond counts, so the same core comparison operators apply.
        m_oregistry.register(CompilerConstants.DTDURATION_EQ, cp.EQ);
        m_oregistry.register(CompilerConstants.DTDURATION_NEQ, cp.NEQ);
        m_oregistry.register(CompilerConstants.DTDURATION_LESS, cp.LESS);
        m_oregistry.register(CompilerConstants.DTDURATION_LESS_EQ, cp.LESS_EQ);
        m_oregistry.register(CompilerConstants.DTDURATION_GREATER, cp.GREATER);
        m_oregistry.register(CompilerConstants.DTDURATION_GREATER_EQ, cp.GREATER_EQ);

        // yearmonth duration and date/time component operators
        DATEPART_YEAR = of.setSyntax("DATEPART(YEAR,{0})").setType(cp.INT_TYPE).create();

        // DATEPART works for both dateTime and date inputs, so both XQuery year functions share
        // one operator.
        m_oregistry.register(CompilerConstants.YEAR_FROM_DATETIME, DATEPART_YEAR);
        m_oregistry.register(CompilerConstants.YEAR_FROM_DATE, DATEPART_YEAR);
        // Whole years in a month count: 27 months gives 27 / 12 = 2.25, converted to the whole
        // number 2.
        YEARS_FROM_DURATION = of.setSyntax("CONVERT(DECIMAL(38),{0} / 12)").
            setType(cp.INTEGER_TYPE).create();
        m_oregistry.register(CompilerConstants.YEARS_FROM_DURATION, YEARS_FROM_DURATION);

        DATEPART_MONTH = of.setSyntax("DATEPART(MONTH,{0})").setType(cp.INT_TYPE).create();
        m_oregistry.register(CompilerConstants.MONTH_FROM_DATETIME, DATEPART_MONTH);
        m_oregistry.register(CompilerConstants.MONTH_FROM_DATE, DATEPART_MONTH);
        // Remaining months after whole years: for 27 months, 27 - 2 * 12 = 3.
        MONTHS_FROM_DURATION = of.setSyntax("({0} - CONVERT(DECIMAL(38),({0} / 12)) * 12)").
            setType(cp.INTEGER_TYPE).create();
        m_oregistry.register(CompilerConstants.MONTHS_FROM_DURATION, MONTHS_FROM_DURATION);

        // daytime duration/time component operators
        DATEPART_DAY = of.setSyntax("DATEPART(DAY,{0})").setType(cp.INT_TYPE).create();
        // Day of month from a dateTime or a date.
        m_oregistry.register(CompilerConstants.DAY_FROM_DATETIME, DATEPART_DAY);
        m_oregistry.register(CompilerConstants.DAY_FROM_DATE, DATEPART_DAY);
        // Whole days in a millisecond duration, dividing by the number of milliseconds in a day.
        DAYS_FROM_DURATION = of.setSyntax("CONVERT(DECIMAL(38),{0} / 86400000)").
            setType(cp.INTEGER_TYPE).create();
        m_oregistry.register(CompilerConstants.DAYS_FROM_DURATION, DAYS_FROM_DURATION);

        // Hour field for both dateTime and time inputs.
        DATEPART_HOUR = of.setSyntax("DATEPART(HOUR,{0})").setType(cp.INT_TYPE).create();
        m_oregistry.register(CompilerConstants.HOURS_FROM_DATETIME, DATEPART_HOUR);
        m_oregistry.register(CompilerConstants.HOURS_FROM_TIME, DATEPART_HOUR);

        // Hours left after whole days: 90000000 ms gives 25 total hours minus 1 day * 24 = 1.
        final String hoursFromDur =
            "CONVERT(DECIMAL(38),CONVERT(DECIMAL(38),{0} / 3600000) - CONVERT(DECIMAL(38),{0} / 86400000) * 24)";
        HOURS_FROM_DURATION = of.setSyntax(hoursFromDur).setType(cp.INTEGER_TYPE).create();
        m_oregistry.register(CompilerConstants.HOURS_FROM_DURATION, HOURS_FROM_DURATION);

        // Minute field for both dateTime and time inputs.
        DATEPART_MINUTE = of.setSyntax("DATEPART(MINUTE,{0})").setType(cp.INT_TYPE).create();
        m_oregistry.register(CompilerConstants.MINUTES_FROM_DATETIME, DATEPART_MINUTE);
        m_oregistry.register(CompilerConstants.MINUTES_FROM_TIME, DATEPART_MINUTE);
        // Minutes left after whole hours: 4500000 ms gives 75 total minutes minus 1 hour * 60 =
        // 15.
        final String minsFromDur =
            "CONVERT(DECIMAL(38),CONVERT(DECIMAL(38),{0} / 60000) - CONVERT(DECIMAL(38),{0} / 3600000) * 60)";
        MINUTES_FROM_DURATION = of.setSyntax(minsFromDur).setType(cp.INTEGER_TYPE).create();
        m_oregistry.register(CompilerConstants.MINUTES_FROM_DURATION, MINUTES_FROM_DURATION);

        // Seconds with their fractional part: 45 seconds and 250 ms give 45 + 250 / 1000.0 =
        // 45.25, typed decimal.
        DATEPART_SECOND = of.setSyntax(
            "(DATEPART(SECOND,{0}) + DATEPART(MILLISECOND,{0}) / 1000.0)").
            setType(cp.DECIMAL_TYPE).create();
        // Matches when argument 0 has the core timestamp type, so DATEPART_SECOND applies only to
        // plain DATETIME values.
        XQueryOperatorMappingRegistry.Matcher if1stArgIsDatetime =
            m_oregistry.matchInputSQLType(0, cp.TIMESTAMP_TYPE);
        m_oregistry.register(CompilerConstants.SECONDS_FROM_DATETIME, if1stArgIsDatetime,
            DATEPART_SECOND);

        // SMALLDATETIME has minute resolution, so its seconds are always 0
        DATEPART_SECOND_FROM_SMALLDATETIME = of.constantOperator(BasicTokenFactory.INSTANCE.
            createInteger(0L), cp.INT_TYPE);
        // Separate matcher for SMALLDATETIME inputs; it is reused by the plus and minus daytime
        // duration mappings below.
        XQueryOperatorMappingRegistry.Matcher if1stArgIsSmallDatetime =
            m_oregistry.matchInputSQLType(0, SMALLDATETIME_TYPE);
        // Seconds from dateTime has only these two type-guarded mappings and no unguarded
        // fallback.
        m_oregistry.register(CompilerConstants.SECONDS_FROM_DATETIME, if1stArgIsSmallDatetime,
            DATEPART_SECOND_FROM_SMALLDATETIME);

        // Time values always use the DATEPART based seconds operator.
        m_oregistry.register(CompilerConstants.SECONDS_FROM_TIME, DATEPART_SECOND);
        // Seconds left after whole minutes, with three decimals kept: 61500 ms gives 61.500 - 1 *
        // 60 = 1.5.
        final String secsFromDur =
            "(CONVERT(DECIMAL(38,3),{0} / 1000) - CONVERT(DECIMAL(38),{0} / 60000) * 60)";
        // Typed decimal because the result keeps fractional seconds.
        SECONDS_FROM_DURATION = of.setSyntax(secsFromDur).setType(cp.DECIMAL_TYPE).create();
        m_oregistry.register(CompilerConstants.SECONDS_FROM_DURATION, SECONDS_FROM_DURATION);

        // Duration * number and duration / number, rounded to a whole number of duration units
        MULTIPLY_DURATION = of.setSyntax("CONVERT(DECIMAL(38),ROUND(({0} * {1}),0))").
            propagate1stArgType().create();
        // Both templates round the product or quotient to a whole number of units: 10 * 0.33 = 3.3
        // rounds to 3.
        DIVIDE_DURATION = of.setSyntax("CONVERT(DECIMAL(38),ROUND(({0} / {1}),0))").
            propagate1stArgType().create();

        // yearmonth duration ops
        m_oregistry.register(CompilerConstants.YMDURATION_PLUS_YMDURATION, cp.ADD);
        // Adding or subtracting two durations of the same kind is plain numeric addition or
        // subtraction.
        m_oregistry.register(CompilerConstants.YMDURATION_MINUS_YMDURATION, cp.SUBTRACT);
        // The multiply and divide operators are shared between yearmonth and daytime durations.
        m_oregistry.register(CompilerConstants.YMDURATION_MULTIPLY, MULTIPLY_DURATION);
        m_oregistry.register(CompilerConstants.YMDURATION_DIVIDE, DIVIDE_DURATION);

        // daytime duration ops
        m_oregistry.register(CompilerConstants.DTDURATION_PLUS_DTDURATION, cp.ADD);
        // Daytime duration sums and differences are additions and subtractions of millisecond
        // counts.
        m_oregistry.register(CompilerConstants.DTDURATION_MINUS_DTDURATION, cp.SUBTRACT);
        m_oregistry.register(CompilerConstants.DTDURATION_MULTIPLY, MULTIPLY_DURATION);
        m_oregistry.register(CompilerConstants.DTDURATION_DIVIDE, DIVIDE_DURATION);

        // The month count in {1} is added with DATEADD(MONTH,...); the same operator serves date
        // plus yearmonth duration.
        DATETIME_PLUS_YMDURATION = of.setSyntax("DATEADD(MONTH,{1},{0})").
            propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.DATETIME_PLUS_YMDURATION, DATETIME_PLUS_YMDURATION);
        m_oregistry.register(CompilerConstants.DATE_PLUS_YMDURATION, DATETIME_PLUS_YMDURATION);

        // Subtraction negates the month count inside DATEADD, which keeps DATEADD's month-end
        // handling.
        DATETIME_MINUS_YMDURATION = of.setSyntax("DATEADD(MONTH,-({1}),{0})").
            propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_YMDURATION,
            DATETIME_MINUS_YMDURATION);
        m_oregistry.register(CompilerConstants.DATE_MINUS_YMDURATION, DATETIME_MINUS_YMDURATION);

        // Splits milliseconds into whole seconds and the rest, so that DATEADD need not add a
        // large millisecond count: 2300 ms adds 2 seconds and 300 milliseconds. The string is left
        // open so that each operator can append its own base expression.
        final String dateTimePlusDTDurationCore = "DATEADD(SECOND,CONVERT(DECIMAL(38),{1} / 1000)," +
            "DATEADD(MILLISECOND,{1} - CONVERT(DECIMAL(38),{1} / 1000) * 1000,";
        DATETIME_PLUS_DTDURATION = of.setSyntax(dateTimePlusDTDurationCore + "{0}))").
            propagate1stArgType().create();
        // A SMALLDATETIME is first converted to DATETIME so the added seconds and milliseconds are
        // kept, and the result is typed as the core timestamp.
        SMALLDATETIME_PLUS_DTDURATION = of.setSyntax(dateTimePlusDTDurationCore +
            "CONVERT(DATETIME,{0})))").setType(cp.TIMESTAMP_TYPE).create();
        // This SMALLDATETIME-guarded mapping is registered before the general dateTime plus
        // daytime duration mapping.
        m_oregistry.register(CompilerConstants.DATETIME_PLUS_DTDURATION, if1stArgIsSmallDatetime,
            SMALLDATETIME_PLUS_DTDURATION);
        m_oregistry.register(CompilerConstants.DATETIME_PLUS_DTDURATION, DATETIME_PLUS_DTDURATION);

        // Date plus daytime duration reuses the dateTime template, which keeps the first
        // argument's type.
        m_oregistry.register(CompilerConstants.DATE_PLUS_DTDURATION, DATETIME_PLUS_DTDURATION);

        // Mirrors the addition template with both the seconds part and the millisecond remainder
        // negated.
        final String dateTimeMinusDTDurationCore = "DATEADD(SECOND,-CONVERT(DECIMAL(38),{1} / 1000)," +
            "DATEADD(MILLISECOND,-({1} - CONVERT(DECIMAL(38),{1} / 1000) * 1000),";
        DATETIME_MINUS_DTDURATION = of.setSyntax(dateTimeMinusDTDurationCore + "{0}))").
            propagate1stArgType().create();
        SMALLDATETIME_MINUS_DTDURATION = of.setSyntax(dateTimeMinusDTDurationCore +
            "CONVERT(DATETIME,{0})))").setType(cp.TIMESTAMP_TYPE).create();
        // As with addition, the SMALLDATETIME variant is registered before the general one.
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DTDURATION, if1stArgIsSmallDatetime,
            SMALLDATETIME_MINUS_DTDURATION);
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DTDURATION, DATETIME_MINUS_DTDURATION);

        m_oregistry.register(CompilerConstants.DATE_MINUS_DTDURATION, DATETIME_MINUS_DTDURATION);

        // timestamp - timestamp yielding duration
        DATETIME_MINUS_DATETIME_AS_YMDURATION = of.setSyntax("DATEDIFF(MONTH,{1},{0})").
            setType(YMDURATION_TYPE).create();
        // DATEDIFF(MONTH, b, a) gives the month count for a - b, so {1} comes first.
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_YMDURATION,
            DATETIME_MINUS_DATETIME_AS_YMDURATION);
        // Date minus date yielding a yearmonth duration uses the same month difference.
        m_oregistry.register(CompilerConstants.DATE_MINUS_DATE_YIELDING_YMDURATION,
            DATETIME_MINUS_DATETIME_AS_YMDURATION);

        // milliseconds between the two timestamps
        final String dateTimeMinusDateTimeAsDTDurationCore =
            "(CONVERT(DECIMAL(38),DATEDIFF(SECOND,{1},{0})) * 1000 + " +
            "DATEPART(MILLISECOND,{0}) - DATEPART(MILLISECOND,{1}))";
        // For a = 10:00:05.200 and b = 10:00:03.700: DATEDIFF gives 2 seconds, so 2 * 1000 + 200 -
        // 700 = 1500 ms. The millisecond parts correct the whole-second difference.
        DATETIME_MINUS_DATETIME_AS_DTDURATION = of.setSyntax(dateTimeMinusDateTimeAsDTDurationCore).
            setType(DTDURATION_TYPE).create();
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_DTDURATION,
            DATETIME_MINUS_DATETIME_AS_DTDURATION);

        // Dates carry no time part, so the day difference times the milliseconds in a day gives
        // the duration.
        DATE_MINUS_DATE_AS_DTDURATION = of.setSyntax(
            "(CONVERT(DECIMAL(38),DATEDIFF(DAY,{1},{0})) * 86400000)").
            setType(DTDURATION_TYPE).create();
        m_oregistry.register(CompilerConstants.DATE_MINUS_DATE_YIELDING_DTDURATION,
            DATE_MINUS_DATE_AS_DTDURATION);

        // Register support empty and exists operators. Both defer to the generic SQL null predicate ops
        m_oregistry.register(CompilerConstants.EMPTY, cp.IS_NULL);
        // XQuery empty and exists become SQL IS NULL and IS NOT NULL on the operand.
        m_oregistry.register(CompilerConstants.EXISTS, cp.IS_NOT_NULL);

        /* SUM of nullable arguments defaults to 0 */
        SUM_NULLABLE = of.setSyntax(new IfNullOpSyntax(ifNull, "0", cp.SUM_SYNTAX)).
            propagate1stArgType().create();
        // Non-nullable sequences use the core SUM directly.
        m_oregistry.register(CompilerConstants.SUM, cp.FIRST_ARG_IS_SEQUENCE,
            cp.FIRST_ARG_IS_NON_NULLABLE, cp.SUM);
        // Nullable sequences wrap SUM in ISNULL(...,0), so a sum over only nulls gives 0 instead
        // of null.
        m_oregistry.register(CompilerConstants.SUM, cp.FIRST_ARG_IS_SEQUENCE,
            cp.FIRST_ARG_IS_NULLABLE, SUM_NULLABLE);
        // SUM DISTINCT follows the same nullable split as SUM.
        m_oregistry.register(CompilerConstants.SUM_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE,
            cp.FIRST_ARG_IS_NON_NULLABLE, cp.SUM);
        m_oregistry.register(CompilerConstants.SUM_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE,
            cp.FIRST_ARG_IS_NULLABLE, SUM_NULLABLE);

        // MIN, MAX and AVG over distinct values map to the core aggregates with no null default.
        m_oregistry.register(CompilerConstants.MIN_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.MIN);
        m_oregistry.register(CompilerConstants.MAX_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.MAX);
        m_oregistry.register(CompilerConstants.AVG_DISTINCT, cp.FIRST_ARG_IS_SEQUENCE, cp.AVG);

        // SQL LIKE with two and three arguments is passed through to the core provider.
        m_oregistry.register(CompilerConstants.SQL_LIKE_2, cp.SQL_LIKE_2);
        m_oregistry.register(CompilerConstants.SQL_LIKE_3, cp.SQL_LIKE_3);
        LEFT = of.setSimpleSyntax("LEFT").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.LEFT, cp.FIRST_ARG_IS_SQL_STRING, LEFT);
        RIGHT = of.setSimpleSyntax("RIGHT").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.RIGHT, cp.FIRST_ARG_IS_SQL_STRING, RIGHT);
        // Trimming both sides is RTRIM followed by LTRIM; it is guarded like the one-sided trims.
        TRIM = of.setSyntax("LTRIM(RTRIM({0}))").
            propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.TRIM, cp.FIRST_ARG_IS_SQL_STRING, TRIM);
        LTRIM = of.setSimpleSyntax("LTRIM").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.TRIM_LEFT, cp.FIRST_ARG_IS_SQL_STRING, LTRIM);
        RTRIM = of.setSimpleSyntax("RTRIM").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.TRIM_RIGHT, cp.FIRST_ARG_IS_SQL_STRING, RTRIM);

        REPLICATE = of.setSimpleSyntax("REPLICATE").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.REPEAT, cp.FIRST_ARG_IS_SQL_STRING, REPLICATE);
        // 'ab' padded to 5 gives LEN 2 < 5, so LEFT(SPACE(5),3) + 'ab' = '   ab'; 'abcdef' padded
        // to 3 gives LEFT('abcdef',3) = 'abc'.
        final String padLeft2Syntax = "CASE WHEN LEN({0}) < {1} THEN LEFT(SPACE({1}),{1} - LEN({0})) + {0} ELSE LEFT({0},{1}) END";
        PAD_LEFT_2 = of.setSyntax(padLeft2Syntax).
            propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.PAD_LEFT_2, cp.FIRST_ARG_IS_SQL_STRING, PAD_LEFT_2);
        // The pad string {2} is repeated {1} times and then cut to the missing length, so
        // multi-character pads also fit exactly.
        final String padLeft3Syntax = "CASE WHEN LEN({0}) < {1} THEN LEFT(REPLICATE({2},{1}),{1} - LEN({0})) + {0} ELSE LEFT({0},{1}) END";
        PAD_LEFT_3 = of.setSyntax(padLeft3Syntax).
            propagate1stArgType().create();
        // The three-argument pads require both the input and the pad string to be SQL strings.
        m_oregistry.register(CompilerConstants.PAD_LEFT_3, cp.FIRST_ARG_IS_SQL_STRING,
            cp.THIRD_ARG_IS_SQL_STRING, PAD_LEFT_3);
        // Appends {1} spaces and keeps the first {1} characters, which pads a short input and
        // truncates a long one.
        final String padRight2Syntax = "LEFT({0} + SPACE({1}),{1})";
        PAD_RIGHT_2 = of.setSyntax(padRight2Syntax).
            propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.PAD_RIGHT_2, cp.FIRST_ARG_IS_SQL_STRING, PAD_RIGHT_2);
        // 'ab' with pad 'x' to 5: 'ab' + 'xxxxx' = 'abxxxxx', then LEFT(...,5) = 'abxxx'.
        final String padRight3Syntax = "LEFT({0} + REPLICATE({2},{1}),{1})";
        PAD_RIGHT_3 = of.setSyntax(padRight3Syntax).
            propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.PAD_RIGHT_3, cp.FIRST_ARG_IS_SQL_STRING,
            cp.THIRD_ARG_IS_SQL_STRING, PAD_RIGHT_3);

        // date and time from dateTime
        CAST_AS_DATE = of.setSyntax("CONVERT(DATE,{0})").setType(cp.DATE_TYPE).create();
        // CONVERT to DATE and TIME is also used by the cast table for both timestamp types.
        m_oregistry.register(CompilerConstants.DATE_FROM_DATETIME, CAST_AS_DATE);
        CAST_AS_TIME = of.setSyntax("CONVERT(TIME,{0})").setType(cp.TIME_TYPE).create();
        m_oregistry.register(CompilerConstants.TIME_FROM_DATETIME, CAST_AS_TIME);

        // These cast operators are used only through m_castOpRegistry, keyed by input SQL type and
        // XQuery target type.
        CAST_AS_VARCHAR = of.setSyntax("CONVERT(VARCHAR,{0})").setType(cp.STRING_TYPE).create();
        CAST_AS_DOUBLE =
            of.setSyntax("CONVERT(DOUBLE PRECISION,{0})").setType(cp.DOUBLE_TYPE).create();
        CAST_AS_FLOAT = of.setSyntax("CONVERT(FLOAT,{0})").setType(cp.FLOAT_TYPE).create();
        CAST_AS_INT = of.setSyntax("CONVERT(INT,{0})").setType(cp.INT_TYPE).create();
        // Reuses the DECIMAL(38) conversion syntax that integer division also uses.
        CAST_AS_INTEGER = of.setSyntax(CAST_AS_INTEGER_SYNTAX).setType(cp.INTEGER_TYPE).create();
        CAST_AS_SHORT = of.setSyntax("CONVERT(SMALLINT,{0})").setType(cp.SHORT_TYPE).create();
        CAST_AS_DATETIME = of.setSyntax("CONVERT(DATETIME,{0})").setType(cp.SHORT_TYPE).create();

        // Table of Sybase-specific casts, consulted by mapXQueryCast only after the inherited
        // mapping.
        m_castOpRegistry = new XQueryCastMappingRegistry();
        // Both DATETIME and SMALLDATETIME cast to xs:date through CONVERT(DATE,...).
        m_castOpRegistry.register(cp.TIMESTAMP_TYPE, XQueryType.DATE, CAST_AS_DATE);
        m_castOpRegistry.register(SMALLDATETIME_TYPE, XQueryType.DATE, CAST_AS_DATE);

        // Integer to decimal maps to the core EMPTY operator, while INT and SHORT go through
        // CONVERT(DECIMAL(38),...).
        m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.DECIMAL, cp.EMPTY);
        m_castOpRegistry.register(cp.INT_TYPE, XQueryType.DECIMAL, CAST_AS_INTEGER);
        m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.DECIMAL, CAST_AS_INTEGER);

        // Each numeric type and string can be cast to xs:double with CONVERT(DOUBLE
        // PRECISION,...); DOUBLE itself has no entry.
        m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
        m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
        m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
        m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
        m_castOpRegistry.register(cp.INT_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);
        m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.DOUBLE, CAST_AS_DOUBLE);

        // Casts to xs:float cover every numeric type except FLOAT, plus strings.
        m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.FLOAT, CAST_AS_FLOAT);
        m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.FLOAT, CAST_AS_FLOAT);
        m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.FLOAT, CAST_AS_FLOAT);
        m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.FLOAT, CAST_AS_FLOAT);
        m_castOpRegistry.register(cp.INT_TYPE, XQueryType.FLOAT, CAST_AS_FLOAT);
        m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.FLOAT, CAST_AS_FLOAT);

        // Casts to xs:int cover every numeric type except INT, plus strings.
        m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.INT, CAST_AS_INT);
        m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.INT, CAST_AS_INT);
        m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.INT, CAST_AS_INT);
        m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.INT, CAST_AS_INT);
        m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.INT, CAST_AS_INT);
        m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.INT, CAST_AS_INT);

        // Casts to xs:integer are listed only for string, decimal, INT and SHORT inputs.
        m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.INTEGER, CAST_AS_INTEGER);
        m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.INTEGER, CAST_AS_INTEGER);
        m_castOpRegistry.register(cp.INT_TYPE, XQueryType.INTEGER, CAST_AS_INTEGER);
        m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.INTEGER, CAST_AS_INTEGER);

        // Casts to xs:short cover every numeric type except SHORT, plus strings.
        m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.SHORT, CAST_AS_SHORT);
        m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.SHORT, CAST_AS_SHORT);
        m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.SHORT, CAST_AS_SHORT);
        m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.SHORT, CAST_AS_SHORT);
        m_castOpRegistry.register(cp.INT_TYPE, XQueryType.SHORT, CAST_AS_SHORT);
        m_castOpRegistry.register(cp.STRING_TYPE, XQueryType.SHORT, CAST_AS_SHORT);

        // Numbers cast to strings through CONVERT(VARCHAR,...); strings themselves have no entry.
        m_castOpRegistry.register(cp.DOUBLE_TYPE, XQueryType.STRING, CAST_AS_VARCHAR);
        m_castOpRegistry.register(cp.FLOAT_TYPE, XQueryType.STRING, CAST_AS_VARCHAR);
        m_castOpRegistry.register(cp.DECIMAL_TYPE, XQueryType.STRING, CAST_AS_VARCHAR);
        m_castOpRegistry.register(cp.INTEGER_TYPE, XQueryType.STRING, CAST_AS_VARCHAR);
        m_castOpRegistry.register(cp.INT_TYPE, XQueryType.STRING, CAST_AS_VARCHAR);
        m_castOpRegistry.register(cp.SHORT_TYPE, XQueryType.STRING, CAST_AS_VARCHAR);

        // Both timestamp types cast to xs:time through CONVERT(TIME,...).
        m_castOpRegistry.register(cp.TIMESTAMP_TYPE, XQueryType.TIME, CAST_AS_TIME);
        m_castOpRegistry.register(SMALLDATETIME_TYPE, XQueryType.TIME, CAST_AS_TIME);
    }

    // @see SQLProviderBase
    public SQLOperator mapXQueryCast(final XQueryType xquerySourceType,
        final XQueryType xqueryTargetType, final int inputSQLExprKind, final SQLType inputSQLType)
    {
        // The inherited mapping has priority; the Sybase table is consulted only when it gives
        // null.
        SQLOperator op = super.mapXQueryCast(xquerySourceType, xqueryTargetType,
            inputSQLExprKind, inputSQLType);
        if (op != null)
        {
            return op;
        }

        // check the Sybase tables
        return m_castOpRegistry.lookup(inputSQLType, xqueryTargetType);
    }

    // @see CoreSQLProvider
    public boolean supportsOuterJoins()
    {
        return true;
    }

    // @see CoreSQLProvider
    public boolean supportsSubqueriesInExists()
    {
        return true;
    }

    // @see CoreSQLProvider
    public boolean supportsSubqueriesInFrom()
    {
        return true;
    }

    // @see CoreSQLProvider
    public SQLNullOrder mapNullOrder(final boolean isAscendingDirection,
        final boolean sortNullsHigh)
    {
        // The sort direction is ignored: only when nulls must sort high is null returned,
        // otherwise the default null order.
        return sortNullsHigh ? null : SQLNullOrder.DEFAULT;
    }

    // @see CoreSQLProvider
    public boolean supportsRightDeepJoinTrees()
    {
        return true;
    }

    // @see CoreSQLProvider
    public boolean supportsSQL92JoinSyntax()
    {
        return true;
    }

    /**
     * @param finalSQLExprKind a code identifying the SQL expression kinds returned by the SQL table reference
     *
     * @return true if the SQL search clause can be composed for a SQL table reference
     */
    public boolean supportsOrderBy(final int finalSQLExprKind)
    {
        // Bit set of expression kinds allowed as the final kind of an ORDER BY target; any overlap
        // with the given kinds is enough.
        int supportedKinds = 7;
        return SQLTools.intersects(supportedKinds, finalSQLExprKind);
    }

    // @see CoreSQLProvider
    public boolean supportsOrderByAggregate()
    {
        return true;
    }

    // @see CoreSQLProvider
    public boolean supportsOrderByUnrelated(final boolean isSelectDistinct)
    {
        return true;
    }

    // @see CoreSQLProvider
    public boolean supportsGroupBy(final int finalSQLExprKind, final int allSQLExprKinds)
    {
        // Every final expression kind must lie in this bit set and every kind used in the whole
        // expression in the second one; containment, unlike the overlap test for ORDER BY.
        final int supportedKindsFinal = 3;
        final int supportedKindsAll = 35;

        return SQLTools.containsAll(supportedKindsFinal, finalSQLExprKind) &&
            SQLTools.containsAll(supportedKindsAll, allSQLExprKinds);
    }

    // @see CoreSQLProvider
    public boolean supportsCaseExpression()
    {
        return true;
    }

    // @see CoreSQLProvider
    public SQLType probeCaseExpression(final SQLType thenSQLType, final int thenSQLExprKind,
        final SQLType elseSQLType, final int elseSQLExprKind)
    {
        // The inherited rules decide first; Sybase adds a rule only for the case they reject.
        SQLType returnSQLType = super.probeCaseExpression(
            thenSQLType, thenSQLExprKind,
            elseSQLType, elseSQLExprKind);

        // The XQuery types must match before the timestamp pair is considered; thenSQLType and
        // elseSQLType must be non-null here or the call throws.
        if (returnSQLType == null && thenSQLType.getXQueryType().equals(elseSQLType.getXQueryType()))
        {
            CoreSQLProvider cp = getParentProvider();

            // Mixing DATETIME with SMALLDATETIME in either branch order widens the CASE result to
            // the core timestamp type.
            if ((thenSQLType == cp.TIMESTAMP_TYPE && elseSQLType == SMALLDATETIME_TYPE) ||
                (thenSQLType == SMALLDATETIME_TYPE && elseSQLType == cp.TIMESTAMP_TYPE))
            {
                returnSQLType = cp.TIMESTAMP_TYPE;
            }
        }
        return returnSQLType;
    }

    // @see CoreSQLProvider
    public SQLLimitClauseTranslator createLimitClauseTranslator(
        final GeneralFLWGDORExpression.LimitClause limitClause)
    {
        // TOP translation is on only when the SYBASE_SUPPORTS_TOP system property is "true" (in
        // any case) at class load; otherwise no translator is returned.
        return SUPPORTS_TOP ? SQLLimitClauseTopTranslator.create(limitClause, false) : null;
    }

    // @see CoreSQLProvider
    public boolean supportsMultipleActiveQueriesPerConnection()
    {
        return true;
    }

    // @see CoreSQLProvider
    public boolean isObjectAddressable(SQLObjectKind objectKind)
    {
        return true;
    }

    // @see CoreSQLProvider
    public String getObjectNameQuote(final SQLObjectKind objectKind, final String objectName)
    {
        // Catalog names are never quoted.
        if (objectKind == SQLObjectKind.CATALOG)
        {
            return "";
        }
        else if (objectKind == SQLObjectKind.SCHEMA ||
            objectKind == SQLObjectKind.TABLE ||
            objectKind == SQLObjectKind.COLUMN)
        {
            // Schema, table and column names of up to 28 characters get double quotes, longer ones
            // none; a null name throws NullPointerException here.
            return objectName.length() <= 28 ? "\"" : "";
        }
        else
        {
            // Any other object kind is rejected with its name as the message.
            throw new IllegalArgumentException(objectKind.toString());
        }
    }

    // @see CoreSQLProvider
    public String getObjectNameSeparator(final SQLObjectKind objectKind)
    {
        // Every object kind uses a dot as its qualifier separator.
        return ".";
    }

    public String toString()
    {
        return "Sybase";
    }

    protected CoreSQLProvider getParentProvider()
    {
        // m_delegate holds the provider passed to the constructor, so this cast gets back that
        // CoreSQLProvider.
        return (CoreSQLProvider) m_delegate;
    }
}
