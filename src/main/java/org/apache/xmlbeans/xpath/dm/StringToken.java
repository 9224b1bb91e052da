/*
 * Atomic token holding a Java String, returned by getStringValue.
 */
package org.apache.xmlbeans.xpath.dm;

public interface StringToken extends
    AtomicValueToken
{
  public String getStringValue();
}
