package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleInsertDeflate extends AbstractRuleImpl
{
  private static Set triggerOperators = new HashSet();
  static
  {
    triggerOperators.add(CompilerConstants.VALIDATE);
    triggerOperators.add(CompilerConstants.VALIDATE2);
    triggerOperators.add(CompilerConstants.VALIDATE_PRESERVE);
    triggerOperators.add(CompilerConstants.VALIDATE_PRESERVE2);
    triggerOperators.add(CompilerConstants.GENERATE_THICK_DOC_NODE_IDS);
    triggerOperators.add(CompilerConstants.GENERATE_THICK_NODE_IDS);
  }

  public Expression rewritePre(OptimizerData data, Expression candidate)
  {
    if (candidate.getExpressionKind() != '\u0002')
      return fail(0);

    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;

    if (triggerOperators.contains(foExpr.getOperator()))
      return insertDeflate(foExpr, CompilerConstants.DEFLATE_REC, 0);
  
    return fail(1);
  }

  private Expression insertDeflate(Expression candidate, Operator oper, int pos)
  {
    List children = candidate.getChildren();

    Expression child = (Expression)children.get(pos);

    if (child.getExpressionKind() == '\u0002' &&
        ((FirstOrderExpression)child).getOperator() == oper)
      return fail(2);

    List newArgs = new ArrayList(1);
    newArgs.add(child);

    Expression newChild = new FirstOrderExpression(candidate.getContext(), oper, newArgs);
    newChild.setSourceLocation(candidate.getSourceLocation());
    candidate.replaceChild(child, newChild);

    return pass(0, candidate);
  }
}
