package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CastExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * Convert the "external" subsequence() function to the compiler-internal
 * subsequence functions. This involves rounding the position arguments
 * and casting them to integer.
 */
public final class RuleMakeSubsequencesInternal extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData data, Expression son) {
        // Is this a F-O expression?
        if (son.getExpressionKind() != '\u0002')
            return fail(0);
        FirstOrderExpression foExpr = (FirstOrderExpression) son;

        // Is it subsequence?
        Operator op = foExpr.getOperator();
        boolean isSubsequence = (op == CompilerConstants.SUBSEQUENCE);
        boolean isSubsequence2 = (op == CompilerConstants.SUBSEQUENCE2);

        if (!(isSubsequence || isSubsequence2))
            return fail(1);

        // We have subsequence(), generate subsequence-internal()

        List inputExprs = foExpr.getArguments();
        Expression expr = (Expression) inputExprs.get(0);
        Expression startExpr = (Expression) inputExprs.get(1);
        Expression startExprZint; // Internal type z-int
        FirstOrderExpression fo;

        // Round the second argument and cast it to integer
        startExprZint = cast(round(startExpr));

        if (isSubsequence)
            // The easy part, just call the internal function
            // directly
            fo = new FirstOrderExpression(foExpr.getContext(),
                    CompilerConstants.SUBSEQUENCE_INTERNAL2, CompilerTools
                            .newList(expr, startExprZint));
        else if (isSubsequence2) {
            // Round and cast the length as well, and compute the end
            // position as start + length.
            Expression lengthExpr = (Expression) inputExprs.get(2);
            Expression lengthZint;

            lengthZint = cast(round(lengthExpr));

            Expression endExprZint = add(startExprZint, lengthZint);

            fo = new FirstOrderExpression(foExpr.getContext(),
                    CompilerConstants.SUBSEQUENCE_INTERNAL4,
                    CompilerTools.newList(expr, startExprZint, lengthZint,
                            endExprZint));
        } else
            throw new IllegalStateException();

        fo.setSourceLocation(foExpr.getSourceLocation());
        return pass(0, fo);
    }

    private Expression round(Expression expr) {
        FirstOrderExpression foExpr = new FirstOrderExpression(expr
                .getContext(), CompilerConstants.ROUND, CompilerTools
                .newList(expr));
        foExpr.setSourceLocation(expr.getSourceLocation());
        return foExpr;
    }

    private Expression cast(Expression expr) {
        CastExpression castExpr = new CastExpression(expr.getContext(), expr,
                XQueryType.INTEGER);
        castExpr.setSourceLocation(expr.getSourceLocation());
        return castExpr;
    }

    private Expression add(Expression expr1, Expression expr2) {
        FirstOrderExpression foExpr = new FirstOrderExpression(expr1
                .getContext(), CompilerConstants.GENERIC_ADD, CompilerTools
                .newList(expr1, expr2));
        foExpr.setSourceLocation(expr1.getSourceLocation());
        return foExpr;
    }
}
