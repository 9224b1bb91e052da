package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Merges nested quantified expressions of the same quantifier type:
 *
 * Q $a in d1, $b in d2 satisfies (Q $c in d3 satisfies P2)
 *
 * to
 *
 * Q $a in d1, $b in d2, $c in d3 satisfies P2
 *
 */
public class RuleUnnestQuantifiedExpressions extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\t') {
	    return fail(0);
	}
	QuantifiedExpression quantExpr = (QuantifiedExpression) candidate;
	if (quantExpr.getQuantifierType()) {
	    // Only one quantifier type is unnested.
	    return fail(1);
	}
	List variables = quantExpr.getQuantifiedVariables();
	Expression pred = quantExpr.getPredicate();
	// A non-conjunctive predicate yields null; it is then treated as a one-element list, and
	// setPredicate marks that the result must be written back.
	List conjConds = CompilerTools.getConjunctiveConditionsFromExpression(pred);
	boolean setPredicate = false;
	if (conjConds == null) {
	    conjConds = new ArrayList();
	    conjConds.add(pred);
	    setPredicate = true;
	}
	boolean success = false;
	// n is fixed before the loop, so an inner predicate put in place of a conjunct is not scanned
	// again; deeper nesting needs another pass.
	int n = conjConds.size();
	for (int i=0; i<n; i++) {
	    Expression e = (Expression) conjConds.get(i);
	    if (e.getExpressionKind() == '\t') {
	        QuantifiedExpression innerQuantExpr = (QuantifiedExpression) e;
		if (innerQuantExpr.getQuantifierType() == quantExpr.getQuantifierType()) {
		    // Inner variables go after the outer ones, keeping the order $a, $b, $c shown above.
		    variables.addAll(innerQuantExpr.getQuantifiedVariables());
		    conjConds.set(i, innerQuantExpr.getPredicate());
		    success = true;
		}
	    }
	}
	if (success) {
	    if (setPredicate) {
	        if (conjConds.size() == 1) {
		    quantExpr.setPredicate((Expression) conjConds.get(0));
		}
		else {
		    FirstOrderExpression conj = new FirstOrderExpression(quantExpr.getContext(), CompilerConstants.AND, conjConds);
		    conj.setSourceLocation(quantExpr.getSourceLocation());
		    quantExpr.setPredicate(conj);
		}
	    }
	    return pass(0, quantExpr);
	}
	return fail(2);
    }
}
