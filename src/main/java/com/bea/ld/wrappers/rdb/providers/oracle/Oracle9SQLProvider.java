/*
 * Extends the Oracle SQL dialect with plain, zoned and locally zoned timestamp types, two interval
 * types, and the XQuery-to-SQL operator mappings that use them. The constructor builds these types
 * first. It then fills the inherited type registry m_xregistry and operator registry m_oregistry
 * with SQL templates made by the operator factory, many of them guarded by matchers on the first
 * argument's SQL type. getSQLType maps JDBC column metadata onto the new types, and mapXQueryCast
 * and probeCaseExpression apply their own timestamp rules before deferring to the base class. The
 * parent OracleSQLProvider and its core provider supply the shared types, operators and argument
 * matchers.
 */
package com.bea.ld.wrappers.rdb.providers.oracle;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.providers.generic.CoreSQLProvider;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLProviderBase;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeSelectorImpl;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLType;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.types.XQueryType;

public final class Oracle9SQLProvider extends SQLProviderBase {
    // SQL-related definitions
    public final SQLType TIMESTAMP_TYPE;
    public final SQLType TIMESTAMP_TZ_TYPE;
    public final SQLType TIMESTAMP_LTZ_TYPE;
    /**
     * Holds the plain, zoned and locally zoned timestamp types; it feeds the first-argument
     * matcher for the hour, minute and second extractors and the datetime subtraction syntax.
     */
    public final Set ORACLE_9_NEW_TIMESTAMP_TYPES;
    public final SQLType INTERVAL_YM_TYPE;
    public final SQLType INTERVAL_DS_TYPE;
    public final SQLOperator EXTRACT_HOUR;
    public final SQLOperator EXTRACT_MINUTE;
    public final SQLOperator EXTRACT_SECOND;
    public final SQLOperator SUBTRACT_YIELDING_DTDURATION;
    public final SQLOperator SUBTRACT_YIELDING_YMDURATION;
    public final SQLOperator DATE_PLUS_DTDURATION;
    public final SQLOperator DATE_MINUS_DTDURATION;
    public final SQLOperator DATETIME_TO_DATE;

    // Implementation detail
    private final String S_TIMESTAMP = "TIMESTAMP";
    /**
     * Keywords searched for by getSQLType when it classifies a column by its native type name.
     */
    private final String S_WITH = "WITH";
    private final String S_LOCAL = "LOCAL";
    private final String S_INTERVAL = "INTERVAL";
    private final String S_YEAR = "YEAR";
    private final String S_DAY = "DAY";

    public Oracle9SQLProvider(OracleSQLProvider pp, SQLOperatorFactory of) {
        super(pp);
        // The core provider is two levels up: this provider's parent is the Oracle provider, and
        // that provider's parent is the core one.
        CoreSQLProvider cp = pp.getParentProvider();

        // Matches an optional minus sign followed by digits; the zoned timestamp type and both
        // interval types share this one compiled pattern.
        Pattern reInteger = Pattern.compile("([\\-])?(\\d+)");

        // TIMESTAMP/TIMESTAMP WITH TIME ZONE/TIMESTAMP WITH LOCAL TIME ZONE/DATE declarations
        TIMESTAMP_TYPE = cp.TIMESTAMP_TYPE;
        TIMESTAMP_TZ_TYPE = new TimestampTZType("TIMESTAMP_TZ", reInteger);
        TIMESTAMP_LTZ_TYPE = new TimestampLTZType("TIMESTAMP_LTZ");
        // Registers one selector over the plain, DATE-backed, zoned and locally zoned timestamp
        // types; the string type and the zoned type are passed to it as separate arguments.
        m_xregistry.register(new TimestampTypeSelector(new SQLTypeSelectorImpl
                (new SQLType[] {TIMESTAMP_TYPE, pp.TIMESTAMP_DATE_TYPE, TIMESTAMP_TZ_TYPE, TIMESTAMP_LTZ_TYPE}), cp.STRING_TYPE, TIMESTAMP_TZ_TYPE));
        ORACLE_9_NEW_TIMESTAMP_TYPES = new HashSet(Arrays.asList(new SQLType[] {TIMESTAMP_TYPE, TIMESTAMP_TZ_TYPE, TIMESTAMP_LTZ_TYPE}));

        // INTERVAL YEAR TO MONTH/INTERVAL DAY TO SECOND declarations
        INTERVAL_YM_TYPE = new IntervalYearMonthType("INTERVAL_YM", reInteger);
        m_xregistry.register(INTERVAL_YM_TYPE);
        INTERVAL_DS_TYPE = new IntervalDaySecondType("INTERVAL_DS", reInteger);
        m_xregistry.register(INTERVAL_DS_TYPE);

        // String functions
        m_oregistry.register(CompilerConstants.STRING_LENGTH,
                cp.FIRST_ARG_IS_SQL_CLOB, cp.FIRST_ARG_IS_NON_NULLABLE, cp.FIRST_ARG_IS_COLUMN, pp.LENGTH);
        m_oregistry.register(CompilerConstants.STRING_LENGTH,
                cp.FIRST_ARG_IS_SQL_CLOB, pp.LENGTH_NULLABLE);

        // DTDURATION equality and ordering functions
        m_oregistry.register(CompilerConstants.DTDURATION_EQ, cp.EQ);
        m_oregistry.register(CompilerConstants.DTDURATION_NEQ, cp.NEQ);
        m_oregistry.register(CompilerConstants.DTDURATION_LESS, cp.LESS);
        m_oregistry.register(CompilerConstants.DTDURATION_LESS_EQ, cp.LESS_EQ);
        m_oregistry.register(CompilerConstants.DTDURATION_GREATER, cp.GREATER);
        m_oregistry.register(CompilerConstants.DTDURATION_GREATER_EQ, cp.GREATER_EQ);

        // The first matcher accepts any of the three types in ORACLE_9_NEW_TIMESTAMP_TYPES; the
        // second accepts exactly the plain timestamp type.
        XQueryOperatorMappingRegistry.Matcher
                if1stArgIsAnyNewTimestamp = m_oregistry.matchInputSQLType(0, ORACLE_9_NEW_TIMESTAMP_TYPES),
                if1stArgIsTimestamp = m_oregistry.matchInputSQLType(0, TIMESTAMP_TYPE);

        // Few new functions
        m_oregistry.register(CompilerConstants.YEARS_FROM_DURATION, pp.EXTRACT_YEAR);
        m_oregistry.register(CompilerConstants.YEAR_FROM_DATETIME, pp.EXTRACT_YEAR);
        m_oregistry.register(CompilerConstants.YEAR_FROM_DATE, pp.EXTRACT_YEAR);
        m_oregistry.register(CompilerConstants.MONTHS_FROM_DURATION, pp.EXTRACT_MONTH);
        m_oregistry.register(CompilerConstants.MONTH_FROM_DATETIME, pp.EXTRACT_MONTH);
        m_oregistry.register(CompilerConstants.MONTH_FROM_DATE, pp.EXTRACT_MONTH);
        m_oregistry.register(CompilerConstants.DAYS_FROM_DURATION, pp.EXTRACT_DAY);
        m_oregistry.register(CompilerConstants.DAY_FROM_DATETIME, pp.EXTRACT_DAY);
        m_oregistry.register(CompilerConstants.DAY_FROM_DATE, pp.EXTRACT_DAY);
        // The hour, minute and second extractors are typed DECIMAL. For datetimes they are
        // registered only behind the timestamp-type matcher, so a DATE-backed first argument does
        // not match these registrations.
        EXTRACT_HOUR = of.setSyntax("EXTRACT(HOUR FROM {0})").setType(cp.DECIMAL_TYPE).create();
        m_oregistry.register(CompilerConstants.HOURS_FROM_DURATION, EXTRACT_HOUR);
        m_oregistry.register(CompilerConstants.HOURS_FROM_DATETIME, if1stArgIsAnyNewTimestamp, EXTRACT_HOUR);
        EXTRACT_MINUTE = of.setSyntax("EXTRACT(MINUTE FROM {0})").setType(cp.DECIMAL_TYPE).create();
        m_oregistry.register(CompilerConstants.MINUTES_FROM_DURATION, EXTRACT_MINUTE);
        m_oregistry.register(CompilerConstants.MINUTES_FROM_DATETIME, if1stArgIsAnyNewTimestamp, EXTRACT_MINUTE);
        EXTRACT_SECOND = of.setSyntax("EXTRACT(SECOND FROM {0})").setType(cp.DECIMAL_TYPE).create();
        m_oregistry.register(CompilerConstants.SECONDS_FROM_DURATION, EXTRACT_SECOND);
        m_oregistry.register(CompilerConstants.SECONDS_FROM_DATETIME, if1stArgIsAnyNewTimestamp, EXTRACT_SECOND);

        // YMDURATION plus/minus/multiply/divide functions
        m_oregistry.register(CompilerConstants.YMDURATION_PLUS_YMDURATION, cp.ADD);
        m_oregistry.register(CompilerConstants.YMDURATION_MINUS_YMDURATION, cp.SUBTRACT);
        m_oregistry.register(CompilerConstants.YMDURATION_MULTIPLY, cp.MULTIPLY_NON_SYMMETRIC);
        m_oregistry.register(CompilerConstants.YMDURATION_DIVIDE, cp.DIVIDE_NON_SYMMETRIC);

        // DURATION plus/minus/multiply/divide functions
        m_oregistry.register(CompilerConstants.DTDURATION_PLUS_DTDURATION, cp.ADD);
        m_oregistry.register(CompilerConstants.DTDURATION_MINUS_DTDURATION, cp.SUBTRACT);
        m_oregistry.register(CompilerConstants.DTDURATION_MULTIPLY, cp.MULTIPLY_NON_SYMMETRIC);
        m_oregistry.register(CompilerConstants.DTDURATION_DIVIDE, cp.DIVIDE_NON_SYMMETRIC);

        // YMDURATION-/DTDURATION-yielding operations
        SUBTRACT_YIELDING_YMDURATION = of
                .setSyntax("NUMTOYMINTERVAL(TRUNC(MONTHS_BETWEEN({0},{1})),'MONTH')")
                .setType(INTERVAL_YM_TYPE).create();
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_YMDURATION,
                SUBTRACT_YIELDING_YMDURATION);
        m_oregistry.register(CompilerConstants.DATE_MINUS_DATE_YIELDING_YMDURATION,
                SUBTRACT_YIELDING_YMDURATION);
        // The syntax object receives the set of timestamp types so it can shape the SQL according
        // to the operand types; the result is typed as a day-to-second interval.
        SUBTRACT_YIELDING_DTDURATION = of
                .setSyntax(new Oracle9DatetimeMinusDatetimeOpSyntax(ORACLE_9_NEW_TIMESTAMP_TYPES))
                .setType(INTERVAL_DS_TYPE).create();
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DATETIME_YIELDING_DTDURATION,
                SUBTRACT_YIELDING_DTDURATION);
        m_oregistry.register(CompilerConstants.DATE_MINUS_DATE_YIELDING_DTDURATION,
                SUBTRACT_YIELDING_DTDURATION);

        // DATE/TIMESTAMP plus/minus YMDURATION functions
        {
            // After fmt runs, the doubled quotes become single quotes and the quoted brace becomes
            // a literal, leaving a {0} placeholder. The text becomes
            // TO_TIMESTAMP(TO_CHAR(<param>,'SYYYY-MM-DD HH24:MI:SS') ||
            // TO_CHAR({0},'.FF9'),'SYYYY-MM-DD HH24:MI:SS.FF9'), which puts the fractional seconds
            // of the original timestamp back onto the shifted date.
            String timestampPlusMinusYMDurationWrapper =
                "TO_TIMESTAMP(TO_CHAR({0},''SYYYY-MM-DD HH24:MI:SS'') || TO_CHAR('{'0},''.FF9''),''SYYYY-MM-DD HH24:MI:SS.FF9'')";
            // Turns the year-month duration into a month count; a duration of 1 year 2 months adds
            // 12 + 2 = 14 months.
            String addMonthsUsingDuration = "ADD_MONTHS({0},EXTRACT(YEAR FROM {1}) * 12 + EXTRACT(MONTH FROM {1}))";
            SQLOperator dateOnlyOrTimestampDatePlusYMDuration = of
                    .setSyntax(addMonthsUsingDuration)
                    .propagate1stArgType().create();
            m_oregistry.register(CompilerConstants.DATE_PLUS_YMDURATION,
                    dateOnlyOrTimestampDatePlusYMDuration);
            // A datetime held in the DATE-backed type uses the plain ADD_MONTHS form, because
            // there are no fractional seconds to restore.
            m_oregistry.register(CompilerConstants.DATETIME_PLUS_YMDURATION,
                    pp.FIRST_ARG_IS_SQL_TIMESTAMP_DATE,
                    dateOnlyOrTimestampDatePlusYMDuration);
            // A TIMESTAMP first argument needs the wrapper because ADD_MONTHS returns an Oracle
            // DATE, which would drop the fractional seconds.
            SQLOperator timestampPlusYMDuration = of
                    .setSyntax(fmt(timestampPlusMinusYMDurationWrapper, addMonthsUsingDuration))
                    .propagate1stArgType().create();
            m_oregistry.register(CompilerConstants.DATETIME_PLUS_YMDURATION,
                    if1stArgIsTimestamp, timestampPlusYMDuration);
            // Uses the same month count as the addition case but negated, so ADD_MONTHS moves
            // backwards.
            String subtractMonthsUsingDuration =
                "ADD_MONTHS({0},-(EXTRACT(YEAR FROM {1}) * 12 + EXTRACT(MONTH FROM {1})))";
            SQLOperator dateOnlyOrTimestampDateMinusYMDuration = of
                    .setSyntax(subtractMonthsUsingDuration)
                    .propagate1stArgType().create();
            m_oregistry.register(CompilerConstants.DATE_MINUS_YMDURATION,
                    dateOnlyOrTimestampDateMinusYMDuration);
            m_oregistry.register(CompilerConstants.DATETIME_MINUS_YMDURATION,
                    pp.FIRST_ARG_IS_SQL_TIMESTAMP_DATE,
                    dateOnlyOrTimestampDateMinusYMDuration);
            SQLOperator timestampMinusYMDuration = of
                    .setSyntax(fmt(timestampPlusMinusYMDurationWrapper, subtractMonthsUsingDuration))
                    .propagate1stArgType().create();
            m_oregistry.register(CompilerConstants.DATETIME_MINUS_YMDURATION,
                    if1stArgIsTimestamp, timestampMinusYMDuration);
        }

        // DATETIME/DATE plus/minus DTDURATION functions
        DATE_PLUS_DTDURATION = of.setSyntax("TRUNC({0} + {1})").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.DATE_PLUS_DTDURATION, DATE_PLUS_DTDURATION);
        m_oregistry.register(CompilerConstants.DATETIME_PLUS_DTDURATION, cp.ADD_NON_SYMMETRIC);
        DATE_MINUS_DTDURATION = of.setSyntax("TRUNC({0} - {1})").propagate1stArgType().create();
        m_oregistry.register(CompilerConstants.DATE_MINUS_DTDURATION, DATE_MINUS_DTDURATION);
        m_oregistry.register(CompilerConstants.DATETIME_MINUS_DTDURATION, cp.SUBTRACT_NON_SYMMETRIC);

        // New string functions
        m_oregistry.register(CompilerConstants.LEFT, cp.FIRST_ARG_IS_SQL_CLOB, pp.LEFT);
        m_oregistry.register(CompilerConstants.RIGHT, cp.FIRST_ARG_IS_SQL_CLOB, pp.RIGHT);
        m_oregistry.register(CompilerConstants.REPEAT, cp.FIRST_ARG_IS_SQL_CLOB, pp.REPEAT);
        // Padding functions; Oracle pads with spaces by default
        m_oregistry.register(CompilerConstants.PAD_LEFT_2,
                cp.FIRST_ARG_IS_SQL_STRING_OR_CLOB, pp.LPAD);
        // The three-argument forms also require the pad string, the third argument, to be a string
        // or CLOB.
        m_oregistry.register(CompilerConstants.PAD_LEFT_3,
                cp.FIRST_ARG_IS_SQL_STRING_OR_CLOB, cp.THIRD_ARG_IS_SQL_STRING_OR_CLOB, pp.LPAD);
        m_oregistry.register(CompilerConstants.PAD_RIGHT_2,
                cp.FIRST_ARG_IS_SQL_STRING_OR_CLOB, pp.RPAD);
        m_oregistry.register(CompilerConstants.PAD_RIGHT_3,
                cp.FIRST_ARG_IS_SQL_STRING_OR_CLOB, cp.THIRD_ARG_IS_SQL_STRING_OR_CLOB, pp.RPAD);

        // TIMESTAMP to DATE conversion
        DATETIME_TO_DATE = of
                .setSyntax("TRUNC(CAST({0} AS DATE))")
                .setType(pp.TIMESTAMP_DATE_TYPE).create();
        m_oregistry.register(CompilerConstants.DATE_FROM_DATETIME,
                if1stArgIsTimestamp, DATETIME_TO_DATE);
    }

    /**
     * Resolves a column's SQL type from its JDBC metadata, falling back to the base class when
     * nothing Oracle 9-specific matches.
     */
    public SQLType getSQLType(DataTypeProperties dataTypeProperties)
            throws RDBWrapperException {
        // The four negative JDBC type codes are checked before the native name; each one maps
        // directly to one of this provider's types.
        switch (dataTypeProperties.getJdbcType()) {
            case -104:
                return INTERVAL_DS_TYPE;
            case -103:
                return INTERVAL_YM_TYPE;
            case -102:
                return TIMESTAMP_LTZ_TYPE;
            case -101:
                return TIMESTAMP_TZ_TYPE;
            default:
                // The native name must be non-null here, because its length is read before any
                // other check.
                String nativeName = dataTypeProperties.getNativeName();
                int ln = nativeName.length();
                // For example, "TIMESTAMP(6) WITH LOCAL TIME ZONE" finds WITH after the prefix and
                // then LOCAL, giving the local-zone type. "TIMESTAMP(6) WITH TIME ZONE" finds no
                // LOCAL and gives the zoned type, and a bare "TIMESTAMP(6)" gives the plain type.
                if (nativeName.startsWith(S_TIMESTAMP)) {
                    if (ln > S_TIMESTAMP.length()) {
                        int i1 = nativeName.indexOf(S_WITH, S_TIMESTAMP.length()),
                            i2;
                        if (i1 > 0) {
                            i2 = nativeName.indexOf(S_LOCAL, i1 + S_WITH.length());
                            if (i2 > 0)
                                return TIMESTAMP_LTZ_TYPE;
                            else
                                return TIMESTAMP_TZ_TYPE;
                        }
                    }
                    return TIMESTAMP_TYPE;
                } else if (nativeName.startsWith(S_INTERVAL)) {
                    // The character right after "INTERVAL" decides when there is no space, as in
                    // "INTERVALYM". For a name such as "INTERVAL YEAR(2) TO MONTH" that character
                    // is a space, so the code searches for the keywords instead. An INTERVAL name
                    // that matches none of these cases falls through to the base class.
                    if (ln > S_INTERVAL.length()) {
                        char c = nativeName.charAt(S_INTERVAL.length());
                        if (c == 'Y')
                            return INTERVAL_YM_TYPE;
                        else if (c == 'D')
                            return INTERVAL_DS_TYPE;
                        else if (nativeName.indexOf(S_YEAR, S_INTERVAL.length()) > 0)
                            return INTERVAL_YM_TYPE;
                        else if (nativeName.indexOf(S_DAY, S_DAY.length()) > 0)
                            return INTERVAL_DS_TYPE;
                    }
                }
        }
        return super.getSQLType(dataTypeProperties);
    }

    /**
     * A date cast from a datetime held as a plain TIMESTAMP reuses DATETIME_TO_DATE. For zoned
     * inputs it returns null, meaning no SQL mapping. All other casts defer to the base class.
     */
    public SQLOperator mapXQueryCast(XQueryType xquerySourceType, XQueryType xqueryTargetType,
                                     int inputSQLExprKind, SQLType inputSQLType) {
        if (xqueryTargetType.equals(XQueryType.DATE) &&
                xquerySourceType.equals(XQueryType.DATETIME)) {
            if (inputSQLType == TIMESTAMP_TYPE)
                return DATETIME_TO_DATE;
            else if (inputSQLType == TIMESTAMP_TZ_TYPE || inputSQLType == TIMESTAMP_LTZ_TYPE)
                return null; // No SQL mapping for time-zoned timestamps
        }
        return super.mapXQueryCast(xquerySourceType, xqueryTargetType,
                inputSQLExprKind, inputSQLType);
    }

    public boolean supportsSQL92JoinSyntax() {
        return true;
    }

    public boolean supportsRightDeepJoinTrees() {
        return true;
    }

    /**
     * Adds Oracle 9 rules only when the base class finds no common type and both branches map to
     * the same XQuery type. For example, a TIMESTAMP branch paired with a DATE-backed branch
     * yields TIMESTAMP, and any other pair stays null.
     */
    public SQLType probeCaseExpression(SQLType thenSQLType, int thenSQLExprKind,
                                       SQLType elseSQLType, int elseSQLExprKind) {
        SQLType returnSQLType = super.probeCaseExpression(thenSQLType, thenSQLExprKind,
                elseSQLType, elseSQLExprKind);
        if (returnSQLType == null && thenSQLType.getXQueryType().equals(elseSQLType.getXQueryType())) {
            OracleSQLProvider op = getParentProvider();
            if (thenSQLType == TIMESTAMP_TYPE && elseSQLType == op.TIMESTAMP_DATE_TYPE ||
                    thenSQLType == op.TIMESTAMP_DATE_TYPE && elseSQLType == TIMESTAMP_TYPE) {
                // TIMESTAMP mixed with DATE yields TIMESTAMP
                returnSQLType = TIMESTAMP_TYPE;
            } else if (thenSQLType == TIMESTAMP_TZ_TYPE && elseSQLType == TIMESTAMP_LTZ_TYPE ||
                    thenSQLType == TIMESTAMP_LTZ_TYPE && elseSQLType == TIMESTAMP_TZ_TYPE) {
                // TIMESTAMP WITH LOCAL TIME ZONE mixed with TIMESTAMP WITH TIME ZONE
                // yields TIMESTAMP WITH TIME ZONE
                returnSQLType = TIMESTAMP_TZ_TYPE;
            }
        }
        return returnSQLType;
    }

    public boolean prefersExplicitNotNullAssertions() {
        return false;
    }

    public String toString() {
        return "Oracle9";
    }

    // Implementation details

    protected OracleSQLProvider getParentProvider() {
        // Casts the delegate held by the base class; this only works while that delegate is an
        // OracleSQLProvider.
        return (OracleSQLProvider)m_delegate;
    }

    protected CoreSQLProvider getCoreProvider() {
        return getParentProvider().getParentProvider();
    }

    /**
     * Applies MessageFormat, so doubled single quotes in the format become one quote and a quoted
     * brace stays literal. The parameter is inserted as is, and its own placeholders are not
     * expanded.
     */
    private static String fmt(String format,
                              String param) {
        return MessageFormat.format(format, param);
    }
}
