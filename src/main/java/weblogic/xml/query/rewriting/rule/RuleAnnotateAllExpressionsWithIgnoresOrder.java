/*
 * Marks each visited expression as order-insensitive by setting its ignoresOrder annotation to
 * true, overwriting any earlier value, and then returns pass(0, null).
 */
package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Annotates every expression it visits with the ignoresOrder annotation.
 */
public class RuleAnnotateAllExpressionsWithIgnoresOrder extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        candidate.replaceAnnotation("ignoresOrder", CompilerConstants.BOOLEAN_TRUE);
        return pass(0, null);
    }
}
