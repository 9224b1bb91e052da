package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateConcatenateWithOneArgument extends AbstractRuleImpl {
  
  public RuleEliminateConcatenateWithOneArgument() {
  }

  public Expression rewritePre (OptimizerData data, Expression candidate) {
    // 0 - Not a first order expression
    // 1 - Not a concatenate with one argument
    
    if (candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    if (foExpr.getOperator() != CompilerConstants.CONCATENATE ||
        foExpr.getArguments().size() != 1) {
      return fail(1);
    }

    return pass (0, (Expression)foExpr.getArguments().get(0));
  }

  public Expression rewritePost (OptimizerData data, Expression candidate) {
    return rewritePre(null, candidate);
  }
}
