package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

public class RulePushAxisThruNodeConstructor extends AbstractRuleImpl {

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
        if ( innerExpr.getExpressionKind() !=
             '\b' ) {
            return fail( 3 );
        }

        NodeConstructor nodeConstructor =
            ( NodeConstructor ) innerExpr;

        if ( nodeConstructor.getNodekind() != '\u0001' ) {
            return fail( 4 );
        }

        List content = nodeConstructor.getContent();
        List children = new ArrayList();
        Iterator contentIter = content.iterator();

        // skip the first content entry
        if ( contentIter.hasNext() ) contentIter.next();

        while ( contentIter.hasNext() ) {
            Expression child = ( Expression ) contentIter.next();
            
            // empty sequence production
            if ( XQueryType.EMPTY_SEQ.equals( data.getTypeChecker().returnType( child ) ) ) {
                continue;
            }
            
            if ( foExpr.getOperator() == CompilerConstants.CHILDREN &&
                 ( child.getExpressionKind() != '\u0002'
                   || ( ( FirstOrderExpression ) child ).getOperator() != CompilerConstants.CONCATENATE ) )
            {
                // children only return the non-attr non-ns stuff, or text stuff
                if ( child.getExpressionKind() ==
                     '\b' ) {
                    NodeConstructor childConst = ( NodeConstructor ) child;
                    if ( childConst.getNodekind() == '\u0002'
                         || childConst.getNodekind() == '\u0006' ) {
                        continue;
                    }
                } else if ( data.getTypeChecker().returnType( child )
                            .isSubtypeOf( CompilerConstants
                                          .ATTRIBUTE_OR_NS_STAR ) ) {
                    continue;
                }
            }
            if ( foExpr.getOperator() == CompilerConstants.ATTRIBUTES &&
                 ( XQueryType.NONE.equals( data.getTypeChecker()
                                           .returnType( child )
                                           .intersect( XQueryType.ANYATTRIBUTE ) ) ) ) {
                continue;
            }

            if ( !( XQueryType.NONE.equals( data.getTypeChecker().returnType( child )
                                            .intersect( XQueryType.ANYATOMICTYPE ) )
                    ) ) {
                return fail( 5 );
            }
            
            children.add( child );
        }

        if ( children.size() == 1 ) {
            return pass( 0, ( Expression ) children.get( 0 ) );
        }

        FirstOrderExpression result =
            new FirstOrderExpression( nodeConstructor.getContext(),
                                      CompilerConstants.CONCATENATE,
                                      children );
        result.setSourceLocation( candidate.getSourceLocation() );
        return pass( 1, result );
    }
}
