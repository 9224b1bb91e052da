package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.tokens.BEA_DateTimeToken;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>DateTimeToken</code> interface. The semantic value
 * of the token is an <code>DateTime</code>. This class implements the primitive
 * <code>xsd:dateTime</code> type.
 *
 * @see weblogic.xml.query.tokens.DateTimeToken
 *
 */
public class Basic_DateTimeToken extends BEA_DateTimeToken implements DateTimeToken {

  /**
   * @return the dateTime value.
   */  
  public final DateTime getDateTimeValue() { return m_value; }

  /**
   * Static factory method to generate the token.
   * @param value the dateTime value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DateTimeToken create(DateTime value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_DateTimeToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_DateTimeToken(DateTime value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call, with no caching.
   */
  private static class Derived extends Basic_DateTimeToken {
    private final QNameToken m_name;

    Derived(DateTime value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final DateTime m_value;

}
