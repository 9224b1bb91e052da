/*
 * Type-checks power from ordinals alone, with no promotion or operand updates. The second
 * operand's ordinal must be 0, 1, 2 or 6, otherwise error 23 is raised. The first operand's
 * ordinal then picks the result: 0, 1, 2 or 6 give OPTIONAL_DECIMAL_0_TYPE, 5 gives
 * OPTIONAL_DECIMAL_TYPE, and 3, 4 or 16 give OPTIONAL_DOUBLE_TYPE. Any other ordinal throws error
 * 22.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class PowerTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
	List operands = fnExpr.getInputTypes();
	if (operands.size() != 2)  {
	    // Wrong number of operands.
	    throw SQLTypeCheckingExceptionFactory.create(21, "Power", "2", new Integer(operands.size()));            
	}

        ValueType secondType = (ValueType)operands.get(1);
	// The second operand is checked first, so a call where both operands fail reports error 23
	// about the second operand rather than error 22.
	switch (secondType.getOrdinalValue()) {
        case 0:
        case 1:
        case 2:
        case 6:
            break;
	default:
	    throw SQLTypeCheckingExceptionFactory.create(23, "Second", "integer", "power");           
        }

        ValueType firstType = (ValueType)operands.get(0);
	switch (firstType.getOrdinalValue()) {
	case 0:
        case 1:
	case 2:
        case 6:
	    return ValueType.OPTIONAL_DECIMAL_0_TYPE;
	case 5:
	    return ValueType.OPTIONAL_DECIMAL_TYPE;
	case 3:
	case 4:
        case 16:
	    return ValueType.OPTIONAL_DOUBLE_TYPE;
	default:
	    throw SQLTypeCheckingExceptionFactory.create(22, "power");	   
	}
    }
}
