/*
 * Type-checks the two-argument boolean comparison functions. Both inputs are promoted to one
 * common type, and each input is rewritten to that type while keeping its own quantifier. The
 * call's result type is the optional boolean type, whatever the inputs were.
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

public class BooleanTypeChecker implements FunctionMetadata.TypeChecker {
    
    public ValueType typeCheck(SQLContext sqlCtx, 
			       FunctionSQLExpression function) throws SQLTypeCheckingException {
        List inputTypes = function.getInputTypes();
        // Error 21 carries the checker label, the expected count and the actual count, so a one-
        // or three-argument call fails here before any promotion.
        if (inputTypes.size() != 2)
            throw SQLTypeCheckingExceptionFactory.create(21,
                "Boolean", "2", new Integer(inputTypes.size()));

        ValueType type1 = (ValueType) inputTypes.get(0);
        ValueType type2 = (ValueType) inputTypes.get(1);

        ValueType resultType = TypeSystem.promoteTypes(type1, type2);
        if (resultType == null)
            throw SQLTypeCheckingExceptionFactory.create(22,
                "boolean");

        // Figure out the quantifier.
        byte type1Quant = (TypeSystem.isNullable(type1)) ?
            TypeSystem.max((byte) 1, type1.getQuantifier())
            : type1.getQuantifier();
        // A nullable input is raised to at least quantifier 1 through TypeSystem.max, while a
        // non-nullable one keeps its own; for example, a nullable input with quantifier 0 becomes
        // 1, and one with quantifier 2 stays 2.
        byte type2Quant = (TypeSystem.isNullable(type2)) ?
            TypeSystem.max((byte) 1, type2.getQuantifier())
            : type2.getQuantifier();

        // Both inputs share the promoted ordinal but not necessarily the quantifier, so only the
        // base type is unified.
        type1 = ValueType.getType(resultType.getOrdinalValue(), type1Quant);
        type2 = ValueType.getType(resultType.getOrdinalValue(), type2Quant);

        TypeSystem.updateType(function, 0, type1, type1);
        TypeSystem.updateType(function, 1, type2, type2);

        function.getFunctionMetadata().getFunctionName();
        ValueType returnType = ValueType.OPTIONAL_BOOLEAN_TYPE;

        return returnType;
    }    
}
