package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Converts distinct-nodes to distinct-nodes-sorted
 */
public class RuleConvertDistinctNodesToPresorted
        extends AbstractRuleImpl {
    public RuleConvertDistinctNodesToPresorted() {
        super();
    }

    public Expression rewritePre(OptimizerData optimizerData,
                                 Expression candidate) {
        if (candidate.getExpressionKind() !=
                '\u0002') {
            return fail(0);
        }

        FirstOrderExpression foExpr =
                (FirstOrderExpression) candidate;
        if (foExpr.getOperator() !=
                CompilerConstants.DISTINCT_UNSORTED) {
            return fail(1);
        }

        Expression innerExpression =
                (Expression) foExpr.getArguments().get(0);
        if (innerExpression.returnsResultsInDocOrder(optimizerData.getTypeChecker())) {
            foExpr.setOperator(CompilerConstants.DISTINCT_SORTED);
            return pass(0, foExpr);
        }

        return fail(1);
    }
}
