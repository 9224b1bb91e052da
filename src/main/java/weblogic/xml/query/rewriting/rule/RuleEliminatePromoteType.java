/*
 * Drops a promote-type node when the type checker's return type for its child, reduced to its
 * prime type, shares no type with the promotion sources; the child then takes the node's place,
 * and otherwise the rule reports failure.
 */
package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminatePromoteType extends AbstractRuleImpl {

    /**
     * Eliminate PromoteType if its input cannot have a promotable type.
     * (i.e. the Typer provides 'none')
     */
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0018')
      return fail(0);

    PromoteTypeExpression promoteExpr = (PromoteTypeExpression) candidate;
    Expression inExpr = promoteExpr.getChild();

    XQueryType inType = data.getTypeChecker().returnType(inExpr);

    // Only the prime type is intersected, so occurrence indicators on the input type play no part
    // in the test.
    XQueryType intersectType =  inType.primeType().intersect(CompilerConstants.PROMOTION_SOURCES);
    boolean noPromotableTypesInInput = intersectType.equals(XQueryType.NONE);

    return noPromotableTypesInInput ? pass(0, inExpr) : fail(1);
  }

}
