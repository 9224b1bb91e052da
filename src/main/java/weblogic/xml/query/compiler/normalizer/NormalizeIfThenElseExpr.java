/*
 * Wraps an if-expression's test in a boolean-effective-value call and stores the wrapper back on
 * the same node, leaving the branches untouched.
 */
package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;

/**
 * This class is used to normalize IfThenElseExpression nodes. Normalization
 * involves replacing the predicate expression <code>E</code> with
 * <code>boolean_effective_value(E)</code>
 */
final class NormalizeIfThenElseExpr extends RewriteOperation {

    Expression execute(Expression expr, Object arg1, Object arg2) {
        IfThenElseExpression ifExpr = (IfThenElseExpression) expr;
        Expression testExpr = ifExpr.getIf();
        // Taken from the original test and the if node before wrapping, because the new wrapper
        // has no location until it is set below.
        XQuerySourceLocation newExprSrcLoc = getSourceLocation(testExpr,
                                                               ifExpr);

        // The wrapper shares the test's context and takes the old test as its single argument.
        testExpr = new FirstOrderExpression(
          testExpr.getContext(),
          CompilerConstants.BOOLEFFVALUE,
          CompilerTools.newList(testExpr)
        );
        testExpr.setSourceLocation(newExprSrcLoc);
        ifExpr.setIf(testExpr);
        // Always non-null, unlike the FLWGDOR rewrite, which returns null when no clause changed.
        return ifExpr;
    }
}
