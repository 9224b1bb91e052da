package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.ClusterbyClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.JoinClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.OrderbyClause;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/** Translates cluster-by clauses of FLWGDOR expressions, including those nested
 * in join clauses, into cluster-only order-by clauses.
 */
public class RuleTranslateClusterbyClauses extends AbstractRuleImpl {
    
    public Expression rewritePre(OptimizerData optimizerData,
            Expression expr) {
        if (expr.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        
        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) expr;
        boolean success = rewriteClauseList(flwgdorExpr.getClauses(), false);
        return success ? pass(0, null) :
            fail(1); 
    }

    private boolean rewriteClauseList(List clauses, boolean success) {
        for (int i = clauses.size() - 1; i >= 0; i--) {
            Clause clause = (Clause) clauses.get(i);
            if (clause.getKind() == '\u0005') {
                success = true;
                List orderingExpressions = ((ClusterbyClause) clause).
                    getClusteringExpressions();
                List orderingDirections = new ArrayList();
                List emptyOrders = new ArrayList();
                List collations = new ArrayList();
                List clusterOnlyFlags = new ArrayList();
                for (int j = orderingExpressions.size() - 1; j >= 0; j--) {
                    orderingDirections.add(Boolean.TRUE);
                    emptyOrders.add(EmptyOrder.ANY);
                    collations.add(null);
                    clusterOnlyFlags.add(Boolean.TRUE);
                }
                OrderbyClause oByClause = new OrderbyClause(orderingExpressions,
                        orderingDirections, emptyOrders, collations,
                        clusterOnlyFlags, false);
                clauses.set(i, oByClause);
            } else if (clause.getKind() == '\u0007') {
                // contents of join clauses are ordered too!
                success = rewriteClauseList(((JoinClause) clause).getClauses(), success);
            }
        }
        
        return success;
    }
}
