package weblogic.xml.query.rewriting.rule;

import java.util.List;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.PromoteTypeExpression;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.rewriting.framework.AbstractRuleImpl;
import weblogic.xml.query.rewriting.framework.OptimizerData;
import weblogic.xml.query.types.XQueryType;

/**
 * inserts promotion (casting) operation for generic operators (operators where
 * the two arguments are of different type but can be compared as long as one
 * of the arguments is a number).
 */
public final  class RuleInsertPromotionForGenericOperators extends AbstractRuleImpl
{
    /**
     * inserts promotion (casting) operations for generic operators (operators where
     * the two arguments are of different type but can be compared as long as one
     * of the arguments is a number)
     */
    public Expression rewritePre(OptimizerData optimizerData, Expression expression) {
        if (expression.getExpressionKind() != '\u0002') {
            return fail(0);
        }
        FirstOrderExpression functionCall = (FirstOrderExpression)expression;
        Operator operator = functionCall.getOperator();
        boolean isGenericOperator = (operator == CompilerConstants.VALUE_EQUAL ||
                                     operator == CompilerConstants.VALUE_NOT_EQUAL ||
                                     operator == CompilerConstants.VALUE_LESS_THEN ||
                                     operator == CompilerConstants.VALUE_LESS_EQUAL ||
                                     operator == CompilerConstants.VALUE_GREATER_THEN ||
                                     operator == CompilerConstants.VALUE_GREATER_EQUAL ||
                                     operator == CompilerConstants.GENERIC_ADD ||
                                     operator == CompilerConstants.GENERIC_MINUS ||
                                     operator == CompilerConstants.GENERIC_MULTIPLY ||
                                     operator == CompilerConstants.GENERIC_DIVIDE ||
                                     operator == CompilerConstants.GENERIC_IDIVIDE ||
                                     operator == CompilerConstants.GENERIC_MOD);
        if (!isGenericOperator) {
            return fail(1);
        }
        return applyPromotion(optimizerData, functionCall)? pass(0, (Expression)functionCall): fail(2);
    }
    private boolean applyPromotion(OptimizerData optimizerData, FirstOrderExpression functionCall) {
        List arguments = functionCall.getArguments();
        Expression argument1 = (Expression)arguments.get(0);
        Expression argument2 = (Expression)arguments.get(1);
        XQueryType type1 = optimizerData.getTypeChecker().returnType(argument1);
        XQueryType type2 = optimizerData.getTypeChecker().returnType(argument2);
        // arguments that are already promotions are left alone
        if (argument1.getExpressionKind() != '\u0018') {
            if (type2.isSubtypeOf(XQueryType.DOUBLE_QUES) && 
                (type1.isSubtypeOf(XQueryType.DECIMAL_QUES) ||
                 type1.isSubtypeOf(XQueryType.FLOAT_QUES))) 
            {
                promoteFirstArgument(functionCall, XQueryType.DOUBLE);
                return true;
            }
            if (type2.isSubtypeOf(XQueryType.FLOAT_QUES) && 
                type1.isSubtypeOf(XQueryType.DECIMAL_QUES))
            {
                // Note: this promotion maybe an information loss if a decimal is promoted to float
                promoteFirstArgument(functionCall, XQueryType.FLOAT);
                return true;
            }
        }
        if (argument2.getExpressionKind() != '\u0018') {
            if (type1.isSubtypeOf(XQueryType.DOUBLE_QUES) && 
                (type2.isSubtypeOf(XQueryType.DECIMAL_QUES) || 
                 type2.isSubtypeOf(XQueryType.FLOAT_QUES)))
            {
                promoteSecondArgument(functionCall, XQueryType.DOUBLE);
                return true;
            }
            if (type1.isSubtypeOf(XQueryType.FLOAT_QUES) &&
                type2.isSubtypeOf(XQueryType.DECIMAL_QUES))
            {
                // Note: this promotion maybe an information loss if a decimal is promoted to float
                promoteSecondArgument(functionCall, XQueryType.FLOAT);
                return true;
            }
        }
        return false;
    }
    private static void promoteFirstArgument(FirstOrderExpression functionCall, XQueryType type) {
        promoteArgument(functionCall, 0, type);
    }
    private static void promoteSecondArgument(FirstOrderExpression functionCall, XQueryType type) {
        promoteArgument(functionCall, 1, type);
    }
    private static void promoteArgument(
            FirstOrderExpression functionCall,
            int argumentNumber, 
            XQueryType type) 
    {
        List arguments = functionCall.getArguments();
        Expression argument = (Expression)arguments.get(argumentNumber);
        Expression promotedArgument = 
            new PromoteTypeExpression(functionCall.getContext(), argument, type);
        promotedArgument.setSourceLocation(argument.getSourceLocation());
        arguments.set(argumentNumber, promotedArgument);
    }
}
