package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.NodeConstructor;
import weblogic.xml.query.compiler.PartitionVariable;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.compiler.Variable;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.tokens.IntegerToken;

/**
 * Rule to move complex subexpressions of a node constructor that is the only
 * input of a group by's partition into let clauses before the group by.
 * The partition then holds the free variables of the constructor, and
 * accesses to the partition are replaced by a copy of the constructor.
 */
 
public class RulePushElementConstructionFromGroupbyPartitions extends AbstractRuleImpl {

    public Expression rewritePre(OptimizerData data, Expression candidate) {

        if (candidate.getExpressionKind() != '\u0014') {
            return fail(0);
        }

        GeneralFLWGDORExpression flwgdorExpr =
            (GeneralFLWGDORExpression) candidate;

        boolean success = false;
        List clauses = flwgdorExpr.getClauses();
        for (int i = 0; i < clauses.size(); i++) {
            GeneralFLWGDORExpression.Clause clause = (GeneralFLWGDORExpression.Clause) clauses.get(i);
            if (clause.getKind() == '\u0003') {
                GeneralFLWGDORExpression.GroupbyClause gByClause = (GeneralFLWGDORExpression.GroupbyClause) clause;
                PartitionVariable partVar = gByClause.getPartitionVariable();
                List inputPartExprList = partVar.getInputExpressions();
                if (inputPartExprList.size() == 1) {
                    Expression e = (Expression) inputPartExprList.get(0);
                    if (e.getExpressionKind() == '\b') {
                        NodeConstructor nc = (NodeConstructor) e;
                        // complex expressions within nc.
                        // will be replaced by let vars and
                        // inserted to flwgdorExpr clause list
                        List letClauses = new ArrayList();
                        e = extractComplexExpressions(nc, letClauses);

                        // update partitionVariable and partition accesses
                        inputPartExprList.clear();
                        inputPartExprList.addAll(e.getFreeVariables());
                        replacePartitionAccessWithExpression(flwgdorExpr, partVar, e, inputPartExprList);
                        partVar.resetType();

                        // This will preserve order.
                        clauses.addAll(i, letClauses);
                        i += letClauses.size();

                        success = true;
                    }
                }
            }
        }
        return success ? pass(0, flwgdorExpr) : fail(1);
    }

    /** 
      * Extracts out complex expressions under a node constructor.
      * @param e Node constructor.
      * @param letClauses List where let clauses are added.
      */
    private Expression extractComplexExpressions(
        Expression e,
        List letClauses) {
        Iterator i;
        for (i = e.getChildren().iterator(); i.hasNext();) {
            Expression child = (Expression)i.next();
            Expression newChild = replaceComplexExpression(child, letClauses);
            if (newChild != child) {
                e.replaceChild(child, newChild);
            }
        }
        return e;
    }

    /** 
     * Replaces complex expressions within the expression. in place.
     */
    private Expression replaceComplexExpression(
        Expression e,
        List letClauses) {

        switch (e.getExpressionKind()) {
            case '\u0001' :
            case '\u000b' :
                return e;
            case '\u0002' :
                FirstOrderExpression foExpr = (FirstOrderExpression) e;
                if (foExpr.getOperator() == CompilerConstants.CONCATENATE) {
                    return extractComplexExpressions(e, letClauses);
                }
                // else pass thru
                break;
            case '\b' :
                return extractComplexExpressions(e, letClauses);
            default :
                //pass thru
        }

        ForLetVariable letVar = 
            new ForLetVariable(
                e.getContext(), 
                e, 
                '\u0001');
        letClauses.add(new GeneralFLWGDORExpression.LetClause(letVar));
        
        return letVar;
    }
    
    /**
     * Replace accesses to field 0 of variables derived from partVar with a copy
     * of the 'replacement' expression, in which each tuple content variable
     * becomes an access to its field.
     */
    private Expression replacePartitionAccessWithExpression(
        Expression e,
        PartitionVariable partVar,
        Expression replacement,
        List tupleContent
    ) {
        if (e.getExpressionKind() == '\u0002') {
            // check if e accesses a field of a tuple
            FirstOrderExpression foExpr = (FirstOrderExpression)e;
            if (foExpr.getOperator() == CompilerConstants.GET_FIELD_VALUE) {
                List args = foExpr.getArguments();
                
                ConstantExpression indexExpr = (ConstantExpression) args.get(1);
                int index = (int) ((IntegerToken)indexExpr.getValue()).getIntegerValue();
                if (index == 0) {
                    Variable var = (Variable)args.get(0);
                      // make sure var is derived from partVar
                      if (isReachable(partVar, var)) {

                        Substitution subst = new Substitution();
                        int len = tupleContent.size();
                        for (int i = 0; i < len; i++) {
                            Variable v = (Variable)tupleContent.get(i);
                            subst.putPair(
                                v, 
                                CompilerTools.buildGetFieldValueExpression(
                                 e.getContext(),
                                 e.getContext().getTokenFactory().createInteger(i),
                                 var)
                             );
                        }
                        replacement = replacement.copy(subst);
                        var.resetType();
                        return replacement;
                    }
                }
            }    
        }
        // else replace for all sub exprs.
        Iterator i;
        for (i = e.getChildren().iterator(); i.hasNext();) {
            Expression child = (Expression)i.next();
            Expression newChild = 
                replacePartitionAccessWithExpression(child, partVar, replacement, tupleContent);
            if (child != newChild) e.replaceChild(child, newChild);
        }
        e.resetType();
        return e;
    }
    
    /**
     * checks if e is derived from partition var. its just a helper util.
     */
    private boolean isReachable(PartitionVariable partVar, Expression e) {
        if (partVar == e) {
            return true;
        }
        else if (e.getExpressionKind() == '\u000b') {
            Variable v = (Variable) e;
            switch(v.getVariableKind()) {
                case '\0' :
                case '\u0001' :
                    return isReachable(partVar, ((ForLetVariable)v).getSequence());
                default :
                    break;
            }
        }
        return false;
    }
}
