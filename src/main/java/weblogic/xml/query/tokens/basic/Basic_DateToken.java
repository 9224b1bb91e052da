package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.tokens.BEA_DateToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>DateToken</code> interface. The semantic value
 * of the token is a <code>Date</code> object. This class implements the
 * primitive <code>xsd:date</code> type.
 *
 * @see weblogic.xml.query.tokens.DateToken
 *
 */
public class Basic_DateToken extends BEA_DateToken implements DateToken {

  /**
   * @return the date value.
   */  
  public final Date getDateValue() { return m_value; }

  /**
   * Static factory method to generate the token.
   * @param value the date value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DateToken create(Date value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return 
      (name==null)
      ?new Basic_DateToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_DateToken(Date value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private static class Derived extends Basic_DateToken {
    private final QNameToken m_name;

    Derived(Date value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final Date m_value;

}
