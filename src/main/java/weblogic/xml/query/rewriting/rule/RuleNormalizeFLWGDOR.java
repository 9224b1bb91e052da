package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * For FLWGDOR:
 *
 * - remove orderby clauses that have no effect on processing (preceded
 *   only by let clauses),
 *
 * - collapse adjacent where clauses into one with all conditions
 *   conjunctioned.
 *
 * - FLWGDOR with no clauses is replaced with its return expression.
 * 
 * - FLWGDOR with a single where clause is replaced with an if-then-else, the
 *   where condition is used as the if condition, the return expression is
 *   used as the then expression, the else expression is empty concatenation.
 */
public class RuleNormalizeFLWGDOR extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression)candidate;
        boolean success = normalizeWhereClauses(flwgdorExpr);
        success = eliminateUselessOrderbyClauses(flwgdorExpr) || success;

        List clauses = flwgdorExpr.getClauses();
        Expression returnExpr = flwgdorExpr.getReturn();
        if (clauses.isEmpty()) {
            return pass(0, returnExpr);
        } else if ((clauses.size() == 1) &&
                   (((GeneralFLWGDORExpression.Clause)clauses.get(0)).
                    getKind() == '\u0002'))
        {
            GeneralFLWGDORExpression.WhereClause whereClause =
                (GeneralFLWGDORExpression.WhereClause)clauses.get(0);
            IfThenElseExpression iteExpr =
                new IfThenElseExpression(
                    flwgdorExpr.getContext(),
                    whereClause.getExpression(),
                    returnExpr,
                    FirstOrderExpression.createNewFunctionCall(
                        candidate.getContext(), CompilerConstants.CONCATENATE,
                        new ArrayList()));
            iteExpr.setSourceLocation(candidate.getSourceLocation());
            return pass(1, iteExpr);
        } else if (success) {
            return pass(2, flwgdorExpr);
        } else {
            return fail(1);
        }
    }

    private boolean eliminateUselessOrderbyClauses(GeneralFLWGDORExpression flwgdorExpr) {
        List clauses = flwgdorExpr.getClauses();

        boolean success = false;
        for (int i = 0; i < clauses.size(); i++) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get(i);
            if (clause.getKind() == '\u0006') {
                // only let clauses come before this orderby, so there is
                // nothing to order; remove it
                clauses.remove(i);
                i--;
                success = true;
            } else if (clause.getKind() != '\u0001') {
                // can only move up over let clauses
                return success;
            }
        }
        return success;
    }

    private boolean normalizeWhereClauses(GeneralFLWGDORExpression flwgdorExpr) {
        List clauses = flwgdorExpr.getClauses();

        boolean success = false;
        int lastOfWhereCluster = -1;
        for (int i = clauses.size() - 1; i >= 0; i--) {
            if (lastOfWhereCluster < 0) {
                if (((GeneralFLWGDORExpression.Clause)clauses.get(i)).getKind() ==
                    '\u0002')
                {
                    lastOfWhereCluster = i;
                }
            } else if (((GeneralFLWGDORExpression.Clause)clauses.get(i)).getKind() !=
                       '\u0002')
            {
                success = reduceWhereClauses(flwgdorExpr.getContext(),
                                             clauses,
                                             i + 1,
                                             lastOfWhereCluster) || success;
            }

            if (((GeneralFLWGDORExpression.Clause)clauses.get(i)).getKind() !=
                '\u0002')
            {
                lastOfWhereCluster = -1;
            }
        }

        if (lastOfWhereCluster >= 0) {
            success = reduceWhereClauses(flwgdorExpr.getContext(),
                                         clauses,
                                         0,
                                         lastOfWhereCluster) || success;
        }
        return success;
    }

    private boolean reduceWhereClauses(Context ctx,
                                       List clauses,
                                       int startOfWhereCluster,
                                       int endOfWhereCluster)
    {
        if (startOfWhereCluster == endOfWhereCluster) {
            return false;
        }
        List finalWhereArgs = new ArrayList();
        for (int i = endOfWhereCluster; i >= startOfWhereCluster; i--) {
            Expression whereCond =
                ((GeneralFLWGDORExpression.WhereClause)clauses.get(i)).
                    getExpression();
            
            List conjConds =
                CompilerTools.getConjunctiveConditionsFromExpression(whereCond);
            if (conjConds == null) {
                finalWhereArgs.add(whereCond);
            } else {
                finalWhereArgs.addAll(conjConds);
            }
            clauses.remove(i);
        }

        GeneralFLWGDORExpression.WhereClause whereClause =
            new GeneralFLWGDORExpression.WhereClause(
                    new FirstOrderExpression(ctx,
                                             CompilerConstants.AND,
                                             finalWhereArgs));

        clauses.add(startOfWhereCluster, whereClause);
        return true;
    }
}
