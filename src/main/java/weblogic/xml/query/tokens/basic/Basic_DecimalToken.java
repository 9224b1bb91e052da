package weblogic.xml.query.tokens.basic;

import java.math.BigDecimal;

import weblogic.xml.query.tokens.BEA_DecimalToken;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>DecimalToken</code> interface. The semantic
 * value of the token is an <code>BigDecimal</code> object. This class
 * implements the primitive <code>xsd:decimal</code> type.
 *
 * @see weblogic.xml.query.tokens.DecimalToken
 *
 */
public class Basic_DecimalToken extends BEA_DecimalToken {

  /**
   * @return the decimal value.
   */  
  public final BigDecimal getDecimalValue() {
    return m_value;
  };

  /**
   * Static factory method to generate the token.
   * @param value the BigDecimal value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DecimalToken create(BigDecimal value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_DecimalToken(value)
      :new Derived(value, name);
  }

  /**
   * Static factory method to generate the token.
   * @param value the integer token value.
   * @param name the Type name.
   * @return the token.
   */  
  public static DecimalToken create(IntegerToken value, QNameToken name) {
    // Both paths convert the integer the same way; only a non-null name adds a Derived token.
    return
      (name==null)
      ?new Basic_DecimalToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's BigDecimal value.
   */
  protected Basic_DecimalToken(BigDecimal value) {
    m_value = value;
  }

  /**
   * Constructor.
   * @param value the token's integer token value.
   */
  protected Basic_DecimalToken(IntegerToken value) {
    // The long converts exactly with scale 0, so 42 becomes the BigDecimal 42 with no fraction
    // digits. A null token fails here.
    this(new BigDecimal(value.getIntegerValue()));
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context on each
   * call.
   */
  private final static class Derived extends Basic_DecimalToken {
    private final QNameToken m_name;

    Derived(BigDecimal value, QNameToken name) {
      super(value);
      m_name = name;
    }

    Derived(IntegerToken value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final BigDecimal m_value;

}
