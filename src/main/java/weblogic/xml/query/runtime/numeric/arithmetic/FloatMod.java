package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Remainder with floats.  If A/B=C then Mod will give R such that:
 * A = ((A DIV B)*B + R) or is the remainder.
 */
public class FloatMod extends ArithmeticIterator {

    public FloatMod(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Do the mod.  NaN operands, a zero divisor or an infinite dividend
     * give NaN.
     * @param inLeft left
     * @param inRight right
     * @return remainder of left / right
     * @throws XQueryException on error
     */
    public final Token operate(Token inLeft, Token inRight)
        throws XQueryException {
        
        float left =  ((FloatToken) inLeft).getFloatValue();
        float right = ((FloatToken) inRight).getFloatValue();

        // These checks come first, so an infinite dividend gives NaN even when the divisor is
        // infinite too.
        if (Float.isNaN(left) ||
            Float.isNaN(right) ||
            (right == 0.0) ||
            Float.isInfinite(left)) { 
            return
                m_tokenFactory.
                createFloat(Double.NaN);
        }
        
       
        // An infinite divisor leaves the dividend as the remainder. A zero left is returned as is,
        // which keeps -0.0.
        if (Float.isInfinite(right) ||
            left == 0.0) {
            return
                m_tokenFactory.createFloat(left);
        }


        /* Save sign and negate as needed */
        float sign = 1.0f;
         if (left < 0.0f) {
             sign = -1.0f;
         }

        /* Work on absolute values; the sign is restored when done. */
        left = Math.abs(left);
        // Floor is taken in double and cast back to float. For -7.5 mod 2: 7.5 - 2*3 is 1.5, and
        // the saved sign gives -1.5.
        right = Math.abs(right);
        
        /* Mod is A - ((A DIV B) * B) where DIV truncates */
        float work = left - right * (float) Math.floor(left/right);

        return
            m_tokenFactory.createFloat(sign*work);
    }
}
