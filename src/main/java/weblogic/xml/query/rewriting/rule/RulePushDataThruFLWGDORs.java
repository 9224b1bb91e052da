package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rule to push a data expression down thru a FLWGDOR expression.
 */
public final class RulePushDataThruFLWGDORs extends AbstractRuleImpl {

    /** Implementation of rule. */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002')
            return fail(0);
        FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
        if (foExpr.getOperator() != CompilerConstants.DATA && 
            foExpr.getOperator() != CompilerConstants.EFF_DATA_OF_NODE) {
            return fail(1);
        }
        Expression inputExpr = (Expression) foExpr.getArguments().get(0);
        if ((inputExpr.getExpressionKind() != '\u0014')) { 
            return fail(2);
        }
 
        GeneralFLWGDORExpression flwgdorExpr = 
            (GeneralFLWGDORExpression) inputExpr;
        Expression returnExpr = flwgdorExpr.getReturn();
        Expression newReturnExpr = new FirstOrderExpression(
            flwgdorExpr.getContext(), foExpr.getOperator(),
            CompilerTools.newList(returnExpr));
        newReturnExpr.setSourceLocation(candidate.getSourceLocation());
        flwgdorExpr.setReturn(newReturnExpr);
        flwgdorExpr.resetType();
        return pass(0, flwgdorExpr);
    }
}
