package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * Replaces projections (and aggregates) by variables bound in new
 * LetClauses placed in front of the clause using them
 */
public class RuleMoveProjectionsIntoLets
    extends AbstractRuleImpl
{
    /**
     * Rewrite rule. 
     */
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        //Precondition of this rule
        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr = (GeneralFLWGDORExpression)candidate;

        //Go through each clause and actually do this move
        moveProjectionsInClauseList( flwgdorExpr.getContext(), 
                                     flwgdorExpr.getClauses(), 
                                     flwgdorExpr.getFreeVariables());

        //Handle the return expression
        List letVariables = new ArrayList();
        flwgdorExpr.setReturn(findProjections(flwgdorExpr.getContext(), letVariables, 
                                              flwgdorExpr.getReturn(),
                                              flwgdorExpr.getReturn().getFreeVariables()));
        flwgdorExpr.getClauses().addAll(getLetClauses(letVariables));
 
        return pass(0, null);
    }

    private void moveProjectionsInClauseList(Context ctx, List clauses, Collection externalVariables) {
        Set availableVariables = new HashSet(externalVariables);
        List letVariables = new ArrayList();
        for (int i = 0 ; i < clauses.size() ; i++) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause)clauses.get(i);
            letVariables.clear();

            //Find projections in the child expressions of each clause
            if (clause.getKind() == '\0') {
                GeneralFLWGDORExpression.ForClause forClause = (GeneralFLWGDORExpression.ForClause)clause;
                forClause.getForVariable().setSequence(findProjections(ctx, letVariables, 
                                                                       forClause.getForVariable().getSequence(),
                                                                       availableVariables));
            } else if (clause.getKind() == '\u0001') {
                //If the let sequence is itself a projection, leave it as it is
                GeneralFLWGDORExpression.LetClause letClause = (GeneralFLWGDORExpression.LetClause)clause;
                if (!isProjection(letClause.getLetVariable().getSequence())) {
                    letClause.getLetVariable().setSequence(findProjections(ctx, letVariables, 
                                                                           letClause.getLetVariable().getSequence(),
                                                                           availableVariables));
                }
            //If the clause is a WhereClause, handle the single expression
            } else if (clause.getKind() == '\u0002') {
                GeneralFLWGDORExpression.WhereClause whereClause = (GeneralFLWGDORExpression.WhereClause)clause;
                whereClause.setExpression(findProjections(ctx, letVariables, whereClause.getExpression(), availableVariables));
            //Handle GroupbyClause by processing its component expressions one at a time
            } else if (clause.getKind() == '\u0003') {
                GeneralFLWGDORExpression.GroupbyClause gByClause = (GeneralFLWGDORExpression.GroupbyClause)clause;
                for (Iterator gByListIter = gByClause.getGroupbyVariables().iterator();
                     gByListIter.hasNext();) {
                    ForLetVariable gByVar = (ForLetVariable)gByListIter.next();
                    gByVar.setSequence(findProjections(ctx, letVariables, gByVar.getSequence(), availableVariables));
                }
                for (Iterator fdListIter = gByClause.getFuncDepVariables().iterator();
                     fdListIter.hasNext();) {
                    ForLetVariable fdVar = (ForLetVariable)fdListIter.next();
                    fdVar.setSequence(findProjections(ctx, letVariables, fdVar.getSequence(), availableVariables));
                }
                PartitionVariable partVar = gByClause.getPartitionVariable();
                List partVarExprs = partVar.getInputExpressions();
                for (int j = partVarExprs.size() - 1 ; j >= 0 ; j--) {
                    Expression gByExpr = (Expression)partVarExprs.get(j);
                    partVarExprs.set(j, findProjections(ctx, letVariables, gByExpr, availableVariables));
                }
            //Handle DistinctbyClause by processing its component expressions one at a time
            //in reverse order
            } else if (clause.getKind() == '\u0004') {
                GeneralFLWGDORExpression.DistinctbyClause dByClause = (GeneralFLWGDORExpression.DistinctbyClause)clause;
                List dByExprs = dByClause.getDistinctbyExpressions();
                for (int j = dByExprs.size() - 1 ; j >= 0 ; j--) {
                    Expression dByExpr = (Expression)dByExprs.get(j);
                    dByExprs.set(j, findProjections(ctx, letVariables, dByExpr, availableVariables));
                }
            //Handle OrderbyClause by processing its component expressions one at a time
            //in reverse order
            } else if (clause.getKind() == '\u0006') {
                GeneralFLWGDORExpression.OrderbyClause oByClause = (GeneralFLWGDORExpression.OrderbyClause)clause;
                List oByExprs = oByClause.getOrderingExpressions();
                for (int j = oByExprs.size() - 1 ; j >= 0 ; j--) {
                    Expression oByExpr = (Expression)oByExprs.get(j);
                    oByExprs.set(j, findProjections(ctx, letVariables, oByExpr, availableVariables));
                }
            //Handle JoinClause by processing its children first and then
            //the join expression
            } else if (clause.getKind() == '\u0007') {
                GeneralFLWGDORExpression.JoinClause joinClause = (GeneralFLWGDORExpression.JoinClause)clause;
                //process the component clause list
                moveProjectionsInClauseList(ctx, joinClause.getClauses(), externalVariables);
                //prepare for the processing of join expression
                Set joinAvailableVars = new HashSet(availableVariables);
                joinAvailableVars.addAll(CompilerTools.getClauseListSchema(joinClause.getClauses()));
                List tempLetVars = new ArrayList();
                joinClause.setJoinExpression(findProjections(ctx, tempLetVars, 
                                                             joinClause.getJoinExpression(), 
                                                             joinAvailableVars));
                //treat any result from the join expression that depends on variables not in available
                //variables as coming from the "right" branch of the join. All other projections
                //externalized from the join expression are treated as the left branch.
                List rightBranchVars = new ArrayList();
                for (int j = tempLetVars.size() - 1 ; j >= 0 ; j--) {
                    ForLetVariable var = (ForLetVariable)tempLetVars.get(j);
                    if (!availableVariables.containsAll(var.getSequence().getFreeVariables())) {
                        rightBranchVars.add(var);
                        tempLetVars.remove(j);
                    }
                }
                joinClause.getClauses().addAll(getLetClauses(rightBranchVars));
                letVariables.addAll(tempLetVars);
            }

            clauses.addAll(i, getLetClauses(letVariables));
            availableVariables.addAll(letVariables);
            i += letVariables.size();

            CompilerTools.updateClauseListSchemaIncrementallyTopDown(clause, availableVariables, externalVariables);
        }
    }
    
    private List getLetClauses(List letVariables) {
        if (letVariables.isEmpty()) {
            return letVariables;
        }
    
        List letClauses = new ArrayList();
        
        for (Iterator i = letVariables.iterator() ; i.hasNext() ;) {
            ForLetVariable letVar = (ForLetVariable)i.next();
            letClauses.add(new GeneralFLWGDORExpression.LetClause(letVar));
        }
        
        return letClauses;        
    }

    private Expression replaceExpression(Context ctx, List letVariables, Expression expr) {
        // create a new LetVariable for this expression
        ForLetVariable letVar = new ForLetVariable(ctx, expr, '\u0001');
        letVar.setSourceLocation(expr.getSourceLocation());
        letVariables.add(letVar);
        return letVar;
    }

    private boolean isProjection(Expression expr) {
        if ( (expr.getExpressionKind() == '\u0002') &&
             (((FirstOrderExpression)expr).getOperator() == CompilerConstants.DATA) ) {
            FirstOrderExpression foExpr = (FirstOrderExpression)expr;
            if (foExpr.getArguments().size() == 1) {
                Expression dataInput = (Expression)foExpr.getArguments().get(0);
                if (dataInput.getExpressionKind() == '\u0007') {
                    Expression matchInput = ((MatchExpression)dataInput).getItem();
                    if (isChildrenOnVariable(matchInput)) {
                        return true;
                    }
                } else if (isChildrenOnVariable(dataInput)) {
                    return true;
                }
            }
        }
        //treat aggregates as projections
        if (CompilerTools.isAggregate(expr)) {
            return true;
        }
        return false;
    }

    private boolean isChildrenOnVariable(Expression expr) {
        if (expr.getExpressionKind() == '\u0002') {
            FirstOrderExpression foExpr = (FirstOrderExpression)expr;
            if ((foExpr.getOperator() == CompilerConstants.CHILDREN) &&
                foExpr.getArguments().size() == 1 &&
                ((Expression)foExpr.getArguments().get(0)).getExpressionKind() == '\u000b') {
                return true;
            }
        }
        return false;
    }

    private Expression findProjections(Context ctx, List letVariables, Expression expr, Set availableVariables) {
        boolean replace = isProjection(expr) && availableVariables.containsAll(expr.getFreeVariables());

        for (Iterator i = expr.getChildren().iterator() ; i.hasNext();) {
            Expression child = (Expression)i.next();

            Expression newChild = findProjections(ctx, letVariables, child, availableVariables);
            if (child != newChild) {
                expr.replaceChild(child, newChild);
            }
        }

        if (replace) {
            return replaceExpression(ctx, letVariables, expr);
        }
        return expr;
    }
}
