/*
 * Concatenates all sub-iterators in order, draining each one before moving to the next. m_currPos
 * marks the input being read, and deinit moves it past the end so that later fetches return null
 * without touching any input.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * UNION ALL iterator
 */
public class UnionAll extends FirstOrderIterator {

  private int m_currPos;

  public UnionAll(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final void init() {
    m_currPos = 0;
  }

  protected final Token fetchNext() throws XQueryException {
    while (m_currPos < m_subIters.length) {
      Token tok = m_subIters[m_currPos].next();
      if (tok != null)
        return tok;
      m_currPos++;
    }
    return null;
  }

  protected final void deinit() {
    m_currPos = m_subIters.length + 1;
  }

}
