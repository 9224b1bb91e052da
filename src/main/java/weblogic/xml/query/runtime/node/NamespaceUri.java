/*
 * Returns the namespace URI token of the node the input starts with. Attributes and elements give
 * their QName's URI, and full nodes recurse into their source. Document, namespace and processing
 * instruction tokens, kinds 4097 and 4100, and empty input all give null.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class NamespaceUri extends FunctionIterator {

  public NamespaceUri(Context context, TokenIterator[] subtokenIters) {           
    super(context, subtokenIters); 
  }

  protected void init() throws XQueryException {
    super.init();
  }
  
  protected Token fetchNext() throws XQueryException {
    if (m_done) return null;
    // Set first, so each open yields at most one token.
    m_done = true;
    return exec(m_subIters[0]);
  }

  public final URIToken exec(TokenIterator inIter) throws XQueryException {
    Token tok = inIter.next();
    
    // Empty input gives null, where Name returns an empty string.
    if (tok == null)
      return null;

    switch (tok.getKind()) {
      case 20481:
        // This can be null for a QName with no URI, the case Name treats as unprefixed.
        return ((BeginAttributeToken)tok).getQName().getURI();
      case 20483:
        return ((BeginElementToken)tok).getQName().getURI();
      case 20482:
      case 4097:
      case 4098:
      case 4099:
      case 4100:
        return null;
      case 4101: {
        TokenIterator source = ((FullNodeToken)tok).getSource();
        // The full node's source is opened and closed around the recursive call; any other unknown
        // kind throws below.
        source.open();
        URIToken result = exec(source);
        source.close();
        return result;
      }
      default: throw new IllegalArgumentException(tok.toString());
    }
  }
}
