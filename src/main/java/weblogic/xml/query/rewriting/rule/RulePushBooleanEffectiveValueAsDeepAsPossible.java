package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Move the fn:booleanEffectiveValue as deep as possible 
 * into the children of an and or an or.
 */
public class RulePushBooleanEffectiveValueAsDeepAsPossible 
extends AbstractRuleImpl
{

    public Expression rewritePre( OptimizerData data, 
                                  Expression candidate ) {

        if ( candidate.getExpressionKind() != 
             '\u0002' ) {
            return fail( 0 );
        }

        FirstOrderExpression foExpr = ( FirstOrderExpression ) candidate;
        
        if ( foExpr.getOperator() == CompilerConstants.BOOLEFFVALUE ) {

            Expression inputExpr = ( Expression ) foExpr.getArguments().get( 0 );            
            if ( inputExpr.getExpressionKind() == '\u0002' ) {

                FirstOrderExpression innerFoExpr = ( FirstOrderExpression ) inputExpr;
                if ( innerFoExpr.getOperator() == CompilerConstants.AND ||
                     innerFoExpr.getOperator() == CompilerConstants.OR )
                {
                    Iterator argIter = innerFoExpr.getArguments().iterator();
                    List newArgs = new ArrayList();
                    while ( argIter.hasNext() ) {
                        Expression boolExpr = ( Expression ) argIter.next();
                        List bevArgs = new ArrayList( 1 );
                        bevArgs.add( boolExpr );
                        newArgs.add( new FirstOrderExpression( candidate.getContext(),
                                                               CompilerConstants.BOOLEFFVALUE,
                                                               bevArgs ) );
                    }
                    innerFoExpr.setArguments( newArgs );
                    innerFoExpr.resetType();
                    return pass( 0, innerFoExpr );
                }
            }
        }

        return fail( 2 );
    }
}
