/*
 * Inverts the boolean from NodeEqual's fetchNext, so nodes with different IDs give true; a null
 * result for empty input is passed through unchanged.
 */
package weblogic.xml.query.runtime.node.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class NodeNotEqual extends NodeEqual {
  public NodeNotEqual(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    Token t = super.fetchNext();
    if (t == null) return null;
    return m_tokenFactory.createBoolean(!((BooleanToken) t).getBooleanValue());
  }
}
