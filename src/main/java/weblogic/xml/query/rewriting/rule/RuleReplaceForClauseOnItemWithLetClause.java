package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Replace for clauses on single items with let clauses.
 */
public class RuleReplaceForClauseOnItemWithLetClause extends AbstractRuleImpl
{

  public Expression rewritePre(OptimizerData data, Expression expression) {
    if (expression.getExpressionKind() != '\u0014') return fail(0);
    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) expression;
    Substitution substitution = new Substitution();
    replaceForClausesInClauseList(data, flwgdorExpr.getClauses(), substitution);
    if (!substitution.isEmpty()) {
      flwgdorExpr.setReturn(flwgdorExpr.getReturn().copy(substitution));
      return pass(0, flwgdorExpr);
    }
    return fail(1);
  }

  private void replaceForClausesInClauseList(OptimizerData data, List clauses, Substitution substitution) {
    for (int i = 0; i < clauses.size(); i++) {
      // if we have replaced the for clause with a let clause, any future substitutions
      // will have to be applied on the current clause
      boolean copyCurrentClause = !substitution.isEmpty();

      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause) clauses.get(i);

      if (clause.getKind() == '\0') {
        GeneralFLWGDORExpression.ForClause forClause =
          (GeneralFLWGDORExpression.ForClause) clause;

        Expression sequence = forClause.getForVariable().getSequence();
        if (forClause.getCountVariable() == null) {
          int quant = data.getTypeChecker().returnType(sequence).quantifier();
          if (quant == 1 || quant == 2)
          {
            if (!substitution.isEmpty()) {
              sequence = sequence.copy(substitution);
            }
            ForLetVariable letVar = new ForLetVariable(sequence.getContext(),
              sequence, '\u0001');
            letVar.setSourceLocation(sequence.getSourceLocation());

            // create a new let clause
            clauses.set(i, new GeneralFLWGDORExpression.LetClause(letVar));

            // if at least one, then we will need an extra "where exists($var0)"
            if (quant == 2) {
              List args = new ArrayList();
              args.add(letVar);
              Expression existsExpr = new FirstOrderExpression(letVar.getContext(),
                CompilerConstants.EXISTS, args);

              args = new ArrayList();
              args.add(existsExpr);
              clauses.add(i + 1, new GeneralFLWGDORExpression.WhereClause(
                new FirstOrderExpression(letVar.getContext(), CompilerConstants.AND, args)));
              i++;
            }

            // put the original for variable in the subsitution mix
            substitution.putPair(forClause.getForVariable(), letVar);

            // since new let variable has been added, we don't need to copy the current clause
            copyCurrentClause = false;
          }
        }
      }
      else if (clause.getKind() == '\u0007') {
        Substitution temp = new Substitution();
        GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause) clause;
        replaceForClausesInClauseList(data, joinClause.getClauses(), temp);
        substitution.putAll(temp);
        if (!substitution.isEmpty()) {
          joinClause.setJoinExpression(joinClause.getJoinExpression().copy(substitution));
        }
        copyCurrentClause = false;
      }

      if (copyCurrentClause) {
        clauses.set(i, clause.copy(substitution, substitution));
      }
    }
  }

}
