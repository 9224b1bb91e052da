package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Converts - for $x in E
 *            where C[$x]
 *            return if (test) then T else F
 *      to
 *            (for $x in E
 *             where C[$x]
 *             where test
 *             return T,
 *             for $x in E
 *             where C[$x]
 *             where not(test)
 *             return F)
 * The general form is only applied when the FLWR ignores order.
 * Trivial cases are always applied:
 * (a) return if(test) then () else F
 *     |--> where not(test) return F
 * (b) return if(test) then T else ()
 *     |--> where test return T
 */
public class RulePushFLWGDORThruIfThenElseInReturn extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0014' is a FLWGDOR expression
        if( expr.getExpressionKind() != '\u0014' )
            return fail( 0 );

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)expr;
        if ( !CompilerTools.isFLWR( flwgdorExpr ) )
            return fail( 1 );

        Expression retExpr = flwgdorExpr.getReturn();
        // kind '\u0004' is an if-then-else expression
        if ( retExpr.getExpressionKind() != '\u0004' )
            return fail( 2 );

        IfThenElseExpression ifExpr = (IfThenElseExpression)retExpr;

        Expression cond = ifExpr.getIf();
        Expression thenExpr = ifExpr.getThen();
        Expression elseExpr = ifExpr.getElse();

        boolean trivialIfThenElse = false;
        if ( CompilerTools.isEmptyExpr( thenExpr ) )
        {
            // case (a)
            ArrayList notArgs = new ArrayList(1);
            notArgs.add( cond );
            cond = new FirstOrderExpression( ifExpr.getContext(),
                                             CompilerConstants.NOT, notArgs );
            thenExpr = elseExpr;
            trivialIfThenElse = true;
        }
        else if ( CompilerTools.isEmptyExpr( elseExpr ) )
            // case (b)
            trivialIfThenElse = true;

        if ( !trivialIfThenElse &&
             flwgdorExpr.getAnnotation( "ignoresOrder" ) != CompilerConstants.BOOLEAN_TRUE )
        {
            return fail( 3 );
        }

        flwgdorExpr.getClauses().add( new GeneralFLWGDORExpression.WhereClause( cond ) );
        flwgdorExpr.setReturn( thenExpr );

        Expression result = flwgdorExpr; // temp initialization
        if ( !trivialIfThenElse )
        {
            Expression firstPart = flwgdorExpr.copy();
            firstPart.resetType();
            // second part uses the negated condition and the else branch
            ArrayList notArgs = new ArrayList(1);
            notArgs.add( cond );
            cond = new FirstOrderExpression( ifExpr.getContext(),
                                             CompilerConstants.NOT, notArgs );
            flwgdorExpr.getClauses().set
                ( flwgdorExpr.getClauses().size()-1,
                  new GeneralFLWGDORExpression.WhereClause( cond ) );

            flwgdorExpr.setReturn( elseExpr );
            ArrayList concatArgs = new ArrayList();
            concatArgs.add( firstPart );
            concatArgs.add( flwgdorExpr );
            result = new FirstOrderExpression( expr.getContext(),
                                               CompilerConstants.CONCATENATE, concatArgs );
        }
        return pass( 0, result );
    }
}
