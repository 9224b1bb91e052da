package weblogic.xml.query.rewriting.rule;

import com.bea.ld.wrappers.rdb.sql.SQLProbe;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
import weblogic.xml.query.compiler.tools.PredicateTools;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public class RuleAssignJoinImplementations extends AbstractRuleImpl
{
    @Override
    public Expression rewritePre(final OptimizerData d, final Expression e)
        throws XQueryException
    {
        // only FLWGDOR expressions
        if (e.getExpressionKind() != '\u0014')
        {
            return fail(0);
        }

        final GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) e;

        assignJoinImplementationsInClauseList(
            flwgdorExpr.getContext(), d, flwgdorExpr.getClauses(), flwgdorExpr.getFreeVariables(), new ArrayList<ProbeInfo>(),
            new Substitution());

        return pass(0, null);
    }

    private ProbeInfo assignJoinImplementationsInClauseList(final Context ctx, final OptimizerData d,
        final List clauses, final Collection externalVariables, final List availableInfos, final Substitution gBySubst)
        throws XQueryException
    {
        final Set availableVariables = new HashSet(externalVariables);
        ProbeInfo info = new ProbeInfo(new SQLProbe(new SQLProviderLoader(ctx), true), clauses);
        availableInfos.add(info);

        for (int i = 0; i < clauses.size(); ++i)
        {
            final GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(i);

            // join clause
            if (clause.getKind() == '\u0007')
            {
                final GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause) clause;
                final ArrayList rightBranchInfos = new ArrayList();
                final Substitution rightBranchGBySubst = new Substitution();
                final ProbeInfo rightBranchProbeInfo = assignJoinImplementationsInClauseList(ctx, d,
                    joinClause.getClauses(), externalVariables, rightBranchInfos, rightBranchGBySubst);
                GeneralFLWGDORExpression.JoinClause.JoinImpl impl = null;

                if (info != null && rightBranchProbeInfo != null && info.m_probe.addJoinClause(joinClause, rightBranchProbeInfo.m_probe))
                {
                    impl = GeneralFLWGDORExpression.JoinClause.JoinImpl.WRAPPER;
                }
                else
                {
                    info = null;
                    final List letClauses = new ArrayList();

                    if (tryPPKAssignment(ctx, d, joinClause, rightBranchInfos, availableVariables, letClauses, rightBranchGBySubst))
                    {
                        impl = GeneralFLWGDORExpression.JoinClause.JoinImpl.NL_CPP;

                        if (tryIndexJoinAssignment(joinClause, availableVariables))
                        {
                            impl = GeneralFLWGDORExpression.JoinClause.JoinImpl.INDEX_CPP;
                        }

                        clauses.addAll(i, letClauses);
                        i += letClauses.size();
                    }
                    else if (tryIndexJoinAssignment(joinClause, availableVariables))
                    {
                        impl = GeneralFLWGDORExpression.JoinClause.JoinImpl.INDEX;
                    }
                    else
                    {
                        impl = GeneralFLWGDORExpression.JoinClause.JoinImpl.NL;
                    }

                    availableInfos.addAll(rightBranchInfos);
                }

                gBySubst.putAll(rightBranchGBySubst);
                joinClause.setImplementation(impl);
            }
            // for clause
            else if (clause.getKind() == '\0')
            {
                final GeneralFLWGDORExpression.ForClause forClause = (GeneralFLWGDORExpression.ForClause) clause;

                if (i != 0 || !info.m_probe.addForClause(forClause))
                {
                    info = null;
                }
            }
            // let clause
            else if (clause.getKind() == '\u0001')
            {
                final GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause) clause;

                if (info == null || !info.m_probe.addLetClause(letClause))
                {
                    info = null;
                }
            }
            // where clause
            else if (clause.getKind() == '\u0002')
            {
                final GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause) clause;

                if (info == null || !info.m_probe.addWhereClause(whereClause))
                {
                    info = null;
                }
            }
            // order by clause
            else if (clause.getKind() == '\u0006')
            {
                final GeneralFLWGDORExpression.OrderbyClause orderbyClause = (GeneralFLWGDORExpression.OrderbyClause) clause;

                if (info == null || !info.m_probe.addOrderByClause(orderbyClause))
                {
                    info = null;
                }
            }
            // limit clause
            else if (clause.getKind() == '\b')
            {
                final GeneralFLWGDORExpression.LimitClause limitClause = (GeneralFLWGDORExpression.LimitClause) clause;

                if (info == null || !info.m_probe.addLimitClause(limitClause))
                {
                    info = null;
                }
            }
            // group by clause
            else if (clause.getKind() == '\u0003')
            {
                final GeneralFLWGDORExpression.GroupbyClause groupbyClause = (GeneralFLWGDORExpression.GroupbyClause) clause;

                if (info != null && info.m_probe.addGroupByClause(groupbyClause))
                {
                    groupbyClause.setImplementation(GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.WRAPPER);
                }
                else
                {
                    info = null;

                    for (final Iterator groupbyVarIter = groupbyClause.getGroupbyVariables().iterator(); groupbyVarIter.hasNext();)
                    {
                        final ForLetVariable letVar = (ForLetVariable) groupbyVarIter.next();
                        gBySubst.putPair(letVar, letVar.getSequence().copy(gBySubst));
                    }

                    for (final Iterator funcDepVarIter = groupbyClause.getFuncDepVariables().iterator(); funcDepVarIter
                        .hasNext();)
                    {
                        final ForLetVariable letVar = (ForLetVariable) funcDepVarIter.next();
                        gBySubst.put(letVar, letVar.getSequence().copy(gBySubst));
                    }
                }
            }
            else
            {
                info = null;
            }

            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, availableVariables, externalVariables);

            if (info != null)
            {
                info.m_lastClausePtr = i;
                info.m_availableVariables.clear();
                info.m_availableVariables.addAll(availableVariables);
                info.m_clauseList = clauses;
            }
        }

        return info;
    }

    private boolean tryIndexJoinAssignment(final GeneralFLWGDORExpression.JoinClause joinClause, final Set leftVariables)
    {
        final Expression joinCondition = joinClause.getJoinExpression();

        if (joinCondition.getFreeVariables().isEmpty())
        {
            return false;
        }

        if (checkIndexableExpr(joinCondition, leftVariables))
        {
            return true;
        }

        final List joinList = CompilerTools.getConjunctiveConditionsFromExpression(joinCondition);

        if (joinList == null)
        {
            return false;
        }

        for (final Iterator i = joinList.iterator(); i.hasNext();)
        {
            final Expression expr = (Expression) i.next();

            if (!checkIndexableExpr(expr, leftVariables))
            {
                return false;
            }
        }

        return true;
    }

    private boolean checkIndexableExpr(final Expression expr, final Set leftVariables)
    {
        //Test whether this expression is an "eq" comparison usable for an index join
        final Expression checkExpr = CompilerTools.bypassBooleanEffValue(expr);

        // first order expression
        if (checkExpr.getExpressionKind() == '\u0002')
        {
            final FirstOrderExpression foExpr = (FirstOrderExpression) checkExpr;
            final Operator o = foExpr.getOperator();

            // base operator
            if (o.getKind() == '\0')
            {
                if ("eq".equals(((BaseOperator) o).getOperator()))
                {
                    final List args = foExpr.getArguments();
                    final Expression arg1 = (Expression) args.get(0);
                    final Set freeVars1 = arg1.getFreeVariables();
                    final Expression arg2 = (Expression) args.get(1);
                    final Set freeVars2 = arg2.getFreeVariables();

                    if (leftVariables.containsAll(freeVars1) && !CompilerTools.containsAny(leftVariables, freeVars2))
                    {
                        return true;
                    }
                    else if (leftVariables.containsAll(freeVars2) && !CompilerTools.containsAny(leftVariables, freeVars1))
                    {
                        foExpr.setArgument(0, arg2);
                        foExpr.setArgument(1, arg1);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    private boolean tryPPKAssignment(final Context ctx, final OptimizerData d, final GeneralFLWGDORExpression.JoinClause joinClause,
        final List probeInfos, final Set availableVariables, final List letClauses, final Substitution gBySubst) throws XQueryException
    {
        final Expression joinCondition = joinClause.getJoinExpression();

        if (joinCondition.getFreeVariables().isEmpty())
        {
            return false;
        }

        final List joinListCopy = new ArrayList();
        final List joinList = CompilerTools.getConjunctiveConditionsFromExpression(joinCondition);

        if (joinList == null)
        {
            joinListCopy.add(joinCondition.copy());
        }
        else
        {
            for (final Iterator i = joinList.iterator(); i.hasNext();)
            {
                joinListCopy.add(((Expression) i.next()).copy());
            }
        }

        final Map probeInfoToPpInfos = new LinkedHashMap();

        for (final Iterator i = joinListCopy.iterator(); i.hasNext();)
        {
            final Expression joinCond = (Expression) i.next();
            final List paramVariables = new ArrayList();
            Expression newJoinCond = hoistLeftVariableExpressions(ctx, joinCond, availableVariables, paramVariables,
                letClauses);
            newJoinCond = newJoinCond.copy(gBySubst);

            final GeneralFLWGDORExpression.WhereClause whereClause = new GeneralFLWGDORExpression.WhereClause(
                newJoinCond);
            final Set requiredVariables = newJoinCond.getFreeVariables();
            requiredVariables.removeAll(paramVariables);

            final ParameterPassingInfo ppinfo = new ParameterPassingInfo(whereClause, paramVariables);

            for (final Iterator probeInfoIter = probeInfos.iterator(); probeInfoIter.hasNext();)
            {
                final ProbeInfo probeInfo = (ProbeInfo) probeInfoIter.next();

                if (probeInfo.m_availableVariables.containsAll(requiredVariables))
                {
                    if (probeInfo.m_probe.addWhereClause(whereClause))
                    {
                        List ppinfos;

                        if ((ppinfos = (List) probeInfoToPpInfos.get(probeInfo)) == null)
                        {
                            ppinfos = new ArrayList();
                            probeInfoToPpInfos.put(probeInfo, ppinfos);
                        }

                        ppinfos.add(ppinfo);
                    }

                    break;
                }
            }
        }

        if (probeInfoToPpInfos.isEmpty())
        {
            return false;
        }

        final List parameters = new ArrayList();

        for (final Iterator probeKeyIter = probeInfoToPpInfos.keySet().iterator(); probeKeyIter.hasNext();)
        {
            final ProbeInfo probeInfo = (ProbeInfo) probeKeyIter.next();
            final List ppinfos = (List) probeInfoToPpInfos.get(probeInfo);
            Expression cond;
            List paramVariables;

            if (ppinfos.size() == 1)
            {
                final ParameterPassingInfo ppinfo = (ParameterPassingInfo) ppinfos.get(0);
                cond = ppinfo.m_whereClause.getExpression();
                paramVariables = ppinfo.m_paramVariables;
            }
            else
            {
                final List conjConds = new ArrayList();
                paramVariables = new ArrayList();

                for (final Iterator ppinfoIter = ppinfos.iterator(); ppinfoIter.hasNext();)
                {
                    final ParameterPassingInfo ppinfo = (ParameterPassingInfo) ppinfoIter.next();
                    conjConds.add(ppinfo.m_whereClause.getExpression());
                    paramVariables.addAll(ppinfo.m_paramVariables);
                }

                cond = new FirstOrderExpression(ctx, CompilerConstants.AND, conjConds);
            }

            final List condParameters = new ArrayList();

            for (int p = 0; p < paramVariables.size(); ++p)
            {
                condParameters.add(new GeneralFLWGDORExpression.JoinClause.Parameter((Variable) paramVariables.get(p), new ArrayList()));
            }

            final List disjunctiveConditions = new ArrayList();

            // one disjunct per left branch tuple passed as parameters
            for (int d2 = 0; d2 < 20; ++d2)
            {
                final Substitution substitution = new Substitution();

                for (int k = 0; k < condParameters.size(); ++k)
                {
                    final GeneralFLWGDORExpression.JoinClause.Parameter param = (GeneralFLWGDORExpression.JoinClause.Parameter) condParameters.get(k);

                    if (substitution.containsKey(param.m_parameter))
                    {
                        condParameters.remove(k);
                        --k;
                    }
                    else
                    {
                        ForLetVariable clone = new ForLetVariable(ctx, param.m_parameter, '\u0001');
                        clone.setSourceLocation(cond.getSourceLocation());
                        substitution.putPair((Variable) param.m_parameter, clone);
                        param.m_clones.add(clone);
                    }
                }

                disjunctiveConditions.add(cond.copy(substitution));
            }

            parameters.addAll(condParameters);

            Expression ppkCond = new FirstOrderExpression(ctx, CompilerConstants.OR, disjunctiveConditions);

            if (probeInfo.m_probe.prefersExplicitNotNullAssertions())
            {
                final Set vars = new HashSet();
                PredicateTools.nullDisqualifyingVariables(cond, vars);
                vars.retainAll(probeInfo.m_availableVariables);

                for (final Iterator varIter = vars.iterator(); varIter.hasNext();)
                {
                    final Variable var = (Variable) varIter.next();

                    if (XQueryType.quantifierIntersect(d.getTypeChecker().returnType(var).quantifier(),
                        2) == 1)
                    {
                        varIter.remove();
                    }
                }

                if (!vars.isEmpty())
                {
                    final List nullConjuctConds = new ArrayList();
                    nullConjuctConds.add(ppkCond);

                    for (final Iterator existsVarIter = vars.iterator(); existsVarIter.hasNext();)
                    {
                        final Variable var = (Variable) existsVarIter.next();
                        final List existsArgs = new ArrayList(1);
                        existsArgs.add(var);
                        nullConjuctConds.add(new FirstOrderExpression(ctx, CompilerConstants.EXISTS, existsArgs));
                    }

                    ppkCond = new FirstOrderExpression(ctx, CompilerConstants.AND, nullConjuctConds);
                }
            }

            final GeneralFLWGDORExpression.WhereClause whereClause = new GeneralFLWGDORExpression.WhereClause(ppkCond);
            probeInfo.m_clauseList.add(++probeInfo.m_lastClausePtr, whereClause);
        }

        joinClause.setParameters(parameters);

        return true;
    }

    private Expression hoistLeftVariableExpressions(final Context ctx, Expression expr, final Set availableVariables,
        final List paramVariables, final List letClauses)
    {
        if (availableVariables.containsAll(expr.getFreeVariables()))
        {
            // wrap anything that is not already a for/let variable into a let variable
            if (expr.getExpressionKind() != '\u000b')
            {
                expr = new ForLetVariable(ctx, expr, '\u0001');
                expr.setSourceLocation(((ForLetVariable) expr).getSequence().getSourceLocation());
                letClauses.add(new GeneralFLWGDORExpression.LetClause((ForLetVariable) expr));
            }

            paramVariables.add(expr);

            return expr;
        }

        for (final Iterator i = expr.getChildren().iterator(); i.hasNext();)
        {
            final Expression child = (Expression) i.next();
            final Expression newChild = hoistLeftVariableExpressions(ctx, child, availableVariables,
                paramVariables, letClauses);

            if (child != newChild)
            {
                expr.replaceChild(child, newChild);
            }
        }

        return expr;
    }

    private static class ParameterPassingInfo
    {
        GeneralFLWGDORExpression.WhereClause m_whereClause;
        List m_paramVariables;

        ParameterPassingInfo(final GeneralFLWGDORExpression.WhereClause whereClause, final List paramVariables)
        {
            m_whereClause = whereClause;
            m_paramVariables = paramVariables;
        }
    }

    private static class ProbeInfo
    {
        SQLProbe m_probe;
        List m_clauseList;
        int m_lastClausePtr;
        Set m_availableVariables;

        ProbeInfo(final SQLProbe probe, final List clauseList)
        {
            m_probe = probe;
            m_clauseList = clauseList;
            m_lastClausePtr = -1;
            m_availableVariables = new HashSet();
        }
    }
}
