package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Pushes a FLWR expression through a concatenate used as the sequence of
 * one of its for clauses, producing one inner FLWR per concatenate argument.
 */
public class RulePushFLWGDORThruConcatenate extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0014' is a FLWGDOR expression
        if( expr.getExpressionKind() != '\u0014' )
            return fail( 0 );

        GeneralFLWGDORExpression flwrExpr = (GeneralFLWGDORExpression)expr;
        if( !CompilerTools.isFLWR( flwrExpr ) )
            return fail( 1 );

        // try to find a concatenate sequence function in the for clauses list.
        // it is done only when the number of resulting branches
        // does not exceed a threshold
        ForLetVariable concatForVar = null;
        FirstOrderExpression concat = null;
        List newClauses = new ArrayList();
        List clauses = flwrExpr.getClauses();
        for( int i = 0; i < clauses.size(); i++ )
        {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get( i );

            // clause kind '\0' is a for clause
            if( concat == null && clause.getKind() == '\0' &&
                ((GeneralFLWGDORExpression.ForClause)clause).
                getCountVariable() == null )
            {
                Expression forSeq =
                    ((GeneralFLWGDORExpression.ForClause)clause).
                    getForVariable().getSequence();
                // kind '\u0002' is a first order expression
                if( forSeq.getExpressionKind() == '\u0002' &&
                    ((FirstOrderExpression)forSeq).getOperator() ==
                    CompilerConstants.CONCATENATE &&
                    ((FirstOrderExpression)forSeq).getArguments().size() <=
                    data.getMaxConcatSizeExpansion() )
                {
                    concatForVar =
                        ((GeneralFLWGDORExpression.ForClause)clause).
                        getForVariable();
                    concat = (FirstOrderExpression)forSeq;
                }
            }

            if( concat != null )
            {
                // concatenate was seen, so move the remaining clauses
                newClauses.add( clause );
                clauses.remove( i );
                i--;
            }
        }
        
        if( concat == null )      
            // no concatenate was found
            return fail( 2 );
        
        // concatenate was found, so create new inner flwr expr
        Expression innerFLWGDOR = new GeneralFLWGDORExpression
            ( expr.getContext(), newClauses, flwrExpr.getReturn() );
        innerFLWGDOR.setSourceLocation( expr.getSourceLocation() );

        List resultArgs = new ArrayList();
        for( Iterator i = concat.getArguments().iterator(); i.hasNext(); )
        {
            Expression arg = (Expression)i.next();
            concatForVar.setSequence( arg );
            resultArgs.add( innerFLWGDOR.copy() );
        }

        flwrExpr.setReturn( new FirstOrderExpression
                                ( expr.getContext(),
                                  CompilerConstants.CONCATENATE, resultArgs ) );
        flwrExpr.getReturn().setSourceLocation( concat.getSourceLocation() );
        return pass( 0, flwrExpr );
    }
}
