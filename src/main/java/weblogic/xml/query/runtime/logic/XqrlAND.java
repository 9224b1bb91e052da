package weblogic.xml.query.runtime.logic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Logical and over the sub-iterators. Only the first token of each is read, and each must be a
 * BooleanToken or the cast fails.
 */
public class XqrlAND extends FunctionIterator
{
     public XqrlAND(Context inContext, TokenIterator[] inSubIters)
     {
          super(inContext,inSubIters);
     }


    /**
     * fetch the next token at the request of the client
     * @return Token the next token
     */
    protected final Token fetchNext()
        throws XQueryException
    {
        if (m_done) {
            return null;
        }
        m_done = true;
        BooleanToken result =
            (BooleanToken)m_subIters[0].next();
        // A false first operand decides the result, so the other operands are never read.
        if (result != null && !result.getBooleanValue()) {
          //Terminate safely
          // first value is false: so result must be false
          return result;
        }
        for (int i=1; i < m_subIters.length; i++) {
            BooleanToken bool =
                (BooleanToken)m_subIters[i].next();
            if (bool == null) { // end of sequence
                // An empty operand makes the result empty unless a later one is false: (true,
                // empty, false) gives false, (true, empty, true) gives empty.
                result = null; // if we have a false value, we'll still be false
            } else if (!bool.getBooleanValue()) {
                return bool;
            }
        }
        // This is the first operand's token when every operand is true.
        return result;
    }
}
