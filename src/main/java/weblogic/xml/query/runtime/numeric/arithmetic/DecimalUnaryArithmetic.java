package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.UnaryArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Unary arithmetic operations on decimals.  Integer operands are
 * promoted to decimals before the operation is applied.
 */
public abstract class DecimalUnaryArithmetic
    extends UnaryArithmeticIterator {
    /**
     * Construct unary arithmetic
     * @param inContext Runtime context
     * @param inSubIters Sub iterators.  Only the 0 index is used
     */
    protected DecimalUnaryArithmetic(Context inContext,
                                     TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    /**
     * Get next, shortcutting if done already as standard with iterators.
     * @return Next
     * @throws XQueryException on error
     */
    protected Token fetchNext() throws XQueryException {
        if (m_done) return null;

        // Set before the operand is read, so at most one result is produced, even when the operand
        // is empty.
        m_done = true;
        Token tok = m_subIters[0].next();
        if (tok == null) {
            return null;
        } else {
            /* Integers (token kind 3089) will be promoted to decimal for this */
            if (tok.getKind() == 3089) {
                // Promotion happens before operate is called, so subclasses receive a decimal
                // token for integer input and may cast to DecimalToken.
                tok = m_tokenFactory.
                    createDecimal((IntegerToken) tok);
            }
            
            return operate(tok);
        }
    }
}
