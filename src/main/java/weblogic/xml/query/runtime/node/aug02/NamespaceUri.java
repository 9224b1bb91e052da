/*
 * Returns the namespace URI of the node name from NodeName.fetchNext as a string token, or an
 * empty string when the QName or its URI is null.
 */
package weblogic.xml.query.runtime.node.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.node.NodeName;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class NamespaceUri extends NodeName {

  public NamespaceUri(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    QNameToken qname = (QNameToken) super.fetchNext();
    if (qname != null) {
      URIToken uri = qname.getURI();
      // An empty string is returned rather than null, so a name without a namespace still produces
      // one item.
      return (uri != null) ? m_tokenFactory.createString(uri.getURIValue()) :
        m_tokenFactory.createString("");
    } else return m_tokenFactory.createString("");
  }
}
