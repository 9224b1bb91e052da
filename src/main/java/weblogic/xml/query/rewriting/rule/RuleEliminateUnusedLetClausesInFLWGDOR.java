package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateUnusedLetClausesInFLWGDOR extends AbstractRuleImpl {

  public RuleEliminateUnusedLetClausesInFLWGDOR() {
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0014')
      return fail(0);

    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

    boolean success = false;

    List clauses = flwgdorExpr.getClauses();

    for (int i = clauses.size() - 1; i >= 0; i--) {
      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause)clauses.get(i);

      if (clause.getKind() == '\u0001') {
        GeneralFLWGDORExpression.LetClause letClause =
          (GeneralFLWGDORExpression.LetClause)clause;

        if (flwgdorExpr.computeOccurences(letClause.getLetVariable()) == 0) {
          clauses.remove(i);
          success = true;
        }
      }
    }

    return success ? pass(0, flwgdorExpr) : fail(1);
  }
}
