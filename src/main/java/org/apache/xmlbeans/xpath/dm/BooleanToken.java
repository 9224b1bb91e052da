/*
 * Atomic token wrapping a single boolean, read through getBooleanValue.
 */
package org.apache.xmlbeans.xpath.dm;

public interface BooleanToken extends
    AtomicValueToken
{
  public boolean getBooleanValue();
}
