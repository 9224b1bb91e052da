package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLProbe;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * Moves WhereClauses past the clauses that can be translated into SQL
 * together with them.
 */
public class RuleMovePushableWhereClausesAsFarOutAsPossible
    extends AbstractRuleImpl
{
    /**
     * Rewrite rule. 
     */
    public Expression rewritePre(OptimizerData data, Expression candidate)
        throws XQueryException
    {
        //Precondition of this rule
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

        //Handle the clause list and append it with any WhereClause that
        //can be moved out as far as possible
        WhereClauseInfo info = processClauses(flwgdorExpr.getContext(), 
                                              flwgdorExpr.getClauses());
        if (info.m_probe != null &&
            !info.m_whereClauses.isEmpty()) {
            flwgdorExpr.getClauses().addAll(info.m_whereClauses);
        }
        
        return pass(0, null);
    }

    private WhereClauseInfo processClauses(Context ctx, List clauses) throws XQueryException {
        WhereClauseInfo info = new WhereClauseInfo();
        for (int i = 0 ; i < clauses.size() ; i++) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);

            //If at the beginning of the clause list and the clause is a For,
            //attempt to create the SQLProbe
            if (i == 0 &&
                clause.getKind() == '\0') {
                info.m_probe = new SQLProbe(new SQLProviderLoader(ctx), false);
                //If the For clause didn't translate into SQL, nullify the
                //SQLProbe so we don't try again on the remainder of the clause list
                if (!info.m_probe.addForClause((GeneralFLWGDORExpression.ForClause)clause)) {
                    info.m_probe = null;
                }
            //if encountering a nested clause list, try and do the
            //same thing recursively on the branch
            } else if (clause.getKind() == '\u0007') {
                GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
                WhereClauseInfo rightBranchInfo = processClauses(ctx, joinClause.getClauses());
                
                if (rightBranchInfo.m_probe != null) {
                    //it's a valid branch
                    if (info.m_probe != null) {
                        if (joinClause.getJoinKind() == 0) {
                            //for inner join, we should be able to move predicates
                            //above the join clause
                            if (info.m_probe.addJoinClause(joinClause, rightBranchInfo.m_probe)) {
                                info.m_whereClauses.addAll(rightBranchInfo.m_whereClauses);
                            //join clause couldn't be held by the parent SQLProbe.
                            //So revert whatever we have so far and restart
                            } else {
                                joinClause.getClauses().addAll(rightBranchInfo.m_whereClauses);
                                i = insertAndNullifyInfo(i, clauses, info);
                            }
                        } else {
                            //for other joins it's incorrect to move Where clauses above the join,
                            //so they are put back into the join clause. Depending on whether the
                            //right branch probe can still hold them and the parent probe can hold
                            //the join, the join is kept as part of the parent probe or reverted.
                            //
                            //first, move the where clauses into the join clause
                            for (Iterator j = rightBranchInfo.m_whereClauses.iterator() ; j.hasNext() ;) {
                                GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)j.next();
                                if (rightBranchInfo.m_probe != null &&
                                    !rightBranchInfo.m_probe.addWhereClause(whereClause)) {
                                    rightBranchInfo.m_probe = null;
                                }
                                joinClause.getClauses().add(whereClause);
                            }
                            //then, see if the join clause can be constructed in SQL
                            if ((rightBranchInfo.m_probe != null) &&
                                ((rightBranchInfo.m_probe == null) ||
                                 ((rightBranchInfo.m_probe != null) &&
                                  info.m_probe.addJoinClause(joinClause, rightBranchInfo.m_probe)))) {
                                //do nothing, join clause valid
                            } else {
                                //revert whatever we have so far
                                i = insertAndNullifyInfo(i, clauses, info);
                            }
                        }
                    } else {
                        joinClause.getClauses().addAll(rightBranchInfo.m_whereClauses);
                    }
                } else {
                    //can't handle the branch, restart everything for
                    //the next clause
                    i = insertAndNullifyInfo(i, clauses, info);
                }
            //Otherwise, attempt to add the clause
            //into the SQLProbe if it is a Let clause
            } else if (info.m_probe != null &&
                       clause.getKind() == '\u0001') {
                if (!info.m_probe.addLetClause((GeneralFLWGDORExpression.LetClause)clause)) {
                    //the let clause can't be held by the probe, so
                    //don't move where clauses past it
                    i = insertAndNullifyInfo(i, clauses, info);
                }
            //If it's a where clause, hold onto the clause so it can be
            //re-added further out
            } else if (info.m_probe != null && 
                       clause.getKind() == '\u0002') {
                info.m_whereClauses.add(clauses.remove(i));
                --i;
            } else if (info.m_probe != null && 
                       clause.getKind() == '\u0006') {
                if (!info.m_probe.addOrderByClause((GeneralFLWGDORExpression.OrderbyClause)clause)) {
                    i = insertAndNullifyInfo(i, clauses, info);
                }
            }
            //a clause we can't handle: re-add all the held where clauses
            //at the current position
            else {
                i = insertAndNullifyInfo(i, clauses, info);
            }
        }

        return info;
    }

    private int insertAndNullifyInfo(int i, List clauses, WhereClauseInfo info) {
        if ((info.m_probe != null) &&
            (!info.m_whereClauses.isEmpty())) {
            clauses.addAll(i, info.m_whereClauses);
            i += info.m_whereClauses.size();
            info.m_whereClauses.clear();
        }
        info.m_probe = null;
        return i;
    }
    
    //Intermediate results of processing a clause list: a probe built from
    //the clauses absorbed so far, and the where clauses held for moving
    private static class WhereClauseInfo {
        WhereClauseInfo() {}
        
        SQLProbe m_probe = null;
        List m_whereClauses = new ArrayList();
    }
}
