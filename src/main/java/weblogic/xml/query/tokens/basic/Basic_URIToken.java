package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_URIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>URIToken</code> interface. The semantic value
 * of the token is a <code>String</code> object. This class implements the
 * primitive <code>xsd:anyURI</code> type.
 *
 * @see weblogic.xml.query.tokens.URIToken
 *
 */
public class Basic_URIToken extends BEA_URIToken implements URIToken {

  /**
   * @return the URI value.
   */  
  public final String getURIValue() { return m_value; }

  /**
   * Static factory method to generate the token.
   * @param value the URI value.
   * @param name the Type name.
   * @return the token.
   */  
  public static URIToken create(String value, QNameToken name) {
    // Null is rejected before either token is built, so a token made through this factory never
    // holds a null URI.
    if (value==null) throw new NullPointerException();
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_URIToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_URIToken(String value) {
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context on each
   * call.
   */
  private final static class Derived extends Basic_URIToken {
    private final QNameToken m_name;

    Derived(String value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final String m_value;

}
