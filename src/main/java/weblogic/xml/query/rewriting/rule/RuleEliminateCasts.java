package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminateCasts extends AbstractRuleImpl {
  
  /**
   * Replaces a cast by its input when the cast cannot change it. Pass code 0 means the input is
   * empty, and pass code 1 means the prime types match.
   */
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // 0 - Candidate is not a cast
    // 1 - Input is not prime-compatible with target
    if (candidate.getExpressionKind() != '\f') {
      return fail(0);
    }
    CastExpression castExpr = (CastExpression)candidate;
    Expression inputExpr = castExpr.getItem();
    
    // When the empty expression is cast to some type, it is still the empty
    // expression
    if (CompilerTools.isEmptyExpr(inputExpr)) {
      return pass(0, inputExpr);
    }
    
    XQueryType castType = castExpr.getCastType();
    XQueryType inputType = data.getTypeChecker().returnType(inputExpr);
    
    // Only prime types are compared, so the full input and cast types may still differ.
    if (inputType.primeType().equals(castType.primeType())) {
      return pass(1, inputExpr);
    } else {
      return fail(1);
    }
  }

}
