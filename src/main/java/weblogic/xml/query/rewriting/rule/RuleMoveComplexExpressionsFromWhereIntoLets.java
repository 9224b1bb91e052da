package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Find all syntactically complex expressions in the where clause
 * and move them up into let clauses. 
 */
public class RuleMoveComplexExpressionsFromWhereIntoLets
  extends weblogic.xml.query.rewriting.framework.AbstractRuleImpl {

 /**
  * Find all syntactically complex expressions in the where clause
  * and move them up into let clauses. 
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
      if (clause.getKind() == '\u0002') {
        GeneralFLWGDORExpression.WhereClause
          whereClause = (GeneralFLWGDORExpression.WhereClause)clause;
        List letVariables = new ArrayList();
        whereClause.setExpression(replaceComplexExpressionsInChildren(letVariables, 
                                                                      whereClause.getExpression()));
        Iterator varIter = letVariables.iterator();
        int idx = i;
        while (varIter.hasNext()) {
          ForLetVariable letVar = (ForLetVariable)varIter.next();
          // insert before index i so that the where clause comes
          // after the letVariables
          clauses.add(idx++, new GeneralFLWGDORExpression.LetClause(letVar));
        }
      }
      else if (clause.getKind() == '\u0007') {
        GeneralFLWGDORExpression.JoinClause
          joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
        replaceExpressionsInClauseList(joinClause.getClauses());
      }    
    }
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

  private Expression replaceComplexExpressionsInChildren(List letVariables, Expression expr) {
    if (expr.getExpressionKind() != '\u0002') {
      return expr;
    }
    FirstOrderExpression foExpr = (FirstOrderExpression)expr;
    if (foExpr.getOperator() == CompilerConstants.DATA) {
      return replaceExpression(letVariables, expr);
    }

    Iterator childIter = expr.getChildren().iterator();
    while (childIter.hasNext()) {
      Expression oldChild = (Expression)childIter.next();
      Expression newChild = replaceComplexExpressionsInChildren(letVariables, oldChild);
      if (oldChild != newChild) {
        expr.replaceChild(oldChild, newChild);
      }
    }

    return expr;
  }
}
