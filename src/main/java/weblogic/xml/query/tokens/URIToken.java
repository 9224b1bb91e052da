package weblogic.xml.query.tokens;

/**
 * An atomic value of kind xs:anyURI.
 */
public interface URIToken extends AtomicToken {
    /**
     * Returns the String value of this token.
     */
    public String getURIValue();
}
