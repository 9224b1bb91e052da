package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rule to distribute a data call over a rename call.
 */
public class RulePushDataThruRename extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002')
            return fail(0);
        FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
        if (foExpr.getOperator() != CompilerConstants.DATA && 
            foExpr.getOperator() != CompilerConstants.EFF_DATA_OF_NODE) {
            return fail(1);
        }
        Expression innerExpr = (Expression) foExpr.getArguments().get(0);
        if ((innerExpr.getExpressionKind() != '\u0002') ||
            ((FirstOrderExpression) innerExpr).getOperator() != 
            CompilerConstants.RENAME) 
        { 
            return fail(3);
        }
        FirstOrderExpression renameExpr = (FirstOrderExpression) innerExpr;
        // The data call takes the first argument of the rename directly.
        foExpr.getArguments().set(0, renameExpr.getArguments().get(0));
        return pass(1, foExpr);
    }

}
