/*
 * Type-checks sign over a single operand. Ordinals 0 through 6 and 16 all give
 * OPTIONAL_INTEGER_TYPE, so the result does not depend on which of them the operand has. Any other
 * ordinal throws error 22, a count other than one throws error 21, and the operand type is not
 * updated.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class SignTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
	List operands = fnExpr.getInputTypes();
	if (operands.size() != 1)  {
	    // Wrong number of operands.
	    throw SQLTypeCheckingExceptionFactory.create(21, "Sign", "1", new Integer(operands.size()));            
	}

	ValueType type = (ValueType)operands.get(0);

	switch (type.getOrdinalValue()) {
	case 0:
	case 1:
	case 2:
	case 3:
	case 4:
        case 5:
        case 6:
        case 16:
	    return ValueType.OPTIONAL_INTEGER_TYPE;
	default:
	    throw SQLTypeCheckingExceptionFactory.create(22, "sign");	   
	}
    }
}
