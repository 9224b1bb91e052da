package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/** 
 * Moves LetClauses as far to the top of a GeneralFLWGDORExpression as possible.
 */
public class RuleMoveLetClausesAsFarOutAsPossible
    extends AbstractRuleImpl
{
    /**
     * Rewrite rule. 
     */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        //Precondition of this rule
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

        //Go through each clause and actually do this move
        boolean success = moveLetClausesInClauseList(flwgdorExpr.getClauses(), flwgdorExpr.getFreeVariables());
        
        //Handle the return expression
        List letClauses = new ArrayList();
        findLetClauses(letClauses, flwgdorExpr.getReturn(), flwgdorExpr.getReturn().getFreeVariables());
        if (!letClauses.isEmpty()) {
            success = true;
        }
        flwgdorExpr.getClauses().addAll(letClauses);

        return success ? pass(0, flwgdorExpr) : fail(1);
    }

    private boolean moveLetClausesInClauseList(List clauses, Collection externalVariables) {
        boolean success = false;
        Set availableVariables = new HashSet(externalVariables);
        List letClauses = new ArrayList();
        for (int i = 0 ; i < clauses.size() ; i++) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
            if (clause.getKind() == '\u0001') {
                //If the clause is a LetClause, find LetClauses
                //associated with its sequence expression
                GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
                findLetClauses(letClauses, letClause.getLetVariable().getSequence(), availableVariables);
            } else if (clause.getKind() == '\u0002') {
                //If the clause is a WhereClause, handle the single expression
                GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;
                findLetClauses(letClauses, whereClause.getExpression(), availableVariables);
            } else if (clause.getKind() == '\u0003') {
                GeneralFLWGDORExpression.GroupbyClause gByClause = (GeneralFLWGDORExpression.GroupbyClause)clause;
                for (Iterator gByListIter = gByClause.getGroupbyVariables().iterator();
                     gByListIter.hasNext();) {
                    ForLetVariable gByVar = (ForLetVariable)gByListIter.next();
                    findLetClauses(letClauses, gByVar.getSequence(), availableVariables);
                }
                for (Iterator fdListIter = gByClause.getFuncDepVariables().iterator();
                     fdListIter.hasNext();) {
                    ForLetVariable fdVar = (ForLetVariable)fdListIter.next();
                    findLetClauses(letClauses, fdVar.getSequence(), availableVariables);
                }
                PartitionVariable partVar = gByClause.getPartitionVariable();
                List partVarExprs = partVar.getInputExpressions();
                for (int j = partVarExprs.size() - 1 ; j >= 0 ; j--) {
                    Expression gByExpr = (Expression)partVarExprs.get(j);
                    findLetClauses(letClauses, gByExpr, availableVariables);
                }
            } else if (clause.getKind() == '\u0004') {
                GeneralFLWGDORExpression.DistinctbyClause dByClause = (GeneralFLWGDORExpression.DistinctbyClause)clause;
                List dByExprs = dByClause.getDistinctbyExpressions();
                for (int j = dByExprs.size() - 1 ; j >= 0 ; j--) {
                    Expression dByExpr = (Expression)dByExprs.get(j);
                    findLetClauses(letClauses, dByExpr, availableVariables);
                }
            } else if (clause.getKind() == '\u0006') {
                GeneralFLWGDORExpression.OrderbyClause oByClause = (GeneralFLWGDORExpression.OrderbyClause)clause;
                List oByExprs = oByClause.getOrderingExpressions();
                for (int j = oByExprs.size() - 1 ; j >= 0 ; j--) {
                    Expression oByExpr = (Expression)oByExprs.get(j);
                    findLetClauses(letClauses, oByExpr, availableVariables);
                }
            }

            if (!letClauses.isEmpty()) {
                success = true;
                clauses.addAll(i, letClauses);
                availableVariables.addAll(getVariables(letClauses));
                i += letClauses.size();
                letClauses.clear();
            }

            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, availableVariables, externalVariables);
        }

        return success;
    }

    private List getVariables(List letClauses) {
        if (letClauses.isEmpty()) {
            return letClauses;
        }
    
        List letVariables = new ArrayList();
        
        for (Iterator i = letClauses.iterator() ; i.hasNext() ;) {
            GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)i.next();
            letVariables.add(letClause.getLetVariable());
        }
        
        return letVariables;        
    }

    //Recursively collect LetClauses of nested GeneralFLWGDOR expressions whose
    //free variables are all available, removing them from their clause lists
    private void findLetClauses(List letClauses, Expression expr, Set availableVariables) {
        for (Iterator i = expr.getChildren().iterator() ; i.hasNext();) {
            Expression child = (Expression)i.next();
            findLetClauses(letClauses, child, availableVariables);
        }
        if (expr.getExpressionKind() == '\u0014') {
            //Do a check on LetClause. If all free variables are in available variables,
            //then migrate the LetClause to the final list and remove the old LetClause
            //entry from the clause list
            GeneralFLWGDORExpression flwgdor = (GeneralFLWGDORExpression)expr;
            List clauses = flwgdor.getClauses();
            for (int i = clauses.size() - 1 ; i >= 0 ; i--) {
                GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i); 
                if (clause.getKind() == '\u0001') {
                    GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
                    Set freeVars = letClause.getFreeVariables();
                    if (!freeVars.isEmpty() &&
                        availableVariables.containsAll(freeVars)) {
                        clauses.remove(i);
                        letClauses.add(letClause);
                    }
                }
            }
        }
    }
}
