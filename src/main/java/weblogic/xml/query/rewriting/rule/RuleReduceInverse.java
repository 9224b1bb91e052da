package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.metadata.DependGraphUtil;
import weblogic.xml.query.compiler.metadata.FuncBinding;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Reduces a unary function applied to its inverse to the matching argument
 * of the inner function.
 */
public class RuleReduceInverse extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
        throws XQueryException
    {
        // f(g(x1, ..., xn)) => xk when f and g are inverses for argument k
        // kind '\u0002' is a first order expression
        if( expr.getExpressionKind() == '\u0002' )
        {
            FirstOrderExpression fo = (FirstOrderExpression) expr;
            Operator op = fo.getOperator();
            if( op.getArity() == 1 )
            {
                Expression operand =
                    (Expression) fo.getArguments().get(0);
                operand = DependGraphUtil.getTheRealExpression(operand);
                if( operand.getExpressionKind() == '\u0002' )
                {
                    FirstOrderExpression innerFo = (FirstOrderExpression) operand;
                    Operator innerOp = innerFo.getOperator();
                    
                    // check outer op for inverse annotation
                    FuncBinding opBinding = DependGraphUtil.
                        getBindingFromAnnotation( op, fo.getContext() );
            
                    int inverseIndex = 0;
                    if ( null != opBinding && opBinding.hasInverses() )
                    {
                        inverseIndex = opBinding.matchesInverse( innerOp );
                    } 

                    // check inner op for inverse annotation
                    if( 0 >= inverseIndex ) 
                    {                                
                        FuncBinding innerBinding =
                            DependGraphUtil.getBindingFromAnnotation( innerOp, fo.getContext() );
                    
                        if ( null != innerBinding && innerBinding.hasInverses() )
                        {
                            inverseIndex = innerBinding.matchesInverse( op );
                        }
                    }

                    if( 0 < inverseIndex )
                    {
                        // this is the reduction we are looking for
                        return pass( 0,
                                     (Expression) innerFo.getArguments().
                                     get( inverseIndex - 1) );
                    }
                }
            }
        }
        return fail( 0 );
    }
}
