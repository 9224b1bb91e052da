package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateForClauseOnItem extends AbstractRuleImpl {
  
  public RuleEliminateForClauseOnItem() {
  }
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // 0 - Not a general FLWGDOR
    // 1 - none were matched
    
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }
    
    GeneralFLWGDORExpression flwgdorExpr = 
      (GeneralFLWGDORExpression) candidate;
    Substitution substitution = new Substitution();
    boolean success = false;
    List newClauses = new ArrayList();
    for (Iterator clauseIter = flwgdorExpr.getClauses().iterator(); 
	 clauseIter.hasNext();) {
      GeneralFLWGDORExpression.Clause clause = 
	(GeneralFLWGDORExpression.Clause) clauseIter.next();
      // for clause
      if (clause.getKind() == '\0') {
	GeneralFLWGDORExpression.ForClause forClause = 
	  (GeneralFLWGDORExpression.ForClause) clause;
	ForLetVariable forVar = forClause.getForVariable();
	Expression sequence = forVar.getSequence();
	if (forClause.getCountVariable() == null &&
	    data.getTypeChecker().returnType(sequence).quantifier() 
	    == 1) {
	  if (CompilerTools.containsExpensiveFunctions(sequence) &&
	      flwgdorExpr.computeOccurences(forVar) > 1) {
	    ForLetVariable letVar = 
	      new ForLetVariable(flwgdorExpr.getContext(),
				 (success ? sequence.copy(substitution) : sequence),
				 '\u0001');
	    GeneralFLWGDORExpression.LetClause letClause = 
	      new GeneralFLWGDORExpression.LetClause(letVar);
	    newClauses.add(letClause);
	    substitution.putPair(forVar, letVar);
	  }
	  else {
	    substitution.putPair(forVar, sequence.copy(substitution));
	  }
	  success = true;
	  continue;
	}
      }
      newClauses.add((success ? clause.copy(substitution, substitution) : clause));
    }

    if (success) {
      Expression newRet = flwgdorExpr.getReturn().copy(substitution);
      Expression newFLWGDOR = 
	new GeneralFLWGDORExpression(flwgdorExpr.getContext(), newClauses, newRet);
      newFLWGDOR.setSourceLocation(candidate.getSourceLocation());
      return pass(0, newFLWGDOR);
    } else {
      return fail(1);
    }
  }
}
