package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns a boolean value indicating whether there are any items in
 * <code>base:expr</code>.
 *
 * @FnDesc fn:exists
 *
 *
 * @exclude
 */
public class Exists extends FunctionIterator
{
   /**
    * Construct an instance of <code>Exists</code>
    *
    * @param inContext the XQueryContext under which the expression will
    * be evaluated
    * @param inSubIters array that holds iterators corresponding to 
    * the arguments to this iterator
    */
   public Exists(Context inContext, TokenIterator[] inSubIters)
   {
      super(inContext, inSubIters);
   }

   /**
    * Initialize state
    */
   @Override
   protected final void init() throws XQueryException {
      super.init();
   }

   /**
    * Evaluate the iterator and return the next available Token, or return
    * null if no such value exists.
    */
   @Override
   protected final Token fetchNext() throws XQueryException {
      // fn:exists yields exactly one boolean. m_done is set on the first call, so the second call
      // ends the sequence.
      if (m_done) return null;

      m_done=true;
      // Only one token of the argument is read; any token means non-empty, and the rest is left
      // unconsumed.
      return m_tokenFactory.createBoolean(m_subIters[0].next() != null);
   }
}
