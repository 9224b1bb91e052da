package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.ForClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.GroupbyClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.LimitClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.OrderbyClause;
import weblogic.xml.query.compiler.GroupByExpression;
import weblogic.xml.query.compiler.GroupVariable;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/** Translates the last group-by, order-by or limit clause of a FLWGDOR
 * expression into a group-by, sort or limit expression.
 */
public class RuleTranslateGDOLClauses extends AbstractRuleImpl {

    private static final ClauseTranslator ORDERBY_TRANSLR = new OrderByClauseTranslator();
    private static final ClauseTranslator LIMIT_TRANSLR = new LimitClauseTranslator();
    
    public Expression rewritePre(OptimizerData optimizerData,
            Expression expr) {
        if (expr.getExpressionKind() != '\u0014') {
            return fail(0);
        }
        
        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression) expr;
        
        Set availableVariables = flwgdorExpr.getFreeVariables();
        List clauses = flwgdorExpr.getClauses();
        for (int i = clauses.size() - 1; i >= 0; i--) {
            Clause clause = (Clause) clauses.get(i);
            switch (clause.getKind()) {
            case '\u0006':
                return translateClause(optimizerData, availableVariables, flwgdorExpr,
                        clauses, i, ORDERBY_TRANSLR);
            case '\b':
                return translateClause(optimizerData, availableVariables, flwgdorExpr,
                        clauses, i, LIMIT_TRANSLR);
            case '\u0003':
                return translateGroupByClause(optimizerData, flwgdorExpr,
                        clauses, i);
            default:
                ; // nothing to do
            }
        }
        // "pattern" was not found
        return fail(1);
    }
    
    /** Convert a GroupByClause.
     */
    private Expression translateGroupByClause(OptimizerData optimizerData,
            GeneralFLWGDORExpression flwgdorExpr, List clauses, int i) {
        GroupbyClause gByClause = (GroupbyClause) clauses.get(i);
        
        if (!gByClause.getApplyVariables().isEmpty()) {
            throw new IllegalStateException();
        }
        /* there are 3 sets of variables visible after the
         * group by clause:
         * group variable,
         * for variable,
         * and free variables that were defined before
         * a group-by clause.
         */

        List returnFLWGDORClauses = new ArrayList(
                clauses.subList(i + 1, clauses.size()));
        GeneralFLWGDORExpression returnFLWGDOR = new
            GeneralFLWGDORExpression(flwgdorExpr.getContext(), returnFLWGDORClauses,
                flwgdorExpr.getReturn());
        
        Set freeVariables = gByClause.getFreeVariables();
        
        Substitution substitution = new Substitution();
        ForLetVariable groupForVariable = CompilerTools.
            createWrappedExpressionAndSubstitution(flwgdorExpr.getContext(),
                optimizerData, new ArrayList(clauses.subList(0, i)), freeVariables,
                substitution);
        groupForVariable.setSourceLocation(flwgdorExpr.getSourceLocation());
        
        // re-root the grouping and function variables from the group for
        // variable
        List gByVarList = gByClause.getGroupbyVariables();
        for (Iterator gByIterator = gByVarList.iterator();
            gByIterator.hasNext();) {
            ForLetVariable var = (ForLetVariable) gByIterator.next();
            var.setSequence(var.getSequence().copy(substitution));
        }
        
        List fdVarList = gByClause.getFuncDepVariables();
        for (Iterator fdIterator = fdVarList.iterator();
            fdIterator.hasNext();) {
            ForLetVariable var = (ForLetVariable) fdIterator.next();
            var.setSequence(var.getSequence().copy(substitution));
        }
        
        GroupVariable groupVar = new GroupVariable(flwgdorExpr.getContext(),
                groupForVariable);
        
        Substitution partExprSubst = new Substitution();
        partExprSubst.putPair(gByClause.getPartitionVariable(),
            makePartitionExpression(flwgdorExpr.getContext(), groupForVariable, groupVar,
                gByClause.getPartitionVariable(), substitution));
        
        Expression result = new GroupByExpression(flwgdorExpr.getContext(),
                groupForVariable, gByVarList, fdVarList, groupVar,
                returnFLWGDOR.copy(partExprSubst),
                true, (gByClause.getImplementation() ==
                    GeneralFLWGDORExpression.GroupbyClause.GroupbyImplementation.PRECLUSTERED));
        result.setSourceLocation(flwgdorExpr.getSourceLocation());
        return pass(0, result);
    }

    private Expression makePartitionExpression(Context ctx,
            ForLetVariable groupForVariable, GroupVariable groupVar,
            PartitionVariable partVar, Substitution substitution) {
        ForLetVariable forVar = new ForLetVariable(ctx, groupVar, '\0');
        Substitution tempSubst = new Substitution();
        tempSubst.putPair(groupForVariable, forVar);
        List partExprList = partVar.getInputExpressions();
        List returnContent = new ArrayList();
        final int len = partExprList.size();
        for (int i = 0; i < len; i++) {
            returnContent.add(((Expression) partExprList.get(i)).copy(substitution).copy(tempSubst));
        }
        Expression returnExpression = new FirstOrderExpression(ctx, CompilerConstants.CONSTRUCT_TUPLE,
                returnContent);
        List clauses = new ArrayList();
        clauses.add(new ForClause(forVar, null));
        Expression result = new GeneralFLWGDORExpression( ctx, clauses, returnExpression);
        result.setSourceLocation(groupVar.getSourceLocation());
        return result;
    }
    
    private Expression translateClause(OptimizerData optimizerData,
            Set availableVariables, GeneralFLWGDORExpression flwgdorExpr, List clauses,
            int i, ClauseTranslator clauseTranslr) {
        Clause clause = (Clause) clauses.get(i);
        List returnFLWGDORClauses = new ArrayList(
                clauses.subList(i + 1, clauses.size()));
        GeneralFLWGDORExpression returnFLWGDOR = new
            GeneralFLWGDORExpression(flwgdorExpr.getContext(), returnFLWGDORClauses,
                flwgdorExpr.getReturn());
        Set freeVariables = clause.getFreeVariables();
        freeVariables.addAll(returnFLWGDOR.getFreeVariables());
        
        /* disregard rooted variables such as group by aggregate variables */
        freeVariables.removeAll(availableVariables);
        
        Substitution substitution = new Substitution();
        ForLetVariable inForVariable = CompilerTools.
            createWrappedExpressionAndSubstitution(flwgdorExpr.getContext(),
                optimizerData, new ArrayList(clauses.subList(0, i)), freeVariables,
                substitution);
        
        Expression clauseExpr = clauseTranslr.translateClause(clause, flwgdorExpr,
                inForVariable, substitution);
        
        ForLetVariable newForVar = new ForLetVariable(flwgdorExpr.getContext(),
                clauseExpr, '\0');
        
        Substitution flVarSubst = new Substitution();
        flVarSubst.putPair(inForVariable, newForVar);
        CompilerTools.composeSubstitution(substitution, flVarSubst);
        substitution.putAll(flVarSubst);
        returnFLWGDOR = (GeneralFLWGDORExpression) returnFLWGDOR.copy(substitution);
        returnFLWGDOR.getClauses().add(0, new ForClause( newForVar, null));
        returnFLWGDOR.setSourceLocation(flwgdorExpr.getSourceLocation());
        return pass(2, returnFLWGDOR);
    }

    private interface ClauseTranslator {
        Expression translateClause(Clause clause, GeneralFLWGDORExpression flwrExpr,
                ForLetVariable inForVar, Substitution substitution);
    }
    
    private static final class OrderByClauseTranslator implements ClauseTranslator {
        public Expression translateClause(Clause clause, GeneralFLWGDORExpression flwrExpr,
                ForLetVariable inForVar, Substitution substitution) {
            OrderbyClause oByClause = (OrderbyClause) clause;
            List oByExprList = oByClause.getOrderingExpressions();
            final int orderingExprCount = oByExprList.size();
            for (int j = 0; j < orderingExprCount; j++) {
                oByExprList.set(j, ((Expression) oByExprList.get(j)).copy(
                    substitution));
            }
            SortExpression sortExpr = new SortExpression(flwrExpr.getContext(),
                    inForVar, oByClause.getIsStable(), oByExprList,
                    oByClause.getOrderingDirections(), oByClause.getEmptyOrders(),
                    oByClause.getClusterOnlyFlags(), oByClause.getPresortedSeparator());
            sortExpr.setSourceLocation(clause.getSourceLocation());
            return sortExpr;
        }
    }
    
    private static final class LimitClauseTranslator implements ClauseTranslator {
        public Expression translateClause(Clause clause, GeneralFLWGDORExpression flwrExpr,
                ForLetVariable inForVar, Substitution substitution) {
            LimitClause limitClause = (LimitClause) clause;
            return RuleTranslateTrivialLimitClauses.translateLimitClause(limitClause,
                inForVar.getSequence());
        }
    }
}
