/*
 * Replaces each treat node with its item expression, whatever that item is, so no type test is
 * made here.
 */
package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.TreatExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateTreat extends AbstractRuleImpl {

    /**
     * Eliminate Treat - replaces it by its item.
     */
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // Nodes of any other kind fail with code 0 before the cast below.
    if (candidate.getExpressionKind() != '\r')
      return fail(0);

    TreatExpression treatExpr = (TreatExpression) candidate;

    return pass(0, treatExpr.getItem());
  }


}
