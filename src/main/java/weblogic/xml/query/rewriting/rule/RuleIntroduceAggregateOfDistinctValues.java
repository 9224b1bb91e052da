package weblogic.xml.query.rewriting.rule;

import java.util.HashMap;
import java.util.Map;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.CompilerTools;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;

/**
 * Rule: aggregate ( distinct-values ( argument)) => aggregate-distinct(argument)
 */
public final class RuleIntroduceAggregateOfDistinctValues extends AbstractRuleImpl {
    
    private final Map m_replacementMap = new HashMap();
    public RuleIntroduceAggregateOfDistinctValues() {
        m_replacementMap.put(CompilerConstants.COUNT, CompilerConstants.COUNT_DISTINCT);
        m_replacementMap.put(CompilerConstants.MIN, CompilerConstants.MIN_DISTINCT);
        m_replacementMap.put(CompilerConstants.MAX, CompilerConstants.MAX_DISTINCT);
        m_replacementMap.put(CompilerConstants.AVG, CompilerConstants.AVG_DISTINCT);
        m_replacementMap.put(CompilerConstants.SUM, CompilerConstants.SUM_DISTINCT);        
    }

    public Expression rewritePre(OptimizerData optimizerData, Expression expression) {
        // check if expression has the form aggregate ( distinct-values ( arg))
        if (expression.getExpressionKind () != '\u0002') {
            return fail(0);
        }
        
        FirstOrderExpression firstOrderExpr1 = (FirstOrderExpression) expression;
        Operator op1 = firstOrderExpr1.getOperator();
        Operator resOp = (Operator) m_replacementMap.get(op1);
        if (resOp == null) {
            return fail(1);
        }
        
        Expression expr2 = (Expression) firstOrderExpr1.getArguments().get(0);
        if (expr2.getExpressionKind() != '\u0002') {
            return fail(2);
        }
        
        FirstOrderExpression firstOrderExpr2 = (FirstOrderExpression) expr2;
        Operator op2 = firstOrderExpr2.getOperator();
        if (op2 != CompilerConstants.DISTINCT_VALUES) {
            return fail(3);
        }
        
        Expression expr3 = (Expression)firstOrderExpr2.getArguments().get(0);
        FirstOrderExpression resExpr = new FirstOrderExpression(
                firstOrderExpr1.getContext(),
                resOp,
                CompilerTools.newList(expr3));
        resExpr.setSourceLocation(firstOrderExpr1.getSourceLocation());
        
        return pass(0, (Expression) resExpr);
    }
}
