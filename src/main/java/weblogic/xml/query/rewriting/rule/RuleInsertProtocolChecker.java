package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * insert a protocol checker.
 */
public class RuleInsertProtocolChecker extends AbstractRuleImpl {

    public Expression rewritePre(
                OptimizerData optimizerData, Expression expression) {

            if (expression.getAnnotation("protocolChecker") != null) {
                return fail(0);
            }

            // The top expression gets no protocol checker.
            if (expression == optimizerData.getExpression()) {
                return fail(1);
            }

            if (expression.getExpressionKind() == '\u0002') {
                FirstOrderExpression fo = (FirstOrderExpression) expression;
                Operator operator = fo.getOperator();

                if (operator == CompilerConstants.PROTOCOL_CHECKER)
                    return fail(2);

            }

            expression.putAnnotation("protocolChecker", Boolean.TRUE);

            ArrayList args = new ArrayList(1);
            args.add(expression);
            FirstOrderExpression checker = new FirstOrderExpression(
                                                expression.getContext(),
                                                CompilerConstants.PROTOCOL_CHECKER,
                                                args);
            
            return pass(0, (Expression)checker);
        }
}
