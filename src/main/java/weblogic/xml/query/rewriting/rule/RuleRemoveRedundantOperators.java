package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Takes care of the following rewrite rules:
 * <OL>
 * <LI>fence(a) => a
 * <LI>and(a) => a
 * </OL>
 *
 */
public class RuleRemoveRedundantOperators extends AbstractRuleImpl
{
    public Expression rewritePre( OptimizerData data, Expression expr )
    {
        // kind '\u0002' is a first order expression
        if( expr.getExpressionKind() != '\u0002' )
            return fail( 0 );

        FirstOrderExpression foExpr = (FirstOrderExpression)expr;

        Operator op = foExpr.getOperator();
        List args = foExpr.getArguments();
        
        if( op == CompilerConstants.FENCE )
            return pass( 0, (Expression)args.get( 0 ) );

        if( op == CompilerConstants.AND && args.size() == 1 )
            return pass( 1, (Expression)args.get( 0 ) );
        
        return fail( 1 );
    }
}
