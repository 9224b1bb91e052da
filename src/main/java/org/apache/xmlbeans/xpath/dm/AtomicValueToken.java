package org.apache.xmlbeans.xpath.dm;

/**
 * Base of every atomic value token; serialize gives its string form.
 */
public interface AtomicValueToken extends
    Token
{
  /**
   * Returns a string representation of the atomic value.
   */
  public String serialize();
  
}
