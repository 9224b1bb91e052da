/*
 * Node token opening an attribute; getAttributeQName supplies its qualified name.
 */
package org.apache.xmlbeans.xpath.dm;

public interface BeginAttributeToken extends
    NodeToken
{
  public QNameToken getAttributeQName();
}
