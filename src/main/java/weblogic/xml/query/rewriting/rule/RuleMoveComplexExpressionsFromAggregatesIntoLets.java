package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Find aggregates in each clause list, and any sub-expressions beneath 
 * them that are complex, and move them up into a let. 
 */
public class RuleMoveComplexExpressionsFromAggregatesIntoLets
  extends weblogic.xml.query.rewriting.framework.AbstractRuleImpl {

 /**
  * Find aggregates in each clause list, and any sub-expressions beneath 
  * them that are complex, and move them up into a let. 
  *
  * @param data An opaque interface to state shared by rewrite rules.
  * @param candidate The expression to be rewritten.
  * @return success if the rewrite happened and failure otherwise.
  */
  public Expression rewritePost(OptimizerData data, Expression candidate) {
    // '\u0014' is the general FLWGDOR expression kind
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }

    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

    replaceExpressionsInClauseList(flwgdorExpr.getClauses());
    return pass(0, null);
  }

  private void replaceExpressionsInClauseList(List clauses) {
    for (int i = clauses.size() - 1; i >= 0; i--) {
      GeneralFLWGDORExpression.Clause clause = 
        (GeneralFLWGDORExpression.Clause)clauses.get(i);
      if (clause.getKind() == '\u0001') {
        GeneralFLWGDORExpression.LetClause
          letClause = (GeneralFLWGDORExpression.LetClause)clause;
        ForLetVariable var = letClause.getLetVariable();
        Expression e = var.getSequence();
        if (CompilerTools.isAggregate(e)) {
          List letVariables = new ArrayList();
          replaceComplexExpressionsInChildren(letVariables, e);
          Iterator varIter = letVariables.iterator();
          int idx = i;
          while (varIter.hasNext()) {
            ForLetVariable letVar = (ForLetVariable)varIter.next();
            // insert before index i so that the let for e comes
            // after the letVariables
            clauses.add(idx++, new GeneralFLWGDORExpression.LetClause(letVar));
          }
        }
      }
      else if (clause.getKind() == '\u0007') {
        GeneralFLWGDORExpression.JoinClause
          joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
        replaceExpressionsInClauseList(joinClause.getClauses());
      }    
    }
  }

  private Expression replaceComplexExpressions(List letVariables, Expression expr) {
    switch (expr.getExpressionKind()) {
    case '\u0001':
    case '\u000b':
    case '\u000e': // structure shared so can't easily tell.
      return expr;
    case '\u0002':
      FirstOrderExpression foExpr = (FirstOrderExpression)expr;
      if ((foExpr.getOperator() != CompilerConstants.CONCATENATE) &&
          (foExpr.getOperator() != CompilerConstants.GET_FIELD_VALUE) &&
          (foExpr.getOperator() != CompilerConstants.DATA) &&
          (foExpr.getOperator() != CompilerConstants.EFF_DATA_OF_NODE)) {
        break;
      }
    case '\b':
      // move their children around, but then return them.
      replaceComplexExpressionsInChildren(letVariables, expr);
      return expr;
    default:
      break;
    }
    return replaceExpression(letVariables, expr);
  }

  private Expression replaceExpression(List letVariables, Expression expr) {
    // so lets create a new ForLetVariableExpression
    // for the expression, and return the variable instead of expr.
    ForLetVariable letVar = new ForLetVariable(expr.getContext(),
                                               expr,
                                               '\u0001');
    letVar.setSourceLocation(expr.getSourceLocation());
    letVariables.add(letVar);
    return letVar;
  }

  private void replaceComplexExpressionsInChildren(List letVariables, Expression expr) {
    Iterator childIter = expr.getChildren().iterator();
    while (childIter.hasNext()) {
      Expression oldChild = (Expression)childIter.next();
      Expression newChild = replaceComplexExpressions(letVariables, oldChild);
      if (oldChild != newChild) {
        expr.replaceChild(oldChild, newChild);
      }
    }
  }
}
