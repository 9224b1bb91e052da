package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Take the clauses preceding the first join clause and move them into an
 * outer FLWGDOR wrapping the remaining expression.
 *
 * <pre>
 *
 * GeneralFLWGDOR([A1 ... An,JoinClause(...),...], R{C})
 *
 *            =>
 *
 *  GeneralFLWGDOR(
 *    [A1 ... An],
 *    GeneralFLWGDOR([JoinClause(...),...],R{C})
 *   )
 *
 *  </pre>
 */
public class RuleRewriteFLWGDORToHaveLeftJoinBranch extends AbstractRuleImpl {

  public Expression rewritePre(OptimizerData data,Expression expr) {

    if (expr.getExpressionKind() != '\u0014') {
      return fail(0);
    }

    GeneralFLWGDORExpression flwgdorExpr =
      (GeneralFLWGDORExpression) expr;
    List clauses = flwgdorExpr.getClauses();

    // First step is to determine if general FLWGD has a join clause early on
    // we are only interested in applying this to joins.
    //
    boolean success = false;
    int i = 0;
    for( ; i < clauses.size(); ++i) {
      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause) clauses.get(i);

      if (clause.getKind() == '\u0007') {
        success = true;
        break;
      }
      else if ((clause.getKind() != '\u0001')
            && (clause.getKind() != '\u0002')) {
        // Only clauses of these kinds may precede the join to be moved
        //
        break;
      }
    }

    if (success && i > 0) {
      List subList   = clauses.subList(0,i);
      List outerClauses = new ArrayList(subList);
      subList.clear();
      return pass(0,
        new GeneralFLWGDORExpression(
          expr.getContext()
          ,outerClauses
          ,expr
          ));
    }

    return fail(1);
  }
}
