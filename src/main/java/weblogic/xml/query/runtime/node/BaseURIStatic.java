package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The dm:base-uri() function takes no arguments and returns the value of the
 * base uri of the static context.
 */
public class BaseURIStatic extends FirstOrderIterator {
  private boolean m_done;  // Only returns one item.

  public BaseURIStatic(Context inContext, TokenIterator[] inSubIters)
    throws XQueryException {
    super(inContext, inSubIters);
  }

  protected final void init() throws XQueryException {
    m_done = false;
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) {
      return null;
    }
    // m_done is set before the null check, so a missing static base URI gives an empty result once
    // rather than repeated lookups. init resets it for each open.
    m_done = true;

    // Get the base URI.
    String baseUri = m_context.getBaseURI();
    if (baseUri == null) {
      return null;
    }

    // OK, we have one to return... after we make the right thing.
    return m_tokenFactory.createURI(baseUri);
  }
}
