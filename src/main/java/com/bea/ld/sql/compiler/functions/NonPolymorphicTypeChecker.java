/*
 * Checks a call against a fixed signature supplied at construction. The call must have exactly as
 * many operands as declared parameter types, and each operand type must be castable to its
 * parameter type. A mismatch returns null rather than throwing. On success each operand is updated
 * to its declared parameter type and the fixed return type is returned.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.ast.SQLTypeCheckingException;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.TypeSystem;
import com.bea.ld.sql.types.ValueType;

import java.util.List;

public class NonPolymorphicTypeChecker implements FunctionMetadata.TypeChecker 
{
    /**
     * Declared parameter types in order, read as ValueType; their count is the required arity.
     */
    List m_funcArgs;
    ValueType m_returnType;

    public NonPolymorphicTypeChecker(List funcArgs, ValueType returnType)
    {
        m_funcArgs = funcArgs;
        m_returnType = returnType;
    }

    public ValueType typeCheck(SQLContext sqlCtx, FunctionSQLExpression fnExpr)
        throws SQLTypeCheckingException
    {
        List args = fnExpr.getInputTypes();

        if(m_funcArgs.size() != args.size())
        {
            return null;
        }
             

        for(int i=0; i<m_funcArgs.size(); ++i)
        {
            ValueType argType = (ValueType)m_funcArgs.get(i);
            ValueType inputType = (ValueType)args.get(i);

            // Updates happen inside this loop, so when a later argument fails the cast check,
            // earlier operands have already been updated before null is returned.
            if(!TypeSystem.isCastable(inputType, argType))
            {
		return null;
            }

            // Use the Value Types, which is the
            // ones defined in the function metadata,
            // as the real types the SQL engine should
            // use to calculate the function
            TypeSystem.updateType(fnExpr,i, inputType, argType);
        }
        return m_returnType;
    }
}
