package org.apache.xmlbeans.xpath.dm;

/**
 * The value is a Java long, so it is limited to 64 bits.
 */
public interface IntegerToken extends
    AtomicValueToken
{
  /**
   * Returns the long value of the token.
   */
  public long getIntegerValue();
}
