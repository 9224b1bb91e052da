package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleCleanupConditions extends AbstractRuleImpl
{
    @Override
    public Expression rewritePost(final OptimizerData d, final Expression e)
    {
        // only FLWGDOR expressions
        if (e.getExpressionKind() != '\u0014')
        {
            return fail(0);
        }

        final GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) e;

        cleanupConditionsInClauseList(flwgdorExpr.getClauses());

        return pass(0, null);
    }

    private void cleanupConditionsInClauseList(final List clauses)
    {
        for (int i = clauses.size() - 1; i >= 0; --i)
        {
            final GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(i);

            // where clause
            if (clause.getKind() == '\u0002')
            {
                final GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause) clause;

                whereClause.setExpression(cleanupExpression(whereClause.getExpression()));

                if (CompilerTools.isTrue(whereClause.getExpression()))
                {
                    clauses.remove(i);
                }
            }
            // join clause
            else if (clause.getKind() == '\u0007')
            {
                final GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause) clause;

                joinClause.setJoinExpression(cleanupExpression(joinClause.getJoinExpression()));
                cleanupConditionsInClauseList(joinClause.getClauses());
            }
        }
    }

    private Expression cleanupExpression(final Expression expr)
    {
        final List conjunctiveConditions = CompilerTools.getConjunctiveConditionsFromExpression(expr);

        if (conjunctiveConditions == null)
        {
            return expr;
        }

        Expression constantTrueExpression = null;

        for (int i = conjunctiveConditions.size() - 1; i >= 0; --i)
        {
            final Expression cond = (Expression) conjunctiveConditions.get(i);

            if (CompilerTools.isTrue(cond))
            {
                constantTrueExpression = cond;
                conjunctiveConditions.remove(i);
            }
        }

        if (conjunctiveConditions.isEmpty())
        {
            return constantTrueExpression;
        }
        else if (conjunctiveConditions.size() == 1)
        {
            return (Expression) conjunctiveConditions.get(0);
        }

        return expr;
    }
}
