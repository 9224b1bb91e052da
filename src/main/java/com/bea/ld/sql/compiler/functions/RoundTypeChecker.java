/*
 * Type-checks round over exactly two operands. The second must be castable to DECIMAL_0_TYPE, or
 * error 23 is thrown. The first operand's ordinal then chooses the result: 0, 1, 2 or 6 give
 * OPTIONAL_DECIMAL_0_TYPE, and 3, 4, 5 or 16 give OPTIONAL_DECIMAL_TYPE. Any other ordinal throws
 * error 22, and neither operand's type is updated.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class RoundTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
	List operands = fnExpr.getInputTypes();
	if (operands.size() != 2)  {
	    // Wrong number of operands.
	    throw SQLTypeCheckingExceptionFactory.create(21, "Round", "1 or 2", new Integer(operands.size()));            
	}

	ValueType secondType = (ValueType)operands.get(1);
	// Unlike the power checker, the second operand is judged by castability rather than by a fixed
	// list of ordinals.
	if (! (TypeSystem.isCastable(secondType, ValueType.DECIMAL_0_TYPE)))  {
	    throw SQLTypeCheckingExceptionFactory.create(23, "Second", "integer", "round");           
	}

	ValueType type = (ValueType)operands.get(0);

	switch (type.getOrdinalValue()) {
	case 0:
	case 1:
	case 2:
        case 6:
	    return ValueType.OPTIONAL_DECIMAL_0_TYPE;
	case 3:
	case 4:
	case 5:
        case 16:
	    return ValueType.OPTIONAL_DECIMAL_TYPE;
	default:
	    throw SQLTypeCheckingExceptionFactory.create(22, "round");	   
	}
    }
}
