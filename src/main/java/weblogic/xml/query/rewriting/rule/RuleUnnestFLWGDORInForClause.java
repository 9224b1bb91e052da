package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Unnests a FLWGDOR expression used as the sequence of a for clause:
 * its clauses are moved into the enclosing clause list, followed by a
 * new for clause over its return expression, and references to the
 * original for variable are replaced by the new one.
 */
public class RuleUnnestFLWGDORInForClause extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
	    return fail(0);
	}
	GeneralFLWGDORExpression outerFlwgdorExpr = (GeneralFLWGDORExpression) candidate;
	Substitution substitution = new Substitution();
	unnestFLWGDORInClauseList(outerFlwgdorExpr.getClauses(), substitution);
	if (! substitution.isEmpty()) {
            outerFlwgdorExpr.setReturn(outerFlwgdorExpr.getReturn().copy(substitution));
	    return pass(0, outerFlwgdorExpr);
	}
	return fail(1);
    }
    private void unnestFLWGDORInClauseList(List clauses, Substitution substitution) {
        // Use an index-based loop because we'll be changing both "clauses"
	// and "i" as we go.
	for (int i = 0 ; i < clauses.size() ; i++) {
	    boolean copyCurrentClause = ! substitution.isEmpty();
	    GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(i);
	    if (clause.getKind() == '\0') {
		// We create an unnested clause list only if current for clause does not
		// contain a count variable.
		List replacementClauses = createUnnestedClauseList((GeneralFLWGDORExpression.ForClause) clause, 
								   substitution,
								   (i == 0));
	        if (replacementClauses != null) {
		    // If we can unnest, then we will not need to copy THIS clause (because it will be 
		    // removed anyway).  However, we will need to copy _all_ subsequent clauses
		    clauses.remove(i);
		    clauses.addAll(i, replacementClauses);
		    i += (replacementClauses.size()-1);
		    copyCurrentClause = false;
		}
	    }
	    else if (clause.getKind() == '\u0007') {
	        Substitution temp = new Substitution ();
		GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause) clause;
		unnestFLWGDORInClauseList(joinClause.getClauses(), temp);
		substitution.putAll(temp);
		if (!substitution.isEmpty ())
		    joinClause.setJoinExpression(joinClause.getJoinExpression().copy(substitution));
		copyCurrentClause = false; // We do not want to copy the join clause.
	    }
	    if (copyCurrentClause) {
		// If we can't unnest, then apply copy to current clause
	        clauses.set(i, clause.copy(substitution, substitution));
	    }	    
	}	
    }
    private List createUnnestedClauseList(GeneralFLWGDORExpression.ForClause forClause, Substitution substitution, boolean isFirstClause) {
        List result = null;
	if ((forClause.getCountVariable() == null) &&
            isUnnestableFLWGDOR(forClause.getForVariable().getSequence(), isFirstClause)) {
            result = new ArrayList();
            GeneralFLWGDORExpression innerFlwgdorExpr = (GeneralFLWGDORExpression) forClause.getForVariable().getSequence();
            if (! substitution.isEmpty()) {
                innerFlwgdorExpr = (GeneralFLWGDORExpression) innerFlwgdorExpr.copy(substitution);
            }
            result.addAll(innerFlwgdorExpr.getClauses());
            Expression innerReturn = innerFlwgdorExpr.getReturn();
            ForLetVariable newForVar = 
                new ForLetVariable(innerReturn.getContext(), innerReturn, '\0');
            newForVar.setSourceLocation(innerFlwgdorExpr.getSourceLocation());
            result.add(new GeneralFLWGDORExpression.ForClause(newForVar, null));
            substitution.putPair(forClause.getForVariable(), newForVar);
        }
        return result;
    }
    private boolean isUnnestableFLWGDOR(Expression expr, boolean isFirstClause) {
	// We can always unnest if the FLWGDOR is the first clause in the containing
	// clause list.  Otherwise, we unnest only if none of its clauses is of a
	// kind that blocks unnesting.
        if (! (expr instanceof GeneralFLWGDORExpression)) {
	    return false;
	}
	if (isFirstClause) {
	    return true;
	}
        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) expr;
        Iterator clauseIter = flwgdorExpr.getClauses().iterator();
        while (clauseIter.hasNext()) {
	    GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauseIter.next();
	    if ((clause.getKind() == '\u0003') || (clause.getKind() == '\u0004') ||
		(clause.getKind() == '\b')) {
	        return false;
	    }
	}
	return true;
    }
}
