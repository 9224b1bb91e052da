/*
 * Node token for text content, exposed as an UntypedAtomicToken value.
 */
package org.apache.xmlbeans.xpath.dm;

public interface TextToken extends
    NodeToken
{
  public UntypedAtomicToken getTextValue();
}
