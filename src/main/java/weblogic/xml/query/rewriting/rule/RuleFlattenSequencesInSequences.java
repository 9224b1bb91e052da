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
 * This rule rewrites sequences of sequences into single sequences.
 */
public class RuleFlattenSequencesInSequences extends AbstractRuleImpl {

    public Expression rewritePost(OptimizerData od, Expression e) {
        if (e.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression foExpr = (FirstOrderExpression) e;
        if (foExpr.getOperator() == CompilerConstants.CONCATENATE) {
            List newList = new ArrayList();
            boolean success = false;
            for (Iterator i = foExpr.getArguments().iterator(); i.hasNext();) {
                Expression arg = (Expression) i.next();
                if (arg.getExpressionKind() == '\u0002' &&
                        ((FirstOrderExpression) arg).getOperator() == CompilerConstants.CONCATENATE) {
                    newList.addAll(((FirstOrderExpression) arg).getArguments());
                    success = true;
                } else {
                    newList.add(arg);
                }
            }
            if (success) {
                foExpr.setArguments(newList);
                return pass(1, foExpr);
            }
        }
        return fail(1);
    }
}
