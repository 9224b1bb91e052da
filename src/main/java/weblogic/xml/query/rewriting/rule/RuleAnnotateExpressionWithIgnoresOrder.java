package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * Expressions whose return type has quantifier 1 or 2 get the ignoresOrder
 * annotation. Otherwise the arguments of order-ignoring operators and the
 * sequences bound by sort and quantified expressions get it.
 */


public class RuleAnnotateExpressionWithIgnoresOrder extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData data, Expression candidate) {
        // annotate candidate
        XQueryType t = data.getTypeChecker().returnType(candidate);
        if (t.quantifier() == 1 ||
            t.quantifier() == 2) {
            candidate.replaceAnnotation("ignoresOrder", CompilerConstants.BOOLEAN_TRUE);
            return pass(0, null);
        }

        // annotate children, if appropriate
        // first-order expression
        if (candidate.getExpressionKind() == '\u0002') {
            FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
            if (foExpr.getOperator().ignoresOrder()) {
                // Annotate children with ignoresOrder annotation.
                Iterator childIter = foExpr.getArguments().iterator();
                while (childIter.hasNext()) {
                    Expression arg = (Expression) childIter.next();
                    arg.replaceAnnotation("ignoresOrder",
                        CompilerConstants.BOOLEAN_TRUE);
                }
            }
            return pass(1, null);
        }
        // Annotate the bound sequence in SortExpression with ignoresOrder annotation.
        else if (candidate.getExpressionKind() == '\n') {
            SortExpression sortExpr = (SortExpression) candidate;
            sortExpr.getVariable().getSequence().replaceAnnotation("ignoresOrder",
                CompilerConstants.BOOLEAN_TRUE);

            return pass(2, null);
        }
        // Annotate the bound sequences in QuantifiedExpression with ignoresOrder annotation.
        else if (candidate.getExpressionKind() == '\t') {
            Iterator iter = ((QuantifiedExpression) candidate).getVariables().iterator();
            while (iter.hasNext()) {
                ForLetVariable var = (ForLetVariable) iter.next();
                var.getSequence().replaceAnnotation("ignoresOrder",
                    CompilerConstants.BOOLEAN_TRUE);
            }

            return pass(3, null);
        }

        return fail(0);
    }
}
