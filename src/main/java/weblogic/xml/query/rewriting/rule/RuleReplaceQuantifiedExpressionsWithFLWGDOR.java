package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * We rewrite a quantified expression to a FLWGDOR expression. <br>
 * some $X in Q1 satisfies $X = "B"   =>  exists(for $X in Q1 where $X = "B" return true())<br>
 * every $X in Q1 satisfies $X = "B"  => empty(for $X in Q1 where  not($X = "B") return true())<br>
 */
public class RuleReplaceQuantifiedExpressionsWithFLWGDOR extends AbstractRuleImpl {
    public RuleReplaceQuantifiedExpressionsWithFLWGDOR() {
    }

    /**
     * Rewrites a quantified expression only when the candidate is one; every other kind fails
     * unchanged.
     */
    public Expression rewritePre( final OptimizerData data, final Expression candidate ) {
        if ( candidate.getExpressionKind() != '\t' ) {
            return fail( 0 );
        }

        final Context ctx = candidate.getContext();
        final QuantifiedExpression quantExpr = (QuantifiedExpression) candidate;
        // True is treated as "every": it selects the not() wrapper and empty(), while false
        // selects exists().
        final boolean universal = quantExpr.getQuantifierType();
        final List variables = quantExpr.getQuantifiedVariables();
        final List clauses = new ArrayList();
        // Each quantified variable becomes a for clause in its original order, so the FLWGDOR
        // iterates the same combinations the quantifier would.
        for ( final Iterator i = variables.iterator(); i.hasNext(); ) {
            final ForLetVariable flVar = (ForLetVariable) i.next();
            final GeneralFLWGDORExpression.ForClause fClause = new GeneralFLWGDORExpression.ForClause( flVar, null );
            clauses.add( fClause );
        }
        Expression whereCond = quantExpr.getPredicate();
        // "every X satisfies P" holds exactly when no X fails P, so the condition is negated. The
        // not() takes the predicate's source location so errors point at the predicate.
        if ( universal ) {
            final List whereArgs = new ArrayList();
            whereArgs.add( whereCond );
            whereCond = FirstOrderExpression.createNewFunctionCall( ctx, CompilerConstants.NOT, whereArgs );
            whereCond.setSourceLocation( quantExpr.getPredicate().getSourceLocation() );
        }
        final GeneralFLWGDORExpression.Clause wClause = new GeneralFLWGDORExpression.WhereClause( whereCond );
        clauses.add( wClause );

        // The return value is irrelevant since exists or empty is applied
        // over the FLWGDOR, so true is used.
        final GeneralFLWGDORExpression flwgdor = new GeneralFLWGDORExpression(
                ctx,
                clauses,
                new ConstantExpression( ctx, ctx.getTokenFactory().createBoolean( true ) ) );

        flwgdor.setSourceLocation( candidate.getSourceLocation() );
        final List args = new ArrayList();
        args.add( flwgdor );

        // For an empty input, the FLWGDOR yields nothing: empty() gives true for "every" and
        // exists() gives false for "some".
        Expression result = FirstOrderExpression.createNewFunctionCall( ctx, universal ? CompilerConstants.EMPTY : CompilerConstants.EXISTS, args );
        result.setSourceLocation( candidate.getSourceLocation() );
        return pass( 0, result );

    }
}
