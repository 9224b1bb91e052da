/*
 * Node token opening an element, whose qualified name getElementQName returns.
 */
package org.apache.xmlbeans.xpath.dm;

public interface BeginElementToken extends
    NodeToken
{
  public QNameToken getElementQName();
}
