package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_Base64Token;
import weblogic.xml.query.tokens.Base64Token;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>Base64Token</code> interface. The semantic
 * value of the token is a sequence of bytes. This class implements
 * the primitive <code>xsd:base64Binary</code> type.
 *
 * @see weblogic.xml.query.tokens.Base64Token
 *
 */
public class Basic_Base64Token extends BEA_Base64Token {

  /**
   * @return the base64 value.
   */  
  public final byte[] getBase64Value() {
    // Returns the stored array itself, so a caller that changes it also changes this token's
    // value.
    return m_value;
  };

  /**
   * Static factory method to generate the token.
   * @param value the Base64 value.
   * @param name the Type name.
   * @return the token.
   */  
  public static Base64Token create(byte[] value, QNameToken name) {
    // A null name gives a plain token; any other name gives a Derived token that reports that type
    // name.
    return
      (name==null)
      ?new Basic_Base64Token(value)
      :new Derived(value, name);
  }

  /**
   * Static factory method to generate the token.
   * @param value the Base64 value.
   * @param name the Type name.
   * @return the token.
   */  
  public static Base64Token create(String value, QNameToken name) {
    return
      (name==null)
      ?new Basic_Base64Token(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's semantic value.
   */
  protected Basic_Base64Token(byte[] value) {
    // The caller's array is kept as is, not copied.
    m_value = value;
  }

  /**
   * Constructor.
   * @param value the token's String value.
   */
  protected Basic_Base64Token(String value) {
    // Each char keeps only its low 8 bits, one byte per char, so "AB" becomes {65, 66}.
    char[] cData=value.toCharArray();
    m_value=new byte[cData.length];
    for(int i=0;i<cData.length;i++)
      m_value[i]=(byte)cData[i];
  }

  private final static class Derived extends Basic_Base64Token {
    private final QNameToken m_name;

    Derived(byte[] value, QNameToken name) {
      super(value);
      m_name = name;
    }

    Derived(String value, QNameToken name) {
      super(value);
      m_name = name;
    }

    public QNameToken getTypeQName() { return m_name; }

    public XQueryType getXQueryType(Context ctx) {
      return ctx.getTypeManager().findType(m_name);
    }
  }

  private final byte[] m_value;

}
