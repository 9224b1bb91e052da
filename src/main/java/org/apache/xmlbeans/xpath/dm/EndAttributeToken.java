/*
 * Marker token closing an attribute; a plain Token, not a NodeToken.
 */
package org.apache.xmlbeans.xpath.dm;

public interface EndAttributeToken extends
    Token
{
}
