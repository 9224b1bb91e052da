/*
 * Type-checks mod over two operands. Their types are promoted to a common type and rebuilt with
 * flag byte 1, then accepted only when the resulting ordinal is 0 through 6. That type is written
 * back to both operands and returned. Every other outcome, including a failed promotion, ends in
 * error 22.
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

public class ModTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
        List operands = fnExpr.getInputTypes();

        if (operands.size() != 2)  {
            // Wrong number of operands.
            throw SQLTypeCheckingExceptionFactory.create(21, "Mod", "2", new Integer(operands.size()));            
        }

        ValueType first = (ValueType)operands.get(0);
        ValueType second = (ValueType)operands.get(1);

        ValueType result = TypeSystem.promoteTypes(first, second);
        if (result != null) {
            // The operands are both numbers.
            result = ValueType.getType(result.getOrdinalValue(), (byte) 1);
            // Example: operands that promote to ordinal 3 match a case, so both operands are
            // updated to the rebuilt ordinal-3 type and it is returned. An ordinal of 7 or more
            // matches no case and falls to the throw below.
            switch (result.getOrdinalValue()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                TypeSystem.updateType(fnExpr, 0, first, result);
                TypeSystem.updateType(fnExpr, 1, second, result);
                return result;
            }
        }

        // Reached when promotion returns null or when the rebuilt ordinal lies outside 0 to 6.
        throw SQLTypeCheckingExceptionFactory.create(22, "mod");
    }
}
