package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.cache.UserDefinedFunctionExpressionCache;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleInlineXQueryFunctions
  extends AbstractRuleImpl
{
  public Expression rewritePre(OptimizerData data, Expression candidate)
    throws XQueryException
  {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    Operator operator = foExpr.getOperator();

    if (!(operator instanceof UserDefinedFunction))
      return fail(1);

    List args = foExpr.getArguments();

    UserDefinedFunction function = (UserDefinedFunction)operator;

    if (function.isRecursive())
      return fail(2);

    List parameters = function.getParameters();
    Expression body = 
      getBody
        (function,
         foExpr.getContext().getUserDefinedFunctionExpressionCache());

    // Perform an in-situ substitution of parameters with arguments
    Substitution substitution = new Substitution();

    for (Iterator paramIter = parameters.iterator(), argsIter = args.iterator();
         paramIter.hasNext();)
    {
      Variable parameter = (Variable)paramIter.next();
      Expression expr = (Expression)argsIter.next();
      substitution.putPair(parameter, expr);
    }

    Expression result = body.copy(substitution);

    CompilerTools.replaceContext(result, candidate.getContext());

    return pass(1, result);
  }
  
  /**
   * Returns the body to be substituted.  Can be overridden to use an
   * already partially-optimized body.
   */
  protected Expression getBody
    (UserDefinedFunction function,
     UserDefinedFunctionExpressionCache cache)
    throws XQueryException
  {
    return function.getNormalizedBody();
  }
}
