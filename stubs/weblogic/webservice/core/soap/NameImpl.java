// Stand-in for the application server's weblogic.webservice.core.soap.NameImpl: a SAAJ Name made of a
// local name, an optional prefix and an optional namespace URI.
package weblogic.webservice.core.soap;

import javax.xml.soap.Name;

public class NameImpl implements Name {

    private final String m_localName;
    private final String m_prefix;
    private final String m_uri;

    /** Builds the name; prefix and uri may be null. */
    public NameImpl(String localName, String prefix, String uri) {
        m_localName = localName;
        m_prefix = prefix;
        m_uri = uri;
    }

    public String getLocalName() {
        return m_localName;
    }

    /** Returns "prefix:local", or the local name when there is no prefix. */
    public String getQualifiedName() {
        return m_prefix == null || m_prefix.length() == 0 ? m_localName : m_prefix + ":" + m_localName;
    }

    public String getPrefix() {
        return m_prefix;
    }

    public String getURI() {
        return m_uri;
    }
}
