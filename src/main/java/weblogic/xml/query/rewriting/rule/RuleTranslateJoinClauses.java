package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CPPIndexJoinExpression;
import weblogic.xml.query.compiler.CPPNLJoinExpression;
import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.DummyVariable;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.Clause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.ForClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.JoinClause;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression.JoinClause.Parameter;
import weblogic.xml.query.compiler.IndexJoinExpression;
import weblogic.xml.query.compiler.JoinExpression;
import weblogic.xml.query.compiler.NLJoinExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeTools;
import weblogic.xml.query.xdbc.Context;

/**
 * Translates the join clauses inside a FLWGDOR expression into join expressions
 * (nested-loop or index based), each bound by a single for clause.
 */
public class RuleTranslateJoinClauses extends AbstractRuleImpl {

    @Override
    public Expression rewritePre(final OptimizerData data, final Expression expr)
        throws XQueryException {
        
        // Look for for-let-group-..-return pattern.
        if ( expr.getExpressionKind() != '\u0014' ) {
            return fail(0);
        }
        
        if (expr.getAnnotation(APPLIED_ANNOTATION) != null) {
            return fail(1); 
        }
        expr.putAnnotation(APPLIED_ANNOTATION, Boolean.TRUE);
        
        final GeneralFLWGDORExpression flwrExpr = (GeneralFLWGDORExpression)expr;
        final Context ctx = flwrExpr.getContext();
        final List clauseList = flwrExpr.getClauses();

        final int lastClauseIdx = clauseList.size() - 1;
        final ClauseSubstitution clauseSubst = translateClause(ctx, data, 
            clauseList, lastClauseIdx,
            flwrExpr.getReturn().getFreeVariables());
        
        if ( !clauseSubst.hasNewClauses() ) {
            return fail(2);
        }
        final GeneralFLWGDORExpression result = clauseSubst.apply(flwrExpr);     
        return pass(0, result);
    }
    
    private ClauseSubstitution translateClause(final Context ctx, final OptimizerData data,
                    final List clauseList, final int clauseIdx,
                    final Set freeVarsSoFar) {

        // Terminating condition
        if ( clauseIdx < 0 ) {
            return new ClauseSubstitution(ctx, data);
        }

        final Clause clause = (Clause)clauseList.get(clauseIdx);
        final int prevClauseIdx = clauseIdx - 1;
        final boolean isJoinClause = (clause.getKind() == '\u0007');        
        if ( !isJoinClause ) {
            freeVarsSoFar.removeAll(clause.getOutputVariables());
            freeVarsSoFar.addAll(clause.getFreeVariables());   
            final ClauseSubstitution clauseSubst =
                // Index as of previous clause
                translateClause(ctx, data, clauseList, prevClauseIdx, freeVarsSoFar);
            clauseSubst.addClause(clause);
            return clauseSubst;
        }

        // JOIN clause come from the left and the right.
        final JoinClause joinClause = (JoinClause)clause;
        freeVarsSoFar.addAll(joinClause.getFreeVariablesExcludingBranches());

        final List rightClauses = joinClause.getClauses();

        final Set leftFreeVars = new HashSet(freeVarsSoFar);
        final ClauseSubstitution leftClauseSubst =
            // Index as of previous clause
            translateClause(ctx, data, clauseList, prevClauseIdx, leftFreeVars);

        final Set rightFreeVars = new HashSet(freeVarsSoFar);
        final ClauseSubstitution rightClauseSubst =
            translateClause(ctx, data, rightClauses, rightClauses.size() - 1, rightFreeVars);
        
        final ClauseSubstitution joinedClauseSubst = 
            leftClauseSubst.join(rightClauseSubst, joinClause, freeVarsSoFar);
        
        freeVarsSoFar.clear();
        freeVarsSoFar.add(joinedClauseSubst.m_effectiveVar);
        
        return joinedClauseSubst;
    }
    
    private static class ClauseSubstitution {
        ClauseSubstitution(final Context ctx, final OptimizerData data) {
            this(ctx, data, null, null);    
        }

        private ClauseSubstitution(final Context ctx, final OptimizerData data, 
                                   final Variable effectiveVar, 
                                   final Substitution effectiveVarSubst) {
            m_ctx = ctx;
            m_optData = data;
            m_clauseList = new ArrayList();
            m_outputVars = new HashSet();
            m_effectiveVarSubst = effectiveVarSubst;
            m_effectiveVar = effectiveVar;
        }

        // Add the clause, applying the 'substitution' to the expressions on the clause.
        void addClause(final Clause clause) {
            if (hasEffectiveVarSubstitution()) {
                clause.copyExpressions(m_effectiveVarSubst);
            }
            addClauseAsIs(clause);
        }

        // Compute the join of two set of clauses.
        ClauseSubstitution join(final ClauseSubstitution rightClauses, 
                                final JoinClause joinClause, 
                                final Set freeVarsSoFar) {
            
            if (m_effectiveVar != null) {
                freeVarsSoFar.add(m_effectiveVar);
            }
            if (rightClauses.m_effectiveVar != null) {
                freeVarsSoFar.add(rightClauses.m_effectiveVar);
            }

            m_outputVars.retainAll(freeVarsSoFar);
            // create branch var binding to the left side of join
            final Substitution leftVarSubst = new Substitution();
            final ForLetVariable leftBranchVar = createBranchVarAndSubstitution(leftVarSubst);
            
            rightClauses.m_outputVars.retainAll(freeVarsSoFar);
            // create branch var binding to the right side of join
            final Substitution rightVarSubst = new Substitution();
            final ForLetVariable rightBranchVar = rightClauses.createBranchVarAndSubstitution(rightVarSubst);

            /////////////////////////////////////////
            // Transformation to dest branch var
            /////////////////////////////////////////
            // This substitution is some orig var in joinConditionExpr ==> left/right branch var.
            final Substitution joinVarSubst = new Substitution();
            joinVarSubst.putAll(leftVarSubst);
            joinVarSubst.putAll(rightVarSubst);
  
            final Expression joinConditionExpr = joinClause.getJoinExpression();
            // apply left and right branch var subst 
            final Expression newJoinConditionExpr = joinConditionExpr.copy(joinVarSubst);
            final byte joinKind = joinClause.getJoinKind();
            final JoinClause.JoinImpl joinImpl = joinClause.getImplementation();
            
            // Combine left and right branch variables
            final Expression returnExpression;
            // The final flowr expression will bind to this temporary variable
            // for complicated join type.
            final Variable tempFinalVar = new DummyVariable(m_ctx);

            // transformation from branch var to a part of final var
            final Substitution branchVarToTempVarSubst = new Substitution();
            
            if (joinClause.preservesVariablesFromRight()) {
                // A branch is treated as a tuple only when its type is a single
                // (or optional) tuple.
                final XQueryType leftType = m_optData.
                                            getTypeChecker().
                                            returnType(leftBranchVar);
                final int leftQuant = leftType.quantifier();
                final XQueryType leftPrime = leftType.primeType();
                final boolean leftNotTuple = !( (leftQuant == 1 || 
                                                 leftQuant == 2) && 
                                                !XQueryType.NONE.equals(leftPrime) &&  
                                                leftPrime.isSubtypeOf(XQueryType.ANYTUPLE));
                
                final XQueryType rightType = m_optData.
                                             getTypeChecker().
                                             returnType(rightBranchVar);
                final int rightQuant = rightType.quantifier();
                final XQueryType rightPrime = rightType.primeType();
                final boolean rightNotTuple = !( (rightQuant == 1 || 
                                                  rightQuant == 2) && 
                                                 // Not NONE
                                                 !XQueryType.NONE.equals(rightPrime) &&
                                                 rightPrime.isSubtypeOf(XQueryType.ANYTUPLE));
                // Neither branch is a tuple: build a tuple of the two branch values.
                if (leftNotTuple && rightNotTuple) {
                    List tupleExprArgs = new ArrayList();
                    tupleExprArgs.add(leftBranchVar);
                    tupleExprArgs.add(rightBranchVar);
                    returnExpression = new FirstOrderExpression(m_ctx, 
                        CompilerConstants.CONSTRUCT_TUPLE, tupleExprArgs);
                    
                    List gfvArgs = new ArrayList();
                    gfvArgs.add(tempFinalVar);
                    gfvArgs.add(new ConstantExpression(m_ctx, m_ctx.getTokenFactory().createInteger(0L)));
                    // transformation from left branch var to a part of final var. 
                    branchVarToTempVarSubst.putPair(leftBranchVar, 
                                                    new FirstOrderExpression(m_ctx, 
                        CompilerConstants.GET_FIELD_VALUE, gfvArgs));

                    gfvArgs = new ArrayList();
                    gfvArgs.add(tempFinalVar);
                    gfvArgs.add(new ConstantExpression(m_ctx, m_ctx.getTokenFactory().createInteger(1L)));
                    // transformation from right branch var to a part of final var. 
                    branchVarToTempVarSubst.putPair(rightBranchVar, 
                                                    new FirstOrderExpression(m_ctx, 
                        CompilerConstants.GET_FIELD_VALUE, gfvArgs));
                    
                } else {
                    Expression leftExpression = leftBranchVar;
                    Expression rightExpression = rightBranchVar;
                    final int leftTupleSize;
                    if (leftNotTuple) {
                        List tupleExprArgs;
                        tupleExprArgs = new ArrayList();
                        tupleExprArgs.add(leftBranchVar);
                        leftExpression = new FirstOrderExpression(m_ctx,                                                                   
                            CompilerConstants.CONSTRUCT_TUPLE, tupleExprArgs);
                        // Effectively tupled size is 1.
                        List gfvArgs = new ArrayList();
                        gfvArgs.add(tempFinalVar);
                        gfvArgs.add(new ConstantExpression(m_ctx, m_ctx.getTokenFactory().createInteger(0L)));
                        branchVarToTempVarSubst.putPair(leftBranchVar, 
                                                        new FirstOrderExpression(m_ctx, 
                            CompilerConstants.GET_FIELD_VALUE, gfvArgs));
                        leftTupleSize = 1;
                    } else {
                        // no transformation needed from the left branch var to 
                        // a part of final var. 
                        branchVarToTempVarSubst.putPair(leftBranchVar, tempFinalVar);
                        leftTupleSize = XQueryTypeTools.getTupleFieldCount(
                                          m_optData.getTypeChecker().returnType(leftBranchVar));
                    }
                    final int rightTupleSize;
                    if (rightNotTuple) {
                        List tupleExprArgs;
                        tupleExprArgs = new ArrayList();
                        tupleExprArgs.add(rightBranchVar);
                        rightExpression = new FirstOrderExpression(m_ctx,                                                                   
                            CompilerConstants.CONSTRUCT_TUPLE, tupleExprArgs);

                        // Effectively tupled size is 1.
                        List gfvArgs = new ArrayList();
                        gfvArgs.add(tempFinalVar);
                        gfvArgs.add(new ConstantExpression(m_ctx, m_ctx.getTokenFactory().createInteger(leftTupleSize)));
                        branchVarToTempVarSubst.putPair(rightBranchVar, 
                                                        new FirstOrderExpression(m_ctx, 
                            CompilerConstants.GET_FIELD_VALUE, gfvArgs));
                        rightTupleSize = 1;
                    } else {
                        rightTupleSize = XQueryTypeTools.getTupleFieldCount(
                                           m_optData.getTypeChecker().returnType(rightBranchVar));
                        
                        // transformation from right branch var to a part of final var 
                        // using sub-tuple
                        List subTupleArgs = new ArrayList();
                        subTupleArgs.add(tempFinalVar);
                        subTupleArgs.add(new ConstantExpression(m_ctx, 
                                         m_ctx.getTokenFactory().createInteger(leftTupleSize)));
                        subTupleArgs.add(new ConstantExpression(m_ctx, 
                                         m_ctx.getTokenFactory().createInteger(rightTupleSize)));
                        branchVarToTempVarSubst.putPair(rightBranchVar, 
                                                        new FirstOrderExpression(m_ctx, 
                            CompilerConstants.SUBTUPLE, subTupleArgs));
                    }
                    List concatTupleArgs = new ArrayList();
                    concatTupleArgs.add(leftExpression);
                    concatTupleArgs.add(new ConstantExpression(m_ctx, 
                                        m_ctx.getTokenFactory().createInteger(leftTupleSize)));
                    concatTupleArgs.add(rightExpression);
                    concatTupleArgs.add(new ConstantExpression(m_ctx, 
                                        m_ctx.getTokenFactory().createInteger(rightTupleSize)));
                    returnExpression = new FirstOrderExpression(m_ctx, 
                        CompilerConstants.CONCAT_TUPLES, concatTupleArgs);
                }
            } else {
                returnExpression = leftBranchVar;
                // transformation from left branch var to a part of final var. 
                branchVarToTempVarSubst.putPair(leftBranchVar, tempFinalVar);
            }

            final JoinExpression expression;
            if (joinImpl == JoinClause.JoinImpl.NL) {
                expression = new NLJoinExpression(m_ctx, leftBranchVar, rightBranchVar, 
                                                  newJoinConditionExpr, returnExpression, joinKind);
            }
            else if (joinImpl == JoinClause.JoinImpl.NL_CPP) {
                final List params = 
                    createCPPJoinParameters(joinClause, leftVarSubst);
                expression = new CPPNLJoinExpression(m_ctx, leftBranchVar, rightBranchVar, 
                    params, newJoinConditionExpr, returnExpression, 
                    joinKind, 20);
            }
            else if (joinImpl == JoinClause.JoinImpl.INDEX) {
                // join expressions which could be translated.
                final List joinPairs = createJoinPairs(newJoinConditionExpr);
                expression = new IndexJoinExpression(m_ctx, leftBranchVar, rightBranchVar,
                                                     joinPairs,
                                                     returnExpression, joinKind);
            }
            else if (joinImpl == JoinClause.JoinImpl.INDEX_CPP) {
                final List params = 
                    createCPPJoinParameters(joinClause, leftVarSubst);
                // join expressions which could be translated.
                final List joinPairs = createJoinPairs(newJoinConditionExpr);
                expression = new CPPIndexJoinExpression(m_ctx, leftBranchVar, rightBranchVar, 
                                                        params, joinPairs, returnExpression, 
                                                        joinKind, 20);
                
            } else {
                throw new IllegalArgumentException("Unsupported join implementation: " + joinImpl);
            }
            final ForLetVariable finalVar = new ForLetVariable(m_ctx, expression, '\0');

            final Clause finalClause = new ForClause(finalVar, null);

            final Substitution finalVarSubst = new Substitution();
            finalVarSubst.putPair(tempFinalVar, finalVar);
            final Substitution fullSubst = new Substitution();
            fullSubst.putAll(leftVarSubst);
            fullSubst.putAll(rightVarSubst);
            // Use temporary var to avoid conflict when composition (e.g. subst $x => $y, $y => $z)
            CompilerTools.composeSubstitution(fullSubst, branchVarToTempVarSubst);           
            fullSubst.putAll(branchVarToTempVarSubst);
            CompilerTools.composeSubstitution(fullSubst, finalVarSubst);
            if (hasEffectiveVarSubstitution()) {
                // Compose the effective var "subst".
                final Substitution subst = new Substitution();
                subst.putAll(m_effectiveVarSubst);
                CompilerTools.composeSubstitution(subst, fullSubst);
                fullSubst.putAll(subst);
            }

            final ClauseSubstitution finalClauseSubst = 
                new ClauseSubstitution(m_ctx, m_optData, finalVar, fullSubst);
            
            // Add the final clause without applying the substitution to it.
            finalClauseSubst.addClauseAsIs(finalClause);
            
            return finalClauseSubst;
        }

        // New clauses exist only once a join has been translated.
        boolean hasNewClauses() {
            return hasEffectiveVarSubstitution();
        }

        // Transform FWPRDOR expression:
        //   m_clauseList is the new clause list
        //   the return expression is rewritten using effectiveVarSubst.
        GeneralFLWGDORExpression apply(final GeneralFLWGDORExpression flwrExpr) {
            assert hasNewClauses();
            flwrExpr.setClauses(m_clauseList);
            final Expression newReturnExpr = 
                flwrExpr.getReturn().copy(m_effectiveVarSubst);
            flwrExpr.setReturn(newReturnExpr);            
            return flwrExpr;
       }

        // Add the clause (untouched), using current the schema of the clauses arrived so far.
        private void addClauseAsIs(final Clause clause) {
            assert clause != null;
            this.m_clauseList.add(clause);
            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, 
              m_outputVars, Collections.EMPTY_SET);
        }

        // Combine all the branch of clauses to a single tupled variable.
        // Constraint this output variable using the current free variable, 
        // and return the substitution from these variable to the transformed expression.
        private ForLetVariable createBranchVarAndSubstitution(final Substitution branchSubst) {
            final ForLetVariable branchVariable = 
                CompilerTools.createWrappedExpressionAndSubstitution(m_ctx, m_optData, 
                      m_clauseList, m_outputVars, branchSubst);
            if (hasEffectiveVarSubstitution()) {
                // Compose the effective var "subst".
                final Substitution subst = new Substitution();
                subst.putAll(m_effectiveVarSubst);
                CompilerTools.composeSubstitution(subst, branchSubst);
                branchSubst.putAll(subst);
            }
            return branchVariable;
        }

        private boolean hasEffectiveVarSubstitution() {
            return m_effectiveVarSubst != null;
        }

        private List createCPPJoinParameters(final JoinClause joinClause,
                                             final Substitution leftVarSubst) {
            final List params = joinClause.getParameters();

            // Rebind each parameter to the left branch var and point its clones at it.
            for (final Iterator pItr = params.iterator(); pItr.hasNext(); ) {
                final Parameter p = (Parameter)pItr.next();
                p.m_parameter = p.m_parameter.copy(leftVarSubst);

                for (final Iterator cItr = p.m_clones.iterator(); cItr.hasNext(); ) {
                    final ForLetVariable v = (ForLetVariable)cItr.next();
                    v.setSequence(p.m_parameter);
                }
            }

            return params;
        }
        
        // Handle conjunctive CNF conditions only.
        private List createJoinPairs(final Expression newJoinConditionExpr)  {
            List joinPairs;
            final Expression effJoinConditionExpr = 
                CompilerTools.bypassBooleanEffValue(newJoinConditionExpr);

            final List joinList = 
                CompilerTools.getConjunctiveConditionsFromExpression(effJoinConditionExpr);
            if (joinList == null) {
                joinPairs = CompilerTools.newList(createJoinPair(effJoinConditionExpr));
            }
            else {
                joinPairs = new ArrayList(joinList.size());
                for (final Iterator i = joinList.iterator(); i.hasNext(); ) {
                    final Expression expr = (Expression)i.next();
                    joinPairs.add(createJoinPair(expr));
                }
            }
            return joinPairs;
        }

        private IndexJoinExpression.IndexJoinPair createJoinPair(Expression expr) {
            // bypass effective boolean value
            expr = CompilerTools.bypassBooleanEffValue(expr);
            final FirstOrderExpression foExpr = (FirstOrderExpression)expr;
            final List args = foExpr.getArguments();
            final Expression arg0 = (Expression) args.get(0);
            final Expression arg1 = (Expression) args.get(1);
            return new IndexJoinExpression.IndexJoinPair(arg0, arg1);
        }

        private final Context m_ctx;
        private final OptimizerData m_optData;
        // Clauses collected so far for this branch.
        private final List m_clauseList;
        private final Set m_outputVars;
        // Substitution from the original for-let variable to the effective let variable.
        private final Substitution m_effectiveVarSubst;
        // Effective variable at the top of clauses; null until a join has been translated.
        private Variable m_effectiveVar;
    }
    
    ////////////////////////////////////
    // Data Members
    ////////////////////////////////////    
    private static final String APPLIED_ANNOTATION = RuleTranslateJoinClauses.class.getName() + ".applied";
    
}
