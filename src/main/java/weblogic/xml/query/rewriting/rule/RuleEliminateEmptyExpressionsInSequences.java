package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateEmptyExpressionsInSequences extends AbstractRuleImpl{
  
  public Expression rewritePost(OptimizerData data, Expression candidate) {
    // 0 - Not a first order expression
    // 1 - No expressions to eliminate
    // 2 - Not concatenate
    
    if (candidate.getExpressionKind() != '\u0002') {
      return fail(0);
    }
    
    FirstOrderExpression foExpr = (FirstOrderExpression)candidate;
    if (foExpr.getOperator() == CompilerConstants.CONCATENATE) {
      List newList = eliminateEmptyExpressions(foExpr.getArguments());
      if (newList.size() == foExpr.getArguments().size()) {
	    return fail(1);
      }
      foExpr.setArguments(newList);
      return pass(1, foExpr);
    }
    return fail(2);
  }
  
  private List eliminateEmptyExpressions(List args) {
    List newList = new ArrayList();
    for (Iterator argIter = args.iterator(); argIter.hasNext();) {
      Expression arg = (Expression)argIter.next();
      if (arg.getExpressionKind() == '\u0002' && 
	      ((FirstOrderExpression)arg).getOperator() == CompilerConstants.CONCATENATE &&
	      ((FirstOrderExpression)arg).getArguments().isEmpty()) {
	    continue;
      } else {
	    newList.add(arg);
      }
    }
    return newList;
  }
}
