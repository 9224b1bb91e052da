/*
 * Negates the float value of a single operand token and returns it as a new float token. The
 * operand must be a FloatToken, since operate casts it without checking.
 */
package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.UnaryArithmeticIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Unary minus.
 */
public class FloatUnaryMinus extends UnaryArithmeticIterator {
    public FloatUnaryMinus(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }
    public final Token operate(Token inToken) 
        throws XQueryException {                
        // The -1.0F literal keeps the multiplication in float rather than double. 0f becomes -0f,
        // Infinity becomes -Infinity and NaN stays NaN.
        return    
            m_tokenFactory.
            createFloat(((FloatToken) inToken).getFloatValue() * (-1.0F));
    }
}
