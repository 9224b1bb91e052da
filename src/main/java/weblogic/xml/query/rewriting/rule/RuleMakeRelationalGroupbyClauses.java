package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Introduce relational groupby clauses.  A group-by clause without partition
 * input is marked relational.  Otherwise, if every following clause that
 * reads the partition variable is a let clause with a relational aggregate
 * binding, those let clauses are folded into a new group-by clause as
 * aggregate variables.  A relational aggregate binding is one that does an
 * aggregate function over only the partition variable.
 * 
 */
public final class RuleMakeRelationalGroupbyClauses extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData data, Expression son) {
        // Is this a FLWGDOR expression?
        if (son.getExpressionKind() != '\u0014')
            return fail(0);
        GeneralFLWGDORExpression flwrExpr = (GeneralFLWGDORExpression)son;
        
        boolean applied = processClauses(flwrExpr.getClauses());
        return applied ? pass(0, flwrExpr) : fail(1);
    }
    
    /**
     * Process the clauses.
     * 
     * @param clauseList a list of clauses.
     * 
     * @return true if rewriting was applied.
     */
    private boolean processClauses(List clauseList) {
        boolean applied = false;
        
        // Search for group-by clauses.
        for (int i = 0; i < clauseList.size(); i++) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauseList.get(i);
            
            switch (clause.getKind()) {
                default:
                    
                    // Other clauses are left as they are.
                    break;
                case '\u0003':
                    
                    // Found a group-by clause.  Check if it is relational.
                    GeneralFLWGDORExpression.GroupbyClause groupbyClause = 
                        (GeneralFLWGDORExpression.GroupbyClause)clause;
                    if (groupbyClause.getIsRelational()) break;
                    
                    // Check if the partition variable is used exclusively for
                    // relational aggregation.  If not, it shouldn't be used
                    // for relational aggregation.
                    PartitionVariable partVar =
                        groupbyClause.getPartitionVariable();
                    if (partVar.getInputExpressions().isEmpty()) {
                        
                        // No input partition variable.  Mark the clause as 
                        // relational.
                        groupbyClause.setIsRelational(true);
                        applied = true;
                        break;
                    }

                    // We have a partition variable.  Verify that
                    // relational aggregation is being used by the
                    // following clauses.
                    Set aggregateClauses = null;
                    int ln = clauseList.size();
                    for (int j = i + 1; j < ln; j++) {
                        GeneralFLWGDORExpression.Clause previousClause =
                            (GeneralFLWGDORExpression.Clause)clauseList.get(j);
                        
                        Set freeVars = previousClause.getFreeVariables();
                        if (!freeVars.contains(partVar)) continue;
                        
                        // Check if the clause is a relational aggregate
                        // clause.
                        if (!isRelationalAggregateClause(
                            previousClause, freeVars)) {
                            
                            // This clause is reading the partition
                            // variable, but doesn't fit the requirements of
                            // a relational clause.
                            aggregateClauses = null;
                            break;
                        }
                        
                        // We've found  a relational aggregate clause.
                        if (aggregateClauses == null) {
                            aggregateClauses = new HashSet();
                        }
                        aggregateClauses.add(previousClause);
                    }
                    
                    if (aggregateClauses != null) {
                    
                        // Remove the aggregate clauses and collect their
                        // let variables.
                        List aggregateVars = new ArrayList(
                            aggregateClauses.size());
                        for (int j = i + 1; j < clauseList.size();) {
                            GeneralFLWGDORExpression.Clause previousClause =
                                (GeneralFLWGDORExpression.Clause)clauseList.get(j);
                            
                            if (aggregateClauses.contains(previousClause)) {
                                
                                // Found an aggregate clause.
                                aggregateVars.add(
                                    ((GeneralFLWGDORExpression.LetClause)previousClause).
                                        getLetVariable());
                                clauseList.remove(j);
                            } else {
                                
                                // Ignore clause.
                                j++;
                            }
                        }
                        
                        // Create a relational group-by clause.  Add the new
                        // clause.
                        GeneralFLWGDORExpression.GroupbyClause newGroupbyClause =
                            new GeneralFLWGDORExpression.GroupbyClause(
                                groupbyClause.getGroupbyVariables(),
                                groupbyClause.getFuncDepVariables(),
                                groupbyClause.getPartitionVariable(),
                                aggregateVars, 
                                groupbyClause.getIsRelational(),
                                groupbyClause.getImplementation(),
                                true);
                        clauseList.set(i, newGroupbyClause);
                        applied = true;
                    }
                    break;
                    
                case '\u0007': {
                    
                    // Recurse into the right branch of the join.
                    GeneralFLWGDORExpression.JoinClause joinClause =
                        (GeneralFLWGDORExpression.JoinClause)clause;
                    boolean appliedOnRightBranch =
                        processClauses(joinClause.getClauses());
                    applied |= appliedOnRightBranch;
                    break;
                }
            }
        }
        return applied;
    }
    
    /**
     * Check if the specified clause is a relational aggregate clause.
     * 
     * @param clause a clause.
     * @param freeVars the clause's free variables.
     * 
     * @return true if the clause is a relational aggregate clause.
     */
    private boolean isRelationalAggregateClause(
            GeneralFLWGDORExpression.Clause clause, 
            Set freeVars) {
        switch (clause.getKind()) {
            case '\u0001':
                
                // Found a let clause.  It cannot have any free variables
                // other than the partition variable.
                if (freeVars.size() != 1) return false;
                
                // The sequence expression must be an aggregate.
                GeneralFLWGDORExpression.LetClause letClause =
                    (GeneralFLWGDORExpression.LetClause)clause;
                Expression expr = letClause.getLetVariable().getSequence();
                if (!CompilerTools.isAggregate(expr)) return false;
                
                // We have a relational aggregate clause.
                return true;
                
            default:
                
                // Not a let clause, so this cannot be a relational aggregate
                // clause.
                return false;
        }
    }
}
