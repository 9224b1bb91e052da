/*
 * Translates built-in SQL scalar, aggregate and comparison functions into a single XQuery
 * first-order call. The static table maps each SQL name, including aliases such as lcase and lower
 * or now and current-timestamp, to an operator. translate looks the name up and swaps the operator
 * for a few names when the argument count or result type calls for another variant. It then passes
 * the caller's argument list unchanged to FirstOrderExpression. The table is built once and is
 * only read.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;

import java.util.HashMap;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.xdbc.Context;

public class BuiltInFunctionTranslator implements FunctionMetadata.XQueryTranslator {

    /**
     * Several names share one operator, so adding an alias takes a single put; names are matched
     * case-sensitively through a HashMap get.
     */
    private static class OperatorMap extends HashMap {
	public OperatorMap() {
	    put("and", CompilerConstants.AND);
	    put("or", CompilerConstants.OR);
	    put("not", CompilerConstants.NOT);
	    put("concat", CompilerConstants.STRING_CONCAT);
	    put("left", CompilerConstants.LEFT);
	    put("right", CompilerConstants.RIGHT);
	    put("lower", CompilerConstants.LOWER_CASE);
	    put("upper", CompilerConstants.UPPER_CASE);
	    put("lcase", CompilerConstants.LOWER_CASE);
	    put("ucase", CompilerConstants.UPPER_CASE);
	    put("length", CompilerConstants.STRING_LENGTH);
	    put("trim", CompilerConstants.TRIM);
	    put("ltrim", CompilerConstants.TRIM_LEFT);
	    put("rtrim", CompilerConstants.TRIM_RIGHT);
	    put("less-than", CompilerConstants.GENERAL_LESS_THEN);
	    put("greater-than", CompilerConstants.GENERAL_GREATER_THEN);
	    put("equals", CompilerConstants.GENERAL_EQUAL);
	    put("greater-than-or-equals", CompilerConstants.GENERAL_GREATER_EQUAL);
            put("less-than-or-equals", CompilerConstants.GENERAL_LESS_EQUAL);
            put("not-equals", CompilerConstants.GENERAL_NOT_EQUAL);
            put("multiply", CompilerConstants.GENERIC_MULTIPLY);
            put("divide", CompilerConstants.GENERIC_DIVIDE);
            put("mod", CompilerConstants.GENERIC_MOD);
	    put("max", CompilerConstants.MAX);
	    put("min", CompilerConstants.MIN);
	    put("avg", CompilerConstants.AVG);
	    put("count", CompilerConstants.COUNT);
	    put("abs", CompilerConstants.ABS);
	    put("ceil", CompilerConstants.CEILING);
	    put("ceiling", CompilerConstants.CEILING);
	    put("floor", CompilerConstants.FLOOR);
	    put("round", CompilerConstants.ROUND);
	    put("sum", CompilerConstants.SUM);
	    // The two-argument substring operator is the default here; translate picks the
	    // three-argument form by argument count.
	    put("substring", CompilerConstants.SUBSTRING2);
	    put("substr", CompilerConstants.SUBSTRING2);
	    put("current-time", CompilerConstants.CURRENT_TIME);
	    put("curtime", CompilerConstants.CURRENT_TIME);
	    put("current-date", CompilerConstants.CURRENT_DATE);
	    put("curdate", CompilerConstants.CURRENT_DATE);
	    put("current-timestamp", CompilerConstants.CURRENT_DATETIME);
	    put("now", CompilerConstants.CURRENT_DATETIME);
	    put("truncate", CompilerConstants.DECIMAL_TRUNCATE_2);
	    put("isnull", CompilerConstants.EMPTY);
	    put("exists", CompilerConstants.EXISTS);
	    put("like", CompilerConstants.SQL_LIKE_2);
	    put("replace", CompilerConstants.REPLACE);
	    put("repeat", CompilerConstants.REPEAT);
	    // in reuses the operator of equals, so membership is compiled as that comparison over the
	    // argument list passed through unchanged.
	    put("in",       CompilerConstants.GENERAL_EQUAL);
	    put("user",     CompilerConstants.USERID);
	    put("sign",     CompilerConstants.SQLSIGN);
	    put("sqrt",     CompilerConstants.SQLSQRT);
	    put("power",    CompilerConstants.SQLPOWER);
	    put("timestampdiff",    CompilerConstants.SQLTIMESTAMPDIFF);
	}
    }

    private static OperatorMap m_map = new OperatorMap();

    public Expression translate(Context ctx,
				FunctionSQLExpression function,
				List arguments) throws MetadataException, XQueryException {

	String functionName = function.getFunctionMetadata().getFunctionName();
	Operator functionOpr = (Operator)m_map.get(functionName);

	// These checks run after the table lookup and only replace the operator; each test pairs a
	// name with an argument count, so substr(s, 2, 3) gets SUBSTRING3, while substr(s, 2) keeps
	// the table's SUBSTRING2.
	if ((functionName.equals("substring") || functionName.equals("substr")) && arguments.size() == 3)
	    functionOpr = CompilerConstants.SUBSTRING3;

        // With two arguments, the trim family switches from the table's operators to the SQLTRIM
        // variants; with one argument, the table entry stands.
        if (functionName.equals("trim") && arguments.size() == 2)
            functionOpr = CompilerConstants.SQLTRIM;

        if (functionName.equals("ltrim") && arguments.size() == 2)
            functionOpr = CompilerConstants.SQLTRIM_LEFT;

        if (functionName.equals("rtrim") && arguments.size() == 2)
            functionOpr = CompilerConstants.SQLTRIM_RIGHT;

        if (functionName.equals("like") && arguments.size() == 3)
            functionOpr = CompilerConstants.SQL_LIKE_3;

        if (functionName.equals("round") && arguments.size() == 2)
            functionOpr = CompilerConstants.SQLROUND;

        // divide depends on the call's already type-checked result type rather than on arity: when
        // that ordinal is 6, the integer division operator replaces the generic one.
        if (functionName.equals("divide") &&
            function.getType().getOrdinalValue() == 6)
            functionOpr = CompilerConstants.INTEGER_IDIVIDE;

	// The argument list is passed as given, so its order and length must match what the chosen
	// operator expects.
	return new FirstOrderExpression(ctx, functionOpr, arguments);
    }
    
}
