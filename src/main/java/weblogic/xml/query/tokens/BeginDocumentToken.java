package weblogic.xml.query.tokens;

/**
 * The token that starts a document node.
 */
public interface BeginDocumentToken extends NodeToken {
    /**
     * Returns the URI of the document, or null.
     */
    public URIToken getDocumentURI();

    /**
     * Returns the base URI of the document, or null.
     */
    public URIToken getBaseURI();

    /**
     * Returns the encoding of the document, or null.
     */
    public StringToken getEncoding();
}
