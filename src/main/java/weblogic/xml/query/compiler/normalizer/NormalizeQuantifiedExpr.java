/*
 * Rewrites a quantified expression in place. The predicate is wrapped in a boolean-effective-value
 * call, and then each quantified variable goes to the shared variable normalizer. That normalizer
 * type-matches the variable's input sequence only when an expected type is declared. The same node
 * is returned.
 */
package weblogic.xml.query.compiler.normalizer;

import java.util.Iterator;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;

/**
 * This class is used to normalize QuantifiedExpr nodes. Normalization involves
 * replacing the predicate expression <code>E</code> with
 * <code>boolean_effective_value(E)</code>.
 */
final class NormalizeQuantifiedExpr extends RewriteOperation {

    Expression execute(Expression expr, Object arg1, Object arg2) {
        QuantifiedExpression quantExpr = (QuantifiedExpression) expr;
        Expression predicateExpr = quantExpr.getPredicate();
        // Computed from the unwrapped predicate and the quantified node, before the predicate is
        // replaced.
        XQuerySourceLocation newExprSrcLoc = getSourceLocation(predicateExpr,
                                                               quantExpr);

        predicateExpr = new FirstOrderExpression(
          predicateExpr.getContext(),
          CompilerConstants.BOOLEFFVALUE,
          CompilerTools.newList(predicateExpr)
        );
        predicateExpr.setSourceLocation(newExprSrcLoc);

        quantExpr.setPredicate(predicateExpr);
        Iterator i = quantExpr.getQuantifiedVariables().iterator();
        while (i.hasNext()) {
            ForLetVariable var = (ForLetVariable) i.next();
            // The result is ignored, because null only means the variable had no expected type.
            // The quantified node goes in as arg1, which the variable normalizer asserts is
            // non-null. Variables other than for or let kinds make it throw
            // IllegalArgumentException.
            NormalizeVariable.INSTANCE.execute(var, quantExpr, null);
        }
        return quantExpr;
    }
}
