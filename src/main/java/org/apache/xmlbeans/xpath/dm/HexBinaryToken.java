/*
 * Atomic token whose binary value getHexBinaryValue returns as raw bytes.
 */
package org.apache.xmlbeans.xpath.dm;

public interface HexBinaryToken extends
    AtomicValueToken
{
  public byte [] getHexBinaryValue();
}
