package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_DoubleToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>DoubleToken</code> interface. The semantic
 * value of the token is a <code>double</code>. This class implements 
 * the primitive <code>xsd:double</code> type.
 *
 * @see weblogic.xml.query.tokens.DoubleToken
 *
 */
public class Basic_DoubleToken extends BEA_DoubleToken {

  /**
   * @return the double value.
   */  
  public final double getDoubleValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the double value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DoubleToken create(double value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_DoubleToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_DoubleToken(double value) {
    // The double is kept unchanged, including NaN and infinities.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_DoubleToken {
    private final QNameToken m_name;

    Derived(double value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final double m_value;

}
