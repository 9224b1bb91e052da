package weblogic.xml.query.runtime.logic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Logical or over the sub-iterators. Only the first token of each is read, and each must be a
 * BooleanToken or the cast fails.
 */
public class XqrlOR extends FunctionIterator
{
     public XqrlOR(Context inContext, TokenIterator[] inSubIters)
     {
          super(inContext,inSubIters);
     }


  /**
     * fetch the next token at the request of the client
     * @return Token the next token
     */
    protected final Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }
        m_done = true;
        BooleanToken result =
            (BooleanToken)m_subIters[0].next();
        // A true first operand decides the result, so the other operands are never read.
        if (result != null && result.getBooleanValue()) {
          //Terminate safely
          // first value is true: so result must be true
          return result;
        }
        for (int i=1; i < m_subIters.length; i++) {
            BooleanToken bool =
                (BooleanToken)m_subIters[i].next();
            if (bool == null) { // end of sequence
                // Example: (false, empty, true) gives true, while (false, empty, false) gives
                // empty.
                result = null; // a later true value still makes the result true
            } else if (bool.getBooleanValue()) {
                return bool;
            }
        }
        // This is the first operand's token when every operand is false.
        return result;
    }
}
