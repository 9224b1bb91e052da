/*
 * Models a call to a SQL function, made of a metadata object naming the function, a parameter list
 * of expressions or Pairs of expressions, and a distinct flag. Type checking descends into each
 * parameter and collects their types, then hands this whole node to the metadata's type checker.
 * The checker's result becomes the node's type, and the function name becomes the resolved column
 * name unless an alias is set. isAggregate, toString and the type check all walk both halves of a
 * Pair parameter, while hashing and equality compare the metadata, the parameter list and the
 * distinct flag together. The string constants are function names, some of them used to look up
 * built-ins.
 */
package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.compiler.util.Pair;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

import java.util.ArrayList;
import java.util.List;

/**
 * A SQLExpression representing an invocation of a SQL function.
 * 
 */
public class FunctionSQLExpression extends SQLExpression {

    // Common function names
    public static final String OR_FUNC = "or";

    /**
     * JoinRSN looks up this name with arity 2 to chain together the equalities it builds from a
     * USING list.
     */
    public static final String AND_FUNC = "and";

    public static final String NOT_FUNC = "not";

    public static final String PLUS_FUNC = "plus";

    public static final String SUBTRACT_FUNC = "subtract";

    public static final String STRING_CONCAT_FUNC = "concat";

    public static final String MULTIPLY_FUNC = "multiply";

    public static final String DIVIDE_FUNC = "divide";

    public static final String LESS_THAN_FUNC = "less-than";

    public static final String LESS_THAN_ALL_FUNC = "less-than-all";

    public static final String GREATER_THAN_FUNC = "greater-than";

    public static final String GREATER_THAN_ALL_FUNC = "greater-than-all";

    public static final String LESS_THAN_EQUALS_FUNC = "less-than-or-equals";

    public static final String LESS_THAN_EQUALS_ALL_FUNC = "less-than-or-equals-all";

    public static final String GREATER_THAN_EQUALS_FUNC = "greater-than-or-equals";

    public static final String GREATER_THAN_EQUALS_ALL_FUNC = "greater-than-or-equals-all";

    /**
     * JoinRSN looks up this name with arity 2 to equate each USING column of its left and right
     * sides.
     */
    public static final String EQUALS_FUNC = "equals";

    public static final String EQUALS_ALL_FUNC = "equals-all";
    
    public static final String IN_VALUES_FUNC = "in";


    public static final String NOT_EQUALS_FUNC = "not-equals";

    public static final String NOT_EQUALS_ALL_FUNC = "not-equals-all";

    public static final String LOWER_FUNC = "lower";

    public static final String UPPER_FUNC = "upper";

    public static final String LCASE_FUNC = "lcase";

    public static final String UCASE_FUNC = "ucase";

    public static final String RTRIM_FUNC = "rtrim";

    public static final String LTRIM_FUNC = "ltrim";

    public static final String TRIM_FUNC = "trim";

    public static final String LENGTH_FUNC = "length";

    public static final String SUBSTRING_FUNC = "substring";

    public static final String SUBSTRING2_FUNC = "substr";
    
    public static final String MOD_FUNC = "mod";

    public static final String COUNT_FUNC = "count";

    public static final String AVG_FUNC = "avg";

    public static final String MAX_FUNC = "max";

    public static final String MIN_FUNC = "min";

    public static final String ABS_FUNC = "abs";

    public static final String CEIL_FUNC = "ceil";

    public static final String CEILING_FUNC = "ceiling";

    public static final String FLOOR_FUNC = "floor";
    
    public static final String ROUND_FUNC = "round";

    public static final String HOUR_FUNC = "hour";

    public static final String DAY_FUNC = "day";

    public static final String DAY_OF_MONTH_FUNC = "dayofmonth";

    public static final String DAYS_FUNC = "days";

    public static final String MONTH_FUNC = "month";

    public static final String SECOND_FUNC = "second";

    public static final String YEAR_FUNC = "year";

    public static final String MINUTE_FUNC = "minute";

    public static final String SUM_FUNC = "sum";

    public static final String CURRENT_TIME_FUNC = "current-time";

    public static final String CURTIME_FUNC = "curtime";

    public static final String CURRENT_DATE_FUNC = "current-date";

    public static final String CURDATE_FUNC = "curdate";

    public static final String CURRENT_TIMESTAMP_FUNC = "current-timestamp";

    public static final String NOW_FUNC = "now";

    public static final String IS_NULL_FUNC = "isnull";

    public static final String TIMEZONE_FUNC = "timezone";

    public static final String LIKE_FUNC = "like";

    public static final String LEFT_FUNC = "left";

    public static final String RIGHT_FUNC = "right";

    public static final String EXISTS_FUNC = "exists";

    public static final String TRUNCATE_FUNC = "truncate";
    
    public static final String REPLACE_FUNC = "replace";
    
    public static final String REPEAT_FUNC = "repeat";
    
    public static final String USER_FUNC = "user";
    
    public static final String IFNULL_FUNC = "ifnull";
    
    public static final String TIMESTAMPADD_FUNC = "timestampadd";
    
    public static final String TIMESTAMPDIFF_FUNC = "timestampdiff";
    
    public static final String SPACE_FUNC = "space";
    
    public static final String SIGN_FUNC = "sign";
    
    public static final String SQRT_FUNC = "sqrt";
    
    public static final String POWER_FUNC = "power";

    public static final String MATCH_FUNC = "match";
    
    public static final String MATCH_UNIQUE_FUNC = "match unique";
    
    public static final String MATCH_UNIQUE_FULL_FUNC = "match unique full";
    
    public static final String MATCH_UNIQUE_PARTIAL_FUNC = "matchc unique partial";

    public static final String MATCH_FULL_FUNC = "match full";
    
    public static final String MATCH_PARTIAL_FUNC = "match partial";
    
    public static final String OVERLAPS_FUNC = "overlaps";
    
    public static final String TO_FUNC = "to";
    
    public static final String UNIQUE_FUNC = "unique";
    /**
     * Parameters to the function.
     */
    private List m_functionParams;

    /**
     * The metadata of the function.
     */
    private FunctionMetadata m_functionMetadata;

    /**
     * The types of the input parameters.
     */
    private List m_inputTypes;

    /**
     * In case of COUNT, is distinct flag was set or not
     */
    private boolean m_isDistinct;

    /**
     * Get the function parameters.
     * 
     * @return list of parameters (SQLExpressions)
     */
    public List getFunctionParams() {
        // Entries may also be Pairs of SQLExpressions, which every traversal in this class
        // unwraps.
        return m_functionParams;
    }

    /**
     * Get the input types to the function.
     * 
     * @return list of input types (ValueTypes)
     */
    public List getInputTypes() {
        // Null until the first type check; after it, holds types only for plain expression
        // parameters, in order.
        return m_inputTypes;
    }

    /**
     * Get the metadata for the function.
     * 
     * @return metadata for the function
     */
    public FunctionMetadata getFunctionMetadata() {
        return m_functionMetadata;
    }

    public void setFunctionParams(List functionParams) {
        m_functionParams = functionParams;
    }

    public void setFunctionMetadata(FunctionMetadata functionMetadata) {
        m_functionMetadata = functionMetadata;
    }

    /**
     * Construct a FunctionSQLExpression with a list of parameters.
     * 
     * @param funcMetadata
     * @param functionParams
     */
    public FunctionSQLExpression(FunctionMetadata funcMetadata, List functionParams) {
        // The given list itself is stored, not a copy, so later changes by the caller are seen
        // here; a null list is tolerated by the type check and by toString.
        m_functionParams = functionParams;
        m_functionMetadata = funcMetadata;
        m_isDistinct = false;
    }

    /**
     * Construct a FunctionSQLExpression with a list of parameters.
     * 
     * @param funcMetadata
     * @param functionParams
     */
    public FunctionSQLExpression(FunctionMetadata funcMetadata, List functionParams, boolean isDistinct) {
        m_functionParams = functionParams;
        m_functionMetadata = funcMetadata;
        m_isDistinct = isDistinct;
    }

    /**
     * Construct a FunctionSQLExpression with one parameter.
     * 
     * @param funcMetadata
     * @param functionParam
     */
    public FunctionSQLExpression(FunctionMetadata funcMetadata, SQLExpression functionParam) {
        // A single parameter is wrapped in a fresh ArrayList so that the node owns its list.
        m_functionParams = new ArrayList();
        m_functionParams.add(functionParam);
        m_functionMetadata = funcMetadata;
        m_isDistinct = false;
    }

    /**
     * Construct a FunctionSQLExpression with one parameter.
     * 
     * @param funcMetadata
     * @param functionParam
     */
    public FunctionSQLExpression(FunctionMetadata funcMetadata, SQLExpression functionParam, boolean isDistinct) {
        m_functionParams = new ArrayList();
        m_functionParams.add(functionParam);
        m_functionMetadata = funcMetadata;
        m_isDistinct = isDistinct;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.SQLExpression#isAggregate()
     */
    public boolean isAggregate() {
        // An aggregate function makes the call aggregate at once; otherwise the call is aggregate
        // when any parameter, or either half of a Pair parameter, is. For example, plus(sum(x), 1)
        // is aggregate through its first parameter, while plus(x, 1) is not.
        if (m_functionMetadata.isAggregate())
            return true;

        for (int inputIdx = 0; inputIdx < m_functionParams.size(); inputIdx++) {
            Object curParam = m_functionParams.get(inputIdx);
            // Pairs are unwrapped so that an aggregate nested on either side is found; all other
            // entries are cast to SQLExpression.
            if (curParam instanceof Pair) {
                Pair curParamPair = (Pair) curParam;
                if (((SQLExpression) curParamPair.first()).isAggregate()
                        || ((SQLExpression) curParamPair.second()).isAggregate()) {
                    return true;
                }
            }
            else if (((SQLExpression) curParam).isAggregate()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Set only through the constructors; there is no setter.
     */
    public boolean isDistinct() {
        return m_isDistinct;
    }

    protected void inferTypeAndCheckInternal(SQLContext sqlContext, SchemaIndex inputSchema)
            throws SQLTypeCheckingException, MetadataException {
        // The flag on the input schema is raised before any parameter is checked, so the
        // parameters are checked while it is set; it is lowered only after the result type and
        // names are settled.
        if (m_functionMetadata.isAggregate()) {
            inputSchema.setInsideAggregate(true);
        }

        // Rebuilt on every check so that types from an earlier run do not linger.
        m_inputTypes = new ArrayList();

        if (m_functionParams != null) {
            for (int paramIdx = 0; paramIdx < m_functionParams.size(); paramIdx++) {
                Object curParam = m_functionParams.get(paramIdx);
                
                // Each parameter is checked before its type is read, since that check fills in
                // getType.
                if (curParam instanceof SQLExpression) {
                    ((SQLExpression) curParam).inferTypeAndCheck(sqlContext, inputSchema);

                    ValueType numType = ((SQLExpression) curParam).getType();
                    m_inputTypes.add(numType);
                }
                else if (curParam instanceof Pair) {
                    // Both halves of a Pair are checked but add no entry to m_inputTypes, so that
                    // list can be shorter than the parameter list and its positions need not line
                    // up with it.
                    Pair curParamPair = (Pair)curParam;
                    
                    ((SQLExpression)curParamPair.first() ).inferTypeAndCheck(sqlContext, inputSchema);
                    ((SQLExpression)curParamPair.second() ).inferTypeAndCheck(sqlContext, inputSchema);
                }
            }
        }

        // The checker receives this node with m_inputTypes already filled, and its result becomes
        // the declared type.
        ValueType resType = m_functionMetadata.getTypeChecker().typeCheck(sqlContext, this);
        this.setType(resType);
        // An actual type that is already set, for instance by JoinRSN after an earlier check of a
        // join condition, is left alone; only a missing one is copied from the new type.
        if (this.getActualType() == null)
        	this.setActualType(this.getType());
        
        // The null check comes after setType, so on failure the node is left with a null type and
        // the error names the function.
        if (this.getType() == null) {
            throw SQLTypeCheckingExceptionFactory.create(4,
                    m_functionMetadata.getFunctionName());
        }
        // Set the resolved column and table name
        this.setResolvedTableName(null);

        // Without an alias the column is named after the function; for example, upper(name)
        // resolves to column upper with no table.
        this.setResolvedColumnName(m_functionMetadata.getFunctionName());
        if (m_alias != null) {
            this.setResolvedColumnName(m_alias);
        }

        // Lowered at the end of a successful check, matching the raise above.
        if (m_functionMetadata.isAggregate()) {
            inputSchema.setInsideAggregate(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#getKind()
     */
    public byte getKind() {
        // AST kind that exprEquals compares before casting.
        return 4;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bea.ld.sql.compiler.ast.AbstractAST#toString(java.lang.StringBuffer)
     */
    public void toString(StringBuffer s) {
        // The output nests each parameter's own text inside the element, writing both halves of a
        // Pair back to back with no wrapper.
        s.append("<FunctionSQLExpression name=\"");
        s.append(m_functionMetadata.getFunctionName());
        s.append("\"" + this.getActualTypeAttribute() + this.getTypeAttribute() + this.getAliasAttribute() + ">");

        if (m_functionParams != null) {
            for (int paramIdx = 0; paramIdx < m_functionParams.size(); paramIdx++) {
                Object curParam = m_functionParams.get(paramIdx);
                if (curParam instanceof SQLExpression) {
                    ((SQLExpression) curParam).toString(s);
                }
                else if (curParam instanceof Pair) {
                    Pair curParamPair = (Pair)curParam;
                    
                    ((SQLExpression)curParamPair.first() ).toString(s);
                    ((SQLExpression)curParamPair.second() ).toString(s);                    
                }
            }
        }

        s.append("</FunctionSQLExpression>");
    }

    protected void computeHashcode() {
        // Sums the parameter list hash, the metadata hash and 1 for distinct, so count(x) and
        // count(distinct x) with equal parameters and metadata differ by exactly 1.
        m_hashcode = 0;
        if (m_functionParams != null)
            m_hashcode += m_functionParams.hashCode();
        if (m_functionMetadata != null)
            m_hashcode += m_functionMetadata.hashCode();
        m_hashcode +=  m_isDistinct ? 1 : 0;       
    }

    protected boolean exprEquals(SQLExpression e) {
        boolean result = true;
        // A matching kind is taken to mean the other node is a FunctionSQLExpression, which the
        // cast below relies on.
        if (e.getKind() != this.getKind())
            return false;

        FunctionSQLExpression other = (FunctionSQLExpression) e;
        result = (m_functionMetadata == null && other.m_functionMetadata == null)
                || (m_functionMetadata != null && m_functionMetadata.equals(other.m_functionMetadata));
        // List.equals compares parameters position by position using their own equals, so the same
        // arguments in a different order are unequal.
        result = result
                && ((m_functionParams == null && other.m_functionParams == null) || (m_functionParams != null && m_functionParams
                        .equals(other.m_functionParams)));
        result = result && (m_isDistinct == other.m_isDistinct);

        return result;
    }

}
