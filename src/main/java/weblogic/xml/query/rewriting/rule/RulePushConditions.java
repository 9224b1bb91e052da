package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rule to push conditions in a FLWR expression
 * to the earliest point possible.
 */
public class RulePushConditions extends AbstractRuleImpl {
    
    private boolean m_pushQuantifiedWhereClauses;
    
    /**
     * Construct the default rule.
     */
    public RulePushConditions() {
        this( true );
    }
    
    /**
     * Construct this rule.
     * @param pushQuantifiedWhereClauses If true, where clauses that
     *   include existential checks are included 
     */
    public RulePushConditions(boolean pushQuantifiedWhereClauses) {
        m_pushQuantifiedWhereClauses = pushQuantifiedWhereClauses;
    }
    
    /**
     * Implementation of pre rule.
     */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) candidate;
        pushWheresInClauseList(flwgdorExpr.getClauses());
        return pass(0, null);
    }
    
    /**
     * Push the where clauses in a clause list as high as necessary and legal.
     * After the calling this method, all the where clauses that are pushed will be
     * right below the clauses on which they depend.  Processing stops at the
     * first where clause that depends on no clause of the list.
     */
    private void pushWheresInClauseList(List clauses) {
        int n = clauses.size();
        for (int i = 0; i < n; ++i) {
            GeneralFLWGDORExpression.Clause clause = 
                (GeneralFLWGDORExpression.Clause) clauses.get(i);
            if (clause.getKind() == '\u0002') {
                GeneralFLWGDORExpression.WhereClause whereClause = 
                    (GeneralFLWGDORExpression.WhereClause) clause;
                Set freeVars = whereClause.getFreeVariables();
                if (!freeVars.isEmpty() &&
                    (m_pushQuantifiedWhereClauses || !isQuantifiedWhereClause(whereClause))) 
                {
                    int j;
                    for (j = i - 1; j >= 0; --j) {
                        GeneralFLWGDORExpression.Clause probeClause = 
                            (GeneralFLWGDORExpression.Clause) clauses.get(j);
                        if ((probeClause.getKind() == '\u0007') ||
                            (probeClause.getKind() == '\b') ||
                            freeVars.removeAll(probeClause.getOutputVariables())) 
                        {
                            // Can't push where clause past *this* clause
                            break;
                        }
                    }
                    if (++j == 0) {
                        // No clause of the list blocks the where clause;
                        // stop processing this list.
                        return; 
                    }
                    // We have dependencies, so let's move past any where clauses
                    // and insert where clause right below first
                    while ((j < i) && (((GeneralFLWGDORExpression.Clause) 
                        clauses.get(j)).getKind() == '\u0002')) 
                    {
                        ++j;
                    }
                        
                    if (j != i) {
                        // j != i, so we do have a place to push where clause.
                        clauses.remove(i);
                        clauses.add(j, whereClause);
                    }
                }
            } 
            else if (clause.getKind() == '\u0007') {
                pushWheresInClauseList(((GeneralFLWGDORExpression.JoinClause) clause).getClauses());
            }
        }
    }
        
    /**
     * Returns true if the where clause contains a conjunctive condition 
     * that is an existential or negated-existential check.
     */
    private boolean isQuantifiedWhereClause(GeneralFLWGDORExpression.WhereClause whereClause) {
        List conjConds = CompilerTools.getConjunctiveConditionsFromExpression(
            whereClause.getExpression());
        if (conjConds == null) {
            conjConds = new ArrayList();
            conjConds.add(whereClause.getExpression());
        }
        for (Iterator i = conjConds.iterator(); i.hasNext(); ) {
            Expression e = (Expression) i.next();
            if ((CompilerTools.getInputOfExistentialCheck(e) != null) ||
                (CompilerTools.getInputOfNegatedExistentialCheck(e) != null)) {
                
                return true;
            }
        }
        return false;
    }
}
