package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateFLWGDORWithEmptyReturn extends AbstractRuleImpl {
  
  public RuleEliminateFLWGDORWithEmptyReturn() {
  }
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // 0 - Not a general FLWGDOR
    // 1 - None of the cases below matched
    
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }
    
    GeneralFLWGDORExpression flwgdorExpr = 
      (GeneralFLWGDORExpression) candidate;

    boolean success = false;
    for (int i = flwgdorExpr.getClauses().size() - 1; i >= 0; i--) {
      GeneralFLWGDORExpression.Clause clause = 
	(GeneralFLWGDORExpression.Clause) flwgdorExpr.getClauses().get(i);
      // for clause
      if (clause.getKind() == '\0') {
	GeneralFLWGDORExpression.ForClause forClause = 
	  (GeneralFLWGDORExpression.ForClause) clause;
	if (CompilerTools.isEmptyExpr(forClause.getForVariable().getSequence())) {
	  success = true;
	  break;
	}
      }
      // where clause
      if (clause.getKind() == '\u0002') {
	GeneralFLWGDORExpression.WhereClause whereClause = 
	  (GeneralFLWGDORExpression.WhereClause) clause;
	if (CompilerTools.isFalse(whereClause.getExpression())) {
	  success = true;
	  break;
	}
      }
    }
    if (CompilerTools.isEmptyExpr(flwgdorExpr.getReturn())) {
      success = true;
    }

    if (success) {
      Expression emptySeq = 
	FirstOrderExpression.createNewFunctionCall(candidate.getContext(), 
	                           CompilerConstants.CONCATENATE, 
				                               new ArrayList());
      emptySeq.setSourceLocation(candidate.getSourceLocation());
      return pass(0, emptySeq);
    } else {
      return fail(1);
    }
  }
}
