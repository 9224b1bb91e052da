/*
 * Implements fn:sum by converting every item of the first sequence to a double and adding them up.
 * An ItemIterator limits DataDouble to one item at a time and is rebound after each item. The sum
 * is returned as a single double token, and an empty input gives 0.0.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.numeric.DataDouble;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * <code>fn:sum(XQuery/Operators/Functions/Aggregates)</code> implementation
 */
public class Sum extends FunctionIterator {

  /**
   * Number of items added by the last fetchNext call; it is reset to 0 before the loop.
   */
  long m_count;

  public Sum(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final void init() throws XQueryException {
    super.init();
    return;
  }

  protected Token fetchNext()
      throws XQueryException
  {
    if (m_done) return null; else m_done = true;

    double result = 0;

    // The item iterator is bound to the input before DataDouble opens, so the first next call
    // reads the first item.
    ItemIterator itemIter = new ItemIterator(m_subIters[0]);
    DataDouble dataDouble = new DataDouble(m_context, new TokenIterator[] { itemIter });
    dataDouble.setTokenFactory(m_tokenFactory);
    dataDouble.open();
    m_count = 0L;
    while (m_subIters[0].hasNext()) {
      result += ((DoubleToken)dataDouble.next()).getDoubleValue();
      // Closing, rebinding and reopening moves the one-item window onto the next item; for (1,
      // 2.5) the loop adds 1.0 and then 2.5, giving 3.5.
      itemIter.close();
      itemIter.bind(m_subIters[0]);
      itemIter.open();
      m_count++;
    }
    dataDouble.close();

    // The result is always a double, even for integer inputs, and is 0.0 rather than empty when
    // there are no items.
    return m_tokenFactory.createDouble(result);
  }
}
