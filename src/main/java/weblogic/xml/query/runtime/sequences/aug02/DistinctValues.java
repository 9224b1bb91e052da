/*
 * Returns the distinct values of the first input sequence. The collator comes from an optional
 * second argument, a URI token, or else from the context default. The real work is handed to one
 * of two implementations, chosen by whether the first item is simple or a node. That delegate is
 * built lazily on the first fetchNext and cleared by init, so every reopening reads the collation
 * argument again and chooses again.
 */
package weblogic.xml.query.runtime.sequences.aug02;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.collation.XQueryCollator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DistinctValues extends FirstOrderIterator {
  private DistinctValuesImplementation m_impl;
  public DistinctValues ( Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }
  
  protected final void init () {
    m_impl = null;
  }
  
  protected final Token fetchNext () throws XQueryException {
    if (m_impl == null) {
      // An empty input returns null without building a delegate, so m_impl stays null and the next
      // call checks the input again.
      if (!(m_subIters[0].hasNext())) return null;
      else {
	XQueryCollator coll;
	if (m_subIters.length == 2)
	  coll = m_context.getCollator(((URIToken) m_subIters[1].next()).getURIValue());
	else 
	  coll = m_context.getDefaultCollator();

	// Only the first item is peeked, so its kind decides the implementation for the whole
	// sequence.
	if (Token.Kind.isSimple(m_subIters[0].peekNext())) 
	  m_impl = new DistinctSimpleValues(this, m_context, m_subIters, coll);
	else
	  m_impl = new DistinctNodeValuesDeep(this, m_context, m_subIters, coll);
	
	// The token factory must be set before open so that the delegate builds its tokens from this
	// iterator's factory.
	m_impl.setTokenFactory(m_tokenFactory);
	m_impl.open();
      }
    }
    return m_impl.fetchNext();
  }

  protected void reportUserError(XQueryDynamicException inEx)
    throws XQueryException
  {
    super.reportUserError(inEx);
  }
}
