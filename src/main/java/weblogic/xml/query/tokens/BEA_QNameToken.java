/*
 * An atomic name token made of a local-name string token and an optional URI token, where a null
 * URI means no namespace. Equality and hash cover both parts, and asQName converts the token to
 * the standard QName class. serialize caches a braced text of the form "{uri}name", writing a
 * known short prefix in place of the URI when the URI appears in a fixed table.
 */
package weblogic.xml.query.tokens;

import java.util.Collections;
import java.util.Map;

import javax.xml.namespace.QName;

import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;

class BEA_QNameToken extends BEA_Token implements QNameToken {
    
    public boolean equals (Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Token && ((Token) obj).getKind() == getKind()) {
            QNameToken val = (QNameToken) obj;
            final URIToken u = val.getURI();
            // Two names without a URI are equal when their local names are equal. A URI on only
            // one side makes them unequal.
            return (this.m_uri == null ? u == null : this.m_uri.equals(u)) && this.m_name.equals(val.getName());
        }
        return false;
    }

    public final short getKind () {
        return 3090;
    }

    public StringToken getName () {
        return m_name;
    }

    public URIToken getURI () {
        return m_uri;
    }
    
    public XQueryType getXQueryType(Context context) {
        return XQueryType.QNAME;
    }
    
    public QName asQName() {
        if (hasURI()) {
            return new QName(getURI().getURIValue(),getName().getStringValue());
        } else {
            return new QName(getName().getStringValue());
        }
    }

    public int hashCode () {
        return (m_name.hashCode() + (m_uri != null ? m_uri.hashCode() : 0)) + 1;
    }

    public boolean hasURI() {
        return !isURIEmpty();
    }

    public boolean isURIEmpty() {
        return m_uri==null;
    }

    public String serialize () {
        // The text is built once and kept, so later calls return the same string.
        if ( m_serialized == null ) {
            String name = m_name.getStringValue();
            if ( hasURI() ) {
                String uri = m_uri.getURIValue();
                String prefix = (String)m_known_prefixes.get(uri);
                // A URI with a table entry is written as its prefix, so the error namespace URI
                // with name "x" gives "{err}x". Any other URI gives "{uri}name".
                if (prefix==null) {
                    m_serialized = new StringBuffer().append("{").append(uri).append("}").append(name).toString();
                } else {
                    m_serialized = new StringBuffer().append("{").append(prefix).append("}").append(name).toString();
                }
            } else {
                m_serialized = name;
            } 
        }
        return m_serialized;
    }
    
    public Token materialize() {
        if (m_uri != null) {
            m_uri = (URIToken) m_uri.materialize();
        }
        m_name = (StringToken) m_name.materialize();
        return this;
    }
    
    /**
     * Read-only table from namespace URI to the prefix that serialize writes instead of that URI.
     */
    public static final Map m_known_prefixes;
    static {
        Map prefixes = HashFactory.createMap();
        prefixes.put( "http://www.w3.org/2004/07/xqt-errors", "err"  );
        m_known_prefixes = Collections.unmodifiableMap(prefixes);
    }
    
    static QNameToken create(StringToken name, URIToken uri) {
        // Only a name whose string value is null is refused; the URI may be null.
        if (name.getStringValue() == null) {
            throw new IllegalArgumentException("'name' may not be null");
        }
        return new BEA_QNameToken(name, uri); 
    }
    
    private StringToken m_name;
    private URIToken m_uri;
    private String m_serialized;

    private BEA_QNameToken(StringToken name, URIToken uri) {
        m_name = name;
        m_uri = uri;
    }
}
