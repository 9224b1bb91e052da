package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Annotates the 'where' clause of FLWR expressions and the condition of
 * if-then-else expressions with themselves as the predicate.
 */

public class RuleAnnotateExpressionsWithPredicates
    extends AbstractRuleImpl
{
    public RuleAnnotateExpressionsWithPredicates() {
    }


    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if( candidate.getExpressionKind() == '\u0003' ) {
            FLWRExpression flwrExpr = (FLWRExpression)candidate;
            Expression where = flwrExpr.getWhere();
            if(where != null) {
                // add the where as a predicate annotation to the where clause
                where.replaceAnnotation("predicate", where);
                return pass(0, null);
            }
        }
        else if(candidate.getExpressionKind() == '\u0004') {
            IfThenElseExpression iteExpr = (IfThenElseExpression)candidate;
            Expression ifExpr = iteExpr.getIf();
            //now that we have the predicate, add it as an annotation to the 'if' nodecollection
            ifExpr.replaceAnnotation("predicate", ifExpr);
            return pass(1, null);
        }

        return fail(1);
    }
}
