package weblogic.xml.query.rewriting.rule;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * General FLWGDOR with a join clause as the first clause of the FLWGDOR
 * can have its join clause clause in-lined if possible.
 *
 * <pre>
 *
 *   GeneralFLWGDOR([JoinClause(...),...])
 *
 *         =>
 *
 *   GeneralFLWGDOR([...],WhereClause(DOR(...)))
 *
 * </pre>
 *
 */
public class RuleRevertJoinClauseIfFirstInFLWGDOR extends AbstractRuleImpl {

  public Expression rewritePost(OptimizerData data,
                                Expression expression)
  {
    if (expression.getExpressionKind() != '\u0014') {
      return fail(0);
    }

    GeneralFLWGDORExpression flwgdorExpr =
      (GeneralFLWGDORExpression) expression;
    List clauses = flwgdorExpr.getClauses();
    if (clauses.isEmpty()) {
      return fail(1);
    }

    GeneralFLWGDORExpression.Clause firstClause =
      (GeneralFLWGDORExpression.Clause) clauses.get(0);


    // Must be a join expression
    //
    if (firstClause.getKind() != '\u0007') {
      return fail(1);
    }

    GeneralFLWGDORExpression.JoinClause joinClause =
      (GeneralFLWGDORExpression.JoinClause) firstClause;

    List joinClauseList = joinClause.getClauses();


    if (isClauseListInlinable(flwgdorExpr,joinClause)) {

      // Remove the clause and place all inner clauses of the join where they
      // used to be
      //
      clauses.remove(0);
      clauses.addAll(0,joinClauseList);

      // Add the join condition as a where clause after the join
      //
      clauses.add(joinClauseList.size(),
                  new GeneralFLWGDORExpression.WhereClause
                      (joinClause.getJoinExpression()));

      return pass(0,flwgdorExpr);
    }

    return fail(1);
  }

  private boolean isClauseListInlinable(final GeneralFLWGDORExpression flwgdor,
                                        final GeneralFLWGDORExpression.JoinClause join)
  {
    if (join.getJoinKind() != 0) {
      return false;
    }

    List clauses = join.getClauses();
    for (Iterator i = clauses.iterator(); i.hasNext(); ) {
      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause) i.next();

      if (clause.getKind() == '\u0003') {
        // Compute the free variables of the FLWGDOR without the join clause,
        // then put the join clause back; they must all be bound by the join
        //
        flwgdor.getClauses().remove(0);
        Set freeVars = flwgdor.getFreeVariables();
        flwgdor.getClauses().add(0,join);
        return CompilerTools.getClauseListSchema(join.getClauses()).containsAll(freeVars);
      }
    }

    return true;
  }
}
