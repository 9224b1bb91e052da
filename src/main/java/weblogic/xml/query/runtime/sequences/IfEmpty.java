package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns <code>base:expr1</code> if it is not empty; otherwise, it
 * returns <code>base:expr2</code>.
 *
 * @FnDesc base:ifEmpty
 *
 *
 * @exclude
 */
public class IfEmpty extends FirstOrderIterator
{
   private TokenIterator m_result;

   /**
    * Construct an instance of <code>IfEmpty</code>
    *
    * @param inContext the XQueryContext under which the expression will
    * be evaluated
    * @param inSubIters array that holds iterators corresponding to 
    * the arguments to this iterator
    */
   public IfEmpty(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   /**
    * Initialize state
    */
   @Override
   protected final void init() throws XQueryException {
      super.init();
      m_result = null;
   }

   /**
    * Evaluate the iterator and return the next available Token, or return
    * null if no such value exists.
    */
   @Override
   protected final Token fetchNext() throws XQueryException {
      // The choice is made once, on the first call. hasNext does not consume a token, so the first
      // argument is returned whole.
      if (m_result == null)
         m_result = m_subIters[0].hasNext() ? m_subIters[0] : m_subIters[1];
      
      // When the first argument is non-empty, the second is never read.
      return m_result.next();
   }
}
