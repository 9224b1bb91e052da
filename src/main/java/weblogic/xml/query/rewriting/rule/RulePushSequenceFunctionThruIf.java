package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * RulePushSequenceFunctionThruIf pushes the sequence functions exists and
 * empty into both branches of an if-then-else argument.
 */
public final class RulePushSequenceFunctionThruIf extends AbstractRuleImpl
{

    public Expression rewritePre( OptimizerData opt, Expression expression )
    {
        // kind '\u0002' is a first order expression
        if ( expression.getExpressionKind() != '\u0002' )
            return fail( 0 );

        // verify that the expression is "exists" or "empty"
        FirstOrderExpression foExpr = (FirstOrderExpression)expression;
        Operator op = foExpr.getOperator();
        if ( op != CompilerConstants.EXISTS && op != CompilerConstants.EMPTY )
            return fail( 1 );

        // the argument to the sequence function is an IF-THEN-ELSE expression
        List args = foExpr.getArguments();
        Expression argExpr = (Expression)args.get( 0 );
        if ( argExpr.getExpressionKind() != '\u0004' )
            return fail( 2 );
        
        // xform
        // "exists" or "empty" (if g then t else e)
        // to
        // if g  (exists or empty t) else (exists or empty e)
        Context ctx = foExpr.getContext();
        XQuerySourceLocation foExprSrcLoc = foExpr.getSourceLocation();
        IfThenElseExpression ifExpr = (IfThenElseExpression)argExpr;
        XQuerySourceLocation ifExprSrcLoc = ifExpr.getSourceLocation();

        FirstOrderExpression newThenExpr =
            new FirstOrderExpression( ctx, op,
                                      CompilerTools.newList(ifExpr.getThen()) );
        newThenExpr.setSourceLocation( foExprSrcLoc );

        FirstOrderExpression newElseExpr =
            new FirstOrderExpression( ctx, op,
                                      CompilerTools.newList(ifExpr.getElse()) );
        newElseExpr.setSourceLocation( foExprSrcLoc );

        IfThenElseExpression newIfExpr =
            new IfThenElseExpression(ctx, ifExpr.getIf(), newThenExpr, newElseExpr );
        newIfExpr.setSourceLocation( ifExprSrcLoc );
        
        return pass( 0, newIfExpr );
    }
    
}
