package weblogic.xml.query.rewriting.rule;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

public class RuleFoldPartitioningLetsIntoAggregates extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData od, Expression e) {
        if (e.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) e;

        List clauses = flwgdorExpr.getClauses();
        Set returnFreeVars = flwgdorExpr.getReturn().getFreeVariables();

        boolean success = processClauseList(flwgdorExpr, clauses, returnFreeVars, false);

        return success ? pass(0, flwgdorExpr) : fail(1);
    }

    private boolean processClauseList(GeneralFLWGDORExpression flwgdorExpr, List clauses, Set returnFreeVars, boolean success) {

        // preprocessing -- set up map of free vars for each join clause in this scope

        Map joinClauseOuterFreeVarsMap = new HashMap();
        Set outerFreeVars = new HashSet(returnFreeVars);
        for (int i = clauses.size() - 1; i >= 0; i--) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(i);
            if (clause.getKind() == '\u0007') {
                joinClauseOuterFreeVarsMap.put(clause, new HashSet(outerFreeVars));
            }
            outerFreeVars.addAll(clause.getFreeVariables());
        }

        // iterate through the clauses
        // note that some of the nested functions look further down the
        // clause list (offset i), and because we may remove clauses
        // as we iterate, the upper limit on the iteration bound may
        // be time-variant (hence the clauseCount local variable).

        for (int i = 0; i < clauses.size(); i++) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(i);

            // if the clause is a let clause,
            // determine if we have a candidate for
            // aggregate extraction

            if (clause.getKind() == '\u0001') {
                GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause) clause;

                // indicate removal of a clause from the list
                // if we have found a partitioning clause suitable
                // for aggregate extraction

                if (isPartitioningLetClause(letClause)) {

                    // determine the following info about the let expression for which
                    // we're checking whether aggregate extraction is possible
                    // * clause index
                    // * Variable
                    // * variables used by subsequent clauses -- both transitively and directly

                    // aggregate extraction on a let var is possible only if every later
                    // clause using it (transitively) is a let clause, and neither the let var
                    // nor any non-aggregate let var depending on it is used in the return clause

                    ForLetVariable letVar = letClause.getLetVariable();
                    Set requiredVarSet = new HashSet();
                    requiredVarSet.add(letVar);
                    Set directUseSet = new HashSet();
                    int clauseCount = clauses.size();

                    boolean fail = false;

                    for (int j = i + 1; j < clauseCount; j++) {
                        GeneralFLWGDORExpression.Clause probeClause = (GeneralFLWGDORExpression.Clause) clauses.get(j);
                        Set freeVars = probeClause.getFreeVariables();
                        boolean directUser = false;
                        if (!directUser && !containsAny(freeVars, requiredVarSet)) {
                            continue;
                        }
                        if (probeClause.getKind() != '\u0001') {
                            fail = true; // can't extract aggregates from for or join clause
                            break;
                        }
                        ForLetVariable probeVar = ((GeneralFLWGDORExpression.LetClause) probeClause).getLetVariable();
                        if (freeVars.contains(letVar)) {
                            directUseSet.add(probeVar);
                        }
                        if (CompilerTools.isAggregate(probeVar.getSequence())) {
                            continue;
                        }
                        requiredVarSet.add(probeVar);
                    }
                    if (fail || containsAny(returnFreeVars, requiredVarSet)) {
                        // we can't do aggregate extraction -- go on to next clause
                        continue;
                    }

                    // substitute the let variable's sequence into the sequence
                    // of each let clause that uses it directly

                    Substitution substitution = new Substitution();
                    substitution.putPair(letVar, letVar.getSequence());
                    for (Iterator j = directUseSet.iterator(); j.hasNext();) {
                        ForLetVariable aggVar = (ForLetVariable) j.next();
                        aggVar.setSequence(aggVar.getSequence().copy(substitution));
                    }

                    // delete the clause from the clause list
                    // since we're deleting it, we can't use
                    // the iterator

                    clauses.remove(i);
                    i--;
                    success = true;
                }
            } else if (clause.getKind() == '\u0007') {
                success = processClauseList(flwgdorExpr, ((GeneralFLWGDORExpression.JoinClause) clause).getClauses(), (Set) joinClauseOuterFreeVarsMap.get(clause), success);
            }

        }
        return success;
    }

    private boolean containsAny(Set inSet, Set probeSet) {
        HashSet tempSet = new HashSet(inSet);
        return tempSet.removeAll(probeSet);
    }

    // check whether the let clause binds a FLWGDOR expression, optionally
    // wrapped in fn:distinct-values(...), whose first clause is a for clause
    // iterating over a joining variable

    private boolean isPartitioningLetClause(GeneralFLWGDORExpression.LetClause letClause) {
        ForLetVariable letVar = letClause.getLetVariable();
        Expression expr = letVar.getSequence();
        if ((expr.getExpressionKind() == '\u0002') && (((FirstOrderExpression) expr).getOperator() == CompilerConstants.DISTINCT_VALUES)) {
            expr = (Expression) ((FirstOrderExpression) expr).getArguments().get(0);
        }
        if (expr.getExpressionKind() == '\u0014') {
            GeneralFLWGDORExpression innerFLWGDOR = (GeneralFLWGDORExpression) expr;
            if ((innerFLWGDOR.getClauses().size() > 0) &&
                    (((GeneralFLWGDORExpression.Clause) innerFLWGDOR.getClauses().get(0)).getKind() == '\0')) {
                GeneralFLWGDORExpression.ForClause forClause = (GeneralFLWGDORExpression.ForClause) innerFLWGDOR.getClauses().get(0);
                ForLetVariable forVar = forClause.getForVariable();
                if ((forVar.getSequence().getExpressionKind() == '\u000b')
                        && (((Variable) forVar.getSequence()).getVariableKind() == '\u0006')) {
                    return true;
                }
            }
        }
        return false;
    }
}
