package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_IntegerToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>IntegerToken</code> interface. The semantic 
 * value of the token is a <code>long</code>.
 *
 * @see weblogic.xml.query.tokens.IntegerToken
 *
 */
public class Basic_IntegerToken extends BEA_IntegerToken {

  /**
   * @return the Integer value.
   */  
  public final long getIntegerValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the long value.
   * @param name the Type name.
   * @return the token.
   */  
  public static IntegerToken create(long value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_IntegerToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_IntegerToken(long value) {
    // The full long range is kept; nothing is narrowed or checked here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_IntegerToken {
    private final QNameToken m_name;

    Derived(long value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final long m_value;

}
