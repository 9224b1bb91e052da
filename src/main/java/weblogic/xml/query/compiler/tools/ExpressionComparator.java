package weblogic.xml.query.compiler.tools;

import weblogic.xml.query.compiler.CompilerConstants;
import weblogic.xml.query.compiler.ConstantExpression;
import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.compiler.MatchExpression;
import weblogic.xml.query.operators.Operator;

/**
 * This class is used for comparing two expressions for structural equality.
 *
 * Only a limited set of expression pairs is considered:
 *  1. first order expressions with the same DATA or CHILDREN operator
 *  2. match expressions with equal node tests
 *  3. constant expressions with equal values
 */
public class ExpressionComparator 
{
    private ExpressionComparator()
    {
    }

    /**
     *  Determine if two expressions are structurally equal
     * 
     *  Quick check first for physical identity - if this is established,
     *  no need for any other check.
     *  
     *  For only a limited set of expressions will we determine structural equality
     * 
     *  Otherwise return false
     * @param expr1
     * @param expr2
     * @return true if structural equal, false otherwise
     */
    public static boolean equal(Expression expr1, Expression expr2)
    {
        if(expr1 == expr2)
            return true;

        if(expr1.getExpressionKind() == '\u0002' &&
           expr2.getExpressionKind() == '\u0002')
        {
            FirstOrderExpression foExpr1 = (FirstOrderExpression)expr1;
            FirstOrderExpression foExpr2 = (FirstOrderExpression)expr2;

            Operator op1 = foExpr1.getOperator();
            Operator op2 = foExpr2.getOperator();

            if(op1 != op2)
                return false;

            // Only DATA and CHILDREN are compared, through their first argument
            if(op1 ==  CompilerConstants.DATA ||
                op1 == CompilerConstants.CHILDREN)
            {
                return equal((Expression)foExpr1.getArguments().get(0), (Expression)foExpr2.getArguments().get(0));
            }
        }
        else if(expr1.getExpressionKind() == '\u0007' &&
                expr2.getExpressionKind() == '\u0007')
        {
            // Match label on two children expressions.
            MatchExpression me1 = (MatchExpression)expr1;
            MatchExpression me2 = (MatchExpression)expr2;

            if(me1.getNodeTest().equals(me2.getNodeTest()) == true)
                return equal(me1.getItem(), me2.getItem());
        }
        else  if(expr1.getExpressionKind() == '\u0001' &&
                 expr2.getExpressionKind() == '\u0001')
        {
            // Match constant values
            ConstantExpression constExpr1 = (ConstantExpression)expr1;
            ConstantExpression constExpr2 = (ConstantExpression)expr2;

            short token1Kind = constExpr1.getValue().getKind();
            short token2Kind = constExpr2.getValue().getKind();

            // Constants of these token kinds are never treated as equal
            if(token1Kind == 3077 ||
               token1Kind == 3092  ||
               token1Kind == 3078 ||
               token2Kind == 3077 ||
               token2Kind == 3092 ||
               token2Kind == 3078)
                return false;

            if(constExpr1.getValue().equals(constExpr2.getValue()) == true)
                return true; 
        }
        return false;
    }
}
