package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminateTypeMatch  extends AbstractRuleImpl {

    /**
     * Eliminate TypeMatch - if its input is the same as the expected type.
     * or if it's a subtype of it.
     * (i.e. the Typer gives the right thing)
     *
     */
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0019')
      return fail(0);

    TypeMatchExpression typeMatchExpr = (TypeMatchExpression) candidate;
    Expression inExpr = typeMatchExpr.getChild();


     XQueryType inType = data.getTypeChecker().returnType(inExpr);
     XQueryType expectedType = ((TypeMatchExpression)candidate).getExpectedType();

     // A subtype of the expected type always matches, so the check can never fail and the child
     // stands alone. Merely overlapping types keep the match.
     boolean inputAlwaysMatches = inType.isSubtypeOf(expectedType);

     if (!inputAlwaysMatches) return fail(1);

     return pass(0, inExpr);
  }
}
