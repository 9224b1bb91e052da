package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RulePropogatePredicateAnnotation extends AbstractRuleImpl {
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {

    // find out if candidate has a predicate annotation
    Object annotation = candidate.getAnnotation("predicate");
    if (annotation == null)
      return fail(0);

    if (candidate.getExpressionKind() == '\u0003') {
      
      FLWRExpression flwrExpr = (FLWRExpression)candidate;
      for (Iterator varIter = flwrExpr.getFLWRVariables().iterator();varIter.hasNext();) {
        ForLetVariable var = (ForLetVariable)varIter.next();
        if (var.getVariableKind() == '\0')
          var.getSequence().replaceAnnotation("predicate",annotation);
      }
      
      flwrExpr.getReturn().replaceAnnotation("predicate", annotation);
      return pass(1,null);

    } 
    else if(candidate.getExpressionKind() == '\u0004')
    {
        return fail(1);         
    }
    else
    {
      
      for (Iterator childIter = candidate.getChildren().iterator();childIter.hasNext();)
        ((Expression)childIter.next()).replaceAnnotation("predicate", annotation);
      return pass(0,null);
    }

  }
}
