/*
 * Evaluates a binary comparison as an iterator that yields at most one boolean token. The first
 * fetch pulls one token from each of the first two sub-iterators and passes them to the subclass
 * compare method. Every later fetch, and any fetch where an operand is empty, returns null.
 */
package weblogic.xml.query.runtime.compare;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Abstract base class for Comparison operators
 *
 */
public abstract class ComparisonIterator extends FunctionIterator
{
    protected ComparisonIterator(Context inContext,
                                 TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    protected final void init() throws XQueryException {
        super.init();
    }

    protected Token fetchNext() throws XQueryException {
        if(m_done == true) {
            return null;
        }
        // Set before reading operands so that an empty operand also ends the iteration.
        m_done = true;
        Token left = m_subIters[0].next();
        if(left == null) {
            return null;
        }
        Token right = m_subIters[1].next();
        if(right == null) {
            return null;
        }
        return m_tokenFactory.createBoolean(compare(left, right));
    }

    /**
     * compare the two tokens given
     * @param inLeft token 1
     * @param inRight token 2
     * @return true iff inLeft COMP inRight
     */
    public abstract boolean compare(Token inLeft, Token inRight)
        throws XQueryException;
}
