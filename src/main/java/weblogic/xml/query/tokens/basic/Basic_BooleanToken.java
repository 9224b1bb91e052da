package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_BooleanToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>BooleanToken</code> interface. The semantic value
 * of the token is a <code>boolean</code>. This class implements the primitive
 * <code>xsd:boolean</code> type.
 *
 * @see weblogic.xml.query.tokens.BooleanToken
 *
 */
public class Basic_BooleanToken extends BEA_BooleanToken {

  /**
   * @return the boolean value.
   */  
  public final boolean getBooleanValue() { return m_value; };

  /**
   * Static factory method to generate the token.
   * @param value the boolean value.
   * @param name the Type name.
   * @return the token.
   */  
  public static BooleanToken create(boolean value, QNameToken name) {
    // Without a type name one of the two shared instances is returned, so equal unnamed values are
    // the same object.
    if (name==null)
      return value?m_true:m_false;

    // A named value always gets a new Derived token, never a shared instance.
    return new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  private Basic_BooleanToken(boolean value) {
    m_value = value;
  }

  /**
   * Used only when a type name is given. It reports that name and looks the type up in the context
   * on every call.
   */
  private final static class Derived extends Basic_BooleanToken {
    private final QNameToken m_name;

    Derived(boolean value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final boolean m_value;

  private final static BooleanToken m_true = new Basic_BooleanToken(true);
  private final static BooleanToken m_false = new Basic_BooleanToken(false);

}
