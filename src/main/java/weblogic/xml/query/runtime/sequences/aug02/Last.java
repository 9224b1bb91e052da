/*
 * Implements fn:last by counting the items of the first sequence: it skips them one at a time with
 * skipItem and returns the count as an unsignedInt. The m_done flag makes the first fetchNext
 * return the count and every later call return null.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * <code>fn:last()</code> implementation.
 * Counts the items of the input sequence.
 */
public class Last
    extends FunctionIterator
{
  private ItemIterator m_skip;

  public Last(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_skip = new ItemIterator();
  }

  protected final void init() throws XQueryException {
    super.init();
    return;
  }

  protected final Token fetchNext()
      throws XQueryException {
    if (m_done) return null; else m_done = true;

    // An empty input skips the loop, so the result is 0 rather than an empty sequence.
    int counter = 0;

    while(m_subIters[0].hasNext()){
      m_skip.skipItem(m_subIters[0]);
      counter++;
    }

    return m_tokenFactory.createInteger(counter, XMLSchemaType.UNSIGNEDINT);
  }
}
