/*
 * Represents the start of a document, holding an optional base URI, document URI and encoding
 * together with a node identifier. Only the document URI takes part in equality and hashing; the
 * base URI and encoding appear only in toString and materialize. Instances are built through the
 * static create factory. materialize replaces each non-null field in place with its materialized
 * form and then returns the same token.
 */
package weblogic.xml.query.tokens;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

/** A BeginDocumentToken implementation. */
final class BEA_BeginDocumentToken
        extends BEA_NodeToken
    implements BeginDocumentToken
{
    //##########################################################################
    //##                               BeginDocumentToken                         ##
    //##########################################################################

    /** Equality semantics are defined as document URI equality.
     *  @param o object to compare to this for equality.
     *  @return true if the object is equal to this.
     */
    public boolean equals(Object o) {
        // A true inherited result wins. Otherwise two documents are equal when their document URIs
        // match, with two nulls counting as equal, whatever their base URIs or encodings.
        if (super.equals(o)) return true;
        if (!(o instanceof Token) || ((Token)o).getKind() != getKind())
            return false;
        BeginDocumentToken t = (BeginDocumentToken) o;
        return getDocumentURI() == null ?
               t.getDocumentURI() == null :
               getDocumentURI().equals(t.getDocumentURI());
    }

    public final short getKind() { return 20482; }

    public URIToken getBaseURI() { return m_baseURI; }

    public URIToken getDocumentURI() { return m_documentURI; }

    public StringToken getEncoding() { return m_encoding; }

    /**
     * The type is constant and the context is not read, so a null context is accepted here.
     */
    public XQueryType getXQueryType(Context ctx) { return XQueryType.DOCUMENT; }

    public int hashCode() {
        // The hash depends on the document URI alone, matching equals; a token with no document
        // URI hashes to 1.
        return (m_documentURI != null ? m_documentURI.hashCode() : 0) + 1;
    }

    public String toString()
    {
        // Each part that is present is followed by a space, so a token with only a document URI u
        // prints as "[DOCUMENT u ]".
        StringBuffer sb = new StringBuffer("[DOCUMENT ");
        if (m_baseURI != null) { sb.append(m_baseURI.toString()); sb.append(' '); }
        if (m_documentURI != null) { sb.append(m_documentURI.toString()); sb.append(' '); }
        if (m_encoding != null) { sb.append(m_encoding.toString()); sb.append(' '); }
        if (getID() != null) { sb.append(getID().toString()); sb.append(' '); }
        sb.append(']');
        return sb.toString();
    }

    //##########################################################################
    //##                                 Nested                               ##
    //##########################################################################

    public Token materialize() {
        // The fields are rewritten in place, so later getter calls return the materialized tokens,
        // and null fields stay null. Each field's materialize must return a token of the field's
        // own type, or the cast throws ClassCastException.
        if (m_baseURI != null)
            m_baseURI = (URIToken) m_baseURI.materialize();
        if (m_documentURI != null)
            m_documentURI = (URIToken) m_documentURI.materialize();
        if (m_encoding != null)
            m_encoding = (StringToken) m_encoding.materialize();
        // The same token is returned, not a copy, so every holder of this token sees the
        // materialized fields.
        return this;
    }

    //##########################################################################
    //##                                Internal                              ##
    //##########################################################################

    /** Factory method. */
    static BeginDocumentToken create(URIToken baseUri, URIToken docUri,
                                     StringToken encoding, Identifier id) {
        return new BEA_BeginDocumentToken(baseUri, docUri, encoding, id);
    }

    /** Private constructor. */
    private BEA_BeginDocumentToken(URIToken baseUri, URIToken docUri,
                                   StringToken encoding, Identifier id)
    {
        // Any of the three values may be null; equals, hashCode, toString and materialize each
        // check for that.
        super(id);
        m_baseURI = baseUri;
        m_documentURI = docUri;
        m_encoding = encoding;
    }

    //##########################################################################
    //##                                Private                               ##
    //##########################################################################

    private URIToken m_baseURI, m_documentURI;
    /**
     * These fields are not final, like the two URI fields above, because materialize reassigns
     * them.
     */
    private StringToken m_encoding;
}
