package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

public class RuleInsertAndInJoinConditions
  extends AbstractRuleImpl
{
  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0014')
      return fail(0);

    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

    if (insertAndInJoinConditionsInClauseList
        (candidate.getContext(), flwgdorExpr.getClauses()))
      return pass(0, flwgdorExpr);

    return fail(1);
  }

  private boolean insertAndInJoinConditionsInClauseList
    (Context ctx, List clauses)
  {
    boolean success = false;

    for (Iterator clauseIter = clauses.iterator(); clauseIter.hasNext();)
    {
      GeneralFLWGDORExpression.Clause clause = 
        (GeneralFLWGDORExpression.Clause)clauseIter.next();

      // join clause
      if (clause.getKind() == '\u0007')
      {
        GeneralFLWGDORExpression.JoinClause joinClause =
          (GeneralFLWGDORExpression.JoinClause)clause;

        Expression joinExpr = joinClause.getJoinExpression();

        if (joinExpr.getExpressionKind() != '\u0002' ||
            ((FirstOrderExpression)joinExpr).getOperator() != CompilerConstants.AND)
        {
          List args = new ArrayList();
          args.add(joinExpr);

          joinExpr = new FirstOrderExpression(ctx, CompilerConstants.AND, args);

          joinClause.setJoinExpression(joinExpr);

          success = true;
        }

        success = insertAndInJoinConditionsInClauseList(ctx, joinClause.getClauses()) || success;
      }
    }

    return success;
  }
}
