package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Provides an <code>empty</code> method for use in <code>exists</code>
 * and <code>empty</code> over operators within the compiler.
 * 
 * @exclude
 */
public class CheckEmpty extends FunctionIterator
{
  // ================================================================================
  // Create a new <code>CheckEmpty</code> operator
  public CheckEmpty(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  // ================================================================================
  // intercepted methods

  protected final void init() throws XQueryException
  {
    super.init();
  }

  /**
   * Yields exactly one boolean per open: true when the input's first pull is null, that is, when
   * the input is empty.
   */
  protected final Token fetchNext() throws XQueryException
  {
    if (m_done)
    {
      return null;
    }
    else // not yet done
    {
      m_done = true;
      // Only one token is pulled, so the rest of the input is never read.
      Token tok = m_subIters[0].next();
      return m_tokenFactory.createBoolean(tok==null);
    }
  }

}
