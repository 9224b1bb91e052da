package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.UserDefinedFunction;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleInlineNonUpdatableXQueryFunctions
  extends AbstractRuleImpl
{
  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    Operator operator = foExpr.getOperator();

    if (!(operator instanceof UserDefinedFunction))
      return fail(1);

    // Updatable functions are not inlined where the updatability check is requested
    if ((Boolean.TRUE.equals(foExpr.getAnnotation("check_updatability"))) &&
        operator.getAnnotation() != null && operator.getAnnotation().isUpdateable())
      return fail(2);

    List args = foExpr.getArguments();

    UserDefinedFunction function = (UserDefinedFunction)operator;

    if (function.isRecursive())
      return fail(3);

    List parameters = function.getParameters();
    Expression body = function.getNormalizedBody();

    // Perform an in-situ substitution of parameters with arguments
    Substitution substitution = new Substitution();

    for (Iterator paramIter = parameters.iterator(), argsIter = args.iterator();
         paramIter.hasNext();)
    {
      Variable parameter = (Variable)paramIter.next();
      Expression expr = (Expression)argsIter.next();
      substitution.putPair(parameter, expr);
    }

    Expression inlineBody = body.copy(substitution);

    // Mark every first-order expression of the inlined body for the updatability check
    LinkedList queue = new LinkedList();
    queue.add(inlineBody);

    while (!queue.isEmpty())
    {
      Expression e = (Expression)queue.remove(0);

      if (e.getExpressionKind() == '\u0002')
        e.replaceAnnotation("check_updatability", Boolean.TRUE);

      queue.addAll(e.getChildren());
    }

    return pass(0, inlineBody);
  }
}
