package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLProbe;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.ForClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.JoinClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.LetClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.OrderbyClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.WhereClause;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/** Tries to rotate an inner join that the SQLProbe could not add into the
 * previous join branch, so that the SQLProbe can extend over that branch.
 */
public class RuleRotateJuxtaposedSameSourceInnerJoins extends AbstractRuleImpl {
    
    public Expression rewritePre(OptimizerData optimizerData,
            Expression expr) throws XQueryException {
        switch(expr.getExpressionKind()) {
        case '\u0014':
            GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) expr;
            processClauses(flwgdorExpr.getContext(), flwgdorExpr.getClauses(),
                    flwgdorExpr.getFreeVariables());
            return pass(0, null);
        default:
            return fail(0);
        }
    }
    
    /** Process the given list of clauses recursively.
     * @param ctx the context to deal with.
     * @param clauses the list of clauses to process.
     * @param externalVariables variables from the outside that can be treated as constants.
     * @return the resulting SQLProbe object if the given clause list is a valid probe,
     * null otherwise.
     */
    private SQLProbe processClauses(Context ctx, List clauses, Set externalVariables) throws XQueryException {
        SQLProbe probe = null;
        int len = clauses.size();
        JoinInfo lastSeenGoodJoinInfo = null;
        Set availableVariables = new HashSet();
        for (int i = 0; i < len; i++) {
            Clause clause = (Clause) clauses.get(i);
            if (i == 0 && (clause.getKind() == '\0')) {
                probe = new SQLProbe(new SQLProviderLoader(ctx), false);
                if (!probe.addForClause((ForClause) clause)) {
                    probe = null;
                }
            } else if (clause.getKind() == '\u0007') {
                JoinClause joinClause = (JoinClause) clause;
                SQLProbe rightBranchProbe = processClauses(ctx, joinClause.getClauses(), externalVariables);
                if (rightBranchProbe == null) {
                    return null;
                } else if (probe != null && probe.addJoinClause(joinClause, rightBranchProbe)) {
                    // we're fine, the SQLProbe has successfully incrementally
                    // added the join clause, nothing left to do
                } else {
                    // the SQLProbe has not added the join clause;
                    // it has reached the end of the
                    // database part of this JRFQuery.
                    // This is where we try to rotate the stuff.
                    JoinInfo currentJoinInfo = new JoinInfo(joinClause, rightBranchProbe,
                            joinClause.getOutputVariables(new HashSet()));
                    
                    // Only inner joins are rotated.
                    if (joinClause.getJoinKind() != 0) {
                        return null;
                    }
                    
                    if (performRotation(ctx, lastSeenGoodJoinInfo, currentJoinInfo,
                            availableVariables, externalVariables)) {
                        // Move the currentJoinInfo clause into the lastSeenGoodJoinInfo clause
                        // and then erase currentJoinInfo,
                        // which allows the SQLProbe code to
                        // extend over the lastSeenGoodJoinInfo branch.
                        clauses.remove(i);
                        i--;
                        len--;
                        lastSeenGoodJoinInfo.m_joinClause.getClauses().add(joinClause);
                        lastSeenGoodJoinInfo.m_joinBranchOutVars.
                            addAll(currentJoinInfo.m_joinBranchOutVars);
                    } else {
                        // We can't perform or don't need a rotation, just continue.
                        lastSeenGoodJoinInfo = currentJoinInfo;
                    }
                }
            } else if (probe != null && clause.getKind() == '\u0001') {
                if (!probe.addLetClause((LetClause) clause)) {
                    probe = null;
                }
            } else if (probe != null && clause.getKind() == '\u0002') {
                if (!probe.addWhereClause((WhereClause) clause)) {
                    probe = null;
                }
            } else if (probe != null && clause.getKind() == '\u0006') {
                if (!probe.addOrderByClause((OrderbyClause) clause)) {
                    probe = null;
                }
            } else {
                // we hit a clause that cannot be incorporated into the
                // database part of the JRFQuery.
                lastSeenGoodJoinInfo = null;
                probe = null;
            }
            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, availableVariables,
                    externalVariables);
        }
        return probe;
    }

    /** Checks whether it is possible to rotate the currentJoinInfo clause
     *  up to the lastSeenGoodJoinInfo clause. perform it if it is.
     *  @param ctx the context used.
     *  @param lastSeenGoodJoinInfo the last previously seen JoinInfo record
     *  that contains a join clause connected well enough to allow attaching
     *  new predicates to that join clause. null if no such join clause exists.
     *  @param currentJoinInfo the join to the right of lastSeenGoodJoinInfo.
     *  @param availableVariables the set of variables made available by the
     *  left joincontext.
     *  @param externalVariables external variables not subject to rotation.
     *  @return true if and only if a rotation was performed.
     */
    private boolean performRotation(Context ctx, JoinInfo lastSeenGoodJoinInfo, JoinInfo currentJoinInfo,
            Set availableVariables, Set externalVariables) throws XQueryException {
        // Assign the join predicates of the currentJoinInfo join either to
        // the lastSeenGoodJoinInfo clause (stayConds) or to the new parent of
        // the two joins (hoistedConds); if a join predicate cannot be
        // assigned to any of these joins, abort rotation completely.
        if (lastSeenGoodJoinInfo == null) {
            // there is nowhere to rotate.
            return false;
        }
        
        Set branchVars = currentJoinInfo.m_joinClause.getOutputVariables(new HashSet());
        List currentJoinConds = getJoinConditionsAsList(currentJoinInfo.m_joinClause);
        List hoistedConds = new ArrayList();
        List stayConds = new ArrayList();
        Iterator i = currentJoinConds.iterator();
        while (i.hasNext()) {
            Expression cond = (Expression) i.next();
            Set condFreeVars = cond.getFreeVariables();
            condFreeVars.removeAll(branchVars);
            condFreeVars.removeAll(externalVariables);
            if (condFreeVars.isEmpty() ||
                    !lastSeenGoodJoinInfo.m_joinBranchOutVars.containsAll(condFreeVars)) {
                // We must hoist this predicate up one level, but it must be available
                // there to do so.
                if (condFreeVars.removeAll(availableVariables)) {
                    hoistedConds.add(cond);
                } else {
                    // Cannot hoist this condition even one level up, abort.
                    return false;
                }
            } else {
                // We can keep the condition.
                stayConds.add(cond);
            }
        }
        
        if (stayConds.isEmpty()) {
            // There is no point in delving any deeper.
            return false;
        }
        
        // To check whether rotation is possible, let's set only
        // stayConds as join predicates, and test whether
        // lastSeenGoodJoinInfo.m_joinBranchProbe
        // can match them.
        setJoinConditionsFromList(ctx, currentJoinInfo.m_joinClause, stayConds);
        
        boolean probe = lastSeenGoodJoinInfo.
            m_joinBranchProbe.addJoinClause(currentJoinInfo.m_joinClause,
            currentJoinInfo.m_joinBranchProbe);
        if (!probe) {
            setJoinConditionsFromList(ctx, currentJoinInfo.m_joinClause, currentJoinConds);
            return false;
        }
        
        // Otherwise, do it.
        addJoinConditionsFromList(ctx, lastSeenGoodJoinInfo.m_joinClause, hoistedConds);
        return true;
    }

    /** Get a (modifiable) list containing the conjunctive join conditions as
     * a list. If the join condition expression is not a "and" expression application,
     * returns the list of length 1 containing the join condition expression.
     */
    private List getJoinConditionsAsList(JoinClause joinClause) {
        List result = new ArrayList();
        List conjConds = CompilerTools.getConjunctiveConditionsFromExpression(joinClause.getJoinExpression());
        if (conjConds == null) {
            result.add(joinClause.getJoinExpression());
        } else {
            result.addAll(conjConds);
        }
        return result;
    }    
    
    private void setJoinConditionsFromList(Context ctx, JoinClause joinClause, List conditions) {
        List conjConds = CompilerTools.getConjunctiveConditionsFromExpression(joinClause.getJoinExpression());
        if (conjConds != null) {
            conjConds.clear();
            conjConds.addAll(conditions);
        } else if (conditions.isEmpty()) {
            joinClause.setJoinExpression(new FirstOrderExpression(ctx, CompilerConstants.TRUE,
                    new ArrayList()));
        } else if (conditions.size() == 1) {
            joinClause.setJoinExpression((Expression) conditions.get(0));
        } else {
            // conditions.size() >= 2
            joinClause.setJoinExpression(new FirstOrderExpression(ctx, CompilerConstants.AND,
                    new ArrayList(conditions)));
        }
    }
    
    private void addJoinConditionsFromList(Context ctx, JoinClause joinClause, List conditions) {
        if (conditions.isEmpty()) {
            return;
        }
        List conjConds = CompilerTools.getConjunctiveConditionsFromExpression(joinClause.getJoinExpression());
        if (conjConds != null) {
            conjConds.addAll(conditions);
        } else {
            Expression joinCond = joinClause.getJoinExpression();
            List newConds = new ArrayList(conditions);
            if (!CompilerTools.isTrue(joinCond)) {
                newConds.add(joinCond);
            }
            setJoinConditionsFromList(ctx, joinClause, newConds);
        }
    }
    
    /** Use this data structure to hold join clause information
     * compiled while processing clauses.
     */
    private static class JoinInfo {
        /** The join clause. */
        GeneralFLWGDORExpression.JoinClause m_joinClause;
        
        /** The SQLProbe continuing into the indicated branch. */
        SQLProbe m_joinBranchProbe;
        
        /** The output variables from the indicated branch. */
        Set m_joinBranchOutVars;
        
        JoinInfo(JoinClause joinClause, SQLProbe joinBranchProbe,
                Set joinBranchOutVars) {
            m_joinClause = joinClause;
            m_joinBranchProbe = joinBranchProbe;
            m_joinBranchOutVars = joinBranchOutVars;
        }
    }
}
