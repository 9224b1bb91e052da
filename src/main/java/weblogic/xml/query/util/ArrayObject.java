package weblogic.xml.query.util;

import java.util.Arrays;

/**
 * Gives an array element-wise equals and hashCode.
 */
public class ArrayObject
{
  Object []m_array;

  /**
   * Constructor for the ArrayObject object
   */
  public ArrayObject()
  {
    this(null);
  }

  /**
   * Constructor for the ArrayObject object
   *
   * @param array  the wrapped array
   */
  public ArrayObject(Object []array)
  {
    m_array = array;
  }

  /**
   * Compares two objects - this one and o - for similarity.
   */
  public boolean equals(Object o)
  {
    if (o == this)
      return true;

    if (o == null || !(o instanceof ArrayObject))
      return false;

    // Two null arrays count as equal. Elements are compared with their own equals.
    return Arrays.equals(((ArrayObject) o).m_array, m_array);
  }


  /**
   * Gets the array attribute of the ArrayObject object
   *
   * @return   The array value
   */
  public Object []getArray()
  {
    return m_array;
  }

  public int hashCode()
  {
    // A null array hashes to 0. A null element throws NullPointerException. Example: for element
    // hashes 1 and 2, h goes 1, 2, 0, 0. Past 32 elements, the earliest bits are shifted out.
    int h = 0;

    if (m_array != null)
    {
      for (int i=0; i<m_array.length; i++)
      {
        h ^= m_array[i].hashCode();
        h <<= 1;
      }
    }

    return h;
  }

  /**
   * Sets the array attribute of the ArrayObject object
   *
   * @param array  The new array value
   */
  public void setArray(Object []array)
  {
    // Replacing the array changes equals and hashCode.
    m_array = array;
  }
}
