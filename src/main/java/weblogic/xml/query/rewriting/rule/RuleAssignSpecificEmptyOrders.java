package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Replaces the unspecific empty order ANY in order by clauses with the default empty order.
 */
public final class RuleAssignSpecificEmptyOrders
    extends AbstractRuleImpl
{
    /**
     * Implement the rule
     *
     * @param d   the optimizer stores compile-time data for the rewriter
     * @param expr the candidate expression
     *
     * @return the result of pass or fail
     *
     * @exception XQueryException thrown by the rewritePre(..) methods of subclasses.  This
     *                            exception is not expected to be thrown during normal execution.
     */
    @Override
    public Expression rewritePre(final OptimizerData d, Expression expr)
        throws XQueryException
    {
        // only FLWGDOR expressions
        if (expr.getExpressionKind() != '\u0014')
        {
            return fail(0);
        }

        final GeneralFLWGDORExpression flwrExpr = (GeneralFLWGDORExpression) expr;
        final boolean applied = processClauseList(flwrExpr.getClauses());

        return applied ? pass(0, null) : fail(1);
    }

    /**
     * Go through a list of clauses
     * If we find any orderby clauses then check them
     * If we find any join clauses then recurse
     *
     * @param clauseList the clauses to process
     *
     * @return whether any empty order was replaced
     */
    private boolean processClauseList(final List clauseList)
    {
        boolean applied = false;

        for (final Iterator i = clauseList.iterator(); i.hasNext();)
        {
            final GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) i.next();

            switch (clause.getKind())
            {
                // order by clause
                case '\u0006':
                {
                    final GeneralFLWGDORExpression.OrderbyClause obyClause = (GeneralFLWGDORExpression.OrderbyClause) clause;
                    final List emptyOrderList = obyClause.getEmptyOrders();
                    final int ln = emptyOrderList.size();
                    for (int j = 0; j < ln; j++)
                    {
                        final EmptyOrder emptyOrder = (EmptyOrder) emptyOrderList.get(j);
                        if (emptyOrder == EmptyOrder.ANY)
                        {
                            emptyOrderList.set(j, EmptyOrder.getDefault());
                            applied = true;
                        }
                    }
                    break;
                }
                // join clause
                case '\u0007':
                {
                    final GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause) clause;
                    boolean appliedInJoinBranch = processClauseList(joinClause.getClauses());
                    applied |= appliedInJoinBranch;
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        return applied;
    }
}
