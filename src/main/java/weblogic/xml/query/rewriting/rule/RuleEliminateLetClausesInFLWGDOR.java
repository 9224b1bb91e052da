package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleEliminateLetClausesInFLWGDOR extends AbstractRuleImpl {
  protected boolean m_forSDOAnalysis;
  protected boolean m_foldMultipleVariableOccurrences;

  public RuleEliminateLetClausesInFLWGDOR() {
    this(false, true);
  }

  public RuleEliminateLetClausesInFLWGDOR(boolean forSDOAnalysis) {
    this(forSDOAnalysis, true);
  }

  public RuleEliminateLetClausesInFLWGDOR(boolean forSDOAnalysis,
                                          boolean foldMultipleVariableOccurrences)
  {
    m_forSDOAnalysis = forSDOAnalysis;
    m_foldMultipleVariableOccurrences = foldMultipleVariableOccurrences;
  }

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    if (candidate.getExpressionKind() != '\u0014')
      return fail(0);

    GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

    Substitution substitution = new Substitution();

    eliminateLetClausesInClauseList(flwgdorExpr,
                                    flwgdorExpr.getClauses(),
                                    substitution);

    if (!substitution.isEmpty()) {
      flwgdorExpr.setReturn(flwgdorExpr.getReturn().copy(substitution));
      return pass(0, flwgdorExpr);
    }

    return fail(1);
  }

  private void eliminateLetClausesInClauseList(
    Expression        candidate,
    List              clauses,
    Substitution substitution)
  {
    for (int i = 0; i < clauses.size(); i++) {
      GeneralFLWGDORExpression.Clause clause =
        (GeneralFLWGDORExpression.Clause)clauses.get(i);

      // let clauses are only folded while no substitution is pending (except for SDO analysis)
      if ((m_forSDOAnalysis || substitution.isEmpty()) &&
          (clause.getKind() == '\u0001'))
      {
        GeneralFLWGDORExpression.LetClause letClause =
          (GeneralFLWGDORExpression.LetClause)clause;

        ForLetVariable letVar = letClause.getLetVariable();

        boolean performSubst = m_forSDOAnalysis;
        
        if (!m_forSDOAnalysis) {
          int occurenceCount = candidate.computeOccurences(letClause.getLetVariable());

          performSubst =
            (occurenceCount == 0) ||
            (!letVar.getSequence().createsNewIDs() &&
             (occurenceCount == 1 ||
              (m_foldMultipleVariableOccurrences &&
               !CompilerTools.containsExpensiveFunctions(letVar.getSequence()))));

        }
        
        if (performSubst) {
          substitution.putPair(letVar,
                               letVar.getSequence().copy(substitution));

          clauses.remove(i);
          i--;

          continue;
        }
      } else if (clause.getKind() == '\u0007') {
        Substitution temp = new Substitution();
        temp.putAll(substitution);

        GeneralFLWGDORExpression.JoinClause joinClause =
          (GeneralFLWGDORExpression.JoinClause)clause;

        eliminateLetClausesInClauseList(candidate, joinClause.getClauses(), temp);
        substitution.putAll(temp);

        if (!substitution.isEmpty()) {
          joinClause.setJoinExpression(
            joinClause.getJoinExpression().copy(substitution));
        }

        continue;
      }

      if (!substitution.isEmpty())
        clauses.set(i, clause.copy(substitution, substitution));
    }
  }

}
