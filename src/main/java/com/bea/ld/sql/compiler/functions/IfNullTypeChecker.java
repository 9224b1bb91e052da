/*
 * Type-checks IfNull over exactly two operand types. The two are promoted to one common type, and
 * that type is written back into both operand slots through updateType and also returned. A wrong
 * operand count throws error 21 and a failed promotion throws error 22.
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

public class IfNullTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {        
        List operands = fnExpr.getInputTypes();
        if (operands.size() != 2)  {
            // Wrong number of operands.
            throw SQLTypeCheckingExceptionFactory.create(21, "IfNull", "2", new Integer(operands.size()));            
        }

        ValueType first = (ValueType) operands.get(0);
        ValueType second = (ValueType) operands.get(1);
        ValueType result = TypeSystem.promoteTypes(first, second);
        if (result == null)  {
            throw SQLTypeCheckingExceptionFactory.create(22, "IfNull");
        }

        // The promoted type keeps its ordinal but is rebuilt through getType with byte 1. That
        // rebuilt type, not the raw promotion result, is what both updateType calls and the return
        // use.
        result = ValueType.getType(result.getOrdinalValue(), (byte) 1);
        TypeSystem.updateType(fnExpr, 0, first, result);
        TypeSystem.updateType(fnExpr, 1, second, result);
        return result;
    }
}
