package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLProbe;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * Optimize let clauses that bind the non-null value function.
 */
public class RuleOptimizeNonNullValue extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate)
        throws XQueryException
    {
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression)candidate;

        NonNullValueInfo info =
            processClauses(flwgdorExpr.getContext(), flwgdorExpr.getClauses());
        insertAndNullifyInfo(flwgdorExpr.getClauses().size(),
                             flwgdorExpr.getClauses(), info);

        flwgdorExpr.setReturn(flwgdorExpr.getReturn().copy(info.m_substitution));

        return pass(0, null);
    }

    private NonNullValueInfo processClauses(Context ctx, List clauses)
        throws XQueryException
    {
        NonNullValueInfo info = new NonNullValueInfo();

        for (int i = 0; i < clauses.size(); i++) {
            GeneralFLWGDORExpression.Clause clause =
                (GeneralFLWGDORExpression.Clause)clauses.get(i);
            if (i == 0 && clause.getKind() == '\0') {
                // a leading for clause starts the SQL probe
                info.m_probe = new SQLProbe(new SQLProviderLoader(ctx), false);
                if (!info.m_probe.addForClause((GeneralFLWGDORExpression.ForClause)clause)) {
                    info.m_probe = null;
                }
            } else {
                if (clause.getKind() == '\u0007') {
                    GeneralFLWGDORExpression.JoinClause joinClause =
                        (GeneralFLWGDORExpression.JoinClause)clause;

                    NonNullValueInfo rightBranchInfo =
                        processClauses(ctx, joinClause.getClauses());

                    if (rightBranchInfo.m_probe != null) {
                        if (info.m_probe != null &&
                            info.m_probe.addJoinClause(joinClause,
                                                       rightBranchInfo.m_probe))
                        {
                            if (joinClause.getJoinKind() == 1) {
                                Set joinBranchVars =
                                    CompilerTools.getClauseListSchema(
                                        joinClause.getClauses());
                                Set joinExprFreeVariables =
                                    joinClause.getJoinExpression().getFreeVariables();
                                joinBranchVars.retainAll(joinExprFreeVariables);

                                if (!joinBranchVars.isEmpty()) {
                                    Variable nonNullVar =
                                        pickOneVar(joinBranchVars);
                                    for (Iterator j =
                                             rightBranchInfo.m_nonNullLetClauses.iterator();
                                         j.hasNext(); )
                                    {
                                        GeneralFLWGDORExpression.LetClause letClause =
                                            (GeneralFLWGDORExpression.LetClause)j.next();
                                        info.m_substitution.putPair(
                                            letClause.getLetVariable(),
                                            nonNullVar);
                                    }
                                    info.m_substitution.putAll(rightBranchInfo.m_substitution);
                                } else {
                                    joinClause.getClauses().addAll(
                                        rightBranchInfo.m_nonNullLetClauses);
                                }
                            } else {
                                info.m_nonNullLetClauses.addAll(
                                    rightBranchInfo.m_nonNullLetClauses);
                                info.m_substitution.putAll(rightBranchInfo.m_substitution);
                            }
                        } else {
                            joinClause.getClauses().addAll(
                                rightBranchInfo.m_nonNullLetClauses);
                            i = insertAndNullifyInfo(i, clauses, info);
                        }
                    } else {
                        i = insertAndNullifyInfo(i, clauses, info);
                    }
                } else if (info.m_probe != null &&
                           clause.getKind() == '\u0001')
                {
                    GeneralFLWGDORExpression.LetClause letClause =
                        (GeneralFLWGDORExpression.LetClause)clause;
                    if (isNonNullValueLetClause(letClause)) {
                        info.m_nonNullLetClauses.add(clauses.remove(i));
                        i--;
                    } else {
                        if (!info.m_probe.addLetClause(
                            (GeneralFLWGDORExpression.LetClause)clause))
                        {
                            i = insertAndNullifyInfo(i, clauses, info);
                        }
                    }
                } else if (info.m_probe != null &&
                           clause.getKind() == '\u0002')
                {
                    if (!info.m_probe.addWhereClause(
                        (GeneralFLWGDORExpression.WhereClause)clause))
                    {
                        i = insertAndNullifyInfo(i, clauses, info);
                    }
                } else if (info.m_probe != null &&
                           clause.getKind() == '\u0006')
                {
                    if (!info.m_probe.addOrderByClause(
                        (GeneralFLWGDORExpression.OrderbyClause)clause))
                    {
                        i = insertAndNullifyInfo(i, clauses, info);
                    }
                } else {
                    i = insertAndNullifyInfo(i, clauses, info);
                }

                clause.copyExpressions(info.m_substitution);
            }
        }

        return info;
    }

    private Variable pickOneVar(Set varSet) {
        Variable result = null;

        for (Iterator i = varSet.iterator(); i.hasNext(); ) {
            Variable var = (Variable)i.next();
            if (result == null ||
                result.getName().getName().getStringValue().
                compareTo(var.getName().getName().getStringValue()) < 0)
            {
                result = var;
            }
        }
        return result;
    }

    private boolean isNonNullValueLetClause(GeneralFLWGDORExpression.LetClause letClause) {
        Expression letExpr = letClause.getLetVariable().getSequence();
        return
            letExpr.getExpressionKind() == '\u0002' &&
            ((FirstOrderExpression)letExpr).getOperator() ==
            CompilerConstants.GET_NON_NULL_VALUE;
    }

    private int insertAndNullifyInfo(int i,
                                     List clauses,
                                     NonNullValueInfo info)
    {
        if (info.m_probe != null &&
            !info.m_nonNullLetClauses.isEmpty())
        {
            clauses.addAll(i, info.m_nonNullLetClauses);
            i += info.m_nonNullLetClauses.size();
            info.m_nonNullLetClauses.clear();
        }

        info.m_probe = null;
        return i;
    }

     private static class NonNullValueInfo {
         NonNullValueInfo() {
             m_probe = null;
             m_substitution = new Substitution();
             m_nonNullLetClauses = new ArrayList();
         }

         SQLProbe m_probe;
         Substitution m_substitution;
         List m_nonNullLetClauses; // non-null value let clauses
     }
}
