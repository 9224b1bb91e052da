package weblogic.xml.query.rewriting.rule;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * This rule can be applied whenever the expression i in a for clause
 * never occurs in the where, orderby, or previous let clause and that for
 * clause appears in the for clause list immediately after the for clause
 * for an expression e that doesn't get over-ridden in the clause list, and
 * the return expression, other than in the for clause for e. In this case,
 * the for clause for i can be removed and i can be replaced by e in the
 * for clause for e.
 */

public class RuleMinimizeForClausesInFLWGDOR extends AbstractRuleImpl {

 /**
  * This rule can be applied whenever the expression i in a for clause
  * never occurs in the where, orderby, or previous let clause and that for
  * clause appears in the for clause list immediately after the for clause
  * for an expression e that doesn't get over-ridden in the clause list, and
  * the return expression, other than in the for clause for e. In this case,
  * the for clause for i can be removed and i can be replaced by e in the
  * for clause for e.
  *
  * @param data An opaque interface to state shared by rewrite rules.
  * @param candidate The expression to be rewritten.
  * @return success if the rewrite happened and failure otherwise.
  */

  public Expression rewritePre(OptimizerData data, Expression candidate) {
    // '\u0014' is the general FLWGDOR expression kind
    if (candidate.getExpressionKind() != '\u0014') {
      return fail(0);
    }

    GeneralFLWGDORExpression flwgdorExpr =
      (GeneralFLWGDORExpression)candidate;
    // we need to look at for clause j and see if for clause i
    // can be eliminated
    List clauses = flwgdorExpr.getClauses();
    boolean success = false;
    int segStartIdx = 0; // start index of current segment
    int segEndIdx = 0; // end index of current segment
    while (segStartIdx < clauses.size()) {
      // we are operating over a segment, i.e. a portion of the
      // clause list that contains no clause of a segment-ending kind.
      Set badVars = new HashSet();
      // run over the where and order by expressions
      // in the segment, and collect all the free variables
      // in those expressions. These are the variables whose
      // mapping we can't mess with.
      while ((segEndIdx < clauses.size()) &&
             (((GeneralFLWGDORExpression.Clause)clauses.get(segEndIdx)).getKind() != '\u0003') &&
             (((GeneralFLWGDORExpression.Clause)clauses.get(segEndIdx)).getKind() != '\b') &&
             (((GeneralFLWGDORExpression.Clause)clauses.get(segEndIdx)).getKind() != '\u0004')) {
        if (((GeneralFLWGDORExpression.Clause)clauses.get(segEndIdx)).getKind() == '\u0002') {
          badVars.addAll(((GeneralFLWGDORExpression.WhereClause)clauses.get(segEndIdx)).
                         getExpression().getFreeVariables());
        }
        else if (((GeneralFLWGDORExpression.Clause)clauses.get(segEndIdx)).getKind() == '\u0006') {
          GeneralFLWGDORExpression.OrderbyClause oByClause =
            (GeneralFLWGDORExpression.OrderbyClause)clauses.get(segEndIdx);
          Iterator oByExprIter = oByClause.getOrderingExpressions().iterator();
          while (oByExprIter.hasNext()) {
            badVars.addAll(((Expression)oByExprIter.next()).getFreeVariables());
          }
        }
        segEndIdx = segEndIdx + 1;
      }
      // now we are at the end of a segment. Go backward over each clause
      // in the segment checking to see if it can be eliminated.
      for (int i = segEndIdx - 1; i >= segStartIdx; i--) {
        GeneralFLWGDORExpression.Clause candidateClause =
          (GeneralFLWGDORExpression.Clause)clauses.get(i);
        if (candidateClause.getKind() == '\0') {
          GeneralFLWGDORExpression.ForClause candidateForClause =
          (GeneralFLWGDORExpression.ForClause)candidateClause;
          if ((candidateForClause.getCountVariable() == null) &&
              !badVars.contains(candidateForClause.getForVariable()) &&
              candidate.computeOccurences(candidateForClause.getForVariable()) == 1) {
            // candidateForClause.forVariable() may be eliminated.
            // Run forward over the rest of the segment looking for
            // a for clause whose sequence is a map over it, and
            // substitute the candidate's sequence there.
            Substitution substitution = new Substitution();
            substitution.putPair(candidateForClause.getForVariable(),
                                 candidateForClause.getForVariable().getSequence());
            for (int j = i + 1; j < segEndIdx; j++) {
              GeneralFLWGDORExpression.Clause testClause =
                (GeneralFLWGDORExpression.Clause)clauses.get(j);
              if (testClause.getKind() == '\0') {
                GeneralFLWGDORExpression.ForClause testForClause =
                  (GeneralFLWGDORExpression.ForClause)testClause;
                if (testForClause.getCountVariable() == null) {
                  if (testForClause.getForVariable().getSequence().usesVariable(candidateForClause.getForVariable())) {
                    if (testForClause.getForVariable().getSequence().isMap(candidateForClause.getForVariable())) {
                      // the candidate has to be deleted.
                      testForClause.getForVariable().setSequence(
                        testForClause.getForVariable().getSequence().copy(substitution));
                      clauses.remove(i);
                      segEndIdx = segEndIdx - 1;
                      success = true;
                      break;
                    }
                  }
                }
              }
            }
          }
        }
      }
      // now everything in this segment is set, so increment
      // segStartIdx and segEndIdx to be at the beginning
      // of the next segment.
      while ((segEndIdx < clauses.size()) &&
             (((GeneralFLWGDORExpression.Clause)clauses.get(segEndIdx)).getKind() != '\0')) {
        segEndIdx = segEndIdx + 1;
      }
      segStartIdx = segEndIdx;
    }
    if (success) {
      return pass(0, flwgdorExpr);
    }
    return fail(1);
  }
}
