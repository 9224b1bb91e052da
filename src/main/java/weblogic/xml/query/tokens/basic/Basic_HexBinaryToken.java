package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_HexBinaryToken;
import weblogic.xml.query.tokens.HexBinaryToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/**
 * Implementation of the <code>HexBinaryToken</code> interface. The semantic
 * value of the token is a <code>byte[]</code> object. This class implements
 * the primitive <code>xsd:HexBinary</code> type.
 *
 * @see weblogic.xml.query.tokens.HexBinaryToken
 *
 */
public class Basic_HexBinaryToken extends BEA_HexBinaryToken {

  /**
   * @return the HexBinary value.
   */  
  public final byte[] getHexBinaryValue() {
    // Returns the stored array itself, so a caller that changes it also changes this token's
    // value.
    return m_value;
  };

  /**
   * Static factory method to generate the token.
   * @param value the HexBinary value.
   * @param name the Type name.
   * @return the token.
   */  
  public static HexBinaryToken create(byte[] value, QNameToken name) {
    // A null name gives a plain token; otherwise a Derived token carries the given type name.
    return
      (name==null)
      ?new Basic_HexBinaryToken(value)
      :new Derived(value, name);
  }

  /**
   * Static factory method to generate the token.
   * @param value the HexBinary value.
   * @param name the Type name.
   * @return the token.
   */  
  public static HexBinaryToken create(String value, QNameToken name) {
    return
      (name==null)
      ?new Basic_HexBinaryToken(value)
      :new Derived(value, name);
  }

  /**
   * Constructor.
   * @param value the token's byte[] value.
   */
  protected Basic_HexBinaryToken(byte[] value) {
    // The caller's array is kept as is, not copied.
    m_value = value;
  }

  /**
   * Constructor.
   * @param value the token's String value.
   */
  protected Basic_HexBinaryToken(String value) {
    // Each pair of hex digits becomes one byte, so the string "0F" becomes {15},
    // half the length of the text.
    char[] cData=value.toCharArray();
    m_value=new byte[cData.length/2];
    for(int i=0;i<m_value.length;i++)
      m_value[i]=(byte)((Character.digit(cData[2*i],16)<<4)|Character.digit(cData[2*i+1],16));
  }

  /**
   * Reports the type name passed to create and looks its XQuery type up in the context's type
   * manager on each call.
   */
  private final static class Derived extends Basic_HexBinaryToken {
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

  private static char[] m_convert = {
    '0','1','2','3','4','5','6','7','8','9',
    'A','B','C','D','E','F',};

  private final byte[] m_value;

}
