package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rewrites a quantified expression over a single variable bound to a sequence
 * of constants into an or of the predicate instantiated with each constant.
 */
public class RuleFoldExistentialClausesOnConstants extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData od, Expression e) {

        if (e.getExpressionKind() != '\t') {
            return fail(0);
        }
        QuantifiedExpression qExpr = (QuantifiedExpression) e;
        List qVars = qExpr.getQuantifiedVariables();
        if (!qExpr.getQuantifierType() && (qVars.size() == 1)) {
            ForLetVariable qVar = (ForLetVariable) qVars.get(0);
            Expression qSeq = qVar.getSequence();
            List consts = new ArrayList();
            if (qSeq.getExpressionKind() == '\u0001') {
                consts.add(qSeq);
            } else if ((qSeq.getExpressionKind() == '\u0002') &&
                    (((FirstOrderExpression) qSeq).getOperator() == CompilerConstants.CONCATENATE)) {
                for (Iterator i = ((FirstOrderExpression) qSeq).getArguments().iterator();
                     i.hasNext();) {
                    Expression e2 = (Expression) i.next();
                    if ((e2.getExpressionKind() == '\u0001') ||
                            ((e2.getExpressionKind() == '\u000b') &&
                                    ((Variable) e2).getVariableKind() == '\u0004')) {
                        consts.add(e2);
                    } else {
                        return fail(2);
                    }
                }
            } else {
                return fail(3);
            }
            List orArgs = new ArrayList();
            Expression sExpr = qExpr.getPredicate();
            for (Iterator i = consts.iterator(); i.hasNext();) {
                Substitution substitution = new Substitution();
                substitution.putPair(qVar, (Expression) i.next());
                orArgs.add(sExpr.copy(substitution));
            }
            return pass(0, new FirstOrderExpression(e.getContext(), CompilerConstants.OR, orArgs));
        }
        return fail(1);
    }
}
