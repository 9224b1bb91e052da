package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateSuperfluousDistinctNodes extends AbstractRuleImpl {

  public RuleEliminateSuperfluousDistinctNodes() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    if ((foExpr.getOperator() == CompilerConstants.DISTINCT_SORTED) ||
        (foExpr.getOperator() == CompilerConstants.DISTINCT_UNSORTED)) {
      Expression innerExpr = (Expression)foExpr.getArguments().get(0);

      if (!innerExpr.returnsDuplicates(data.getTypeChecker()) ||
          (candidate.getAnnotation("ignoresDuplicates") ==
           CompilerConstants.BOOLEAN_TRUE))
      {
        return pass(0, innerExpr);
      }
    }

    return fail(1);
  }

}
