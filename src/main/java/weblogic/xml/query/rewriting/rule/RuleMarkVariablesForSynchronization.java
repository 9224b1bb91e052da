package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleMarkVariablesForSynchronization extends AbstractRuleImpl 
{
  public Expression rewritePre(OptimizerData data, Expression son)
  {
    if ( son.getAnnotation("async_id_pushed") == Boolean.TRUE )
    {
      return fail(0);
    }
    if( son == data.getExpression() )
    {
      son.replaceAnnotation("async_id", data.getNewAsyncID());
    }
    Integer asyncID = (Integer) son.getAnnotation("async_id");
    
    if( son.getExpressionKind() == '\u0002' )
    {
      FirstOrderExpression foExpr = (FirstOrderExpression)son;
      if( foExpr.getOperator() == CompilerConstants.ASYNC
          || foExpr.getOperator() == CompilerConstants.ASYNC1)
      {
        List args = foExpr.getArguments();
        Expression asyncArg = (Expression)args.get(0);
        // The asynchronous argument gets a new async id
        pushAsyncIDToExpression(asyncArg, data.getNewAsyncID());
        if( args.size() > 1)
        {
          pushAsyncIDToExpression((Expression)args.get(1), asyncID);
        }
        foExpr.replaceAnnotation("async_id_pushed",Boolean.TRUE);
        return pass(0, null);
      }
    }
    
    Iterator children = son.getChildren().iterator();
    while( children.hasNext() )
    {
      Expression child = (Expression)children.next();
      pushAsyncIDToExpression(child, asyncID);
    }
    son.replaceAnnotation("async_id_pushed", Boolean.TRUE);
    return pass(1, null);    
  }
  
  private void pushAsyncIDToExpression( Expression expr, 
      Integer asyncID)
  {
    if( expr.getExpressionKind() == '\u000b')
    {
      Integer varAsyncID = null;
      if( (varAsyncID = (Integer) expr.getAnnotation("async_id")) != null )
      {
        // Used under a different async id, so it needs synchronization
        if( !varAsyncID.equals(asyncID) )
        {
          expr.replaceAnnotation("sync_variable",Boolean.TRUE);
        }
        return;
      }
    }
    expr.replaceAnnotation("async_id",asyncID);
   
  }

}
