package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Arguments of operators that ignore duplicates, and the sequences bound
 * by quantified expressions, get the ignoresDuplicates annotation.
 */


public class RuleAnnotateExpressionWithIgnoresDuplicates extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData data, Expression candidate) {
        // first-order expression
        if (candidate.getExpressionKind() == '\u0002') {
            FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
            if (foExpr.getOperator().ignoresDuplicates()) {
                // Annotate children with ignoresDuplicates annotation.
                Iterator childIter = foExpr.getArguments().iterator();
                while (childIter.hasNext()) {
                    Expression arg = (Expression) childIter.next();
                    arg.replaceAnnotation("ignoresDuplicates",
                                          CompilerConstants.BOOLEAN_TRUE);
                }
            }

            return pass(1, null);
        }
        // Annotate the bound sequences in QuantifiedExpression with ignoresDuplicates annotation.
        else if (candidate.getExpressionKind() == '\t') {
            Iterator iter = ((QuantifiedExpression) candidate).getVariables().iterator();
            while (iter.hasNext()) {
                ForLetVariable var = (ForLetVariable) iter.next();
                var.getSequence().replaceAnnotation("ignoresDuplicates",
                    CompilerConstants.BOOLEAN_TRUE);
            }

            return pass(2, null);
        }

        return fail(0);
    }
}
