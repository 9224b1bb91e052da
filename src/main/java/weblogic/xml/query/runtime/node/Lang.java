/*
 * Tests whether a node's language matches a requested one. The requested string comes from the
 * first input. For each node, checkNode reads the lang attribute in the XML namespace through a
 * reusable attribute navigator, then compares the attribute's text before its first hyphen,
 * ignoring case. The inherited search starts at the node and walks up through its ancestors. Empty
 * input, or no such attribute on the node or any ancestor, gives false.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.compiler.NameTest;
import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.compiler.NodeTypeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.navigation.AttributesSingle;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Lang extends InheritedAttributeIterator {
  /**
   * Character code 45, the hyphen-minus that separates a language from its subtag.
   */
  private static final char HYPHEN_MINUS = 45;
  private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";
  private static final String ATTR_NAME = "lang";

  private ItemIterator m_itemItr;
  private AttributesSingle m_attrs;
  private String m_lang;
  
  public Lang(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_lang = null;
  }

  /**
   * Builds the attribute lookup that checkNode relies on; until this is called, m_itemItr and
   * m_attrs are null.
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    
    m_itemItr = new ItemIterator();
    
    m_attrs = new AttributesSingle (m_context, new TokenIterator[] { m_itemItr });
    
    NameTest nameTest = new NameTest(
                    inTokenFactory.createQName(ATTR_NAME,XML_NAMESPACE));
    NodeTest nodeTest = new NodeTest(NodeTypeTest.ATTRIBUTE_TEST,nameTest);
    
    m_attrs.setNodeTest(nodeTest);
  }

  protected void initParams() throws XQueryException {
    // A null token maps to the empty string.
    StringToken langTok = (StringToken)getInputSource().next();
    if (langTok == null)
      m_lang = "";
    else
      m_lang = langTok.getStringValue();
  }

  protected final void init() throws XQueryException {
    super.init();
  } 

  protected Token checkNode(TokenIterator node)
  throws XQueryException 
  {
    // Rebinding the one ItemIterator lets the same AttributesSingle be reopened for the start node
    // and then for each ancestor.
    m_itemItr.bind(node);
    m_attrs.open();
    Token tok = getAttributeValue(m_attrs);
    Token result = null;
    if (tok != null) {
      String attrVal = ((AtomicToken)tok).serialize();
      int idx;
      // Only the attribute value is truncated. Example: "en-US" becomes "en" and matches a
      // requested "EN", but a requested "en-us" does not match it.
      if ((idx = attrVal.indexOf(HYPHEN_MINUS)) != -1)
        attrVal = attrVal.substring(0, idx); 
      // Any found attribute yields a boolean, true or false, and so ends the ancestor walk; only a
      // missing attribute lets it continue.
      result = m_tokenFactory.createBoolean(m_lang.equalsIgnoreCase(attrVal));
    }
    m_attrs.close();
    return result; 
  }

  protected Token getTokenForEmpty() 
  {
    return m_tokenFactory.createBoolean(false);
  }

  /**
   * No lang attribute on the node or any ancestor means false rather than an empty result.
   */
  protected Token attributeNotFound() {
    return m_tokenFactory.createBoolean(false);
  }
}
