package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_FloatToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>FloatToken</code> interface. The semantic value
 * of the token is a <code>float</code>. This class implements the
 * primitive <code>xsd:float</code> type.
 *
 * @see weblogic.xml.query.tokens.FloatToken
 *
 */
public class Basic_FloatToken extends BEA_FloatToken {

  /**
   * @return the float value.
   */  
  public final float getFloatValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the float value.
   * @param name the Type name.
   * @return the token.
   */  
  public static FloatToken create(double value, QNameToken name) {
    // Takes a double; narrowing to float happens in the constructor for both plain and named
    // tokens.
    return
      (name==null)
      ?new Basic_FloatToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_FloatToken(double value) {
    // Narrowed here, so 0.1 is stored as about 0.10000000149, and 1e39, beyond float range,
    // becomes Infinity.
    m_value = (float)value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context on each
   * call.
   */
  private final static class Derived extends Basic_FloatToken {
    private final QNameToken m_name;

    public Derived(double value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final float m_value;

}
