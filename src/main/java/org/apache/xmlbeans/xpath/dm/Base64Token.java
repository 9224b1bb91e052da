/*
 * Atomic token type whose value getBase64Value returns as raw bytes.
 */
package org.apache.xmlbeans.xpath.dm;

public interface Base64Token extends
    AtomicValueToken
{
  public byte [] getBase64Value();
}
