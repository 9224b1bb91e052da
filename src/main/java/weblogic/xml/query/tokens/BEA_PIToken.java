/*
 * A node token holding a name, string content and base URI; toString and materialize skip
 * whichever of these is null. Like the other leaf node tokens, its constructor marks the end of
 * its identifier in the identifier's factory when that end is not yet marked.
 */
package weblogic.xml.query.tokens;

final class BEA_PIToken extends BEA_NodeToken implements PIToken {

    public boolean equals(Object o) {
        // Tokens with equal identifiers match first. Failing that, same-kind tokens still match
        // when both content and name are equal; the base URI is ignored.
        if (super.equals(o)) {
            return true;
        } else if (o instanceof Token && ((Token) o).getKind() == getKind()) {
            PIToken t = (PIToken) o;
            return getStringContent().equals(t.getStringContent()) && getQName().equals(t.getQName());
        }
        return false;
    }
    
    public URIToken getBaseURI() {
        return m_baseURI;
    }

    public final short getKind() {
        return 4099;
    }

    public StringToken getStringContent() {
        return m_content;
    }

    public QNameToken getQName() {
        return m_qName;
    }

    public int hashCode() {
        return m_qName.hashCode() + m_content.hashCode() + 1;
    }

    public String toString() {
        // Null parts are left out, so a token with only a name prints as "[PI name ]".
        StringBuffer sb = new StringBuffer("[PI ");
        if (m_qName != null) {
            sb.append(m_qName.toString());
            sb.append(' ');
        }        
        if (m_content != null) {
            sb.append(m_content.toString());
            sb.append(' ');
        }
        if (m_baseURI != null) {
            sb.append(m_baseURI.toString());
            sb.append(' ');
        }
        sb.append(']');
        return sb.toString();
    }
    
    /**
     * Each non-null part is replaced by its materialized form, and this token itself is returned.
     */
    public Token materialize() {
        if (m_baseURI != null) {
           m_baseURI = (URIToken) m_baseURI.materialize();
        }
        if (m_qName != null) {
            m_qName = (QNameToken) m_qName.materialize();
        }
        if (m_content != null) {
            m_content = (StringToken) m_content.materialize();
        }
        return this;
    }

    static PIToken create(QNameToken name, StringToken content, URIToken baseUri, Identifier id) {
        return new BEA_PIToken(name, content, baseUri, id);
    }
    
    private URIToken m_baseURI;
    private QNameToken m_qName;
    private StringToken m_content;

    private BEA_PIToken(QNameToken name, StringToken content, URIToken baseUri, Identifier id) {
        super(id);
        m_baseURI = baseUri;
        m_qName = name;
        m_content = content;
        // The end is marked at most once, and only when the identifier has a factory that has not
        // marked it already.
        if (id != null) {
            IdentifierFactory fac = id.getFactory();
            if (fac != null) {
                if (!fac.endMarked(id)) {
                    fac.markEnd(id);
                }
            }
        }
    }
}
