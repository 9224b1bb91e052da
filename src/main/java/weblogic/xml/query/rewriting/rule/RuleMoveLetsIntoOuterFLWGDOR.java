package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Moves LetClauses of the following form
 * (assuming the free variables of the inner let are available):
 *
 * 1. Let $y := GeneralFLWGDOR(... Let $x := ... ...)
 *
 * into the outer GeneralFLWGDOR
 * (in not-so-pretty form):
 * GeneralFLWGDOR(Let $x := ...; ...; Let $y := ...;)
 */
public class RuleMoveLetsIntoOuterFLWGDOR
    extends AbstractRuleImpl
{
    /**
     * Rewrite rule. 
     */
    public Expression rewritePost(OptimizerData data, Expression candidate) {
        //Precondition of this rule
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

        //Go through each clause and actually do this move
        findTargetFLWGDORAndMoveLetsInClauseList(flwgdorExpr.getClauses(), flwgdorExpr.getFreeVariables());
        
        return pass(0, null);
    }
    
    private void findTargetFLWGDORAndMoveLetsInClauseList(List clauses, Collection externalVariables) { 
        Set availableVariables = new HashSet(externalVariables);
        for (int i = 0 ; i < clauses.size() ; i++) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);

            //If the clause is a LetClause, perform the move if possible
            if (clause.getKind() == '\u0001') {
                List newLetClauses = new ArrayList();
                fetchLetClausesFromTargetFLWGDOR((GeneralFLWGDORExpression.LetClause)clause, newLetClauses, availableVariables);
                if (!newLetClauses.isEmpty()) {
                    clauses.addAll(i, newLetClauses);
                    i += newLetClauses.size();
                    availableVariables.addAll(CompilerTools.getClauseListSchema(newLetClauses));
                }
            //If the clause is a JoinClause, we actually need to traverse through the children
            //of this expression too
            } else if (clause.getKind() == '\u0007') {
                findTargetFLWGDORAndMoveLetsInClauseList(((GeneralFLWGDORExpression.JoinClause)clause).getClauses(), externalVariables);
            }

            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, availableVariables, externalVariables);
        }
    }

    private void fetchLetClausesFromTargetFLWGDOR(GeneralFLWGDORExpression.LetClause letClause, List newLetClauses, Set availableVariables) { 
        Expression innerExpr = letClause.getLetVariable().getSequence();
        if (innerExpr.getExpressionKind() != '\u0014') {
            return;
        }
        GeneralFLWGDORExpression targetFlwgdorExpr = (GeneralFLWGDORExpression)innerExpr;

        List clauses = targetFlwgdorExpr.getClauses();
        for (int i = clauses.size() - 1 ; i >= 0 ; i--) {
            GeneralFLWGDORExpression.Clause innerClause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
            if (innerClause.getKind() == '\u0001') {
                GeneralFLWGDORExpression.LetClause innerLetClause = (GeneralFLWGDORExpression.LetClause)innerClause;
                Set freeVariables = innerLetClause.getLetVariable().getSequence().getFreeVariables();
                if (!freeVariables.isEmpty() &&
                    availableVariables.containsAll(freeVariables)) {
                    newLetClauses.add(innerLetClause);
                    clauses.remove(i);
                }
            }
        }

        //Clauses were collected back to front; restore their original order
        if (newLetClauses.size() > 1) {
            Collections.reverse(newLetClauses);
        }
    }
}
