package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleInsertAndInIf
  extends AbstractRuleImpl
{
  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0004')
      return fail(0);

    IfThenElseExpression iteExpr = (IfThenElseExpression)candidate;

    Expression ifExpr = iteExpr.getIf();

    if (ifExpr.getExpressionKind() == '\u0002' &&
        ((FirstOrderExpression)ifExpr).getOperator() == CompilerConstants.AND)
      return fail(1);

    List argList = new ArrayList();
    argList.add(ifExpr);

    FirstOrderExpression newIfExpr = new FirstOrderExpression
      (iteExpr.getContext(), CompilerConstants.AND, argList);

    newIfExpr.setSourceLocation(ifExpr.getSourceLocation());

    iteExpr.setIf(newIfExpr);

    return pass(0, iteExpr);
  }
}
