package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.tokens.BEA_TimeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>TimeToken</code> interface. The semantic value
 * of the token is an <code>Time</code>. This class implements the primitive
 * <code>xsd:time</code> type.
 *
 * @see weblogic.xml.query.tokens.TimeToken
 *
 */
public class Basic_TimeToken extends BEA_TimeToken implements TimeToken {

  /**
   * @return the time value.
   */  
  public final Time getTimeValue() { return m_value; }

  /**
   * Static factory method to generate the token.
   * @param value the Time value.
   * @param name the Type name.
   * @return the token.
   */  
  public static TimeToken create(Time value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return 
      (name==null)
      ?new Basic_TimeToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's time value.
   */
  protected Basic_TimeToken(Time value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_TimeToken {
    private final QNameToken m_name;

    Derived(Time value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final Time m_value;

}
