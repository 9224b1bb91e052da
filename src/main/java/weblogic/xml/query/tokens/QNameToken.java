package weblogic.xml.query.tokens;

import javax.xml.namespace.QName;

/**
 * An atomic value of kind xs:QName: a local name and an optional namespace URI.
 */
public interface QNameToken extends AtomicToken {
    /**
     * Returns the local name.
     */
    public StringToken getName();

    /**
     * Returns the namespace URI, or null when the name has none.
     */
    public URIToken getURI();

    /**
     * Tells whether the name has a namespace URI.
     */
    public boolean hasURI();

    /**
     * Tells whether the namespace URI is absent; the opposite of hasURI.
     */
    public boolean isURIEmpty();

    /**
     * Returns the name as a javax.xml.namespace.QName.
     */
    public QName asQName();
}
