/*
 * Marker token closing an element; it adds no members to Token.
 */
package org.apache.xmlbeans.xpath.dm;

public interface EndElementToken extends
    Token
{
}
