/*
 * Type-checks IN over exactly two operand types. They must promote to a common type, which is then
 * recorded on both operands through updateType. The result of the whole expression is BOOLEAN_TYPE
 * whatever the operand types are. A count other than two throws error 21 and a failed promotion
 * throws error 22.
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

public class InTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
        List operands = fnExpr.getInputTypes();
        if (operands.size() != 2)  {
            // Wrong number of operands.
            throw SQLTypeCheckingExceptionFactory.create(21, "IN", "2", new Integer(operands.size()));            
        }

        ValueType first = (ValueType) operands.get(0);
        ValueType second = (ValueType) operands.get(1);
        ValueType result = TypeSystem.promoteTypes(first, second);
        if (result == null)  {
            throw SQLTypeCheckingExceptionFactory.create(22, "IN");
        }

        // The promoted type only drives these operand updates and is not returned, unlike the
        // IfNull checker.
        TypeSystem.updateType(fnExpr, 0, first, result);
        TypeSystem.updateType(fnExpr, 1, second, result);

        return ValueType.BOOLEAN_TYPE;
    }
}
