package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A 1 to one token iterator which is just an identity mapping
 *
 */
public class Identity extends FirstOrderIterator {

  public Identity(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    super.init();
  }

  /**
   * Just return next on the sub-iterator. Works for 1-to-1
   * iterators operating on a single token.
   */
  protected final Token fetchNext() throws XQueryException {
    // Passes tokens through unchanged from the first sub-iterator. It needs at least one
    // sub-iterator, and any others are never read.
    return m_subIters[0].next();
  }
}
