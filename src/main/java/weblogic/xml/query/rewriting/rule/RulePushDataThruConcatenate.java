package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rule to push a data call down thru a concatenate.
 */
public final class RulePushDataThruConcatenate extends AbstractRuleImpl {

    /** Implementation of rule. */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002')
            return fail(0);
        FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
        if (foExpr.getOperator() != CompilerConstants.DATA && 
            foExpr.getOperator() != CompilerConstants.EFF_DATA_OF_NODE) 
        {
            return fail(1);
        }
        Expression inputExpr = (Expression) foExpr.getArguments().get(0);
        if ((inputExpr.getExpressionKind() == '\u0002') &&
            ((FirstOrderExpression) inputExpr).getOperator() 
                == CompilerConstants.CONCATENATE) 
        {
            FirstOrderExpression foInputExpr = (FirstOrderExpression) inputExpr;
            List args = foInputExpr.getArguments();
            List newArgs = new ArrayList();
            for (Iterator i = args.iterator(); i.hasNext(); )
            {
                Expression arg = (Expression) i.next();
                // Apply the same data operator to each argument.
                List dataArgs = new ArrayList(1);
                dataArgs.add(arg);
                FirstOrderExpression dataExpr = new FirstOrderExpression(
                    candidate.getContext(), foExpr.getOperator(), dataArgs);
                dataExpr.setSourceLocation(candidate.getSourceLocation());
                newArgs.add(dataExpr);
            }
            FirstOrderExpression result = new FirstOrderExpression(candidate.getContext(), 
                CompilerConstants.CONCATENATE, newArgs);
            result.setSourceLocation(inputExpr.getSourceLocation());
            return pass(0, result);
        }
        return fail(2);
    }
}
