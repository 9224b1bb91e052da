/*
 * Checks a user-defined function whose return type follows one designated argument. The argument
 * count must equal the declared parameter count. Every other argument is promoted against its
 * declared type and updated to the promoted type. The argument at the polymorphic index is left
 * untouched, and its input type becomes the result. A count mismatch or a failed promotion returns
 * null.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class PolymorphicUDFTypeChecker implements FunctionMetadata.TypeChecker {
    List m_funcArgs;
    /**
     * Zero-based position in m_funcArgs of the argument whose input type is returned.
     */
    private int m_polyIdx;

    public PolymorphicUDFTypeChecker(List funcArgs, int polyIdx) {
	m_funcArgs = funcArgs;
	m_polyIdx = polyIdx;
    }

    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
	throws SQLTypeCheckingException {
	List args = fnExpr.getInputTypes();

	if(m_funcArgs.size() != args.size()) {
	    return null;
	}

        ValueType returnType = null;
                     
	for (int i=0; i<m_funcArgs.size(); i++) {
            ValueType argType = (ValueType)m_funcArgs.get(i);
            ValueType inputType = (ValueType)args.get(i);

            if (i != m_polyIdx) {
                ValueType result = TypeSystem.promoteTypes(argType, inputType);
                if (result == null) {
                    return null;
                }
                TypeSystem.updateType(fnExpr, i, inputType, result);
            } else {
                // The polymorphic argument's type becomes the return type.
                returnType = inputType;
            }
	}

	// If m_polyIdx is not an index inside the argument list, no iteration sets returnType, so null
	// is returned even when every promotion succeeds.
	return returnType;
    }
}
