/*
 * Drops a convert-simple-operand node when its child's type can never yield untypedAtomic,
 * returning the child in its place; otherwise the conversion is kept.
 */
package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.ConvertSimpleOperandExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminateConvertSimpleOperands extends AbstractRuleImpl {
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // 0 - Not a ConvertSimpleOperand Expression.
    // 1 - Argument contains untyped.
    
    if (candidate.getExpressionKind() 
        != '\u0017') {
      return fail(0);
    }
    ConvertSimpleOperandExpression csoExpr =
      (ConvertSimpleOperandExpression)candidate;
    Expression inExpr = csoExpr.getChild();
    XQueryType inType = data.getTypeChecker().returnType(inExpr);
    // The prime type ignores occurrence, so a sequence type is tested by its item type.
    XQueryType intersectType =
      inType.primeType().intersect(XQueryType.UNTYPEDATOMIC);

    // An intersection equal to NONE means no item of the child can be untypedAtomic, so the
    // conversion has nothing to do.
    boolean noUntypedInInput = intersectType.equals(XQueryType.NONE);
    return (noUntypedInInput ? pass(0, inExpr) : fail(1));
  }
  
}
