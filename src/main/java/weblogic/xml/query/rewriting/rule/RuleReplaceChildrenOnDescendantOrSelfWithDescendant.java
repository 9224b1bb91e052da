package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleReplaceChildrenOnDescendantOrSelfWithDescendant extends AbstractRuleImpl {

	public Expression rewritePre(OptimizerData data, Expression expression) {
		// match children(descendant-or-self(...)) and turn it into descendant(...)
		if (expression.getExpressionKind() != '\u0002') return fail(0);
		FirstOrderExpression foExpr = (FirstOrderExpression) expression;
		if (foExpr.getOperator() == CompilerConstants.CHILDREN) {
			Expression innerExpr = (Expression) foExpr.getArguments().get(0);
			if (innerExpr.getExpressionKind() != '\u0002') return fail(1);
			FirstOrderExpression innerFoExpr = (FirstOrderExpression) innerExpr;
			if (innerFoExpr.getOperator() == CompilerConstants.DESCENDANT_OR_SELF) {
				foExpr.setArguments(innerFoExpr.getArguments());
				foExpr.setOperator(CompilerConstants.DESCENDANT);
				return pass(0, foExpr);
			}
		}
		return fail(2);
	}

}
