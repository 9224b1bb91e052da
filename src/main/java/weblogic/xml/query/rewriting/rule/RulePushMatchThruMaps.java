package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Pushes a match expression into concatenate arguments, FLWR returns and
 * map functions.
 */
public class RulePushMatchThruMaps extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0007' is a match expression
        if( expr.getExpressionKind() != '\u0007' )
            return fail( 0 );

        // insert a MATCH into the bottom branches
        MatchExpression matchExpr = (MatchExpression)expr;
        
        Expression innerExpr = matchExpr.getItem();

        // kind '\u0002' is a first order expression
        if( innerExpr.getExpressionKind() == '\u0002' )
        {
            FirstOrderExpression foExpr = (FirstOrderExpression)innerExpr;
            if( foExpr.getOperator() == CompilerConstants.CONCATENATE )
            {
                List children = foExpr.getArguments();
                List newChildren = new ArrayList();
                for( Iterator iter = children.iterator(); iter.hasNext(); )
                {
                    Expression child = (Expression)iter.next();
                    newChildren.add( getMatch( matchExpr, child ) );
                }
                foExpr.setArguments( newChildren );
                foExpr.resetType();
                
                return pass( 0, foExpr );
            }
        }

        // kind '\u0003' is a FLWR expression
        if( innerExpr.getExpressionKind() == '\u0003' )
        {
            FLWRExpression flwrExpr = (FLWRExpression)innerExpr;
            flwrExpr.setReturn( getMatch( matchExpr, flwrExpr.getReturn() ) );
            flwrExpr.resetType();
                
            return pass( 1, flwrExpr );
        }

        // kind '\u0014' is a FLWGDOR expression
        if( innerExpr.getExpressionKind() == '\u0014' )
        {
            GeneralFLWGDORExpression flwgdorExpr =
                (GeneralFLWGDORExpression)innerExpr;
            
            flwgdorExpr.setReturn( getMatch( matchExpr,
                                             flwgdorExpr.getReturn() ) );
            flwgdorExpr.resetType();
                
            return pass( 1, flwgdorExpr );
        }

        // kind '\u0006' is a map expression
        if( innerExpr.getExpressionKind() == '\u0006' )
        {
            MapExpression mapExpr = (MapExpression)innerExpr;
            mapExpr.setFunction( getMatch( matchExpr, mapExpr.getFunction() ) );
            mapExpr.resetType();
            return pass( 2, mapExpr );
        }
        
        return fail( 1 );
    }

    private MatchExpression getMatch( MatchExpression oldMatch,
                                      Expression newInput )
    {
        MatchExpression matchExpr =
            new MatchExpression( oldMatch.getContext(), newInput,
                                 oldMatch.getNodeTest() );
        matchExpr.setSourceLocation( oldMatch.getSourceLocation() );    
        return matchExpr;
    }
}
