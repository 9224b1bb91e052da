package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;

public final class RuleEliminateIf extends AbstractRuleImpl {

  public RuleEliminateIf() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0004')
      return fail(0);

    IfThenElseExpression ifThenElseExpr = (IfThenElseExpression)candidate;

    Expression ifExpr = ifThenElseExpr.getIf();
    Expression thenExpr = ifThenElseExpr.getThen();
    Expression elseExpr = ifThenElseExpr.getElse();


    Boolean ifBooleanValue = getValueOfBooleanConstant(ifExpr);
    if (ifBooleanValue != null) {
      Expression resultExpr = ifBooleanValue.booleanValue() ? thenExpr : elseExpr;
      return pass(0, resultExpr);
    }

    Boolean thenBooleanValue = getValueOfBooleanConstant(thenExpr);
    if (thenBooleanValue == null)
      return fail(1);

    Boolean elseBooleanValue = getValueOfBooleanConstant(elseExpr);
    if (elseBooleanValue == null)
      return fail(2);

    boolean thenValue = thenBooleanValue.booleanValue();
    boolean elseValue = elseBooleanValue.booleanValue();

    if (thenValue && !elseValue) {
      return pass(1, ifExpr);
    }

    if (!thenValue && elseValue) {
      Expression resulExpr =
        new FirstOrderExpression(ifThenElseExpr.getContext(),
                                 CompilerConstants.NOT,
                                 CompilerTools.newList(ifExpr));
      resulExpr.setSourceLocation(ifThenElseExpr.getSourceLocation());
      return pass(2, resulExpr);
    }

    // then and else are the same:
    return pass(3, thenExpr);
  }

  private Boolean getValueOfBooleanConstant(Expression expr) {
    if (expr.getExpressionKind() == '\u0001') {
      Token t = ((ConstantExpression)expr).getValue();

      if (t.getKind() == 3076) {
        return ((BooleanToken)t).getBooleanValue();
      }
    }

    return null;
  }

}
