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
 * This rule can be applied to the return expression of a FLWGDOR
 * expression if the return expression contains complex
 * sub-expressions. When it is applied, these sub-expressions are moved
 * up into a let clause.
 */
 
public class RuleMoveComplexExpressionsFromReturnIntoLets
  extends weblogic.xml.query.rewriting.framework.AbstractRuleImpl {

 /**
  * This rule can be applied to the return expression of a FLWGDOR
  * expression if the return expression contains complex
  * sub-expressions. When it is applied, these sub-expressions are moved
  * up into a let clause.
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

    List letVariables = new ArrayList();
    flwgdorExpr.setReturn(replaceComplexExpressions(letVariables, flwgdorExpr.getReturn()));
    if (letVariables.isEmpty()) {
      return fail(1);
    }

    // so we actually got some
    // complex expressions. We will place them
    // into let clauses at the end of the clause list.
    List clauses = flwgdorExpr.getClauses();
    Iterator varIter = letVariables.iterator();
    while (varIter.hasNext()) {
      ForLetVariable letVar = (ForLetVariable)varIter.next();
      clauses.add(new GeneralFLWGDORExpression.LetClause(letVar));
    }

    return pass(0, flwgdorExpr);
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
          (foExpr.getOperator() != CompilerConstants.CONSTRUCT_TUPLE) &&
          (foExpr.getOperator() != CompilerConstants.CONCAT_TUPLES) &&
          (foExpr.getOperator() != CompilerConstants.RENAME)) {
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
