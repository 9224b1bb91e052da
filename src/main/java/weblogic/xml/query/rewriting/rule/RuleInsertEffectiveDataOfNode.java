package weblogic.xml.query.rewriting.rule;

import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * Inserts effective data of node before count, empty or exists
 */
public class RuleInsertEffectiveDataOfNode extends AbstractRuleImpl {

    public Expression rewritePre(
            OptimizerData optimizerData,
            Expression expression
            ) {
        // only first order expressions are considered
        if (expression.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression firstOrderExpression = 
            (FirstOrderExpression)expression;
        if (firstOrderExpression.getOperator() != CompilerConstants.COUNT &&
            firstOrderExpression.getOperator() != CompilerConstants.EXISTS &&
            firstOrderExpression.getOperator() != CompilerConstants.EMPTY)  {
            return fail(3);
        }
        Expression inputExpr = (Expression)firstOrderExpression.getArguments().get(0);
        if (inputExpr.getExpressionKind() == '\u0002' && 
                ((FirstOrderExpression)inputExpr).getOperator() == 
            CompilerConstants.EFF_DATA_OF_NODE) {
            return fail(1);
        }
        // if the input is of a type that has no nodes we can skip insertion of 
        // eff-data-of-node
        if (optimizerData.getTypeChecker().returnType(inputExpr).isSubtypeOf(
                XQueryType.ANYATOMICTYPE_STAR)) {
            return fail(2);
        }
        List args = new ArrayList();
        args.add(inputExpr);
        Expression effectiveDataOfNodeExpression =  
            new FirstOrderExpression(firstOrderExpression.getContext(), 
                                             CompilerConstants.EFF_DATA_OF_NODE,
                                             args);
        firstOrderExpression.getArguments().set(0, effectiveDataOfNodeExpression);
        return pass(0, (Expression)firstOrderExpression);
     }

}
