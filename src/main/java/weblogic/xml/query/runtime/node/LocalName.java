/*
 * Returns the local part of the QName token that NodeName's fetchNext produces, or an empty string
 * when that yields null.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class LocalName extends NodeName {

  public LocalName(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    Token tok = super.fetchNext();
    if (tok != null) return ((QNameToken)tok).getName();
    else return m_tokenFactory.createString("");
  }
}
