package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

/**
 * Types "divide". Numeric operands share a promoted type; otherwise an interval-like dividend may
 * be divided by a number.
 */
public class DivisionTypeChecker implements FunctionMetadata.TypeChecker {

    public ValueType typeCheck(SQLContext sqlCtx,
                               FunctionSQLExpression function) throws SQLTypeCheckingException {
        List inputTypes = function.getInputTypes();
        if (inputTypes.size() != 2)
            throw SQLTypeCheckingExceptionFactory.create(21,
                "Division", "2", new Integer(inputTypes.size()));

        ValueType type1 = (ValueType) inputTypes.get(0);
        ValueType type2 = (ValueType) inputTypes.get(1);

        // We are essentially modeling this as a intrinsic functions that has
        // two arguments. The first argument is the numerator and the second
        // argument is the denominator.
        ValueType resultType = TypeSystem.promoteTypes(type1, type2);
        if (resultType != null) {
            // This could still turn out be an error, as we might not support "/" on the
            // domain represented by the resultType.
            // We need to change the result type to be exactly one.

            ValueType returnType = null;
            // From here only the promoted ordinal matters. Its quantifier is forced to 1 for the
            // argument rewrites below.
            resultType = ValueType.getType(resultType.getOrdinalValue(), (byte) 1);

            // Ordinals 0, 1, 2 and 6 all share the decimal-0 result.
            switch (resultType.getOrdinalValue()) {
                case 0:
                case 1:
                case 2:
                case 6:
                    returnType = ValueType.OPTIONAL_DECIMAL_0_TYPE;
                    break;
                case 3:
                    returnType = ValueType.OPTIONAL_REAL_TYPE;
                    break;
                case 4:
                    returnType = ValueType.OPTIONAL_DOUBLE_TYPE;
                    break;
                case 5:
                    returnType = ValueType.OPTIONAL_DECIMAL_TYPE;
                    break;
            }

            // Any other promoted ordinal leaves returnType null and falls through to the interval
            // path.
            if (returnType != null) {
                // Found a resultType and return type.
                // If any of the types need to be changed up, do it here
                TypeSystem.updateType(function, 0, type1, resultType);
                TypeSystem.updateType(function, 1, type2, resultType);
                return returnType;
            }
        }

        // The two inputs could not be promoted to a common divisible type, so it should be
        // an interval divided by a number
        byte type1Ordinal = type1.getOrdinalValue();
        byte type2Ordinal = type2.getOrdinalValue();

        resultType = null;
        // The divisor must have an ordinal from 0 to 6, and it is always coerced to optional
        // double.
        switch (type2Ordinal) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The first argument needs to be a interval of some sort
                switch (type1Ordinal) {
                    // Ordinal 7 is the only dividend whose argument is rewritten. Its result is
                    // the optional interval type.
                    case 7:
                        resultType = ValueType.OPTIONAL_INTERVAL_TYPE;
                        TypeSystem.updateType(function, 0, type1, ValueType.OPTIONAL_INTERVAL_TYPE);
                        break;
                    case 13:
                        resultType = ValueType.OPTIONAL_YMINTERVAL_TYPE;
                        break;
                    case 14:
                        resultType = ValueType.OPTIONAL_DTINTERVAL_TYPE;
                        break;
                    case 15:
                        resultType = ValueType.OPTIONAL_INTERVAL_TYPE;
                        break;
                }
                if (resultType != null) {
                    // Need to coerce the second argument to double
                    TypeSystem.updateType(function, 1, type2, ValueType.OPTIONAL_DOUBLE_TYPE);
                    return resultType;
                }
                break;
        }
        // Reached when neither a common divisible type nor an interval-by-number pairing was
        // found.
        throw SQLTypeCheckingExceptionFactory.create(22, "division");
    }
}
