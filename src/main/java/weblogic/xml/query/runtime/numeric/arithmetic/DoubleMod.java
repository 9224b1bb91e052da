package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Remainder with doubles.  If A/B=C then Mod will give R such that:
 * A = ((A DIV B)*B + R) or is the remainder.
 */
public class DoubleMod extends ArithmeticIterator {

    public DoubleMod(Context inContext, TokenIterator[] inSubIters) {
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
        
        double left =  ((DoubleToken) inLeft).getDoubleValue();
        double right = ((DoubleToken) inRight).getDoubleValue();

        // These checks come first, so an infinite dividend gives NaN even when the divisor is
        // infinite too.
        if (Double.isNaN(left) ||
            Double.isNaN(right) ||
            (right == 0.0) ||
            Double.isInfinite(left)) { 
            return
                m_tokenFactory.
                createDouble(Double.NaN);
        }
        
       
        // An infinite divisor leaves the dividend as the remainder. A zero left is returned as is,
        // which keeps the sign of -0.0.
        if (Double.isInfinite(right) ||
            left == 0.0) {
            return
                m_tokenFactory.createDouble(left);
        }


        /* Save sign and negate as needed */
        double sign = 1.0;
         if (left < 0.0) {
             sign = -1.0;
         }

        /* Work on absolute values; the sign is restored when done. */
        left = Math.abs(left);
        // For -7.5 mod 2: 7.5 - 2*floor(3.75) is 1.5, and the saved sign gives -1.5.
        right = Math.abs(right);
        
        /* Mod is A - ((A DIV B) * B) where DIV truncates */
        double work = left - right * Math.floor(left/right);

        return
            m_tokenFactory.createDouble(sign*work);
    }
}
