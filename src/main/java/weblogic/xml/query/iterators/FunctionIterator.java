package weblogic.xml.query.iterators;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Base class for function iterators. m_done is cleared when the
 * iterator is opened and set again when it is closed.
 */

abstract public class FunctionIterator extends FirstOrderIterator {
  
  /**
   * Starts true, so an iterator that was never opened counts as done.
   */
  protected boolean m_done = true;

  protected FunctionIterator(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    m_done = false;
  }

  protected void deinit() throws XQueryException {
    m_done = true;
  }
}
