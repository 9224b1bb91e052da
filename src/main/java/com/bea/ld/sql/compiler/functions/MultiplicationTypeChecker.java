/*
 * Type-checks multiplication in two stages. First the operands are promoted to a common type, and
 * as in mod it is accepted when its ordinal is 0 through 6, with both operands updated to it.
 * Failing that, the second operand's ordinal must be 0 through 6 and the first's must be 7, 13, 14
 * or 15, each mapped to a fixed result type. Anything else throws error 22.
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

public class MultiplicationTypeChecker implements FunctionMetadata.TypeChecker  {
    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
        List operands = fnExpr.getInputTypes();
        if (operands.size() != 2)  {
            // Wrong number of operands.
            throw SQLTypeCheckingExceptionFactory.create(21, "Multiplication", "2", new Integer(operands.size()));            
        }

        ValueType first = (ValueType)operands.get(0);
        ValueType second = (ValueType)operands.get(1);

        ValueType result = TypeSystem.promoteTypes(first, second);
        if (result != null) {
            // The operands are both numbers.
            result = ValueType.getType(result.getOrdinalValue(), (byte) 1);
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

        // The multiplication operator is also used for multiplying
        // intervals by numbers. Let's check that possibility.
        int type = first.getOrdinalValue();
        // This fallback reads the operands' own ordinals, not the promoted result, so it also runs
        // when promotion succeeded but landed outside 0 to 6.
        int type2 = second.getOrdinalValue();
        switch (type2) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            // The reset is needed because result may still hold the promoted type from the first
            // stage. Without it, an unmatched first ordinal would update the second operand and
            // return that leftover type.
            result = null;
            switch (type) {
            // Example: first ordinal 14 with second ordinal 2 returns OPTIONAL_DTINTERVAL_TYPE.
            // Ordinals 7 and 15 both return OPTIONAL_INTERVAL_TYPE. Only ordinal 7 also updates
            // the first operand, to OPTIONAL_INTERVAL_TYPE.
            case 14:
                result = ValueType.OPTIONAL_DTINTERVAL_TYPE;
                break;

            case 7:
                TypeSystem.updateType(fnExpr, 0, first, ValueType.OPTIONAL_INTERVAL_TYPE);
                result = ValueType.OPTIONAL_INTERVAL_TYPE;
                break;

            case 13:
                result = ValueType.OPTIONAL_YMINTERVAL_TYPE;
                break;

            case 15:
                result = ValueType.OPTIONAL_INTERVAL_TYPE;
                break;
            }
            if (result != null) {
                // Every pairing accepted in this stage converts the second operand to
                // OPTIONAL_DOUBLE_TYPE, whichever of ordinals 0 to 6 it had.
                TypeSystem.updateType(fnExpr, 1, second, ValueType.OPTIONAL_DOUBLE_TYPE);
                return result;
            }
            // Leaves the outer switch when the first ordinal matched no case, so control reaches
            // the throw.
            break;
        }

        throw SQLTypeCheckingExceptionFactory.create(22, "multiplication");
    }

}
