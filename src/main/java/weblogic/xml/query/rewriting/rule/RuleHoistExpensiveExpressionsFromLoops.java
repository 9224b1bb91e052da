package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.JoinExpression;
import weblogic.xml.query.compiler.LetExpression;
import weblogic.xml.query.compiler.MapExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class
RuleHoistExpensiveExpressionsFromLoops extends AbstractRuleImpl {
  public Expression rewritePre(OptimizerData oData, Expression e) {
    if (!(oData.getExpression() == e)) {
      return fail(0);
    }

    // let expressions that need to be added
    List letVs = new ArrayList();

    // recurse to find the correct places to put these let expressions
    findAndReplaceExpensiveExpressions(e, letVs, false);

    // check if we didn't find anything
    if (letVs.isEmpty()) {
      return fail(1);
    }

    // wrap the expression in the let expressions
    for (int i = letVs.size() - 1; i >= 0; i--) {
      ForLetVariable var = (ForLetVariable) letVs.get(i);
      e = new LetExpression(e.getContext(), var, e);
    }

    return pass(0, e);
  }

  private void findAndReplaceExpensiveExpressions(final Expression e,
                                                  final List letVs,
                                                  final boolean inLoop)
  {
    // map expression
    if (e.getExpressionKind() == '\u0006') {
      MapExpression mapExpr = (MapExpression) e;
      replaceChildIfExpensive(
        e, mapExpr.getVariable().getSequence(), letVs, inLoop);
      replaceChildIfExpensive(
        e, mapExpr.getFunction(), letVs, true);
    }
    // join expression
    else if (e.getExpressionKind() == '\u001a') {
      JoinExpression joinExpr = (JoinExpression) e;
      // right side of the join is run in a loop for some join implementations
      boolean rightSideJoinExpensive = false;
      switch (joinExpr.getImpl()) {
        case 0:
        case 1:
        case 3:
          rightSideJoinExpensive = true;
          break;
      }
      replaceChildIfExpensive(
        joinExpr, joinExpr.getLeftVariable().getSequence(), letVs, inLoop);
      replaceChildIfExpensive(
        joinExpr, joinExpr.getRightVariable().getSequence(), letVs,
        inLoop || rightSideJoinExpensive);
      // return expression of a join essentially gets run as a loop
      replaceChildIfExpensive(
        joinExpr, joinExpr.getReturn(), letVs, true);
    }
    else {
      Iterator children = e.getChildren().iterator();
      while (children.hasNext()) {
        Expression child = (Expression) children.next();
        replaceChildIfExpensive(e, child, letVs, inLoop);
      }
    }
  }

  private void replaceChildIfExpensive(final Expression parent,
                                       final Expression child,
                                       final List letVs,
                                       final boolean inLoop)
  {
    if (inLoop && isHoistableAndExpensive(child)) {
      ForLetVariable newLetVar = new ForLetVariable(
        parent.getContext(), child, '\u0001');
      parent.replaceChild(child, newLetVar);
      letVs.add(newLetVar);
    }
    else {
      findAndReplaceExpensiveExpressions(child, letVs, inLoop);
    }
  }

  /**
   * Is this expression an execute-sql() call, FLWGDOR or cache expression
   * whose free variables are all external.
   */
  private boolean isHoistableAndExpensive(Expression e) {
    boolean expensiveHoistable = false;

    if (e.getExpressionKind() == '\u0002') {
      FirstOrderExpression foExpr = (FirstOrderExpression) e;

      if (foExpr.getOperator() == CompilerConstants.EXECUTE_SQL_INTERNAL) {
        if (allExternalVariables(foExpr.getFreeVariables())) {
          return true;
        }
      }
    }
    else if (e.getExpressionKind() == '\u0015' ||
             e.getExpressionKind() == '\n') {
      return allExternalVariables(e.getFreeVariables());
    }

    return expensiveHoistable;
  }

  private boolean allExternalVariables(Set variables) {
    Iterator iter = variables.iterator();
    while (iter.hasNext()) {
      Variable var = (Variable) iter.next();
      // kind 4 is an external variable
      if (var.getVariableKind() != '\u0004') {
        return false;
      }
    }
    return true;
  }
}
