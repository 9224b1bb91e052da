package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

public class RuleOptimizeGroupbys extends AbstractRuleImpl {
    public Expression rewritePost(OptimizerData data, Expression candidate)
        throws XQueryException
    {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression)candidate;

        processClauses(flwgdorExpr.getContext(), flwgdorExpr.getClauses());

        return pass(0, null);
    }

    private void processClauses(Context ctx, List clauses)
        throws XQueryException
    {
        for (int i = clauses.size()-1; i >= 0; i--) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get(i);
            if (clause.getKind() == '\u0003') {
                GeneralFLWGDORExpression.GroupbyClause gByClause =
                    (GeneralFLWGDORExpression.GroupbyClause)clause;

                if (gByClause.getImplementation()
                    == GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.HASH)
                {
                    gByClause.setImplementation(
                        GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.PRECLUSTERED);
                    clauses.add(i++, new GeneralFLWGDORExpression.ClusterbyClause(getGroupingExpressions(gByClause)));
                }
            } else if (clause.getKind() == '\u0007') {
                processClauses(ctx, ((GeneralFLWGDORExpression.JoinClause)clause).getClauses());
            }
        }
    }

    private List getGroupingExpressions(GeneralFLWGDORExpression.GroupbyClause gByClause) {
        List result = new ArrayList();

        for (Iterator i = gByClause.getGroupbyVariables().iterator();
             i.hasNext(); )
        {
            ForLetVariable flVar = (ForLetVariable)i.next();
            result.add(flVar.getSequence().copy());
        }
        return result;
    }
}
