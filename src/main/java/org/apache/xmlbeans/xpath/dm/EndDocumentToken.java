/*
 * Marker token closing a document; it adds no members to Token.
 */
package org.apache.xmlbeans.xpath.dm;

public interface EndDocumentToken extends
    Token
{
}
