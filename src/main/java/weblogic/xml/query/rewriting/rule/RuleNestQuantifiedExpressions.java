/*
 * Rewrites a quantified expression by peeling off its first bound variable. When the type checker
 * gives that variable's sequence quantifier 1, the variable is bound by a let-only FLWGDOR if it
 * occurs more than once, or replaced by its sequence in a copy otherwise. If the sequence is not
 * single-item, a multi-variable expression is wrapped in a new one-variable quantifier of the same
 * kind, and a one-variable expression is left alone. Each outcome reports its own pass or fail
 * code.
 */
package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.ForLetVariable;
import weblogic.xml.query.compiler.GeneralFLWGDORExpression;
import weblogic.xml.query.compiler.QuantifiedExpression;
import weblogic.xml.query.compiler.Substitution;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.xdbc.Context;

/**
 * For quantified expressions over several variables, split off the first
 * variable into an enclosing quantified expression:
 *
 * <pre>
 *     every $v1 in A, $v2 in B satisfies expr($v1, $v2, ...)
 * turns into
 *     every $v1 in A satisfies every $v2 in B satisfies expr($v1, $v2, ...)
 * </pre>
 *
 * A variable whose sequence has exactly one item is bound with a let
 * clause, or substituted directly when it is used at most once.
 */
public class RuleNestQuantifiedExpressions extends AbstractRuleImpl {
    public Expression rewritePre(OptimizerData data, Expression candidate) {
        // The kind test guards the cast below; any other kind fails with code 0.
        if (candidate.getExpressionKind() != '\t') {
            return fail(0);
        }
        QuantifiedExpression quantExpr = (QuantifiedExpression)candidate;

        List variables = quantExpr.getQuantifiedVariables();
        ForLetVariable firstVar = (ForLetVariable)variables.get(0);
        if (variables.size() == 1) {
            Expression predicate = quantExpr.getPredicate();

            if (data.getTypeChecker().returnType(firstVar.getSequence()).quantifier()
                == 1) {
                // Repeated uses get a let binding so the sequence expression is not copied into
                // each use; zero or one use is substituted directly.
                if (predicate.computeOccurences(firstVar) > 1) {
                    Expression result = makeLetFLWGDOR(quantExpr.getContext(),
                                                       firstVar,
                                                       predicate);
                    result.setSourceLocation(firstVar.getSourceLocation());
                    return pass(0, result);
                } else {
                    Substitution substitution = new Substitution();
                    substitution.putPair(firstVar, firstVar.getSequence());
                    return pass(1, predicate.copy(substitution));
                }
            } else {
                // A lone variable over a non-single-item sequence cannot be simplified here, so it
                // fails with code 1.
                return fail(1);
            }
        } else {
            // The first variable is dropped before branching; each branch below then treats
            // quantExpr as the inner expression over the remaining variables.
            variables.remove(0);
            if (data.getTypeChecker().returnType(firstVar.getSequence()).quantifier()
                == 1) {
                // Occurrences are counted over the whole remaining quantExpr, so uses inside later
                // variables' sequences count as well as uses in the predicate.
                if (quantExpr.computeOccurences(firstVar) > 1) {
                    Expression result = makeLetFLWGDOR(quantExpr.getContext(),
                                                       firstVar,
                                                       quantExpr);
                    result.setSourceLocation(firstVar.getSourceLocation());
                    return pass(2, result);
                } else {
                    Substitution substitution = new Substitution();
                    substitution.putPair(firstVar, firstVar.getSequence());
                    return pass(3, quantExpr.copy(substitution));
                }
            } else {
                List newVars = new ArrayList();
                newVars.add(firstVar);
                // For example, every $a in A, $b in B satisfies P becomes every $a in A satisfies
                // (every $b in B satisfies P), keeping the original quantifier type.
                Expression newExpr = new QuantifiedExpression(quantExpr.getContext(),
                                                              newVars,
                                                              quantExpr,
                                                              quantExpr.getQuantifierType());
                newExpr.setSourceLocation(firstVar.getSourceLocation());
                return pass(4, newExpr);
            }
        }        
    }

    /**
     * Builds a FLWGDOR with a single let clause binding var, whose return is select.
     */
    private Expression makeLetFLWGDOR(Context ctx,
                                      ForLetVariable var,
                                      Expression select)
    {
        List clauses = new ArrayList();

        clauses.add(new GeneralFLWGDORExpression.LetClause(var));
        return new GeneralFLWGDORExpression(ctx, clauses, select);
    }
}
