package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.IntegerToken;

public class RuleEliminateMapAndTupleConstructorIfPossible extends AbstractRuleImpl {
    
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0006')
      return fail(0);

    MapExpression mapExpr = (MapExpression)candidate;

    ForLetVariable forVar = mapExpr.getVariable();

    if (isRemovableTupleConstructor(mapExpr.getFunction(), forVar))
      return pass(0, forVar.getSequence());

    return fail(1);
  }

  private boolean isRemovableTupleConstructor(Expression expr,
                                              ForLetVariable forVar) {
    if (expr.getExpressionKind() != '\u0002')
      return false;

    FirstOrderExpression foExpr = (FirstOrderExpression)expr;

    if (foExpr.getOperator() != CompilerConstants.CONSTRUCT_TUPLE)
      return false;

    List args = foExpr.getArguments();

    int idx = 0;

    for (Iterator i = args.iterator(); i.hasNext(); ) {
      Expression arg = (Expression)i.next();

      if (arg.getExpressionKind() != '\u0002')
        return false;

      FirstOrderExpression foArg = (FirstOrderExpression)arg;

      if (foArg.getOperator() != CompilerConstants.GET_FIELD_VALUE)
        return false;

      List gfvArgs = foArg.getArguments();

      if (!forVar.equals(gfvArgs.get(0)))
        return false;

      Expression colIdxExpr = (Expression)gfvArgs.get(1);

      if ((colIdxExpr.getExpressionKind() != '\u0001') ||
          (((IntegerToken)((ConstantExpression)colIdxExpr).getValue()).getIntegerValue() != idx))
      {
        return false;
      }

      idx++;
    }

    return true;
  }

}
