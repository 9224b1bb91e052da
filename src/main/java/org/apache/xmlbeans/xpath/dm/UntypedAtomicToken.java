package org.apache.xmlbeans.xpath.dm;

/**
 * Character content; createUntypedAtomic can build one from a slice of a char array.
 */
public interface UntypedAtomicToken extends
    AtomicValueToken
{
  /** 
   * Returns the number of characters in this value.
   */
  public int getLength();
  
  /**
   * Returns a character array whose length is specified by getLength. 
   */ 
  public char[] getUntypedAtomicValue();
  
}
