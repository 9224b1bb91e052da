package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RulePropogateIgnoresDuplicatesAnnotation extends AbstractRuleImpl {
  
  public Expression rewritePre(OptimizerData data, Expression candidate) {

    // find out if candidate has an ignoresDuplicates annotation
    Object annotation = candidate.getAnnotation("ignoresDuplicates");
    if (annotation == null)
      return fail(0);

    if (candidate.getExpressionKind() == '\u0002' &&
        ((FirstOrderExpression)candidate).getOperator().pushIgnoresDuplicates() ||
        candidate.getExpressionKind() == '\u0007' ||
        candidate.getExpressionKind() == '\u0006') {
      for (Iterator childIter = candidate.getChildren().iterator();childIter.hasNext();)
        ((Expression)childIter.next()).replaceAnnotation("ignoresDuplicates", annotation);
      return pass(0,null);
      
    } else if (candidate.getExpressionKind() == '\u0003') {
      
      FLWRExpression flwrExpr = (FLWRExpression)candidate;
      for (Iterator varIter = flwrExpr.getFLWRVariables().iterator();varIter.hasNext();) {
        ForLetVariable var = (ForLetVariable)varIter.next();
        if (var.getVariableKind() == '\0')
          var.getSequence().replaceAnnotation("ignoresDuplicates",annotation);
      }
      
      flwrExpr.getReturn().replaceAnnotation("ignoresDuplicates", annotation);
      return pass(1,null);

    } else if (candidate.getExpressionKind() == '\u0014') {
      
      GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;
      
      for (Iterator clauseIter = flwgdorExpr.getClauses().iterator();clauseIter.hasNext();) {
        GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauseIter.next();
        if (clause.getKind() == '\0')
          ((GeneralFLWGDORExpression.ForClause)clause).getForVariable().getSequence().replaceAnnotation("ignoresDuplicates",annotation);
      }
      
      flwgdorExpr.getReturn().replaceAnnotation("ignoresDuplicates", annotation);
      return pass(1,null);
    }

    return fail(1);
  }
}
