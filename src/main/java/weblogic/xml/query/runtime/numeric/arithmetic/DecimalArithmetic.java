package weblogic.xml.query.runtime.numeric.arithmetic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.arithmetic.ArithmeticIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Binary decimal arithmetic operations.  Integer operands are promoted
 * to decimals before the operation is applied.
 * @see DecimalUnaryArithmetic for unary operators.
 */
public abstract class DecimalArithmetic extends ArithmeticIterator {
    /**
     * Construct decimal arithmetic.
     * @param inContext Runtime context
     * @param inSubIters SubIterators.  Index 0 is the left hand operand,
     * index 1 the right hand operand.
     */
    protected DecimalArithmetic(Context inContext, TokenIterator[] inSubIters) { 
        super(inContext, inSubIters);
    }

    /**
     * Get the left and right operands and apply the operation.
     * @return Result of the operation, or null if an operand is missing.
     * @throws XQueryException if the operation fails.
     * @see DecimalUnaryArithmetic for unary operators.
     */
    protected Token fetchNext() throws XQueryException {
        Token left = null, right = null;

        if (m_done)
            return null;

        // Marked done before the operands are read, so this iterator yields at most one result,
        // and an empty operand also ends it.
        m_done = true;

        left = m_subIters[0].next();
        
        // An empty left operand gives an empty result, and the right iterator is never advanced.
        if (left == null)
            return null;

        right = m_subIters[1].next();

        if (right == null)
            return null;

        /* Promote integers here (3089 is the integer token kind). */
        if (left.getKind() == 3089) {
            // After promotion, operate receives decimal tokens for integer operands, so subclasses
            // may cast both sides to DecimalToken.
            left = 
                m_tokenFactory.
                createDecimal((IntegerToken) left);
        }
        
        if (right.getKind() == 3089) {
            right = 
                m_tokenFactory.
                createDecimal((IntegerToken) right);

        }

        return operate(left, right);               
    }
}
