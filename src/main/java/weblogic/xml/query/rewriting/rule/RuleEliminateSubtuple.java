package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.IntegerToken;

public class RuleEliminateSubtuple extends AbstractRuleImpl {

  public RuleEliminateSubtuple() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    if ((foExpr.getOperator() != CompilerConstants.GET_FIELD_VALUE) &&
        (foExpr.getOperator() != CompilerConstants.SUBTUPLE))
    {
      return fail(1);
    }

    Expression input = (Expression)foExpr.getArguments().get(0);

    if ((input.getExpressionKind() == '\u0002') &&
        ((FirstOrderExpression)input).getOperator() == CompilerConstants.SUBTUPLE) {
      FirstOrderExpression inputSubtuple = (FirstOrderExpression)input;

      long offset1 = ((IntegerToken)((ConstantExpression)foExpr.getArguments().get(1)).getValue()).getIntegerValue();
      long subTupleOffset = ((IntegerToken)((ConstantExpression)inputSubtuple.getArguments().get(1)).getValue()).getIntegerValue();

      long newOffset = offset1 + subTupleOffset;

      foExpr.getArguments().set(1, new ConstantExpression(foExpr.getContext(), foExpr.getContext().getTokenFactory().createInteger(newOffset)));

      foExpr.getArguments().set(0,inputSubtuple.getArguments().get(0));


      return pass(0,foExpr);
    }

    return fail(2);
  }

}
