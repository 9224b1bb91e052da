package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.GYearMonth;
import weblogic.xml.query.tokens.BEA_YearMonthToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.YearMonthToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 *
 * <p> Container class for GYearMonth values in XQuery.
 * under the atomic type system.</p>
 *
 */
public class Basic_YearMonthToken
  extends BEA_YearMonthToken 
  implements YearMonthToken 
{

  /**
   * Returns the value wrapped by this class.
   */
  public final GYearMonth  getGYearMonthValue() {
    return m_value;
  }


  /**
   * Creates a new GYearMonth atomic token.  
   * @param v the input value
   * @param t the type of the value (optional)
   */
  public static YearMonthToken create(GYearMonth v, QNameToken t) {
    // A null type gives a plain token; otherwise the Derived token reports t as its type name. v
    // is stored as given, with no null check.
    if (t == null) 
      return new Basic_YearMonthToken(v);
    else 
      return new Derived(v,t);
  }


  /**
   * Creates a new GYearMonth atomic token.  
   * @param date the input value
   */
  protected Basic_YearMonthToken(GYearMonth date) 
  {
    m_value = date;    
  }
  
  private final static class Derived extends Basic_YearMonthToken {
    private final QNameToken m_name;

    Derived(GYearMonth date, QNameToken name) {
      super(date);
      m_name = name;
    }
    public QNameToken getTypeQName() { return m_name; }
    /**
     * Looked up on every call rather than cached, so the result depends on the type manager of the
     * context passed in.
     */
    public XQueryType getXQueryType(Context c) { return c.getTypeManager().findType(m_name); }
  }
  
  private final GYearMonth m_value;


}
