package weblogic.xml.query.tokens.basic;

import weblogic.xml.query.tokens.BEA_UntypedAtomicToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;

/**
 *
 * <p> General container for untyped atomic values in XQuery (e.g. data
 * from a schemaless XML document).</p>
 *
 */
public final class Basic_UntypedAtomicToken
  extends BEA_UntypedAtomicToken 
{
  /**
   * Only the first m_dataLen characters are the value; the array may hold spare slots beyond them,
   * so bound reads by m_dataLen, not m_data.length.
   */
  private char[] m_data;
  private int m_dataLen;

  /**
   * Returns the length of the data string.  
   */  
  public int getLength() {
    return m_dataLen;
  }

  /**
   * Returns the data wrapped by this class.  The data string may
   * internally contain more characters than is reflected by the 
   * value returned by #getLength().  The implementation should
   * return back the exact data string. 
   */
  public char[] getUntypedAtomicValue() {
    // When the array is exactly full, the internal array itself is returned, so a caller's changes
    // reach this token; otherwise a trimmed copy of m_dataLen characters is returned.
    if (m_dataLen == m_data.length)
      return m_data;
    else {
      char[] result = new char[m_dataLen];
      System.arraycopy(m_data,0,result,0,m_dataLen);
      return result;
    }
  }

  /**
   * Implements hashCode.
   */
  public final int hashCode()
  {
    // Zero means "not yet computed", so a value whose hash is zero is recomputed on every call;
    // being transient, the cache starts at zero again after deserialization.
    if (m_hashCode == 0) {
      m_hashCode = super.hashCode();
    }
    return m_hashCode;
  }
  
  /**
   * Creates a new UntypedAtomic value.  The input data is copied and placed
   * in a char array internally.  Subsequent changes to the input array
   * have no effect on this class.
   *
   * @param data the character data
   * @param start the starting index
   * @param length the length of the character data
   * @return the newly constructed token
   */
  public static UntypedAtomicToken create(char[] data, int start, int length) {
    return new Basic_UntypedAtomicToken(data, start, length); 
  }

  /**
   * Creates a new UntypedAtomic value.
   * @param data the string data
   * @return the newly constructed token
   */
  public static UntypedAtomicToken create(String data) {
    return new Basic_UntypedAtomicToken(data);
  }

  /**
   * Creates a new UntypedAtomic value.
   * @param data the string buffer data
   * @return the newly constructed token
   */
  public static UntypedAtomicToken create(StringBuffer data) {
    return new Basic_UntypedAtomicToken(data);
  }
  
  /**
   * Creates a new UntypedAtomic value.  The input data is copied and placed
   * in a char array internally.  Subsequent changes to the input array
   * have no effect on this class.
   *
   * @param data the character data
   * @param start the starting index
   * @param length the length of the character data
   */
  private Basic_UntypedAtomicToken(char[] data, int start, int length) {
    // An end beyond data.length is not checked here and makes System.arraycopy throw
    // IndexOutOfBoundsException; zero length gives an empty token.
    if (data == null || start < 0 || length < 0) throw new IllegalArgumentException();
    m_data = new char[length];     
    m_dataLen = length;
    System.arraycopy(data, start, m_data, 0, length);    
  }

  /**
   * Creates a new UntypedAtomic value.  
   * @param data the string data
   */
  private Basic_UntypedAtomicToken(String data) {
    if (data == null) throw new IllegalArgumentException();
    m_data = data.toCharArray();
    m_dataLen = m_data.length;
  }

  /**
   * Creates a new UntypedAtomic value.  
   * @param data the string buffer data
   */
  private Basic_UntypedAtomicToken(StringBuffer data) {
    if (data == null) throw new IllegalArgumentException(); 
    // Copied now, so later changes to the buffer do not reach this token.
    m_data = toChar(data);
    m_dataLen = m_data.length;
  }

  private final void ensureCapacity(int size) {
    if (m_data.length < size) {
      char[] newData = new char[size + m_fudge];
      if (m_fudge < MAX_FUDGE)
	m_fudge += m_fudge;
      System.arraycopy(m_data, 0, newData, 0, m_dataLen);
      m_data = newData;
    }
  }

  private final static char[] toChar(StringBuffer data) {
    char[] val = new char[data.length()];
    data.getChars(0, data.length(), val, 0);
    return val;
  }

  private int m_fudge = INITIAL_FUDGE;
  private static int INITIAL_FUDGE;
  private static int MAX_FUDGE;
  private transient int m_hashCode;

  static {
    // Read once, at class initialization; a non-numeric property value makes parseInt throw and
    // class initialization fail.
    INITIAL_FUDGE 
      = Integer.parseInt(System.getProperty("ld.untypedatomictoken.expandbytesincr",
					    "32"));
    MAX_FUDGE = Integer.parseInt(System.getProperty("ld.untypedatomictoken.expandbytesmax",
						    "4096"));
  }
}
