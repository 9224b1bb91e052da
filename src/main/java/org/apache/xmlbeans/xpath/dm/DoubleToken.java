/*
 * Atomic token holding a primitive double, returned by getDoubleValue.
 */
package org.apache.xmlbeans.xpath.dm;

public interface DoubleToken extends
    AtomicValueToken
{
  public double getDoubleValue();
}
