package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateSuperfluousSorts extends AbstractRuleImpl {
  public RuleEliminateSuperfluousSorts() {}

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

      if (foExpr.getOperator() == CompilerConstants.SORT_DOCORDER) {
        Expression innerExpr = (Expression)foExpr.getArguments().get(0);

        if (innerExpr.returnsResultsInDocOrder(data.getTypeChecker()) ||
            candidate.getAnnotation("ignoresOrder") ==
             CompilerConstants.BOOLEAN_TRUE)
        {
          return pass(0, innerExpr);
        }
      }
    }

    if ((candidate.getExpressionKind() == '\n') &&
        (candidate.getAnnotation("ignoresOrder") ==
         CompilerConstants.BOOLEAN_TRUE))
    {
      return pass(1, ((SortExpression)candidate).getVariable().getSequence());
    }

    return fail(0);
  }

}
