package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.DistinctByExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FLWRExpression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.IfThenElseExpression;
import weblogic.xml.query.compiler.SortExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.Context;

/**
 * replaces GeneralFLWGDOR expressions with FLWR expressions
 * whenever possible
 */
public class RuleReplaceGeneralFLWGDORWithFLWR
extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        // only general FLWGDOR expressions are rewritten
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;
        List clauses = flwgdorExpr.getClauses();
        Iterator clauseIter = clauses.iterator();

        Substitution substitution = new Substitution();
        FLWRComponents flwrComponents = new FLWRComponents();
        InnerFLWRDescription desc = null;
        Substitution partContentSubstitution = null;
        Iterator inScopeVarIter = null;
        Set inScopeVars = new HashSet();

        while (clauseIter.hasNext()) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauseIter.next();

            switch (clause.getKind()) {
                case '\0':
                    GeneralFLWGDORExpression.ForClause forClause = (GeneralFLWGDORExpression.ForClause)clause;

                    ForLetVariable forVar = forClause.getForVariable();
                    forVar.setSequence(forVar.getSequence().copy(substitution));
                    flwrComponents.variables.add(forVar);
                    flwrComponents.counters.add(forClause.getCountVariable());
                    inScopeVars.add(forVar);
                    if (forClause.getCountVariable() != null) {
                        inScopeVars.add(forClause.getCountVariable());
                    }
                    break;

                case '\u0001':
                    GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;

                    ForLetVariable letVar = letClause.getLetVariable();
                    letVar.setSequence(letVar.getSequence().copy(substitution));
                    flwrComponents.variables.add(letVar);
                    flwrComponents.counters.add(null);
                    inScopeVars.add(letVar);
                    break;

                case '\u0002':
                    GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;

                    if (flwrComponents.whereExpr == null) {
                        flwrComponents.whereExpr = whereClause.getExpression().copy(substitution);
                    }
                    else {
                        List args = new ArrayList();
                        args.add(flwrComponents.whereExpr);
                        args.add(whereClause.getExpression().copy(substitution));
                        flwrComponents.whereExpr = FirstOrderExpression.createNewFunctionCall(candidate.getContext(),
                                                                                              CompilerConstants.AND,
                                                                                              args);
                        flwrComponents.whereExpr.setSourceLocation(candidate.getSourceLocation());
                    }
                    break;

                case '\u0004':
                    GeneralFLWGDORExpression.DistinctbyClause dByClause = (GeneralFLWGDORExpression.DistinctbyClause)clause;
                    desc = wrapCurrentScope(candidate.getContext(), inScopeVars, flwrComponents, substitution);

                    ForLetVariable distinctbyInputVariable = desc.flVariable;
                    List distinctbyExpressions = new ArrayList();
                    Iterator dByExprIter = dByClause.getDistinctbyExpressions().iterator();
                    Expression dByExpr;

                    while (dByExprIter.hasNext()) {
                        dByExpr = (Expression)dByExprIter.next();
                        distinctbyExpressions.add(dByExpr.copy(desc.substitution));
                    }

                    ForLetVariable distinctForVariable = new ForLetVariable(candidate.getContext(),
                                                                            new DistinctByExpression(candidate.getContext(),
                                                                                                     distinctbyInputVariable,
                                                                                                     distinctbyExpressions),
                                                                            '\0');
                    distinctForVariable.getSequence().setSourceLocation(distinctbyInputVariable.getSourceLocation());
                    distinctForVariable.setSourceLocation(distinctbyInputVariable.getSourceLocation());
                    flwrComponents.reset();
                    flwrComponents.variables.add(distinctForVariable);
                    flwrComponents.counters.add(null);

                    partContentSubstitution = new Substitution();
                    partContentSubstitution.putPair(desc.flVariable, distinctForVariable);
                    substitution = new Substitution();
                    inScopeVarIter = inScopeVars.iterator();

                    while (inScopeVarIter.hasNext()) {
                        Variable inScopeVar = (Variable)inScopeVarIter.next();
                        substitution.putPair(inScopeVar, ((Expression)desc.substitution.get(inScopeVar)).copy(partContentSubstitution));
                    }
                    break;

                case '\u0006':
                    // FLWR(S_0)        ->
                    //          FORs
                    //          LETs
                    //
                    // FLWR(S_1         -> // S_1 immediately follows order by clause
                    //      for v in sort(V_0, IS_STABLE, ORDER_EXPRS, ORDER_Modifiers,e,c))
                    //          FORs
                    //          LETs
                    //
                    GeneralFLWGDORExpression.OrderbyClause oByClause = (GeneralFLWGDORExpression.OrderbyClause)clause;
                    desc = wrapCurrentScope(candidate.getContext(), inScopeVars, flwrComponents, substitution);

                    ForLetVariable orderbyInputVariable = desc.flVariable;
                    List orderbyExpressions = new ArrayList();
                    Iterator oByExprIter = oByClause.getOrderingExpressions().iterator();
                    Expression oByExpr;

                    while (oByExprIter.hasNext()) {
                        oByExpr = (Expression)oByExprIter.next();
                        orderbyExpressions.add(oByExpr.copy(desc.substitution));
                    }
                    
                    SortExpression sortExpr = new SortExpression(candidate.getContext(),
                                                                 orderbyInputVariable,
                                                                 oByClause.getIsStable(),
                                                                 orderbyExpressions,
                                                                 oByClause.getOrderingDirections(),
                                                                 oByClause.getEmptyOrders(),
                                                                 oByClause.getClusterOnlyFlags());
                    ForLetVariable orderbyForVariable = new ForLetVariable(candidate.getContext(),
                                                                           sortExpr,
                                                                           '\0');
                    orderbyForVariable.setSourceLocation(orderbyInputVariable.getSourceLocation());
                    orderbyForVariable.getSequence().setSourceLocation(orderbyInputVariable.getSourceLocation());
                    flwrComponents.reset();
                    flwrComponents.variables.add(orderbyForVariable);
                    flwrComponents.counters.add(null);

                    partContentSubstitution = new Substitution();
                    partContentSubstitution.putPair(desc.flVariable, orderbyForVariable);
                    substitution = new Substitution();
                    inScopeVarIter = inScopeVars.iterator();

                    
                    while (inScopeVarIter.hasNext()) {
                        Variable inScopeVar = (Variable)inScopeVarIter.next();
                        substitution.putPair(inScopeVar, ((Expression)desc.substitution.get(inScopeVar)).copy(partContentSubstitution));
                    }
                    break;

                default:
                    throw new IllegalStateException();
            }
        }
    
        Context                 ctx = candidate.getContext();
        Expression      returnExpr = flwgdorExpr.getReturn().copy(substitution);
        FLWRExpression resultExpr =
            flwrComponents.counters.isEmpty() ?
            new FLWRExpression(ctx,
                               flwrComponents.variables,
                               flwrComponents.whereExpr,
                               returnExpr) :
            new FLWRExpression(ctx,
                               flwrComponents.variables,
                               flwrComponents.counters,
                               flwrComponents.whereExpr,
                               returnExpr);

        resultExpr.setSourceLocation(candidate.getSourceLocation());

        return pass(0, resultExpr);
    }

    private static class InnerFLWRDescription {
        QNameToken innerReturnTupleName;
        ForLetVariable flVariable;
        Substitution substitution;
    }

    private static class FLWRComponents {
        List variables;
        List counters;
        Expression whereExpr;

        FLWRComponents() {
            reset();
        }

        void reset() {
            variables = new ArrayList();
            counters = new ArrayList();
            whereExpr = null;
        }
    }

    //
    // returns a {variable, substitution} pair such that with
    //        for variable in inner-flwr(flwrComponents),
    // occurrences of inScopeVars[i] should be replaced by  variable . i
    //
    private InnerFLWRDescription wrapCurrentScope(Context context,
                                                  Set inScopeVars,
                                                  FLWRComponents flwrComponents,
                                                  Substitution substitution) {

        InnerFLWRDescription desc = new InnerFLWRDescription();
        List innerReturnList = new ArrayList();

        Iterator varIter = inScopeVars.iterator();
        while (varIter.hasNext()) {
            innerReturnList.add(((Variable)varIter.next()).copy(substitution));
        }

        Expression innerReturn = new FirstOrderExpression(context,
                                                          CompilerConstants.CONSTRUCT_TUPLE,
                                                          innerReturnList);

        Expression wrappedExpression = innerReturn;
        if (!flwrComponents.variables.isEmpty()) {
            wrappedExpression =  new FLWRExpression(context,
                                                    flwrComponents.variables,
                                                    flwrComponents.counters,
                                                    flwrComponents.whereExpr,
                                                    innerReturn);
        }
        else if (flwrComponents.whereExpr != null) {
            wrappedExpression =
                new IfThenElseExpression(context,
                                         flwrComponents.whereExpr,
                                         innerReturn,
                                         FirstOrderExpression.createNewFunctionCall(context,
                                                                                    CompilerConstants.CONCATENATE,
                                                                                    new ArrayList()));
        }
        desc.flVariable = new ForLetVariable(context, wrappedExpression, '\0');

        desc.substitution = new Substitution();
        int len = innerReturnList.size();
        for (int i=0; i<len; i++) {
            Variable var = (Variable)innerReturnList.get(i);

            Expression substExpr =
                CompilerTools.buildGetFieldValueExpression(context, context.getTokenFactory().createInteger(i), desc.flVariable);

            substExpr.setSourceLocation(var.getSourceLocation());
            desc.substitution.putPair(var, substExpr);
        }

        return desc;
    }
}
