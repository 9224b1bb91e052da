package weblogic.xml.query.rewriting.rule;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.QueryAssassinExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Inserts QueryAssassins around execution plans.
 */
public class RuleInsertQueryAssassins extends AbstractRuleImpl {
    private final boolean JOIN_ASSASSINS = false;
    private final boolean SORT_ASSASSINS = false;


    public Expression rewritePre(
            OptimizerData optimizerData,
            Expression expression
            ) {
        Operator operator;
        Expression parent;


        // if we already have an assassin, don't do anything.
        if (expression.getExpressionKind() ==
            '\u001c') {
            return fail(0);
        }

        // if this is a query, we put an assassin on it
        if (optimizerData.getExpression() == expression) {
            QueryAssassinExpression qae =
                       new QueryAssassinExpression(expression.getContext(),  expression);
            qae.setMaster(true);
            return pass(0, (Expression)qae);
        }


        switch (expression.getExpressionKind()) {


            case '\u0002':
                operator = ((FirstOrderExpression)expression).getOperator();

                if (operator == CompilerConstants.TIMEOUT3 ||
                    operator == CompilerConstants.TIMEOUT4 ||
                    operator == CompilerConstants.TIMEOUTL4 ||
                    operator == CompilerConstants.TIMEOUTL5) {

                    // If the first argument is not assassinated, put an assassin on it.
                    parent = (Expression)expression.getChildren().get(0);

                    // If we've already got one, bail
                    if (parent.getExpressionKind() ==
                        '\u001c') {
                        return fail(1);
                    }

                    // Replace the child with a Query Assassin
                    QueryAssassinExpression assassin =
                        new QueryAssassinExpression(parent.getContext(), parent);
                    expression.replaceChild(parent, (Expression)assassin);
                    return pass(1, (Expression)expression);

                } else {
                    return fail(6);           
                }

                case '\n':
                    return fail(-1);

                case '\u001a':
                    return fail(-1);

                // ignore everything else
                default:
                    return fail(6);
        }

    }



}
