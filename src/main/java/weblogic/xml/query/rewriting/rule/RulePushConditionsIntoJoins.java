package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.compiler.tools.PredicateTools;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rule to push appropriate conditions from the where clauses
 * into joins.
 */
public class RulePushConditionsIntoJoins extends AbstractRuleImpl {
    
    /** Implementation of rule. */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = 
            (GeneralFLWGDORExpression) candidate;
        pushWheresInClauseList(
            flwgdorExpr.getClauses(), flwgdorExpr.getFreeVariables());
        return pass(0, null);
    }

    /** 
     * Push appropriate where clauses that appear after a join into the join,
     * then recurse into the clause lists of the joins found.
     */
    private void pushWheresInClauseList(
        List clauses, Collection externalVariables) 
    {
        List joinClauses = new ArrayList();
        Set joinLeftBranchVars = new HashSet(externalVariables);
        int joinIdx = 0;
        while (true) {
            if ((joinIdx < clauses.size()) &&
                (((GeneralFLWGDORExpression.Clause) clauses.get(joinIdx)).getKind() 
                 != '\u0007')) 
            {
                CompilerTools.updateClauseListSchemaIncrementallyTopDown(
                    (GeneralFLWGDORExpression.Clause) clauses.get(joinIdx), 
                    joinLeftBranchVars, externalVariables);
                ++joinIdx;
                continue;
            }
            if (joinIdx >= clauses.size()) {
                // No more joins at this depth; recurse into joinClauses (all
                // of which were filled at this level of recursion).
                for (Iterator joinClauseIter = joinClauses.iterator(); 
                     joinClauseIter.hasNext(); )
                {
                    pushWheresInClauseList(
                        ((GeneralFLWGDORExpression.JoinClause) joinClauseIter.next()).getClauses(), 
                        externalVariables);
                }
                return;
            }
            GeneralFLWGDORExpression.JoinClause joinClause = 
                (GeneralFLWGDORExpression.JoinClause) clauses.get(joinIdx);
            joinClauses.add(joinClause);
            Set joinRightBranchVars;
            if (joinClause.preservesVariablesFromRight()) {
                joinRightBranchVars = CompilerTools.getClauseListSchema(joinClause.getClauses());
            } 
            else {
                // Conditions on right branch variables only can't be pushed
                // into this join.
                joinRightBranchVars = Collections.EMPTY_SET;
            }
            int whereIdx = joinIdx + 1;
            while (true) {
                if ((whereIdx < clauses.size()) &&
                    (((GeneralFLWGDORExpression.Clause) clauses.get(whereIdx)).getKind() 
                        != '\u0003') &&
                    (((GeneralFLWGDORExpression.Clause) clauses.get(whereIdx)).getKind() 
                        != '\b') &&
                    (((GeneralFLWGDORExpression.Clause) clauses.get(whereIdx)).getKind() 
                        != '\u0002')) 
                {
                    ++whereIdx;
                    continue;
                }
                if ((whereIdx >= clauses.size()) ||
                    (((GeneralFLWGDORExpression.Clause) clauses.get(whereIdx)).getKind()
                        == '\b') || 
                    (((GeneralFLWGDORExpression.Clause) clauses.get(whereIdx)).getKind()
                        == '\u0003')) 
                {
                    // We have hit the end of the clause list, or a clause that
                    // ends the where clause search for this join clause.
                    CompilerTools.updateClauseListSchemaIncrementallyTopDown(
                        (GeneralFLWGDORExpression.Clause) clauses.get(joinIdx), 
                        joinLeftBranchVars, externalVariables);
                        
                    ++joinIdx;
                    break;
                }
                // At this point, we know a where clause follows the join.
                GeneralFLWGDORExpression.WhereClause whereClause = 
                    (GeneralFLWGDORExpression.WhereClause) clauses.get(whereIdx);
                List conjunctiveConditions = 
                    CompilerTools.getConjunctiveConditionsFromExpression(whereClause.getExpression());
                if (conjunctiveConditions == null) {
                    // Predicate is not conjunctive list; make a singleton list 
                    // out of it for simplicity.
                    conjunctiveConditions = new ArrayList(); 
                    conjunctiveConditions.add(whereClause.getExpression());
                }
                for (int cond = conjunctiveConditions.size() - 1; cond >= 0; --cond) {
                    Expression condition = 
                        (Expression) conjunctiveConditions.get(cond);
                    Set freeVariablesInCond = condition.getFreeVariables();
                    if (freeVariablesInCond.isEmpty())
                        continue;
                    // Variables of kind 4 are not taken into account.
                    for (Iterator freeVarIter = freeVariablesInCond.iterator(); 
                         freeVarIter.hasNext(); ) 
                    {
                        Variable var = (Variable) freeVarIter.next();
                        if (var.getVariableKind() == '\u0004') {
                            freeVarIter.remove();
                        }
                    }
                    if (joinRightBranchVars.containsAll(freeVariablesInCond)) {
                        // All free variables of the condition are in the right branch of
                        // the join clause, the condition can be pushed into the join
                        // clause list.
                        boolean goodToPush = true;
                        if (joinClause.getJoinKind() == 1) {
                            Set nullDisqualifyingVars = new HashSet();
                            boolean complete = PredicateTools.nullDisqualifyingVariables(
                                condition, nullDisqualifyingVars);
                            if (!nullDisqualifyingVars.isEmpty()) {
                                // The condition is null disqualifying for
                                // some variables, so the join kind changes.
                                joinClause.setJoinKind((byte) 0);
                            } else if (!complete) {
                                // The condition may hold despite null input,
                                // therefore we do not push the condition.
                                goodToPush = false;
                            }
                        }
                        if (goodToPush) {
                            // Make a FO predicate out of single condition.
                            Expression condExpr = new FirstOrderExpression(
                                condition.getContext(), 
                                CompilerConstants.AND, 
                                CompilerTools.createArrayListFromArray(
                                new Object[] { condition }));
                            condExpr.setSourceLocation(condition.getSourceLocation());
                            // Add it to the join clause.
                            joinClause.getClauses().add(
                                new GeneralFLWGDORExpression.WhereClause(condExpr));
                            // Take it off from where clause.
                            conjunctiveConditions.remove(cond);
                        }
                    } else if (joinLeftBranchVars.containsAll(freeVariablesInCond)) {
                        // All free variables of the condition are in the left branch of
                        // the join clause, the condition can be moved to 
                        // above the join clause.
                        Expression condition1 = new FirstOrderExpression(
                            condition.getContext(), 
                            CompilerConstants.AND, 
                            CompilerTools.createArrayListFromArray(
                            new Object[] { condition }));
                        condition1.setSourceLocation(condition.getSourceLocation());
                        // Insert it before the join clause.
                        clauses.add(joinIdx, 
                            new GeneralFLWGDORExpression.WhereClause(condition1));
                        // Take it off from where clause.
                        conjunctiveConditions.remove(cond);
                        ++joinIdx;
                        ++whereIdx;
                    } else if (pushableCondition(condition)) {
                        // The condition involves both branches of join and
                        // contains no FLWGDOR expression, so we can push it
                        // onto the join condition.
                        Set freeVariablesInCondCopy = new HashSet(freeVariablesInCond);
                        freeVariablesInCond.removeAll(joinLeftBranchVars);
                        freeVariablesInCond.removeAll(joinRightBranchVars);
                        if (freeVariablesInCond.isEmpty()) {
                            boolean goodToPush = true;
                            if (joinClause.getJoinKind() == 1) {
                                Set nullDisqualifyingVars = new HashSet();
                                boolean complete = PredicateTools.nullDisqualifyingVariables(
                                    condition, nullDisqualifyingVars);
                                // Only null disqualifying variables of the
                                // right branch that occur in the condition count.
                                nullDisqualifyingVars.retainAll(freeVariablesInCondCopy);
                                nullDisqualifyingVars.retainAll(joinRightBranchVars);
                                if (!nullDisqualifyingVars.isEmpty()) {
                                    // The condition is null disqualifying for
                                    // some right branch variables, so the join
                                    // kind changes.
                                    joinClause.setJoinKind((byte) 0);
                                } else if (!complete) {
                                    // The condition may hold despite null input,
                                    // therefore we do not push the condition.
                                    goodToPush = false;
                                }
                            }
                            if (goodToPush) {
                                // Put the condition into the join expression.
                                CompilerTools.getConjunctiveConditionsFromExpression(
                                    joinClause.getJoinExpression()).add(condition);
                                
                                // Take it off from where clause.
                                conjunctiveConditions.remove(cond);
                            }
                        }
                    }
                }
                if (conjunctiveConditions.isEmpty()) {
                    clauses.remove(whereIdx);
                    continue;
                }
                ++whereIdx;
            }
        }
    }

    /** Returns true if neither the expression nor any of its 
      * subexpressions is a FLWGDOR expression.
      */
    private boolean pushableCondition(Expression cond) {
        if (cond.getExpressionKind() == '\u0014')
            return false;
        for (Iterator i = cond.getChildren().iterator(); i.hasNext(); ) {
            Expression e = (Expression) i.next();
            if (!pushableCondition(e))
                return false;
        }
        return true;
    } // end pushableCondition

} // end class RulePushConditionsIntoJoins
