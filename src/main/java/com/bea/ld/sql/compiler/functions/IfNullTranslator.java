/*
 * Builds the XQuery tree for IfNull: the first argument goes into a call to the EMPTY built-in,
 * and that test chooses between the second argument when it is true and the first argument itself
 * when it is false. Only elements 0 and 1 of the argument list are read, so any further arguments
 * are ignored.
 */
package com.bea.ld.sql.compiler.functions;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.ast.FunctionSQLExpression;
import com.bea.ld.sql.compiler.functions.framework.FunctionMetadata;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;

public class IfNullTranslator implements FunctionMetadata.XQueryTranslator  {
    /**
       According to XQuery semantics, the translation expression is

       if (empty(expr1)) then expr2 else expr1

       @param ctx                XQuery context.
       @param function           Opcode, etc.
       @param arguments          Input arguments(sub-expressions).
     */

    public Expression translate(Context ctx, 
                                FunctionSQLExpression function, 
                                List arguments)
        throws MetadataException, XQueryException    {

        // Each place an argument appears gets its own copy() call, so the first argument is copied
        // twice, once for the empty test and once for the else branch. A list with fewer than two
        // elements makes get throw IndexOutOfBoundsException.
        List cards = new ArrayList();
        cards.add(((Expression)arguments.get(0)).copy());
        Expression empty = new FirstOrderExpression(ctx, CompilerConstants.EMPTY, cards);
        return new IfThenElseExpression(ctx, empty, ((Expression)arguments.get(1)).copy(), (((Expression)arguments.get(0)).copy()));
    }
}
