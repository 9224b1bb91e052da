package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.GMonth;
import weblogic.xml.query.tokens.BEA_MonthToken;
import weblogic.xml.query.tokens.MonthToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>MonthToken</code> interface. The semantic value
 * of the token is an <code>GMonth</code>. This class implements the primitive
 * <code>xsd:gMonth</code> type.
 *
 * @see weblogic.xml.query.tokens.MonthToken
 *
 */
public class Basic_MonthToken extends BEA_MonthToken implements MonthToken {

  /**
   * @return the Month value.
   */  
  public final GMonth getGMonthValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the GMonth value.
   * @param name the Type name.
   * @return the token.
   */  
  public static MonthToken create(GMonth value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_MonthToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's GMonth value.
   */
  protected Basic_MonthToken(GMonth value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_MonthToken {
    private final QNameToken m_name;

    Derived(GMonth value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final GMonth m_value;

}
