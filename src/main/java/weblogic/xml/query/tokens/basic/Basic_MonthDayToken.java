package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.GMonthDay;
import weblogic.xml.query.tokens.BEA_MonthDayToken;
import weblogic.xml.query.tokens.MonthDayToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>MonthDayToken</code> interface. The semantic
 * value of the token is an <code>GMonthDay</code>. This class implements the
 * primitive <code>xsd:gMonthDay</code> type.
 *
 * @see weblogic.xml.query.tokens.MonthDayToken
 *
 */
public class Basic_MonthDayToken extends BEA_MonthDayToken implements MonthDayToken {

  /**
   * @return the MonthDay value.
   */  
  public final GMonthDay getGMonthDayValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the GMonthDay value.
   * @param name the Type name.
   * @return the token.
   */  
  public static MonthDayToken create(GMonthDay value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_MonthDayToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's GMonthDay value.
   */
  protected Basic_MonthDayToken(GMonthDay value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call, with no caching.
   */
  private final static class Derived extends Basic_MonthDayToken {
    private final QNameToken m_name;

    Derived(GMonthDay value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final GMonthDay m_value;

}
