package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Pushes a child axis step into the arguments of a concatenation, the
 * return clause of a FLWR or FLWGDOR expression, or the function of a
 * map expression.
 */
public class RulePushAxisThruMaps extends AbstractRuleImpl {

    private static Set supportedAxes = new HashSet();
    
    static {
        supportedAxes.add( CompilerConstants.CHILDREN );
    }
    
    public Expression rewritePre( OptimizerData data,
                                  Expression candidate ) {

        if ( candidate.getExpressionKind() !=
             '\u0002' ) {
            return fail( 0 );
        }
        
        FirstOrderExpression outerExpr = ( FirstOrderExpression ) candidate;
        Operator axisOp = outerExpr.getOperator();
        if ( !supportedAxes.contains( axisOp ) ) {
            return fail( 1 );
        }

        List argList = outerExpr.getArguments();
        if ( argList.isEmpty() ) {
            return fail( 2 );
        }
        
        if ( argList.size() == 1 ) {
            Expression innerExpr = ( Expression ) argList.get( 0 );

            if ( innerExpr.getExpressionKind() ==
                 '\u0002' ) {

                FirstOrderExpression foExpr = ( FirstOrderExpression ) innerExpr;
                if ( foExpr.getOperator() == CompilerConstants.CONCATENATE ) {
                    List children = foExpr.getArguments();
                    List newChildren = new ArrayList();

                    Iterator childIter = children.iterator();
                    while ( childIter.hasNext() ) {
                        List param = new ArrayList();
                        param.add( childIter.next() );
                        FirstOrderExpression newChild =
                            new FirstOrderExpression( innerExpr.getContext(),
                                                      axisOp,
                                                      param );
                        newChild.setSourceLocation( candidate.getSourceLocation() );
                        newChildren.add( newChild );
                    }
                    
                    foExpr.setArguments( newChildren );
                    foExpr.resetType();
                    return pass( 0, foExpr );
                }

            }

            if ( innerExpr.getExpressionKind() ==
                 '\u0003' ) {

                FLWRExpression flwrExpr = ( FLWRExpression ) innerExpr;
                List param = new ArrayList();
                param.add( flwrExpr.getReturn() );
                flwrExpr.setReturn( FirstOrderExpression.createNewFunctionCall( innerExpr.getContext(),
                                                                                axisOp,
                                                                                param ) );
                flwrExpr.getReturn().setSourceLocation( candidate.getSourceLocation() );
                flwrExpr.resetType();
                return pass( 1, flwrExpr );
            }

            if ( innerExpr.getExpressionKind() ==
                 '\u0014' ) {

                GeneralFLWGDORExpression flwgdorExpr = ( GeneralFLWGDORExpression ) innerExpr;
                List param = new ArrayList();
                param.add( flwgdorExpr.getReturn() );
                flwgdorExpr.setReturn( FirstOrderExpression.createNewFunctionCall( innerExpr.getContext(),
                                                                                   axisOp,
                                                                                   param ) );
                flwgdorExpr.getReturn().setSourceLocation( candidate.getSourceLocation() );             
                flwgdorExpr.resetType();
                return pass( 2, flwgdorExpr );
             }

            if ( innerExpr.getExpressionKind() ==
                 '\u0006' ) {

                MapExpression mapExpr = ( MapExpression ) innerExpr;
                List param = new ArrayList();
                param.add( mapExpr.getFunction() );
                mapExpr.setFunction( FirstOrderExpression.createNewFunctionCall( innerExpr.getContext(),
                                                                                 axisOp,
                                                                                 param ) );
                mapExpr.getFunction().setSourceLocation( candidate.getSourceLocation() );                
                mapExpr.resetType();
                return pass( 3, mapExpr );
            }
        }

        return fail( 3 );
    }
}
