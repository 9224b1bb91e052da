/*
 * Computes a node's base URI by dispatching on the kind of the node's first token. Document and
 * processing-instruction tokens report their own base URI. Wrapped full nodes are unwrapped and
 * checked again. For one kind, the base attribute in the XML namespace is read through an
 * attribute iterator and turned into a URI token. All other kinds give null.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.navigation.AttributesSingle;
import weblogic.xml.query.tokens.BeginDocumentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The dm:base-uri(node) accessor returns the value of the base uri of a node.
 */
public class BaseURI extends InheritedAttributeIterator {
  private final static String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
  private final static String BASE_ATTR_NAME = "base";
  private ItemIterator m_itemItr;
  private AttributesSingle m_attrs;

  public BaseURI(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * The attribute pipeline is built here because the QName needs the token factory. getBaseURI
   * uses m_itemItr and m_attrs, so this must run before any node is checked.
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_itemItr = new ItemIterator();
    // AttributesSingle reads through m_itemItr, so rebinding m_itemItr to a new node redirects it
    // without rebuilding the pipeline.
    TokenIterator[] attrArgs = { m_itemItr };
    m_attrs = new AttributesSingle(m_context, attrArgs);

    NameTest nameTest =
      new NameTest(inTokenFactory.createQName("base",
                                              "http://www.w3.org/XML/1998/namespace"));
    NodeTest nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST, nameTest);
    m_attrs.setNodeTest(nodeTest);
  }

  protected final void init() throws XQueryException {
    super.init();
  }

  protected void initParams() throws XQueryException {
  }

  protected TokenIterator getNodeSource() {
    return m_subIters[0];
  }

  protected Token checkNode(TokenIterator node) throws XQueryException {
    URIToken baseUri = getBaseURI(node);
    return baseUri;
  }

  protected Token getTokenForEmpty() throws XQueryException {
    return null;
  }

  private final URIToken getBaseURI(TokenIterator inNode) throws XQueryException {
    Token tok = inNode.peekNext();
    URIToken result = null;
    switch (tok.getKind()) {

    case 20482:
      return ((BeginDocumentToken)tok).getBaseURI();
    // The source is opened, the same dispatch runs on its first token, and the source is closed
    // before the result is returned.
    case 4101:
      TokenIterator node = ((FullNodeToken)tok).getSource();
      node.open();
      result = getBaseURI(node);
      node.close();
      return result; // do not flow through
    case 4099:      // same as Document
      return ((PIToken)tok).getBaseURI();
    case 20483:
      // Read the xml:base attribute of the node.
      m_itemItr.bind(inNode);
      // Opening m_attrs after the bind makes it read inNode's attributes. It is closed whether or
      // not the attribute is found, so the next call can open it again.
      m_attrs.open();
      tok = getAttributeValue(m_attrs);
      if (tok != null) {
        // The attribute value is taken as untyped atomic characters. If the attribute is absent,
        // result stays null.
        char[] chars = ((UntypedAtomicToken)tok).getUntypedAtomicValue();
        result = m_tokenFactory.createURI(chars);
      }
      m_attrs.close();
      return result;
    default:
      return null;
    }
  }
}
