/*
 * Provides the baseline XQuery-to-SQL mapping for a generic relational source: it turns JDBC
 * column descriptions into SQLType objects, XQuery types into type selectors, and XQuery compiler
 * operators into SQL operators. The constructor does all the setup at once. It creates one
 * instance of each SQL type and operator, loads them into three registries (XQuery type, native
 * type name and operator), and builds argument matchers that make some operator mappings depend on
 * argument types. After construction, no method here adds to the registries; lookups only read
 * them. Capability queries either return fixed answers or throw UnsupportedOperationException, so
 * callers can use only the non-throwing ones with this provider.
 */
package com.bea.ld.wrappers.rdb.providers.generic;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.metadata.DataTypeProperties;
import com.bea.ld.wrappers.rdb.providers.util.NativeSQLTypeMappingRegistry;
import com.bea.ld.wrappers.rdb.providers.util.SQLOperatorFactory;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeOrderImpl;
import com.bea.ld.wrappers.rdb.providers.util.SQLTypeSelectorImpl;
import com.bea.ld.wrappers.rdb.providers.util.XQueryOperatorMappingRegistry;
import com.bea.ld.wrappers.rdb.providers.util.XQueryTypeMappingRegistry;
import com.bea.ld.wrappers.rdb.sql.SQLCaseExpression;
import com.bea.ld.wrappers.rdb.sql.SQLExpression;
import com.bea.ld.wrappers.rdb.sql.SQLGenerationNote;
import com.bea.ld.wrappers.rdb.sql.SQLLimitClauseTranslator;
import com.bea.ld.wrappers.rdb.sql.SQLNullOrder;
import com.bea.ld.wrappers.rdb.sql.SQLObjectKind;
import com.bea.ld.wrappers.rdb.sql.SQLOperator;
import com.bea.ld.wrappers.rdb.sql.SQLOperatorSyntax;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeOrder;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import java.sql.Types;
import java.util.Collection;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.types.XQueryType;

/**
 * The public final fields hold the single instance of each type, operator and matcher, so code
 * holding this provider can compare against them by identity, as probeCaseExpression does.
 */
public final class CoreSQLProvider implements SQLProvider {
    /**
     * BIT is the boolean type that JDBC BIT/BOOLEAN columns and the native name BOOLEAN resolve
     * to, and the one registered for XQuery mapping; LOGICAL is the result type of AND, OR, NOT,
     * EXISTS, LIKE, the null tests and every comparison.
     */
    public final SQLType BOOLEAN_BIT_TYPE;
    public final SQLType BOOLEAN_LOGICAL_TYPE;

    public final SQLType DECIMAL_TYPE;

    public final SQLType INTEGER_TYPE;

    public final SQLType LONG_TYPE;
    public final SQLType INT_TYPE;
    public final SQLType SHORT_TYPE;

    public final SQLType DOUBLE_TYPE;
    public final SQLType FLOAT_TYPE;

    /**
     * Three separate character types: STRING for CHAR/VARCHAR, LONG_STRING for LONGVARCHAR and
     * CLOB for Types.CLOB; they are distinct instances even though two share a class.
     */
    public final SQLType STRING_TYPE;
    public final SQLType LONG_STRING_TYPE;
    public final SQLType CLOB_TYPE;

    /**
     * Binary types mirror the character ones: BINARY for BINARY/VARBINARY, LONG_BINARY for
     * LONGVARBINARY and BLOB for Types.BLOB.
     */
    public final SQLType BINARY_TYPE;
    public final SQLType LONG_BINARY_TYPE;
    public final SQLType BLOB_TYPE;

    public final SQLType DATE_TYPE;
    public final SQLType TIME_TYPE;
    public final SQLType TIMESTAMP_TYPE;

    /**
     * Order matters: types must exist before the matchers that reference them, m_oregistry must be
     * assigned before any matcher is built from it, and matchers must exist before the operators
     * registered under them; m_xregistry and m_sregistry are already set because Java runs field
     * initializers before the constructor body, even though they appear later in the source.
     */
    public CoreSQLProvider(final SQLOperatorFactory operatorFactory) {
        // BOOLEAN_LOGICAL_TYPE is never registered in m_xregistry, so XQuery boolean mapping goes
        // through BOOLEAN_BIT_TYPE alone.
        this.BOOLEAN_LOGICAL_TYPE = new BooleanType("BOOLEAN_LOGICAL", 38, 123);
        this.BOOLEAN_BIT_TYPE = new BooleanType("BOOLEAN_BIT", 25, 127);
        this.m_xregistry.register(this.BOOLEAN_BIT_TYPE);
        // Lets a column reported as Types.OTHER with native name BOOLEAN resolve to the bit type
        // in getSQLType.
        this.m_sregistry.registerType("BOOLEAN", this.BOOLEAN_BIT_TYPE);

        this.SHORT_TYPE = new ShortType("SHORT");
        this.m_xregistry.register(this.SHORT_TYPE);

        this.INT_TYPE = new IntType("INT");
        this.m_xregistry.register(this.INT_TYPE);

        this.LONG_TYPE = new LongType("LONG");
        this.m_xregistry.register(this.LONG_TYPE);

        this.INTEGER_TYPE = new IntegerType("INTEGER");
        this.m_xregistry.register(this.INTEGER_TYPE);

        this.DECIMAL_TYPE = new DecimalType("DECIMAL");
        this.m_xregistry.register(this.DECIMAL_TYPE);

        this.DOUBLE_TYPE = new DoubleType("DOUBLE");
        this.m_xregistry.register(this.DOUBLE_TYPE);

        this.FLOAT_TYPE = new FloatType("FLOAT");
        this.m_xregistry.register(this.FLOAT_TYPE);

        this.STRING_TYPE = new StringType("STRING");
        // LONG_STRING_TYPE is not registered with m_xregistry; it is reached only from
        // Types.LONGVARCHAR and is referenced by FIRST_ARG_IS_SQL_LONG_STRING_OR_CLOB.
        this.LONG_STRING_TYPE = new StringType("LONG_STRING", 1);
        this.CLOB_TYPE = new ClobType("CLOB");
        // A selector holding both STRING and CLOB is registered instead of a single type, so
        // mapXQueryType for this mapping gets a choice of two SQL types rather than one fixed
        // type.
        this.m_xregistry.register(new SQLTypeSelectorImpl(this.STRING_TYPE, this.CLOB_TYPE));
        this.m_sregistry.registerType("CLOB", this.CLOB_TYPE);

        this.BINARY_TYPE = new BinaryType("BINARY");
        // LONG_BINARY_TYPE is a separate BinaryType instance, so identity comparisons treat it as
        // different from BINARY_TYPE.
        this.LONG_BINARY_TYPE = new BinaryType("LONG_BINARY");
        this.BLOB_TYPE = new BlobType("BLOB");
        // As with strings, a selector over BINARY and BLOB is registered, and the name BLOB maps
        // to BLOB_TYPE for Types.OTHER columns.
        this.m_xregistry.register(new SQLTypeSelectorImpl(this.BINARY_TYPE, this.BLOB_TYPE));
        this.m_sregistry.registerType("BLOB", this.BLOB_TYPE);

        this.DATE_TYPE = new DateType("DATE");
        this.m_xregistry.register(this.DATE_TYPE);

        this.TIME_TYPE = new TimeType("TIME");
        this.m_xregistry.register(this.TIME_TYPE);

        this.TIMESTAMP_TYPE = new TimestampType("TIMESTAMP");
        this.m_xregistry.register(this.TIMESTAMP_TYPE);

        this.DEFAULT_TYPE_PROJECT_ORDER = new SQLTypeOrderImpl(0);
        this.m_oregistry = new XQueryOperatorMappingRegistry();

        // SQL expression kind masks
        final int COLUMN = 1;
        // The two multi-bit masks share no bit (96 & 63 == 0), so they pick out disjoint sets of
        // expression kinds.
        final int CONSTANT_OR_PARAMETER = 96;
        final int NOT_PARAMETER = 63;

        // Each matcher is a predicate over one zero-based argument position, or over every
        // argument, built once here and reused by the conditional registrations below.
        this.FIRST_ARG_IS_SQL_STRING = this.m_oregistry.matchInputSQLType(0, this.STRING_TYPE);
        this.FIRST_ARG_IS_SQL_CLOB = this.m_oregistry.matchInputSQLType(0, this.CLOB_TYPE);
        this.FIRST_ARG_IS_SQL_STRING_OR_CLOB = this.m_oregistry.matchInputSQLType(0, new SQLType[] { this.STRING_TYPE, this.CLOB_TYPE });
        this.FIRST_ARG_IS_SQL_LONG_STRING_OR_CLOB = this.m_oregistry.matchInputSQLType(0, new SQLType[] { this.LONG_STRING_TYPE, this.CLOB_TYPE });
        this.FIRST_ARG_IS_XQUERY_DECIMAL = this.m_oregistry.matchInputXQueryType(0, XQueryType.DECIMAL);
        this.FIRST_ARG_IS_XQUERY_INTEGER = this.m_oregistry.matchInputXQueryType(0, XQueryType.INTEGER);
        this.FIRST_ARG_IS_COLUMN = this.m_oregistry.matchInputSQLExprKind(0, COLUMN);
        this.FIRST_ARG_IS_NULLABLE = this.m_oregistry.matchInputIsNullable(0);
        this.FIRST_ARG_IS_NON_NULLABLE = this.m_oregistry.matchInputIsNonNullable(0);
        this.FIRST_ARG_IS_SEQUENCE = this.m_oregistry.matchInputIsSequence(0);
        this.FIRST_ARG_IS_NOT_PARAMETER = this.m_oregistry.matchInputSQLExprKind(0, NOT_PARAMETER);
        this.SECOND_ARG_IS_SQL_STRING = this.m_oregistry.matchInputSQLType(1, this.STRING_TYPE);
        this.SECOND_ARG_IS_CONSTANT_OR_PARAMETER = this.m_oregistry.matchInputSQLExprKind(1, CONSTANT_OR_PARAMETER);
        this.SECOND_ARG_IS_NOT_PARAMETER = this.m_oregistry.matchInputSQLExprKind(1, NOT_PARAMETER);
        this.THIRD_ARG_IS_SQL_STRING = this.m_oregistry.matchInputSQLType(2, this.STRING_TYPE);
        this.THIRD_ARG_IS_SQL_STRING_OR_CLOB = this.m_oregistry.matchInputSQLType(2, new SQLType[] { this.STRING_TYPE, this.CLOB_TYPE });
        this.THIRD_ARG_IS_CONSTANT_OR_PARAMETER = this.m_oregistry.matchInputSQLExprKind(2, CONSTANT_OR_PARAMETER);
        this.THIRD_ARG_IS_NOT_PARAMETER = this.m_oregistry.matchInputSQLExprKind(2, NOT_PARAMETER);
        // The EVERY_ARG matchers test all inputs at once, so a call with any single non-matching
        // argument fails the whole test.
        this.EVERY_ARG_IS_NOT_PARAMETER = this.m_oregistry.matchEveryInputSQLExprKind(NOT_PARAMETER);
        this.EVERY_ARG_IS_NON_NULLABLE = this.m_oregistry.matchEveryInputIsNonNullable();

        this.EVERY_ARG_IS_SQL_STRING = this.m_oregistry.matchEveryInputSQLType(this.STRING_TYPE);
        this.EVERY_ARG_IS_SQL_BINARY = this.m_oregistry.matchEveryInputSQLType(this.BINARY_TYPE);
        this.EVERY_ARG_IS_SQL_BOOLEAN_LOGICAL = this.m_oregistry.matchEveryInputSQLType(this.BOOLEAN_LOGICAL_TYPE);

        // logical operators
        this.AND = operatorFactory.setInfixSyntax("AND").setType(this.BOOLEAN_LOGICAL_TYPE).setCommutative(true).create();
        // The three-argument form of register makes the mapping conditional: AND is chosen only
        // when every argument has BOOLEAN_LOGICAL_TYPE; the same rule applies to OR and NOT.
        this.m_oregistry.register(CompilerConstants.AND, this.EVERY_ARG_IS_SQL_BOOLEAN_LOGICAL, this.AND);
        this.OR = operatorFactory.setInfixSyntax("OR").setType(this.BOOLEAN_LOGICAL_TYPE).setCommutative(true).create();
        this.m_oregistry.register(CompilerConstants.OR, this.EVERY_ARG_IS_SQL_BOOLEAN_LOGICAL, this.OR);
        this.NOT = operatorFactory.setSimpleSyntax("NOT").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.m_oregistry.register(CompilerConstants.NOT, this.EVERY_ARG_IS_SQL_BOOLEAN_LOGICAL, this.NOT);

        // arithmetic operators
        this.ADD_SYNTAX = operatorFactory.createInfixSyntax("+");
        this.ADD = operatorFactory.setSyntax(this.ADD_SYNTAX).setCommutative(true).pickMostGenericType().create();
        this.ADD_NON_SYMMETRIC = operatorFactory.setSyntax(this.ADD_SYNTAX).propagate1stArgType().create();
        // The two-argument form of register maps the XQuery operator without any argument check,
        // so decimal, double, float and integer additions all become the same SQL operator.
        this.m_oregistry.register(CompilerConstants.DECIMAL_ADD, this.ADD);
        this.m_oregistry.register(CompilerConstants.DOUBLE_ADD, this.ADD);
        this.m_oregistry.register(CompilerConstants.FLOAT_ADD, this.ADD);
        this.m_oregistry.register(CompilerConstants.INTEGER_ADD, this.ADD);

        this.SUBTRACT_SYNTAX = operatorFactory.createInfixSyntax("-");
        // Unlike ADD, SUBTRACT is not marked commutative because a - b differs from b - a, so
        // operands must not be reordered.
        this.SUBTRACT = operatorFactory.setSyntax(this.SUBTRACT_SYNTAX).pickMostGenericType().create();
        this.SUBTRACT_NON_SYMMETRIC = operatorFactory.setSyntax(this.SUBTRACT_SYNTAX).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_MINUS, this.SUBTRACT);
        this.m_oregistry.register(CompilerConstants.DOUBLE_MINUS, this.SUBTRACT);
        this.m_oregistry.register(CompilerConstants.FLOAT_MINUS, this.SUBTRACT);
        this.m_oregistry.register(CompilerConstants.INTEGER_MINUS, this.SUBTRACT);


        this.MULTIPLY_SYNTAX = operatorFactory.createInfixSyntax("*");
        this.MULTIPLY = operatorFactory.setSyntax(this.MULTIPLY_SYNTAX).setCommutative(true).pickMostGenericType().create();
        this.MULTIPLY_NON_SYMMETRIC = operatorFactory.setSyntax(this.MULTIPLY_SYNTAX).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_MULTIPLY, this.MULTIPLY);
        this.m_oregistry.register(CompilerConstants.DOUBLE_MULTIPLY, this.MULTIPLY);
        this.m_oregistry.register(CompilerConstants.FLOAT_MULTIPLY, this.MULTIPLY);
        this.m_oregistry.register(CompilerConstants.INTEGER_MULTIPLY, this.MULTIPLY);

        this.DIVIDE_SYNTAX = operatorFactory.createInfixSyntax("/");
        // DIVIDE is likewise not commutative; only the decimal, double and float divide operators
        // are mapped to it here.
        this.DIVIDE = operatorFactory.setSyntax(this.DIVIDE_SYNTAX).pickMostGenericType().create();
        this.DIVIDE_NON_SYMMETRIC = operatorFactory.setSyntax(this.DIVIDE_SYNTAX).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_DIVIDE, this.DIVIDE);
        this.m_oregistry.register(CompilerConstants.DOUBLE_DIVIDE, this.DIVIDE);
        this.m_oregistry.register(CompilerConstants.FLOAT_DIVIDE, this.DIVIDE);

        // relational operators
        this.EQ = operatorFactory.setInfixSyntax("=").setType(this.BOOLEAN_LOGICAL_TYPE).setCommutative(true).create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_EQ, this.EQ);
        this.m_oregistry.register(CompilerConstants.DOUBLE_EQ, this.EQ);
        this.m_oregistry.register(CompilerConstants.FLOAT_EQ, this.EQ);
        this.m_oregistry.register(CompilerConstants.INTEGER_EQ, this.EQ);

        this.NEQ = operatorFactory.setInfixSyntax("!=").setType(this.BOOLEAN_LOGICAL_TYPE).setCommutative(true).create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_NEQ, this.NEQ);
        this.m_oregistry.register(CompilerConstants.DOUBLE_NEQ, this.NEQ);
        this.m_oregistry.register(CompilerConstants.FLOAT_NEQ, this.NEQ);
        this.m_oregistry.register(CompilerConstants.INTEGER_NEQ, this.NEQ);

        // The ordering comparisons are not commutative; swapping operands would turn '<' into '>'.
        this.LESS = operatorFactory.setInfixSyntax("<").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_LESS, this.LESS);
        this.m_oregistry.register(CompilerConstants.DOUBLE_LESS, this.LESS);
        this.m_oregistry.register(CompilerConstants.FLOAT_LESS, this.LESS);
        this.m_oregistry.register(CompilerConstants.INTEGER_LESS, this.LESS);

        this.LESS_EQ = operatorFactory.setInfixSyntax("<=").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_LESS_EQ, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.DOUBLE_LESS_EQ, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.FLOAT_LESS_EQ, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.INTEGER_LESS_EQ, this.LESS_EQ);

        this.GREATER = operatorFactory.setInfixSyntax(">").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_GREATER, this.GREATER);
        this.m_oregistry.register(CompilerConstants.DOUBLE_GREATER, this.GREATER);
        this.m_oregistry.register(CompilerConstants.FLOAT_GREATER, this.GREATER);
        this.m_oregistry.register(CompilerConstants.INTEGER_GREATER, this.GREATER);

        this.GREATER_EQ = operatorFactory.setInfixSyntax(">=").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.m_oregistry.register(CompilerConstants.DECIMAL_GREATER_EQ, this.GREATER_EQ);
        this.m_oregistry.register(CompilerConstants.DOUBLE_GREATER_EQ, this.GREATER_EQ);
        this.m_oregistry.register(CompilerConstants.FLOAT_GREATER_EQ, this.GREATER_EQ);
        this.m_oregistry.register(CompilerConstants.INTEGER_GREATER_EQ, this.GREATER_EQ);

        // String comparisons are mapped only when every argument satisfies
        // EVERY_ARG_IS_SQL_STRING, whereas the numeric comparisons above and the date and time
        // comparisons below are mapped without a check.
        this.m_oregistry.register(CompilerConstants.STRING_EQ, this.EVERY_ARG_IS_SQL_STRING, this.EQ);
        this.m_oregistry.register(CompilerConstants.STRING_NEQ, this.EVERY_ARG_IS_SQL_STRING, this.NEQ);
        this.m_oregistry.register(CompilerConstants.STRING_LESS, this.EVERY_ARG_IS_SQL_STRING, this.LESS);
        this.m_oregistry.register(CompilerConstants.STRING_LESS_EQ, this.EVERY_ARG_IS_SQL_STRING, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.STRING_GREATER, this.EVERY_ARG_IS_SQL_STRING, this.GREATER);
        this.m_oregistry.register(CompilerConstants.STRING_GREATER_EQ, this.EVERY_ARG_IS_SQL_STRING, this.GREATER_EQ);

        // functions
        this.UPPER = operatorFactory.setSimpleSyntax("UPPER").propagate1stArgType().create();
        this.LOWER = operatorFactory.setSimpleSyntax("LOWER").propagate1stArgType().create();

        // Date-time, date and time comparisons reuse the same six comparison operators as the
        // numeric ones; only the XQuery operator keys differ.
        this.m_oregistry.register(CompilerConstants.DATETIME_EQ, this.EQ);
        this.m_oregistry.register(CompilerConstants.DATETIME_NEQ, this.NEQ);
        this.m_oregistry.register(CompilerConstants.DATETIME_LESS, this.LESS);
        this.m_oregistry.register(CompilerConstants.DATETIME_LESS_EQ, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.DATETIME_GREATER, this.GREATER);
        this.m_oregistry.register(CompilerConstants.DATETIME_GREATER_EQ, this.GREATER_EQ);

        this.m_oregistry.register(CompilerConstants.DATE_EQ, this.EQ);
        this.m_oregistry.register(CompilerConstants.DATE_NEQ, this.NEQ);
        this.m_oregistry.register(CompilerConstants.DATE_LESS, this.LESS);
        this.m_oregistry.register(CompilerConstants.DATE_LESS_EQ, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.DATE_GREATER, this.GREATER);
        this.m_oregistry.register(CompilerConstants.DATE_GREATER_EQ, this.GREATER_EQ);

        this.m_oregistry.register(CompilerConstants.TIME_EQ, this.EQ);
        this.m_oregistry.register(CompilerConstants.TIME_NEQ, this.NEQ);
        this.m_oregistry.register(CompilerConstants.TIME_LESS, this.LESS);
        this.m_oregistry.register(CompilerConstants.TIME_LESS_EQ, this.LESS_EQ);
        this.m_oregistry.register(CompilerConstants.TIME_GREATER, this.GREATER);
        this.m_oregistry.register(CompilerConstants.TIME_GREATER_EQ, this.GREATER_EQ);

        // hexBinary supports only equality and inequality, and only when every argument satisfies
        // EVERY_ARG_IS_SQL_BINARY.
        this.m_oregistry.register(CompilerConstants.HEXBINARY_EQ, this.EVERY_ARG_IS_SQL_BINARY, this.EQ);
        this.m_oregistry.register(CompilerConstants.HEXBINARY_NEQ, this.EVERY_ARG_IS_SQL_BINARY, this.NEQ);

        // {0} stands for the first argument; the surrounding parentheses keep the null test
        // grouped when it is embedded in a larger expression.
        this.IS_NULL = operatorFactory.setSyntax("({0} IS NULL)").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.IS_NOT_NULL = operatorFactory.setSyntax("({0} IS NOT NULL)").setType(this.BOOLEAN_LOGICAL_TYPE).create();

        // COUNT always yields INTEGER_TYPE. COUNT and COUNT_DISTINCT both map to this one
        // operator, and CountOpSyntax is given the COUNT_DISTINCT constant, so the distinct form
        // is handled inside the syntax rather than by a second operator.
        this.COUNT = operatorFactory.setSyntax(new CountOpSyntax("COUNT", CompilerConstants.COUNT_DISTINCT)).setType(this.INTEGER_TYPE).create();
        this.m_oregistry.register(CompilerConstants.COUNT, this.FIRST_ARG_IS_SEQUENCE, this.COUNT);
        this.m_oregistry.register(CompilerConstants.COUNT_DISTINCT, this.FIRST_ARG_IS_SEQUENCE, this.COUNT);

        this.SUM_SYNTAX = new AggregateOpSyntax("SUM", CompilerConstants.SUM_DISTINCT); // it's important, that this.SUM_SYNTAX is assigned before this.SUM
        // Unlike COUNT, SUM, MIN, MAX and AVG return the type of their first argument; each is
        // mapped only when its first argument is a sequence.
        this.SUM = operatorFactory.setSyntax(this.SUM_SYNTAX).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.SUM, this.FIRST_ARG_IS_SEQUENCE, this.SUM);

        this.MIN = operatorFactory.setSyntax(new AggregateOpSyntax("MIN", CompilerConstants.MIN_DISTINCT)).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.MIN, this.FIRST_ARG_IS_SEQUENCE, this.MIN);

        this.MAX = operatorFactory.setSyntax(new AggregateOpSyntax("MAX", CompilerConstants.MAX_DISTINCT)).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.MAX, this.FIRST_ARG_IS_SEQUENCE, this.MAX);

        this.AVG = operatorFactory.setSyntax(new AggregateOpSyntax("AVG", CompilerConstants.AVG_DISTINCT)).propagate1stArgType().create();
        this.m_oregistry.register(CompilerConstants.AVG, this.FIRST_ARG_IS_SEQUENCE, this.AVG);

        // LIKE comes in a two-argument form and a three-argument form that adds ESCAPE {2};
        // neither is registered for an XQuery operator here.
        this.SQL_LIKE_2 = operatorFactory.setSyntax("({0} LIKE {1})").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        this.SQL_LIKE_3 = operatorFactory.setSyntax("({0} LIKE {1} ESCAPE {2})").setType(this.BOOLEAN_LOGICAL_TYPE).create();

        // The syntax has no placeholder, so it always renders the literal '1', typed as STRING,
        // whatever the arguments are.
        this.GET_NON_NULL_VALUE = operatorFactory.setSyntax("'1'").setType(this.STRING_TYPE).create();
        this.m_oregistry.register(CompilerConstants.GET_NON_NULL_VALUE, this.GET_NON_NULL_VALUE);

        this.EXISTS = operatorFactory.setSimpleSyntax("EXISTS").setType(this.BOOLEAN_LOGICAL_TYPE).create();
        // EMPTY is what mapXQueryCast returns for a cast whose source and target XQuery types are
        // equal.
        this.EMPTY = operatorFactory.emptyOperator();
    }

    /**
     * Initialized at declaration, so they exist before the constructor body runs and registers
     * types into them.
     */
    private final XQueryTypeMappingRegistry m_xregistry = new XQueryTypeMappingRegistry();
    private final NativeSQLTypeMappingRegistry m_sregistry = new NativeSQLTypeMappingRegistry();

    @Override
    public SQLType getSQLType(final DataTypeProperties dataTypeProperties) throws RDBWrapperException {
        // Maps by JDBC type code alone, except DECIMAL/NUMERIC, which also check precision and
        // scale, and OTHER, which uses the native type name.
        switch (dataTypeProperties.getJdbcType()) {
            case Types.BIT:
            // Both codes map to the bit type, never to BOOLEAN_LOGICAL_TYPE.
            case Types.BOOLEAN:  return this.BOOLEAN_BIT_TYPE;

            case Types.TINYINT:
            // TINYINT has no type of its own and is widened to SHORT_TYPE.
            case Types.SMALLINT: return this.SHORT_TYPE;

            case Types.BIGINT: return this.LONG_TYPE;

            // LONGVARBINARY gets its own instance, while VARBINARY and BINARY share BINARY_TYPE.
            case Types.LONGVARBINARY: return this.LONG_BINARY_TYPE;
            case Types.VARBINARY: return BINARY_TYPE;
            case Types.BINARY: return BINARY_TYPE;

            // Character types follow the same split: LONGVARCHAR gets LONG_STRING_TYPE, while
            // VARCHAR and CHAR share STRING_TYPE.
            case Types.LONGVARCHAR: return LONG_STRING_TYPE;
            case Types.VARCHAR: return STRING_TYPE;
            case Types.CHAR: return STRING_TYPE;

            case Types.DECIMAL: {
                // A positive precision with zero scale means no fractional digits, so the column
                // is treated as an integer: DECIMAL(10,0) gives INTEGER_TYPE, DECIMAL(10,2) gives
                // DECIMAL_TYPE, and precision 0 with scale 0 also falls to DECIMAL_TYPE.
                if (dataTypeProperties.getPrecision() > 0 && dataTypeProperties.getScale() == 0) {
                    return this.INTEGER_TYPE;
                } else {
                    return this.DECIMAL_TYPE;
                }
            }
            // NUMERIC follows exactly the same precision/scale rule as DECIMAL.
            case Types.NUMERIC: {
                if (dataTypeProperties.getPrecision() > 0 && dataTypeProperties.getScale() == 0) {
                    return this.INTEGER_TYPE;
                } else {
                    return this.DECIMAL_TYPE;
                }
            }

            // JDBC INTEGER goes to INT_TYPE, which is distinct from INTEGER_TYPE; the latter is
            // used for scale-0 DECIMAL/NUMERIC and as COUNT's result.
            case Types.INTEGER: return INT_TYPE;

            case Types.DOUBLE: return this.DOUBLE_TYPE;
            // JDBC FLOAT maps to DOUBLE_TYPE, and only REAL maps to FLOAT_TYPE.
            case Types.FLOAT: return this.DOUBLE_TYPE;
            case Types.REAL: return this.FLOAT_TYPE;

            case Types.DATE: return this.DATE_TYPE;
            case Types.TIME: return this.TIME_TYPE;
            case Types.TIMESTAMP: return this.TIMESTAMP_TYPE;

            case Types.CLOB: return this.CLOB_TYPE;
            case Types.BLOB: return this.BLOB_TYPE;

            // Resolved by native type name through m_sregistry, where this constructor registers
            // BOOLEAN, CLOB and BLOB.
            case Types.OTHER: return m_sregistry.lookupType(dataTypeProperties.getNativeName());
        }
        // Any JDBC code not listed, such as NVARCHAR or ARRAY, yields null, so callers must handle
        // a null type.
        return null;
    }

    @Override
    public SQLTypeSelector mapXQueryType(final XQueryType xqueryType) {
        // For string and binary types the result is the two-type selector registered in the
        // constructor; other types get their single registered type.
        return this.m_xregistry.lookup(xqueryType);
    }

    /**
     * One order object, created in the constructor, is returned by every call to
     * getSQLTypeProjectOrder.
     */
    public final SQLTypeOrder DEFAULT_TYPE_PROJECT_ORDER;

    @Override
    public SQLTypeOrder getSQLTypeProjectOrder(final Collection sqlTypes) {
        // The sqlTypes argument is not examined; the same default order is returned for any
        // collection, including an empty one.
        return this.DEFAULT_TYPE_PROJECT_ORDER;
    }

    /**
     * Assigned in the constructor rather than at declaration, so the constructor must create it
     * before building any matcher.
     */
    private final XQueryOperatorMappingRegistry m_oregistry;

    public final SQLOperator EXISTS;
    public final SQLOperator EMPTY;

    public final SQLOperator AND;
    public final SQLOperator OR;
    public final SQLOperator NOT;

    public final SQLOperator UPPER;
    public final SQLOperator LOWER;

    public final SQLOperatorSyntax ADD_SYNTAX;
    public final SQLOperator ADD; // for symmetric ADDs
    public final SQLOperator ADD_NON_SYMMETRIC;

    public final SQLOperatorSyntax SUBTRACT_SYNTAX;
    public final SQLOperator SUBTRACT;
    public final SQLOperator SUBTRACT_NON_SYMMETRIC;

    public final SQLOperatorSyntax MULTIPLY_SYNTAX;
    public final SQLOperator MULTIPLY;
    public final SQLOperator MULTIPLY_NON_SYMMETRIC;

    public final SQLOperatorSyntax DIVIDE_SYNTAX;
    public final SQLOperator DIVIDE;
    public final SQLOperator DIVIDE_NON_SYMMETRIC;

    public final SQLOperator EQ;
    public final SQLOperator NEQ;
    public final SQLOperator LESS;
    public final SQLOperator LESS_EQ;
    public final SQLOperator GREATER;
    public final SQLOperator GREATER_EQ;

    public final SQLOperator SQL_LIKE_2;
    public final SQLOperator SQL_LIKE_3;

    public final SQLOperator GET_NON_NULL_VALUE;

    public final SQLOperator IS_NULL;
    public final SQLOperator IS_NOT_NULL;

    public final SQLOperator COUNT;
    public final SQLOperatorSyntax SUM_SYNTAX;
    public final SQLOperator SUM;
    public final SQLOperator MIN;
    public final SQLOperator MAX;
    public final SQLOperator AVG;

    /**
     * Matchers built from m_oregistry in the constructor; argument positions are zero-based, so
     * SECOND means index 1 and THIRD means index 2.
     */
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_SQL_STRING;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_SQL_CLOB;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_SQL_STRING_OR_CLOB;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_SQL_LONG_STRING_OR_CLOB;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_XQUERY_DECIMAL;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_XQUERY_INTEGER;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_NULLABLE;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_NON_NULLABLE;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_SEQUENCE;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_COLUMN;
    public final XQueryOperatorMappingRegistry.Matcher FIRST_ARG_IS_NOT_PARAMETER;
    public final XQueryOperatorMappingRegistry.Matcher SECOND_ARG_IS_SQL_STRING;
    public final XQueryOperatorMappingRegistry.Matcher SECOND_ARG_IS_CONSTANT_OR_PARAMETER;
    public final XQueryOperatorMappingRegistry.Matcher SECOND_ARG_IS_NOT_PARAMETER;
    public final XQueryOperatorMappingRegistry.Matcher THIRD_ARG_IS_SQL_STRING;
    public final XQueryOperatorMappingRegistry.Matcher THIRD_ARG_IS_SQL_STRING_OR_CLOB;
    public final XQueryOperatorMappingRegistry.Matcher THIRD_ARG_IS_CONSTANT_OR_PARAMETER;
    public final XQueryOperatorMappingRegistry.Matcher THIRD_ARG_IS_NOT_PARAMETER;
    public final XQueryOperatorMappingRegistry.Matcher EVERY_ARG_IS_SQL_STRING;
    public final XQueryOperatorMappingRegistry.Matcher EVERY_ARG_IS_SQL_BINARY;
    public final XQueryOperatorMappingRegistry.Matcher EVERY_ARG_IS_SQL_BOOLEAN_LOGICAL;
    public final XQueryOperatorMappingRegistry.Matcher EVERY_ARG_IS_NOT_PARAMETER;
    public final XQueryOperatorMappingRegistry.Matcher EVERY_ARG_IS_NON_NULLABLE;

    /**
     * datasourceName and rejectNote are not used: the result depends only on the expression, the
     * argument kinds and the argument types, and no note is written when nothing matches.
     */
    public SQLOperator mapXQueryOperator(
        final FirstOrderExpression xqueryExpr, final int[] inputSQLExprKinds,
        final List inputSQLTypes,
        final String datasourceName, final SQLGenerationNote.Ref rejectNote
    ) {
        return this.m_oregistry.lookup(xqueryExpr, inputSQLExprKinds, inputSQLTypes);
    }

    /**
     * Returns the same instance registered for the XQuery AND operator, so callers building
     * conjunctions get the same BOOLEAN_LOGICAL_TYPE operator.
     */
    public SQLOperator getAndOperator() {
        return this.AND;
    }

    public SQLOperator getNotOperator() {
        return this.NOT;
    }

    @Override
    public SQLOperator getExistsOperator() {
        return this.EXISTS;
    }

    @Override
    public SQLOperator mapXQueryCast(
        final XQueryType xquerySourceType,
        final XQueryType xqueryTargetType,
        final int inputSQLExprKind,
        final SQLType inputSQLType
    ) {
        // Only identity casts are supported: casting decimal to decimal returns EMPTY, while
        // decimal to integer returns null; the argument kind and SQL type are not used.
        return xquerySourceType.equals(xqueryTargetType) ? this.EMPTY : null;
    }

    @Override
    public SQLNullOrder mapNullOrder(boolean isAscendingDirection, boolean isEmptyGreatest) {
        // Throws for every input, so callers must not request a null ordering from this provider.
        throw new UnsupportedOperationException();
    }

    @Override
    public SQLOperator getParameterOperator(SQLType sqlType) {
        // Returns null for every type.
        return null;
    }

    @Override
    public boolean supportsOuterJoins() {
        // This and the other capability queries below that throw must not be called on this
        // provider; only supportsCancelQuery, usesDBMSProperties and
        // prefersExplicitNotNullAssertions return fixed answers.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsSQL92JoinSyntax() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsRightDeepJoinTrees() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsSubqueriesInFrom() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsSubqueriesInExists() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsOrderBy(final int finalSQLExprKind) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsOrderByAggregate() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsOrderByUnrelated(boolean isSelectDistinct) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsGroupBy(int sqlExprKind, int allSQLExprKinds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsCaseExpression() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SQLType probeCaseExpression(SQLType thenSQLType, int thenSQLExprKind, SQLType elseSQLType, int elseSQLExprKind) {
        // Compares by identity, so a CASE is allowed only when both branches have the very same
        // type instance: STRING with STRING gives STRING_TYPE, but STRING with LONG_STRING gives
        // null even though both are StringType.
        return thenSQLType == elseSQLType ? thenSQLType : null;
    }

    @Override
    public SQLCaseExpression createCaseExpression(Expression xqueryExpr, SQLExpression ifSQLExpr, SQLExpression thenSQLExpr, SQLExpression elseSQLExpr, SQLType returnSQLType) {
        // Builds the expression directly from its parts and passes the return type through
        // unchanged, without checking it against the branch types.
        return new SQLCaseExpression(xqueryExpr, ifSQLExpr, thenSQLExpr, elseSQLExpr, returnSQLType);
    }

    @Override
    public SQLLimitClauseTranslator createLimitClauseTranslator(GeneralFLWGDORExpression.LimitClause limitClause) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsMultipleActiveQueriesPerConnection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean supportsCancelQuery() {
        // Always false, so callers must not rely on cancelling a running query through this
        // provider.
        return false;
    }

    @Override
    public boolean isObjectAddressable(SQLObjectKind objectKind) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getObjectNameQuote(SQLObjectKind objectKind, String objectName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getObjectNameSeparator(SQLObjectKind objectKind) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean usesDBMSProperties() {
        // Always false, as is prefersExplicitNotNullAssertions below.
        return false;
    }

    @Override
    public boolean prefersExplicitNotNullAssertions() {
        return false;
    }

    @Override
    public String toString() {
        // The fixed label "Core" identifies this provider when it is printed.
        return "Core";
    }
}
