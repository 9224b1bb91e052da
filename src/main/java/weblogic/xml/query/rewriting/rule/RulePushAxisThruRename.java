package weblogic.xml.query.rewriting.rule;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RulePushAxisThruRename extends AbstractRuleImpl {

    private static Set supportedAxes = new HashSet();
    
    static {
        supportedAxes.add( CompilerConstants.CHILDREN );
        supportedAxes.add( CompilerConstants.ATTRIBUTES );
    }
    
    public Expression rewritePre( OptimizerData data,
                                  Expression candidate ) {

        if ( candidate.getExpressionKind() !=
             '\u0002' ) {
            return fail( 0 );
        }

        FirstOrderExpression foExpr = ( FirstOrderExpression ) candidate;
        
        if ( !supportedAxes.contains( foExpr.getOperator() ) ) {
            return fail( 1 );
        }

        List argList = foExpr.getArguments();
        if ( argList.size() != 1 ) {
            return fail( 2 );
        }
        
        Expression innerExpr = ( Expression ) argList.get( 0 );
        if ( innerExpr.getExpressionKind() ==
             '\u0002' &&
             ( ( FirstOrderExpression ) innerExpr ).getOperator() == CompilerConstants.RENAME ) {

            FirstOrderExpression renameExpr =
                ( FirstOrderExpression ) innerExpr;
            foExpr.getArguments().set( 0,
                                       renameExpr.getArguments().get( 0 ) );

            return pass( 1, foExpr );
        }
        
        return fail( 3 );
    }
}
