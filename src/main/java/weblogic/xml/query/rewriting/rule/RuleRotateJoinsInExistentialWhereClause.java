package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleRotateJoinsInExistentialWhereClause extends AbstractRuleImpl {

  public Expression rewritePre(OptimizerData data,
    Expression expr)
  {
    if (expr.getExpressionKind() != '\u0014') {
      return fail(0);
    }

    GeneralFLWGDORExpression flwgdorExpr =
      (GeneralFLWGDORExpression) expr;

    boolean success = processClauseList(flwgdorExpr.getClauses(),false);

    if (success)
      return pass(0,flwgdorExpr);
    else
      return fail(1);
  }

  private boolean processClauseList(List clauses, boolean success) {

    for (Iterator i = clauses.iterator(); i.hasNext(); ) {
      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause) i.next();

      if (clause.getKind() == '\u0002') {
        GeneralFLWGDORExpression.WhereClause whereClause =
          (GeneralFLWGDORExpression.WhereClause) clause;

        Expression condExpr = whereClause.getExpression();
        List conjConds =
          CompilerTools.getConjunctiveConditionsFromExpression(condExpr);

        if (conjConds == null) {
          conjConds = new ArrayList();
          conjConds.add(condExpr);
        }

        for (int j = 0; j < conjConds.size(); j++) {
          Expression cond = (Expression) conjConds.get(j);
          Expression arg = CompilerTools.getInputOfExistentialCheck(cond);

          if (arg != null) {
            if (arg.getExpressionKind() == '\u0014') {
              success =
                rotateJoinsInFLWGDOR((GeneralFLWGDORExpression) arg, success);
            }
          }
        }
      }
      else if (clause.getKind() == '\u0007') {
        GeneralFLWGDORExpression.JoinClause joinClause =
          (GeneralFLWGDORExpression.JoinClause) clause;

        success = processClauseList(joinClause.getClauses(),success);
      }
    }

    return success;
  }

  private boolean rotateJoinsInFLWGDOR(GeneralFLWGDORExpression flwgdorExpr,
    boolean success)
  {
    List clauses = flwgdorExpr.getClauses();
    for (int i = clauses.size()-1; i > 0; i--) {
      GeneralFLWGDORExpression.Clause currClause =
        (GeneralFLWGDORExpression.Clause) clauses.get(i);
      GeneralFLWGDORExpression.Clause prevClause =
        (GeneralFLWGDORExpression.Clause) clauses.get(i-1);

      if (currClause.getKind() == '\u0007' &&
          prevClause.getKind() == '\u0007')
      {
        GeneralFLWGDORExpression.JoinClause currJoinClause =
          (GeneralFLWGDORExpression.JoinClause) currClause;
        GeneralFLWGDORExpression.JoinClause prevJoinClause =
          (GeneralFLWGDORExpression.JoinClause) prevClause;

        // only joins of kind 0 are rotated
        //
        if (currJoinClause.getJoinKind() != 0 ||
            prevJoinClause.getJoinKind() != 0)
          continue;

        // only join conditions that are conjunctions can be split
        //
        if (CompilerTools.getConjunctiveConditionsFromExpression(
              currJoinClause.getJoinExpression()) == null)
          continue;


        Set goodVars =
          CompilerTools.getClauseListSchema(prevJoinClause.getClauses());
        goodVars.addAll
          (CompilerTools.getClauseListSchema(currJoinClause.getClauses()));

        List badConds = extractBadJoinConditions(
          currJoinClause.getJoinExpression(),goodVars);
        if (!badConds.isEmpty() &&
            CompilerTools.getConjunctiveConditionsFromExpression(
              prevJoinClause.getJoinExpression()) == null)
        {
          CompilerTools.getConjunctiveConditionsFromExpression(
            currJoinClause.getJoinExpression()).addAll(badConds);
          continue;
        }
        prevJoinClause.getClauses().add(currJoinClause);
        ((FirstOrderExpression) prevJoinClause.getJoinExpression()).getArguments().addAll(badConds);
        clauses.remove(i);
        success = true;
      }
    }
    return success;
  }

  private List extractBadJoinConditions(Expression joinExpr, Set goodVars)
  {
    List result = new ArrayList();
    List conjConds = CompilerTools
      .getConjunctiveConditionsFromExpression(joinExpr);

    for (int i = 0; i < conjConds.size(); i++)
    {
      Expression e = (Expression) conjConds.get(i);

      Set freeVars = e.getFreeVariables();
      if (!freeVars.isEmpty() && !goodVars.containsAll(freeVars))
      {
        result.add(e);
        conjConds.remove(i);
        i--;
      }
    }
    return result;
  }

}
