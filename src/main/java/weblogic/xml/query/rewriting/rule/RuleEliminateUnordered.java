package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateUnordered extends AbstractRuleImpl {

  public RuleEliminateUnordered() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    if (foExpr.getOperator() == CompilerConstants.UNORDERED)
      return pass(0, (Expression)foExpr.getArguments().get(0));

    return fail(1);
  }

  public Expression rewritePost(OptimizerData data, Expression candidate) {
    return rewritePre(null, candidate);
  }

}
