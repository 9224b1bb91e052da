/*
 * Atomic token holding a primitive float, returned by getFloatValue.
 */
package org.apache.xmlbeans.xpath.dm;

public interface FloatToken extends
    AtomicValueToken
{
  public float getFloatValue();
}
