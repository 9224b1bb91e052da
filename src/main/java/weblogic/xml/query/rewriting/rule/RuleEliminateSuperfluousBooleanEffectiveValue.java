package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminateSuperfluousBooleanEffectiveValue  extends AbstractRuleImpl {

  public RuleEliminateSuperfluousBooleanEffectiveValue() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    if (foExpr.getOperator() == CompilerConstants.BOOLEFFVALUE) {
      if (data.getTypeChecker().returnType((Expression)foExpr.getArguments().get(0)).isSubtypeOf(XQueryType.BOOLEAN))
         return pass(0, (Expression)foExpr.getArguments().get(0));
    }

    return fail(1);
  }

}
