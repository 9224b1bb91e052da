/*
 * Translates space into an XQuery call to the PAD_LEFT_2 built-in. Its parameters are a one-space
 * string constant followed by a copy of the first SQL argument. Only argument 0 is read, and no
 * type checking happens here.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

/**
 * Translate the space built-in function
 */
public class SpaceTranslator implements FunctionMetadata.XQueryTranslator  {
    /**
     * The translation expression is pad-left(" ", $arg1).
     *       
     * @param ctx                XQuery context.
     * @param function           Opcode, etc.
     * @param arguments          Input arguments(sub-expressions).
     */
    public Expression translate(Context ctx, 
				FunctionSQLExpression function, 
				List arguments)
        throws MetadataException, XQueryException    {

	// Parameter order matters: the constant string goes first and the SQL argument second,
	// matching the pad-left(" ", $arg1) form. The string token is created through the context's
	// token factory.
	List padParams = new ArrayList();
	padParams.add(new ConstantExpression(ctx, ctx.getTokenFactory().createString(" ")));
	padParams.add(((Expression)arguments.get(0)).copy());

	return new FirstOrderExpression(ctx, CompilerConstants.PAD_LEFT_2, padParams);

    }
}
