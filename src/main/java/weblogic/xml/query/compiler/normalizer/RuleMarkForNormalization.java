package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Sets the normalization annotation on expressions that don't carry it yet.
 */

class RuleMarkForNormalization extends AbstractRuleImpl {

    /**
     * Invoked by the rule iterator before a normalization step is applied in
     * preorder traversal of the expression tree.
     */
    public Expression rewritePre(OptimizerData data, Expression candidate)
        throws XQueryException {
        // Already-marked expressions fail here, so each is marked once; this whole pass runs
        // before the normalizing rule set, which acts only on marked expressions.
        if (! NormalizeAnnotation.isClear(candidate)) {
            return fail(0);
        }
        NormalizeAnnotation.set(candidate);
        return pass(0, null);
    }

}
