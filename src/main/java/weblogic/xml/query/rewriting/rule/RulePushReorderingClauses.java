package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLProbe;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.EmptyOrder;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.xdbc.Context;

/**
 * Handles pushing of order by and cluster by clauses. Note that these
 * clauses need not be pushed syntactically, and live in different parts
 * of the AST, they can be pushed semantically.
 *
 */
public class RulePushReorderingClauses extends AbstractRuleImpl {

    /**
     * If FWLGDOR contains an orderby or clusterby clause, then
     * try to move those clauses as up as possible with the FWLGDOR clause.
     */
    public Expression rewritePost(OptimizerData optData,
                                  Expression expr) throws XQueryException {
        if (expr.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)expr;
        Map pushableClausesToSQLProbeMap = new HashMap();
        Set residualPushableClauses = new HashSet();
        // gets residual pushable clauses (via SQL probing)
        SQLProbe probe = getPushableClausesMap(expr.getContext(),
                                               flwgdorExpr.getClauses(),
                                               pushableClausesToSQLProbeMap,
                                               residualPushableClauses);
        populateMap(pushableClausesToSQLProbeMap,
                    residualPushableClauses,
                    probe);
        boolean success = processClauses(flwgdorExpr.getClauses(),
                                         false,
                                         new HashMap(),
                                         pushableClausesToSQLProbeMap);
        // record whether interesting order optimization is complete
        flwgdorExpr.replaceAnnotation("interesting_order_optimization_complete",
                                      !success);
        return success ? pass(0, flwgdorExpr) : fail(1);
    }

    private boolean processClauses(List clauses,
                                   boolean success,
                                   Map rightJoinBranchVarsCache,
                                   Map pushableClausesToSQLProbeMap)
    throws XQueryException {
        int[] index = new int[1];
        boolean[] terminate = new boolean[1];
        for (index[0] = clauses.size() - 1; index[0] >= 0; index[0]--) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)
                clauses.get(index[0]);
            if (pushableClausesToSQLProbeMap.containsKey(clause)) {
                // no more optimization should be done as a separate SQL probe (rooted at this
                // clause) will take ownership of the processing
                break;
            }
            if (clause.getKind() == '\u0006' ||
                clause.getKind() == '\u0005') {
                ReorderingClauseInfo newClauseInfo =
                    new ReorderingClauseInfo(clause);
                newClauseInfo.m_insertPoint = index[0];
                success =
                    (clause.getKind() == '\u0006' ?
                     moveOrderbyClause(clauses, index, newClauseInfo,
                                       rightJoinBranchVarsCache,
                                       pushableClausesToSQLProbeMap,
                                       terminate,
                                       success) :
                     moveClusterbyClause(clauses, index, newClauseInfo,
                                         rightJoinBranchVarsCache,
                                         pushableClausesToSQLProbeMap,
                                         terminate,
                                         success));
                clauses.remove(index[0]);
                if (newClauseInfo.m_clause != null) {
                    clauses.add(newClauseInfo.m_insertPoint, newClauseInfo.m_clause);
                    index[0] = newClauseInfo.m_insertPoint;
                    if (index[0] > 0 &&
                        pushableClausesToSQLProbeMap.containsKey(clauses.get(index[0] - 1))) {
                        SQLProbe probe = (SQLProbe)pushableClausesToSQLProbeMap.get(
                                             clauses.get(index[0] - 1));
                        if (pushableToSQL(probe, newClauseInfo.m_clause)) {
                            pushableClausesToSQLProbeMap.put(newClauseInfo.m_clause, probe);
                        }
                    }
                }
                if (terminate[0]) return true;
            } else {
                if (clause.getKind() == '\u0001') {
                    GeneralFLWGDORExpression.LetClause letClause =
                        (GeneralFLWGDORExpression.LetClause)clause;
                    // Don't do any optimization on a let with a non-interesting order
                    Boolean ioocFlag =
                        (Boolean)letClause.getLetVariable().getSequence().
                        getAnnotation("interesting_order_optimization_complete");
                    if (ioocFlag != null && !ioocFlag.booleanValue()) return true;
                    // Pull a reordering clause out of a preclustered nesting let
                    if (CompilerTools.isNestingLet(clauses, index[0])) {
                        GeneralFLWGDORExpression.Clause innerReorderingClause =
                            getNestedReorderingClause(letClause);
                        if (innerReorderingClause == null) continue;
                        GeneralFLWGDORExpression.GroupbyClause nestingGBy =
                            (GeneralFLWGDORExpression.GroupbyClause)clauses.get(index[0] - 1);
                        if (nestingGBy.getImplementation() !=
                            GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.PRECLUSTERED) {
                            continue;
                        }
                        // Process the inner clause right here
                        // Inner clause must act as the base for orderby or clusterby normalization
                        GeneralFLWGDORExpression.Clause fixedInnerClause =
                            fixAndRemoveInnerClause(innerReorderingClause,
                                                    letClause,
                                                    nestingGBy);
                        if (fixedInnerClause.getKind() == '\u0006') {
                            fixedInnerClause = composeGByAndInnerOBy
                                ((GeneralFLWGDORExpression.GroupbyClause)nestingGBy,
                                 (GeneralFLWGDORExpression.OrderbyClause)fixedInnerClause);
                        } else {
                            fixedInnerClause = composeGByAndInnerCBy
                                ((GeneralFLWGDORExpression.GroupbyClause)nestingGBy,
                                 (GeneralFLWGDORExpression.ClusterbyClause)fixedInnerClause);
                        }
                        clauses.add(index[0] - 1, fixedInnerClause);
                    }
                }
            }
        }
        for (index[0] = clauses.size() - 1; index[0] >= 0; index[0]--) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(index[0]);
            if (pushableClausesToSQLProbeMap.containsKey(clause)) {
                // dont do any optimization on FLWOR rooted at this clauses as a separate SQL
                // probe (rooted at the appropriate clause) will take ownership of the processing
                break;
            }
            if (clause.getKind() != '\u0007') {
                continue;
            }
            GeneralFLWGDORExpression.JoinClause joinClause =
                (GeneralFLWGDORExpression.JoinClause)clause;
            // Recurse inside the join clause
            success = processClauses(joinClause.getClauses(),
                                     success,
                                     rightJoinBranchVarsCache,
                                     pushableClausesToSQLProbeMap);
        }
        return success;
    }

    private boolean moveOrderbyClause(List clauses,
                                      int[] index,
                                      ReorderingClauseInfo newClauseInfo,
                                      Map rightJoinBranchVarsCache,
                                      Map pushableClausesToSQLProbeMap,
                                      boolean[] terminate,
                                      boolean success) {
        for (int j = index[0] - 1; j >= 0; j--) {
            GeneralFLWGDORExpression.Clause probeClause =
                (GeneralFLWGDORExpression.Clause)clauses.get(j);
            if (pushableClausesToSQLProbeMap.containsKey(probeClause)) break;

            switch (probeClause.getKind()) {
                case '\0' :
                    GeneralFLWGDORExpression.ForClause forClause =
                        (GeneralFLWGDORExpression.ForClause)
                        probeClause;
                    if (newClauseInfo.m_freeVars
                        .remove(forClause.getForVariable()) ||
                        forClause.getCountVariable() != null) {
                        return success;
                    }
                    break;
                case '\u0001':
                    GeneralFLWGDORExpression.LetClause letClause =
                        (GeneralFLWGDORExpression.LetClause)probeClause;
                    if (newClauseInfo.m_freeVars
                        .remove(letClause.getLetVariable())) {
                        return success;
                    }
                    if (CompilerTools.isNestingLet(clauses, j)) {
                        if (!((Boolean)
                              letClause.getLetVariable().getSequence().
                              getAnnotation("interesting_order_optimization_complete")).booleanValue()) {
                            terminate[0] = true;
                            return success;
                        }
                        GeneralFLWGDORExpression.GroupbyClause nestingGBy =
                            (GeneralFLWGDORExpression.GroupbyClause)clauses.get(j - 1);
                        GeneralFLWGDORExpression.Clause innerReorderingClause =
                            getNestedReorderingClause(letClause);
                        if (nestingGBy.getImplementation() !=
                            GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.PRECLUSTERED ||
                            newClauseInfo.m_freeVars.removeAll(nestingGBy.getApplyVariables()) ||
                            newClauseInfo.m_freeVars.remove(nestingGBy.getPartitionVariable())) {
                            return success;
                        }
                        // Treat the nested FLWR as though it had been above rather than in the apply expresison
                        if (innerReorderingClause != null) {
                            // Process the inner clause right here
                            // Remove the inner clause, and detunnel all expressions
                            GeneralFLWGDORExpression.Clause fixedInnerClause =
                                fixAndRemoveInnerClause(innerReorderingClause,
                                                        letClause,
                                                        nestingGBy);
                            // Append the inner clause's expressions to the outer orderby
                            if (fixedInnerClause.getKind() == '\u0006') {
                                composeOByGByAndInnerOBy
                                    (newClauseInfo,
                                     (GeneralFLWGDORExpression.GroupbyClause)nestingGBy,
                                     (GeneralFLWGDORExpression.OrderbyClause)fixedInnerClause);
                            } else {
                                composeOByGByAndInnerCBy
                                    (newClauseInfo,
                                     (GeneralFLWGDORExpression.GroupbyClause)nestingGBy,
                                     (GeneralFLWGDORExpression.ClusterbyClause)fixedInnerClause);
                            }
                        } else {
                            composeOByAndGBy(newClauseInfo,
                                             (GeneralFLWGDORExpression.GroupbyClause)nestingGBy);
                        }
                        // Skip past the nesting groupby clause
                        j--;
                    }
                    break;
                case '\u0002':
                    break;
                case '\u0003':
                    GeneralFLWGDORExpression.GroupbyClause gByClause =
                        (GeneralFLWGDORExpression.GroupbyClause)probeClause;
                    if (gByClause.getImplementation() !=
                        GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.PRECLUSTERED ||
                        newClauseInfo.m_freeVars.removeAll(gByClause.getApplyVariables()) ||
                        newClauseInfo.m_freeVars.remove(gByClause.getPartitionVariable())) {
                        return success;
                    }
                    composeOByAndGBy(newClauseInfo, gByClause);
                    break;
                case '\u0004' :
                    return success;
                case '\u0005' :
                    clauses.remove(j);
                    index[0]--;
                    break;
                case '\u0006' :
                    GeneralFLWGDORExpression.OrderbyClause probeOByClause =
                        (GeneralFLWGDORExpression.OrderbyClause)probeClause;
                    composeOByAndOBy(newClauseInfo,
                                     probeOByClause);
                    clauses.remove(j);
                    index[0]--;
                    break;
                case '\u0007' :
                    GeneralFLWGDORExpression.JoinClause probeJoinClause =
                        (GeneralFLWGDORExpression.JoinClause)probeClause;
                    Set rightJoinBranchVars =
                        CompilerTools.
                        cacheAndGetRightJoinBranchVars(probeJoinClause,
                                                       rightJoinBranchVarsCache);
                    if (rightJoinBranchVars.containsAll(newClauseInfo.m_freeVars)) {
                        if (!CompilerTools.
                            joinMaintainsOrderOnRightBranch(probeJoinClause)) {
                            return success;
                        }
                        probeJoinClause.getClauses().add(newClauseInfo.m_clause);
                        newClauseInfo.m_clause = null;
                        success = true;
                        return success;
                    } else if (
                               new HashSet(newClauseInfo.m_freeVars).
                               removeAll(rightJoinBranchVars)) {
                        GeneralFLWGDORExpression.OrderbyClause oByClause =
                            (GeneralFLWGDORExpression.OrderbyClause)newClauseInfo.m_clause;
                        if (oByClause.getPresortedSeparator() > 0 ||
                            !CompilerTools.
                            joinMaintainsOrderOnLeftBranch(probeJoinClause)) {
                            return success;
                        }
                        List sortExprs = oByClause.getOrderingExpressions();
                        for (int k = 0, n = sortExprs.size();
                             k < n;
                             k++) {
                            Expression e = (Expression)sortExprs.get(k);
                            if (e.getFreeVariables()
                                .removeAll(rightJoinBranchVars)) {
                                break;
                            }
                            oByClause.setPresortedSeparator(k + 1);
                        }
                        if (oByClause.getPresortedSeparator() > 0) {
                            int separator = oByClause.getPresortedSeparator();
                            List newExpressions = new ArrayList();
                            for (int k = 0;
                                 k < separator;
                                 k++) {
                                newExpressions.add(((Expression)oByClause.getOrderingExpressions().get(k)).copy());
                            }
                            GeneralFLWGDORExpression.OrderbyClause newOByClause =
                                new GeneralFLWGDORExpression.OrderbyClause(newExpressions,
                                                                           new ArrayList(oByClause.getOrderingDirections().subList(0, separator)),
                                                                           new ArrayList(oByClause.getEmptyOrders().subList(0, separator)),
                                                                           new ArrayList(oByClause.getCollations().subList(0, separator)),
                                                                           new ArrayList(oByClause.getClusterOnlyFlags().subList(0, separator)),
                                                                           oByClause.getIsStable());
                            clauses.add(j, newOByClause);
                            j++; index[0]++; newClauseInfo.m_insertPoint = j + 1;
                            success = true;
                        }
                        return success;
                    } else if (!CompilerTools.
                               joinMaintainsOrderOnLeftBranch(probeJoinClause)) {
                        return success;
                    }
                    break;
                case '\b':
                    return success;
                default:
                    break;
            }
            newClauseInfo.m_insertPoint = j;
            success = true;
        }
        return success;
    }

    private boolean moveClusterbyClause(List clauses,
                                        int[] index,
                                        ReorderingClauseInfo newClauseInfo,
                                        Map rightJoinBranchVarsCache,
                                        Map pushableClausesToSQLProbeMap,
                                        boolean[] terminate,
                                        boolean success) {
        for (int j = index[0] - 1; j >= 0; j--) {
            GeneralFLWGDORExpression.Clause probeClause =
                (GeneralFLWGDORExpression.Clause)clauses.get(j);
            if (pushableClausesToSQLProbeMap.containsKey(probeClause)) break;

            switch (probeClause.getKind()) {
                case '\0' :
                    GeneralFLWGDORExpression.ForClause forClause =
                        (GeneralFLWGDORExpression.ForClause)
                        probeClause;
                    if (newClauseInfo.m_freeVars
                        .remove(forClause.getForVariable()) ||
                        forClause.getCountVariable() != null) {
                        return success;
                    }
                    break;
                case '\u0001':
                    GeneralFLWGDORExpression.LetClause letClause =
                        (GeneralFLWGDORExpression.LetClause)probeClause;
                    if (newClauseInfo.m_freeVars
                        .remove(letClause.getLetVariable())) {
                        return success;
                    }
                    if (CompilerTools.isNestingLet(clauses, j)) {
                        newClauseInfo.m_clause = null;
                        success = true;
                        return success;
                    }
                    break;
                case '\u0002':
                    break;
                case '\u0003':
                    newClauseInfo.m_clause = null;
                    return success;
                case '\u0004' :
                    return success;
                case '\u0005' :
                    clauses.remove(j);
                    index[0]--;
                    break;
                case '\u0006' :
                    return success;
                case '\u0007' :
                    GeneralFLWGDORExpression.JoinClause probeJoinClause =
                        (GeneralFLWGDORExpression.JoinClause)probeClause;
                    Set rightJoinBranchVars =
                        CompilerTools.
                        cacheAndGetRightJoinBranchVars(probeJoinClause,
                                                       rightJoinBranchVarsCache);
                    // A clusterby whose variables span both join branches is
                    // converted to an equivalent orderby and processing stops.
                    if (rightJoinBranchVars.containsAll(newClauseInfo.m_freeVars)) {
                        if (!CompilerTools.
                            joinMaintainsOrderOnRightBranch(probeJoinClause)) {
                            return success;
                        }
                        probeJoinClause.getClauses().add(newClauseInfo.m_clause);
                        newClauseInfo.m_clause = null;
                        success = true;
                        return success;
                    } else if (
                               newClauseInfo.m_freeVars.
                               removeAll(rightJoinBranchVars)) {
                        convertCByToOBy(newClauseInfo);
                        terminate[0] = true;
                        return success;
                    } else if (!CompilerTools.
                               joinMaintainsOrderOnLeftBranch(probeJoinClause)) {
                        return success;
                    }
                    break;
                case '\b':
                    return success;
            }
            newClauseInfo.m_insertPoint = j;
            success = true;
        }
        return success;
    }

    private boolean pushableToSQL(SQLProbe probe,
                                  GeneralFLWGDORExpression.Clause clause) {
        if (clause.getKind() == '\u0006') {
            return probe.addOrderByClause((GeneralFLWGDORExpression.OrderbyClause)clause);
        } else {
            return false;
        }
    }

    private GeneralFLWGDORExpression.Clause
    getNestedReorderingClause(GeneralFLWGDORExpression.LetClause letClause) {
        GeneralFLWGDORExpression innerFLWGDOR =
            (GeneralFLWGDORExpression)letClause.getLetVariable().getSequence();
        List innerClauses = innerFLWGDOR.getClauses();
        // A reordering clause of the nested FLWGDOR is expected right after its first clause
        if (innerClauses.size() >= 2) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)innerClauses.get(1);
            if (clause.getKind() == '\u0005' ||
                clause.getKind() == '\u0006') {
                return clause;
            }
        }
        return null;
    }

    private GeneralFLWGDORExpression.Clause fixAndRemoveInnerClause
    (GeneralFLWGDORExpression.Clause innerClause,
     GeneralFLWGDORExpression.LetClause nestingLet,
     GeneralFLWGDORExpression.GroupbyClause nestingGByClause) {
        GeneralFLWGDORExpression nestedFLWR = (GeneralFLWGDORExpression)
            nestingLet.getLetVariable().getSequence();
        nestedFLWR.getClauses().remove(innerClause);
        List exprList = innerClause.getKind() == '\u0005' ?
            ((GeneralFLWGDORExpression.ClusterbyClause)innerClause).getClusteringExpressions() :
            ((GeneralFLWGDORExpression.OrderbyClause)innerClause).getOrderingExpressions();
        int n = exprList.size();
        for (int i = 0; i < n; i++) {
            exprList.set(i,
                         detunnelExpression
                         ((Expression)exprList.get(i),
                          nestingGByClause.getPartitionVariable().getInputExpressions()));
        }
        return innerClause;
    }

    private Expression detunnelExpression(Expression expr,
                                          List partitionExpressions) {
        if (expr.getExpressionKind() == '\u0002') {
            FirstOrderExpression foExpr = (FirstOrderExpression)expr;
            if (foExpr.getOperator() == CompilerConstants.GET_FIELD_VALUE) {
                List args = foExpr.getArguments();
                ConstantExpression indexExpr = (ConstantExpression)args.get(1);
                int index = (int)((IntegerToken)indexExpr.
                                  getValue()).getIntegerValue();
                return (Expression)partitionExpressions.get(index);
            }
        }
        for (Iterator childIter = expr.getChildren().iterator();
             childIter.hasNext();) {
            Expression child = (Expression)childIter.next();
            Expression newChild = detunnelExpression(child, partitionExpressions);
            if (child != newChild) {
                expr.replaceChild(child, newChild);
            }
        }
        return expr;
    }

    /**
     * Rewrites an orderby clause by substituting the groupby and functionally
     * dependent variables of the groupby clause with their input expressions,
     * then appends the grouping expressions as cluster-only ordering keys.
     */
    private void composeOByAndGBy(ReorderingClauseInfo info,
                                  GeneralFLWGDORExpression.GroupbyClause gByClause) {
        Substitution subst = new Substitution();
        for (Iterator groupbyVarIter = gByClause.getGroupbyVariables().iterator();
             groupbyVarIter.hasNext();) {
            ForLetVariable flVar = (ForLetVariable)groupbyVarIter.next();
            subst.putPair(flVar, flVar.getSequence());
        }
        for (Iterator funcDepVarIter = gByClause.getFuncDepVariables().iterator();
             funcDepVarIter.hasNext();) {
            ForLetVariable flVar = (ForLetVariable)funcDepVarIter.next();
            subst.putPair(flVar, flVar.getSequence());
        }
        GeneralFLWGDORExpression.OrderbyClause newClause =
            (GeneralFLWGDORExpression.OrderbyClause)info.m_clause.copy(subst);
        List orderingExpressions = newClause.getOrderingExpressions();
        List orderingDirections = newClause.getOrderingDirections();
        List emptyOrders = newClause.getEmptyOrders();
        List collations = newClause.getCollations();
        List clusterOnlyFlags = newClause.getClusterOnlyFlags();
        for (Iterator orderingVarIter = gByClause.getGroupbyVariables().iterator();
             orderingVarIter.hasNext();) {
            ForLetVariable flVar = (ForLetVariable)orderingVarIter.next();
            orderingExpressions.add(flVar.getSequence().copy());
            orderingDirections.add(Boolean.TRUE);
            emptyOrders.add(EmptyOrder.ANY);
            collations.add(null);
            clusterOnlyFlags.add(Boolean.TRUE);
        }
        info.setClause(newClause);
    }

    private GeneralFLWGDORExpression.Clause
    composeGByAndInnerOBy(GeneralFLWGDORExpression.GroupbyClause gByClause,
                          GeneralFLWGDORExpression.OrderbyClause innerOByClause) {

        List orderingExpressions = new ArrayList();
        List orderingDirections = new ArrayList();
        List emptyOrders = new ArrayList();
        List collations = new ArrayList();
        List clusterOnlyFlags = new ArrayList();
        for (Iterator groupbyVarIter = gByClause.getGroupbyVariables().iterator();
             groupbyVarIter.hasNext();) {
            ForLetVariable flVar = (ForLetVariable)groupbyVarIter.next();
            orderingExpressions.add(flVar.getSequence().copy());
            orderingDirections.add(Boolean.TRUE);
            emptyOrders.add(EmptyOrder.ANY);
            collations.add(null);
            clusterOnlyFlags.add(Boolean.TRUE);
        }
        innerOByClause.getOrderingExpressions().addAll(0, orderingExpressions);
        innerOByClause.getOrderingDirections().addAll(0, orderingDirections);
        innerOByClause.getEmptyOrders().addAll(0, emptyOrders);
        innerOByClause.getCollations().addAll(0, collations);
        innerOByClause.getClusterOnlyFlags().addAll(0, clusterOnlyFlags);
        return innerOByClause;
    }

    private void composeOByGByAndInnerOBy
    (ReorderingClauseInfo info,
     GeneralFLWGDORExpression.GroupbyClause gByClause,
     GeneralFLWGDORExpression.OrderbyClause innerOByClause) {
        composeOByAndGBy(info, gByClause);
        GeneralFLWGDORExpression.OrderbyClause newClause =
            (GeneralFLWGDORExpression.OrderbyClause)info.m_clause;
        newClause.getOrderingExpressions().addAll(innerOByClause.getOrderingExpressions());
        newClause.getOrderingDirections().addAll(innerOByClause.getOrderingDirections());
        newClause.getEmptyOrders().addAll(innerOByClause.getEmptyOrders());
        newClause.getCollations().addAll(innerOByClause.getCollations());
        newClause.getClusterOnlyFlags().addAll(innerOByClause.getClusterOnlyFlags());
        info.setClause(newClause);
    }

    private GeneralFLWGDORExpression.Clause
    composeGByAndInnerCBy(GeneralFLWGDORExpression.GroupbyClause gByClause,
                          GeneralFLWGDORExpression.ClusterbyClause innerCByClause) {
        List clusteringExpressions = new ArrayList();
        for (Iterator groupbyVarIter = gByClause.getGroupbyVariables().iterator();
             groupbyVarIter.hasNext();) {
            ForLetVariable flVar = (ForLetVariable)groupbyVarIter.next();
            clusteringExpressions.add(flVar.getSequence().copy());
        }
        innerCByClause.getClusteringExpressions().addAll(0, clusteringExpressions);
        return innerCByClause;
    }

    private void composeOByGByAndInnerCBy
    (ReorderingClauseInfo info,
     GeneralFLWGDORExpression.GroupbyClause gByClause,
     GeneralFLWGDORExpression.ClusterbyClause innerCByClause) {
        composeOByAndGBy(info, gByClause);
        GeneralFLWGDORExpression.OrderbyClause newClause =
            (GeneralFLWGDORExpression.OrderbyClause)info.m_clause;
        List orderingExpressions = newClause.getOrderingExpressions();
        List orderingDirections = newClause.getOrderingDirections();
        List emptyOrders = newClause.getEmptyOrders();
        List collations = newClause.getCollations();
        List clusterOnlyFlags = newClause.getClusterOnlyFlags();
        for (Iterator clusteringIter = innerCByClause.getClusteringExpressions().iterator();
             clusteringIter.hasNext();) {
            orderingExpressions.add(((Expression)clusteringIter.next()));
            orderingDirections.add(Boolean.TRUE);
            emptyOrders.add(EmptyOrder.ANY);
            collations.add(null);
            clusterOnlyFlags.add(Boolean.TRUE);
        }
        info.setClause(newClause);
    }

    private void convertCByToOBy(ReorderingClauseInfo info) {
        List orderingExpressions = new ArrayList();
        List orderingDirections = new ArrayList();
        List emptyOrders = new ArrayList();
        List collations = new ArrayList();
        List clusterOnlyFlags = new ArrayList();
        GeneralFLWGDORExpression.ClusterbyClause cByClause =
            (GeneralFLWGDORExpression.ClusterbyClause)info.m_clause;
        for (Iterator clusteringIter = cByClause.getClusteringExpressions().iterator();
             clusteringIter.hasNext();) {
            orderingExpressions.add((Expression)clusteringIter.next());
            orderingDirections.add(Boolean.TRUE);
            emptyOrders.add(EmptyOrder.ANY);
            collations.add(null);
            clusterOnlyFlags.add(Boolean.TRUE);
        }
        info.m_clause =
            new GeneralFLWGDORExpression.OrderbyClause(orderingExpressions,
                                                       orderingDirections,
                                                       emptyOrders,
                                                       collations,
                                                       clusterOnlyFlags,
                                                       false);
    }

    private void composeOByAndOBy(ReorderingClauseInfo info,
                                  GeneralFLWGDORExpression.OrderbyClause oByClause) {
        if (!((GeneralFLWGDORExpression.OrderbyClause)info.m_clause).getIsStable()) {
            return;
        }
        GeneralFLWGDORExpression.OrderbyClause newClause =
            (GeneralFLWGDORExpression.OrderbyClause)info.m_clause.copy(new Substitution());
        newClause.getOrderingExpressions().addAll(oByClause.getOrderingExpressions());
        newClause.getOrderingDirections().addAll(oByClause.getOrderingDirections());
        newClause.getEmptyOrders().addAll(oByClause.getEmptyOrders());
        newClause.getCollations().addAll(oByClause.getCollations());
        newClause.getClusterOnlyFlags().addAll(oByClause.getClusterOnlyFlags());
        info.setClause(newClause);
    }

    private static class ReorderingClauseInfo {

        GeneralFLWGDORExpression.Clause m_clause;
        Set m_freeVars;
        int m_insertPoint;

        ReorderingClauseInfo(GeneralFLWGDORExpression.Clause clause) {
            setClause(clause);
            m_insertPoint = -1;
        }

        void setClause(GeneralFLWGDORExpression.Clause clause) {
            m_clause = clause;
            m_freeVars = m_clause.getFreeVariables();
        }
    }

    private SQLProbe getPushableClausesMap(Context ctx,
                                            List clauses,
                                            Map pushableClausesToSQLProbeMap,
                                            Set residualPushableClauses)
        throws XQueryException {
        SQLProbe probe = null;
        GeneralFLWGDORExpression.Clause clause;
        for (int i = 0, n = clauses.size(); i < n; i++) {
            clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
            if (i == 0 && clause.getKind() == '\0') {
                probe = new SQLProbe(new SQLProviderLoader(ctx), false);
                if (!probe.addForClause((GeneralFLWGDORExpression.ForClause)clause)) {
                    probe = null;
                }
            } else if (probe != null) {
                switch (clause.getKind()) {
                    case '\u0006' :
                        if (!probe.addOrderByClause((GeneralFLWGDORExpression.OrderbyClause)clause)) {
                            populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                            probe = null;
                        }
                        break;
                    case '\u0005' :
                        populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                        probe = null;
                        break;
                    case '\u0003':
                        populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                        probe = null;
                        break;
                    case '\u0007' :
                        Map branchPushableMap = new HashMap();
                        Set branchResidualSet = new HashSet();
                        SQLProbe branchProbe =
                            getPushableClausesMap(ctx,
                                                  ((GeneralFLWGDORExpression.JoinClause)clause).getClauses(),
                                                  branchPushableMap,
                                                  branchResidualSet);
                        if (branchProbe != null) {
                            if (probe.addJoinClause((GeneralFLWGDORExpression.JoinClause)clause, branchProbe)) {
                                residualPushableClauses.addAll(branchResidualSet); // SQL pushdown succeded
                            } else {
                                populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                                populateMap(pushableClausesToSQLProbeMap, branchResidualSet, branchProbe);
                                probe = null;
                            }
                        } else {
                            populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                            pushableClausesToSQLProbeMap.putAll(branchPushableMap);
                        }
                        break;
                    case '\0':
                        break;
                    case '\u0001':
                        if (!probe.addLetClause((GeneralFLWGDORExpression.LetClause)clause)) {
                            populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                            probe = null;
                        }
                        break;
                    case '\u0002':
                        if (!probe.addWhereClause((GeneralFLWGDORExpression.WhereClause)clause)) {
                            populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                            probe = null;
                        }
                        break;
                    case '\u0004' :
                        populateMap(pushableClausesToSQLProbeMap, residualPushableClauses, probe);
                        probe = null;
                        break;
                }
            } else {
                if (clause.getKind() == '\u0007') {
                    Map branchPushableMap = new HashMap();
                    Set branchResidualSet = new HashSet();
                    SQLProbe branchProbe =
                        getPushableClausesMap(ctx,
                                              ((GeneralFLWGDORExpression.JoinClause)clause).getClauses(),
                                              branchPushableMap,
                                              branchResidualSet);
                    pushableClausesToSQLProbeMap.putAll(branchPushableMap);
                    populateMap(pushableClausesToSQLProbeMap, branchResidualSet, branchProbe);
                }
            }
            if (probe != null) {
                residualPushableClauses.add(clause);
            }
        }
        return probe;
    }

    private void populateMap(Map pushableClausesToSQLProbeMap,
                             Set residualPushableClauses, SQLProbe probe) {
        if (probe != null) {
            for (Iterator residualIter = residualPushableClauses.iterator();
                 residualIter.hasNext();) {
                pushableClausesToSQLProbeMap.put(residualIter.next(), probe);
            }
        }
    }
}
