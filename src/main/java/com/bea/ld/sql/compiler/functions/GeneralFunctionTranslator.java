/*
 * Translates a function by looking up the operator registered under a stored two-part name and the
 * call's argument count, then applying that operator to the arguments unchanged.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;

public class GeneralFunctionTranslator implements FunctionMetadata.XQueryTranslator
{

    /**
     * Index 1 is passed as the first createQName argument and index 0 as the second, so the array
     * must hold at least two entries in that order.
     */
    private String[] m_originalFunctionName;

    public GeneralFunctionTranslator(String[] originalFunctionName)
    {
        m_originalFunctionName = originalFunctionName;
    }

    public Expression translate(Context ctx,
				FunctionSQLExpression function,
 				List args)
        throws XQueryException, MetadataException {
        
        // Look up the operator registered for the original function name and arity
        QNameToken funcQName = ctx.getTokenFactory().createQName(m_originalFunctionName[1], m_originalFunctionName[0]);        
        // Because the argument count is part of the key, one name can map to separate operators
        // for different arities, and each call is resolved from args.size().
        Operator functionOpr = ctx.getOperatorManager().getOperator(funcQName, args.size());
        return new FirstOrderExpression(ctx, functionOpr, args);
    }    
}
