/*
 * Implements fn:count by consuming the whole argument sequence and returning one integer token
 * with the number of items, then null on later calls. Counting is by item, not by token: each step
 * skips one full item, so a node made of many tokens counts once.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The count built in function.
 *
 */
public class Count extends FunctionIterator
{
  // ================================================================================
  // public constructors

  public Count(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  // ================================================================================
  // intercepted methods

  protected final void init() throws XQueryException
  {
    super.init();
  }

  protected final Token fetchNext() throws XQueryException
  {
    if (!m_done)
    {
      m_done = true;
      // An empty argument leaves the counter at 0, so the result is the integer 0 rather than an
      // empty sequence.
      int counter = 0;
      while(m_subIters[0].hasNext())
      {
        // skipItem is safe against streams.
        m_skip.skipItem(m_subIters[0]);
        counter++;
      }
      return m_tokenFactory.createInteger(
        counter, XMLSchemaType.INTEGER);
    } else {
      return null;
    }
  }

  // ================================================================================
  // private data

  private final ItemIterator m_skip = new ItemIterator();
}
