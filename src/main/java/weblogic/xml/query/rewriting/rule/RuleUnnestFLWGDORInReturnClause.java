package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Prolog...
 *
 * for $P in data(dept)
 * return
 *   {
 *     for $E in $P/emp
 *     where $E/job = 2
 *     return $E
 *   }
 *
 * rewrite to:
 *
 * for $P in data(dept)
 * for $E in $P/emp
 * where $E/job = 2
 * return $E ...
 *
 */
public class RuleUnnestFLWGDORInReturnClause extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
	    return fail(0);
	}
	GeneralFLWGDORExpression outerFlwgdorExpr = (GeneralFLWGDORExpression) candidate;
	Expression outerReturn = outerFlwgdorExpr.getReturn();
	if (outerReturn.getExpressionKind() != '\u0014') {
	    return fail(1);
	}
	List outerClauses = outerFlwgdorExpr.getClauses();
	GeneralFLWGDORExpression innerFlwgdorExpr = (GeneralFLWGDORExpression) outerReturn;
	List innerClauses = innerFlwgdorExpr.getClauses();
	Expression innerReturn = innerFlwgdorExpr.getReturn();
	List newOuterClauses = new ArrayList(outerClauses);
	Iterator innerClauseIter = innerClauses.iterator();
	while(innerClauseIter.hasNext()) {
	    GeneralFLWGDORExpression.Clause innerClause = (GeneralFLWGDORExpression.Clause) innerClauseIter.next();
	    if ((innerClause.getKind() == '\u0003') ||
		(innerClause.getKind() == '\u0004') ||
		(innerClause.getKind() == '\b') ||
		(innerClause.getKind() == '\u0006'))
	        // These clause kinds in the inner FLWGDOR prevent unnesting.
	        return fail(2);  
	    newOuterClauses.add(innerClause);
	}
	GeneralFLWGDORExpression newFLWGDOR = new GeneralFLWGDORExpression(outerFlwgdorExpr.getContext(), 
									   newOuterClauses, 
									   innerReturn);
	newFLWGDOR.setSourceLocation(candidate.getSourceLocation());
	return pass(0, newFLWGDOR);
    }
}
