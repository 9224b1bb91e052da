/*
 * Builds the name string from the QName that NodeName.fetchNext returns. A null QName gives an
 * empty string, and a QName without a URI gives just its local name. When the context has no
 * prefix for the URI, a prefix is made from "pre" and a counter in the context and registered with
 * addNamespace, so later lookups of that URI through getPrefix find it.
 */
package weblogic.xml.query.runtime.node.aug02;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.node.NodeName;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns the node name as a "prefix:local" string, declaring a generated
 * prefix when the namespace has none in the context.
 */

public class Name extends NodeName {

  private static String PREPREFIX = "pre";

  public Name(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    QNameToken qname = (QNameToken) super.fetchNext();
    if (qname != null) {
      URIToken uri = qname.getURI();
      StringToken local = qname.getName();
      // With no namespace, the local-name token itself is returned, with no prefix.
      if (uri == null) return local;
      String uriString = uri.getURIValue();
      String prefix = m_context.getPrefix(uriString);
      if (prefix == null) {
        // The counter is kept under the key PREPREFIX; for example, a count of 3 gives the prefix
        // "pre3".
        int count = m_context.incAndGetCounter(PREPREFIX);
        prefix = new StringBuffer().append("pre").
          append(count).toString();
        m_context.addNamespace(prefix, uriString);
      }
      return m_tokenFactory.createString(new StringBuffer().
                                         append(prefix).append(':').
                                         append(local.getStringValue()).
                                         toString());
    } else return m_tokenFactory.createString("");
  }
}
