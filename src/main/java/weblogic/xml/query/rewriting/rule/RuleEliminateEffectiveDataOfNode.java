package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateEffectiveDataOfNode extends AbstractRuleImpl {
  
  public Expression rewritePre (OptimizerData data, Expression candidate) {
    // 0 - Not a first order expression
    // 1 - Not an EffDataOfNode function expression
    
    if (candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    if (foExpr.getOperator() == CompilerConstants.EFF_DATA_OF_NODE ) {
      return pass(0, (Expression)foExpr.getArguments().get(0));
    } else {
      return fail(1);
    }
  }
}
