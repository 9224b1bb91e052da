package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.Duration;
import weblogic.xml.query.tokens.BEA_DurationToken;
import weblogic.xml.query.tokens.DurationToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>DurationToken</code> interface. The semantic value
 * of the token is an <code>Duration</code>. This class implements the primitive
 * <code>xsd:duration</code> type.
 *
 * @see weblogic.xml.query.tokens.DurationToken
 *
 */
public class Basic_DurationToken extends BEA_DurationToken implements DurationToken {

  /**
   * @return the duration value.
   */  
  public final Duration getDurationValue() { return m_value; }

  /**
   * Static factory method to generate the token.
   * @param value the duration value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DurationToken create(Duration value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return 
      (name==null)
      ?new Basic_DurationToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's duration value.
   */
  protected Basic_DurationToken(Duration value) {
    // The value is stored as given; null is not rejected here.
    m_value = value;
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call, with no caching.
   */
  protected static class Derived extends Basic_DurationToken {
    private final QNameToken m_name;

    Derived(Duration value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final Duration m_value;

}
