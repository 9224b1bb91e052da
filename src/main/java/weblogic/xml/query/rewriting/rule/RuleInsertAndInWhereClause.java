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

public class RuleInsertAndInWhereClause
  extends AbstractRuleImpl
{
  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0014')
      return fail(0);

    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

    boolean success = false;

    for (Iterator clauseIter = flwgdorExpr.getClauses().iterator(); clauseIter.hasNext();)
    {
      GeneralFLWGDORExpression.Clause clause = 
        (GeneralFLWGDORExpression.Clause)clauseIter.next();

      // where clause
      if (clause.getKind() == '\u0002')
      {
        GeneralFLWGDORExpression.WhereClause whereClause = 
          (GeneralFLWGDORExpression.WhereClause)clause;

        if (whereClause.getExpression().getExpressionKind() == '\u0002' &&
            ((FirstOrderExpression)whereClause.getExpression()).getOperator() == CompilerConstants.AND)
          continue;

        List args = new ArrayList();
        args.add(whereClause.getExpression());

        FirstOrderExpression whereExpr = new FirstOrderExpression
          (flwgdorExpr.getContext(), CompilerConstants.AND, args);

        whereExpr.setSourceLocation(whereClause.getExpression().getSourceLocation());

        whereClause.setExpression(whereExpr);

        success = true;
      }
    }

    return (success ? pass(0, flwgdorExpr) : fail(1));
  }
}
