package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.datetime.GYear;
import weblogic.xml.query.tokens.BEA_YearToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.YearToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 *
 * <p> Container class for GYear values in XQuery.
 * under the atomic type system.</p>
 *
 */
public class Basic_YearToken
  extends BEA_YearToken 
  implements YearToken 
{

  /**
   * Returns the value wrapped by this class.
   */
  public final GYear  getGYearValue() {
    return m_value;
  }


  /**
   * Creates a new GYear atomic token.  
   * @param v the input value
   * @param t the type of the value (optional)
   */
  public static YearToken create(GYear v, QNameToken t) {
    // A null type gives a plain token; otherwise the Derived token reports t as its type name. v
    // is stored unchecked.
    if (t == null) 
      return new Basic_YearToken(v);
    else 
      return new Derived(v,t);
  }


  /**
   * Creates a new GYear atomic token.  
   * @param date the input value
   */
  protected Basic_YearToken(GYear date) 
  {
    m_value = date;    
  }
  
  private final static class Derived extends Basic_YearToken {
    private final QNameToken m_name;

    Derived(GYear date, QNameToken name) {
      super(date);
      m_name = name;
    }
    public QNameToken getTypeQName() { return m_name; }
    /**
     * Resolved through the given context on each call, not cached.
     */
    public XQueryType getXQueryType(Context c) { return c.getTypeManager().findType(m_name); }
  }
  
  private final GYear m_value;

}
