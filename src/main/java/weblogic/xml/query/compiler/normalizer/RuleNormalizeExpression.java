/*
 * Applies one rewrite operation to expressions of a single kind that carry the normalization mark,
 * clearing the mark before the operation runs. A rewritten expression is returned through pass; no
 * change, or an error, returns a distinct failure code. An XQueryException is counted in the
 * NormalizerData and handed to the context's exception listener, so it is not rethrown.
 */
package weblogic.xml.query.compiler.normalizer;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rewrite rule that normalizes expressions.
 */

class RuleNormalizeExpression extends AbstractRuleImpl {
    
    private final char m_exprKind;
    private final RewriteOperation m_op;


    RuleNormalizeExpression(char exprKind, RewriteOperation op) {
        m_exprKind = exprKind;
        m_op = op;
    }
    
    
    /**
     * Applies a normalization step, if annotated, for the given expression
     * kind.
     */
    public Expression rewritePre(OptimizerData data, Expression candidate)
        throws XQueryException {
        if (candidate.getExpressionKind() != m_exprKind) {
            return fail(0);
        }
        if (! NormalizeAnnotation.isSet(candidate)) {
            return fail(1);
        }
        // Clearing first means one mark allows at most one attempt, even when the operation
        // returns null or throws.
        NormalizeAnnotation.clear(candidate);
        
        // The rule's action: Do the normalization...
        try {
            Expression expr = m_op.execute(candidate, null, null);
            // A null result means the operation made no change.
            return (expr != null) ? pass(0, expr) : fail(2);
        }
        catch (XQueryException e) {
            NormalizerData ndata = (NormalizerData) data;
            ++ndata.m_errorCount;
            candidate.getContext().getExceptionListener().giveException(e);
            return fail(3);
        }
    }

    
    public String toString() {
        return new StringBuffer().append(super.toString()).append("(").append(
            Expression.exprKindToString(m_exprKind)).append(")").toString();
    }

}
