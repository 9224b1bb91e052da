package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_StringToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>StringToken</code> interface. The semantic
 * value of the token is a <code>String</code> object. This class implements
 * the primitive <code>xsd:string</code> type.
 *
 * @see weblogic.xml.query.tokens.StringToken
 *
 */
public class Basic_StringToken extends BEA_StringToken implements StringToken {

  /**
   * @return the string value.
   */  
  public final String getStringValue() { return m_value; }

  /**
   * Static factory method to generate the token.
   * @param value the String value.
   * @param name the Type name.
   * @return the token.
   */  
  public static StringToken create(String value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_StringToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_StringToken(String value) {
    // The string is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_StringToken {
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
