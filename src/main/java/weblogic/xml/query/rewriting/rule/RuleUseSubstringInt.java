package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.compiler.TypeMatchExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * Rewrites substring expression to use substring-int functions
 * if index arguments are type-promoted integers.
 */
public final class RuleUseSubstringInt extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression foExpr = (FirstOrderExpression) candidate;
        Operator op = foExpr.getOperator();
        Operator operator; // The new operator that we would replace with
        if (op == CompilerConstants.SUBSTRING2) {
            operator = CompilerConstants.SUBSTRING2_INT;
        }
        else if (op == CompilerConstants.SUBSTRING3) {
            operator = CompilerConstants.SUBSTRING3_INT;
        }
        else {
            return fail(1);
        }
        List args = foExpr.getArguments();
	List newArgs = null;
        int ln = args.size ();
        for (int i=1; i<ln; i++) {
	    Expression argExpr = (Expression) args.get(i);
	    Expression argIntExpr = extractIntegerArgument(data, argExpr);
	    if (argIntExpr == null) {
	        // Support only int index arguments as of now
	        return fail(i+1);
	    }
	    if (newArgs == null) {
	        // Start the new arg-list with the string argument
	        newArgs = new ArrayList(ln);
		newArgs.add(args.get(0));
	    }
	    Expression newArgExpr = new TypeMatchExpression(candidate.getContext(), 
							    argIntExpr,
							    XQueryType.INTEGER);
            newArgExpr.setSourceLocation(candidate.getSourceLocation());
	    newArgs.add(newArgExpr);
	}
	foExpr.setOperator(operator);
	foExpr.setArguments(newArgs);
	return pass(0, foExpr);
    }
    private Expression extractIntegerArgument(OptimizerData data, Expression expr) {
        if (expr.getExpressionKind() == '\u0019') {
	    expr = ((TypeMatchExpression) expr).getChild();
	    if (expr.getExpressionKind() == '\u0018') {
	        expr = ((PromoteTypeExpression) expr).getChild();
		if (data.getTypeChecker().returnType(expr).primeType().isSubtypeOf(XQueryType.INTEGER)) {
		    return expr;
		}
	    }
	}
	return null;
    }
}
