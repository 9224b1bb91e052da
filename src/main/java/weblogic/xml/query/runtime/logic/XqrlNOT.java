/*
 * Negates one boolean by reading the first token of the first sub-iterator and returning a new
 * boolean with the opposite value. It returns nothing when that input is empty. m_done ensures
 * each run produces at most one token.
 */
package weblogic.xml.query.runtime.logic;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class XqrlNOT extends FunctionIterator
{
     public XqrlNOT(Context inContext, TokenIterator[] inSubIters)
     {
          super(inContext,inSubIters);
     }

   protected final void init() throws XQueryException
   {
      super.init();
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
        BooleanToken bool =
            (BooleanToken)m_subIters[0].next();
        // An empty input gives an empty result, not true, so the missing value passes on to the
        // caller unchanged.
        if (bool == null) {
            return null;
        }
        return m_tokenFactory.createBoolean(!bool.getBooleanValue());
    }


}
