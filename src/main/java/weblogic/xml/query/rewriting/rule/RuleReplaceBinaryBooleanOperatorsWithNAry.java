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
 * Flattens nested and/or operators of the same kind into one n-ary operator.
 */
public class RuleReplaceBinaryBooleanOperatorsWithNAry extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0002' is a first order expression
        if( expr.getExpressionKind() != '\u0002' )
            return fail( 0 );

        FirstOrderExpression foExpr = (FirstOrderExpression)expr;

        if( foExpr.getOperator() == CompilerConstants.OR ||
            foExpr.getOperator() == CompilerConstants.AND )
        {
            List args = foExpr.getArguments();
            List newArgs = new ArrayList();

            boolean success = false;
            for( Iterator iter = args.iterator(); iter.hasNext(); )
            {
                Expression arg = (Expression)iter.next();

                if( arg.getExpressionKind() == '\u0002' &&
                    ((FirstOrderExpression)arg).getOperator() ==
                    foExpr.getOperator() )
                {
                    newArgs.addAll( ((FirstOrderExpression)arg).
                                    getArguments() );
                    success = true;
                    continue;
                }

                newArgs.add( arg );
            }
            
            if( success )
            {
                foExpr.setArguments( newArgs );
                foExpr.setSourceLocation( expr.getSourceLocation() );
                
                return pass( 0, foExpr );
            }
        }

        return fail( 1 );
    }
}
