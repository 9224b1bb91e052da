/*
 * Type-checks IsNull by operand count alone. Exactly one operand of any type is accepted, and the
 * result is OPTIONAL_BOOLEAN_TYPE. No updateType call is made, so the operand keeps its own type.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class IsNullTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {

        List operands = fnExpr.getInputTypes();
        // Zero operands, or two or more, throw error 21 with the expected count "1" and the actual
        // count.
        if (operands.size() != 1)  {
            // Wrong number of operands.
            throw SQLTypeCheckingExceptionFactory.create(21, "IsNull", "1", new Integer(operands.size()));            
        }

        return ValueType.OPTIONAL_BOOLEAN_TYPE;
    }
}
