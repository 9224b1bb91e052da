package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rewrite the following forms:
 *
 *    A and false ==> false
 *    A or true   ==> true
 *    not(false)  ==> true
 *    not(true)   ==> false
 */
public class RuleOptimizeBooleanOperators extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

        if (foExpr.getOperator() == CompilerConstants.AND) {
            Iterator argIter = foExpr.getArguments().iterator();
            while (argIter.hasNext()) {
                Expression boolExpr = (Expression)argIter.next();
                if (CompilerTools.isFalse(boolExpr)) {
                    return pass(0, getBoolean(candidate, false));
                }
            }
        } else if (foExpr.getOperator() == CompilerConstants.OR) {
            Iterator argIter = foExpr.getArguments().iterator();
            while (argIter.hasNext()) {
                Expression boolExpr = (Expression)argIter.next();
                if (CompilerTools.isTrue(boolExpr)) {
                    return pass(1, getBoolean(candidate, true));
                }
            }
        } else if (foExpr.getOperator() == CompilerConstants.NOT) {
            Iterator argIter = foExpr.getArguments().iterator();
            while (argIter.hasNext()) {
                Expression boolExpr = (Expression)argIter.next();
                if (CompilerTools.isFalse(boolExpr)) {
                    return pass(2, getBoolean(candidate, true));
                } else if (CompilerTools.isTrue(boolExpr)) {
                    return pass(3, getBoolean(candidate, false));
                }
            }
        }
        return fail(1);
    }

    private Expression getBoolean(Expression origExpr, boolean value) {
        FirstOrderExpression foExpr =
            new FirstOrderExpression(origExpr.getContext(),
                                     value ? CompilerConstants.TRUE
                                         : CompilerConstants.FALSE,
                                     new ArrayList());
        foExpr.setSourceLocation(origExpr.getSourceLocation());
        return foExpr;
    }
}
