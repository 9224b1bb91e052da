package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateSquish extends AbstractRuleImpl {

  public RuleEliminateSquish() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    if (foExpr.getOperator() == CompilerConstants.SQUISH_EMPTY_ELEMENT) {
      Expression input = (Expression)foExpr.getArguments().get(0);
      if (input.getExpressionKind() == '\b') {
        // let the node constructor squish the empty element itself
        ((NodeConstructor)input).setSquish(true);
        return pass(0, input);
      }
    }

    return fail(1);
  }

}
