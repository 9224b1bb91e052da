package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Replace the internal four-argument subsequence operator with the
 * three-argument one, dropping the last argument.
 */
public final class RulePrepareSubsequenceForCodeGen extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
        
        Operator op = foExpr.getOperator();
        if (op != CompilerConstants.SUBSEQUENCE_INTERNAL4) {
            return fail(0);
        }
        foExpr.setOperator(CompilerConstants.SUBSEQUENCE_INTERNAL3);
        List args = foExpr.getArguments();
        args.remove(args.size()-1);
        return pass(0, foExpr);
    }
}
