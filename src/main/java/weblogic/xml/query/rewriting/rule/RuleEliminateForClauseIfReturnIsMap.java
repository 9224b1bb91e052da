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

public class RuleEliminateForClauseIfReturnIsMap extends AbstractRuleImpl {
  
  public RuleEliminateForClauseIfReturnIsMap() {
  }
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // 0 - Not a general FLWGDOR
    // 1 - Unsupported clause type encountered
    // 2 - none were matched
    
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }
    
    GeneralFLWGDORExpression flwgdorExpr = 
      (GeneralFLWGDORExpression) candidate;
    
    boolean success = false;
    Substitution substitution = new Substitution();
    Iterator clauseIter = flwgdorExpr.getClauses().iterator();
    List newClauses = new ArrayList();
    while (clauseIter.hasNext()) {
      GeneralFLWGDORExpression.Clause clause = 
	(GeneralFLWGDORExpression.Clause) clauseIter.next();
      switch (clause.getKind()) {
      case '\0': {
	  // for clause
	  GeneralFLWGDORExpression.ForClause forClause =
	      (GeneralFLWGDORExpression.ForClause) clause;
	  ForLetVariable forVar = forClause.getForVariable();
	  if(forClause.getCountVariable() == null &&
		 !CompilerTools.isRelationalTableAccess(
		 forClause.getForVariable().getSequence()) &&
		 flwgdorExpr.getReturn().isMap(forVar) && 
		 flwgdorExpr.computeOccurences(forVar) <= 
		 flwgdorExpr.getReturn().computeOccurences(forVar)) {
		substitution.putPair(forVar, forVar.getSequence());
		success = true;
		break;
	  }
	  newClauses.add(forClause);
      } break;
      case '\u0001':
      case '\u0006':
	newClauses.add(clause);
	break;
      case '\u0002':
      case '\u0003':
      case '\u0004':
      case '\b':
      default:
	return fail(1);
      }
    }

    if (success) {
      Expression newRet = flwgdorExpr.getReturn().copy(substitution);
      if (newClauses.isEmpty()) {
	return pass(0, newRet);
      } else {
	Expression newFLWGDOR = 
	  new GeneralFLWGDORExpression(flwgdorExpr.getContext(), 
	                               newClauses, newRet);
	newFLWGDOR.setSourceLocation(candidate.getSourceLocation());
	return pass(1, newFLWGDOR);
      }
    }
    else {
      return fail(2);
    }
  }
}
