package weblogic.xml.query.rewriting.rule;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ExternalVariable;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/** Propagate the "timeout" parameter.
 */
public class RulePropagateTimeout extends AbstractRuleImpl {
  
  private static Set m_isExecuteSQL = new HashSet();
  static {
    m_isExecuteSQL.add( CompilerConstants.EXECUTE_SQL );
    m_isExecuteSQL.add( CompilerConstants.EXECUTE_SQL_INTERNAL );
    m_isExecuteSQL.add( CompilerConstants.EXECUTE_SQL_TYPED );
  }
  
  public Expression rewritePre(
    OptimizerData data, 
    Expression candidate ) 
  {
    Expression timeout;
    if ( data.getExpression() == candidate ) {
      Context ctx = candidate.getContext();
      ExternalVariable timeoutVar
        = (ExternalVariable) ctx.getVariable( CompilerConstants
                                              .TIMEOUT_VAR );

      if ( timeoutVar != null ) {
        timeout = timeoutVar;
      } else {
        timeout = new FirstOrderExpression( ctx,
                                   CompilerConstants.CONCATENATE,
                                   Collections.EMPTY_LIST );    
      }
      candidate.replaceAnnotation( "timeout", timeout );
    } else {
      timeout = (Expression) candidate.getAnnotation( "timeout" );
      candidate.removeAnnotation( "timeout" );
    }
      
    switch ( candidate.getExpressionKind() ) {
    default:
      moveTimeoutToChildren( candidate, timeout );
      break;
    // first-order expression
    case '\u0002':
      moveTimeoutToChildren( candidate, timeout );

      FirstOrderExpression foExp = (FirstOrderExpression) candidate;
      Operator op = foExp.getOperator();
      if ( ( op == CompilerConstants.TIMEOUT3 ) 
        || ( op == CompilerConstants.TIMEOUT4 ) 
        || ( op == CompilerConstants.TIMEOUTL4 )
        || ( op == CompilerConstants.TIMEOUTL5 ) )
      {
        Expression orig = (Expression) candidate.getChildren().get(0);
        Expression localTo = (Expression) candidate.getChildren().get(1);
        orig.replaceAnnotation( "timeout", localTo );
      } else if ( m_isExecuteSQL.contains( op ) ) {
        List children = ((FirstOrderExpression) candidate).getArguments();
        children.set( children.size() - 1, timeout.copy() );
      } else if ( isTimeoutAware( op ) ) {
          ((FirstOrderExpression) candidate).getArguments().add( timeout.copy() );
      }
      break;
    }
        
    return pass(0,null);
  }
  
  private void moveTimeoutToChildren( Expression candidate,
                                      Expression timeout )
  {           
    Iterator i = candidate.getChildren().iterator();
    while ( i.hasNext() ) {
      Expression child = (Expression) i.next();
      if ( child.getExpressionKind() != '\u000b' ) {
        child.replaceAnnotation( "timeout", timeout );        
      }
    }
   }
  
  private final boolean isTimeoutAware( Operator op ) {

    // some special-cases
    if ( op == CompilerConstants.ENDLESS_TIMEOUT_AWARE ) return true;

    OperatorAnnotation ann = op.getAnnotation();
    if ( ann != null ) {
      switch( ann.getType() ) {
      case '\u0001':
      case '\u0005':
      case '\t':
      case '\r':
        return true;
      default:
        return false;
      }
    }

    return false;
  }

}
