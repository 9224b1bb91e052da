package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RuleEliminateAtomization extends AbstractRuleImpl {
  
  public RuleEliminateAtomization () {
  }
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // 0 - Not a first order expression
    // 1 - Not a 'data' function
    // 2 - Does not apply to input type
    
    if (candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }
    
    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    
    if (foExpr.getOperator() != CompilerConstants.DATA) {
      return fail(1);
    }

    Expression inExpr = (Expression)foExpr.getArguments().get(0);
    XQueryType inType = data.getTypeChecker().returnType(inExpr);
    boolean inputIsAtomic = inType.isSubtypeOf(XQueryType.ANYATOMICTYPE_STAR);
    
    if (!inputIsAtomic) {
      return fail(2);
    } else {
      return pass(0, inExpr);
    }
  }
  
}
