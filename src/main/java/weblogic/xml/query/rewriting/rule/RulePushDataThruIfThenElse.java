package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * Rule to distribute a data call over an if/then/else expression.
 */
public final class RulePushDataThruIfThenElse extends AbstractRuleImpl {

    /** Implementation of rule. */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002')
            return fail(0);
        FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
        Operator op = foExpr.getOperator();
        if (op != CompilerConstants.DATA && 
            op != CompilerConstants.EFF_DATA_OF_NODE) {
            return fail(1);
        }
        Expression innerExpr = (Expression) foExpr.getArguments().get(0);
        if (innerExpr.getExpressionKind() != '\u0004') { 
            return fail(2);
        }
        Context ctx = candidate.getContext();
        IfThenElseExpression ifThenElseExpr = (IfThenElseExpression) innerExpr;
        Expression ifExpr = ifThenElseExpr.getIf();
        Expression thenExpr = ifThenElseExpr.getThen();
        Expression elseExpr = ifThenElseExpr.getElse();

        // Build new Expressions out of the sub-expressions.
        Expression newThen = new FirstOrderExpression(ctx, op, 
            CompilerTools.newList(thenExpr));
        newThen.setSourceLocation(candidate.getSourceLocation());
        Expression newElse = new FirstOrderExpression(ctx, op,
            CompilerTools.newList(elseExpr));
        newElse.setSourceLocation(candidate.getSourceLocation());
        IfThenElseExpression resultExpr = new IfThenElseExpression(ctx, 
            ifExpr, newThen, newElse);
        resultExpr.setSourceLocation(ifThenElseExpr.getSourceLocation());
        return pass(0, resultExpr);
    }
}
