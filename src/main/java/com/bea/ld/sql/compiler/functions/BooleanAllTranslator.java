/*
 * Translates the SQL comparisons whose names end in "-all" into an XQuery quantified expression.
 * The static name table picks a value-comparison operator. translate copies both arguments and
 * binds a for-variable over the second one. It compares the first argument with that variable,
 * wraps the comparison in a boolean-effective-value call, and returns the quantified expression
 * built over the variable. The table is filled once at class load and is only read afterward.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.xdbc.Context;

public class BooleanAllTranslator implements FunctionMetadata.XQueryTranslator {

    /**
     * Keys must match the metadata function name exactly, because lookup is a plain HashMap get
     * with no case folding.
     */
    private static class OperatorMap extends HashMap {
	public OperatorMap() {
	    put("less-than-all", CompilerConstants.VALUE_LESS_THEN);
	    put("greater-than-all", CompilerConstants.VALUE_GREATER_THEN);
	    put("equals-all", CompilerConstants.VALUE_EQUAL);
	    put("greater-than-or-equals-all", CompilerConstants.VALUE_GREATER_EQUAL);
            put("less-than-or-equals-all", CompilerConstants.VALUE_LESS_EQUAL);
            put("not-equals-all", CompilerConstants.VALUE_NOT_EQUAL);
	}
    }

    private static OperatorMap m_map = new OperatorMap();

    public Expression translate(Context ctx,
				FunctionSQLExpression function,
				List arguments) throws MetadataException, XQueryException {

	String functionName = function.getFunctionMetadata().getFunctionName();
	Operator functionOpr = (Operator)m_map.get(functionName);

	Expression arg0 = ((Expression)arguments.get(0)).copy();
	Expression arg1 = ((Expression)arguments.get(1)).copy();

	// The same variable object is used twice: as the right operand of the comparison and as the
	// binding of the quantified expression, which ties each compared value to the iteration over
	// the second argument.
	ForLetVariable forVar = new ForLetVariable(ctx, arg1, (char)0);

	List predicateInputArgs  = new ArrayList();
	// We are assuming that the order of arguments is right
	// (The LHS of the predicate is the first expression)
	predicateInputArgs.add(arg0);    
	predicateInputArgs.add(forVar);
	Expression quanPredicate = new FirstOrderExpression(ctx,
							    functionOpr,
							    predicateInputArgs);
	List boolEffInput = new ArrayList();
	boolEffInput.add(quanPredicate);

	// The comparison result goes through the boolean-effective-value operator, so the quantified
	// expression tests one boolean per binding.
	Expression boolEff = new FirstOrderExpression(ctx,
						      CompilerConstants.BOOLEFFVALUE,
						      boolEffInput);


	List inputArgs = new ArrayList();
	inputArgs.add(forVar);
	return new QuantifiedExpression(ctx, inputArgs, boolEff, true);
    }
    
}
