package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.GDay;
import weblogic.xml.query.tokens.BEA_DayToken;
import weblogic.xml.query.tokens.DayToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>DayToken</code> interface. The semantic value
 * of the token is an <code>GDay</code>. This class implements the primitive
 * <code>xsd:gDay</code> type.
 *
 * @see weblogic.xml.query.tokens.DayToken
 *
 */
public class Basic_DayToken extends BEA_DayToken implements DayToken {

  /**
   * @return the Day value.
   */  
  public final GDay getGDayValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the GDay value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DayToken create(GDay value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_DayToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's GDay value.
   */
  protected Basic_DayToken(GDay value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_DayToken {
    private final QNameToken m_name;

    Derived(GDay value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final GDay m_value;

}
