// Stand-in for the application server's weblogic.xml.stream.events.Name: a mutable XML name
// (namespace URI, local name, prefix) implementing XMLName of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.XMLName;

public class Name implements XMLName {

    private String namespaceUri;
    private String localName;
    private String prefix;

    /** Creates an empty name. */
    public Name() {
    }

    /** Creates a name without namespace. */
    public Name(String localName) {
        this(null, localName, null);
    }

    /** Creates a namespaced name without prefix. */
    public Name(String namespaceUri, String localName) {
        this(namespaceUri, localName, null);
    }

    /** Creates a name with namespace and prefix. */
    public Name(String namespaceUri, String localName, String prefix) {
        this.namespaceUri = namespaceUri;
        this.localName = localName;
        this.prefix = prefix;
    }

    public String getNamespaceUri() { return namespaceUri; }
    public String getLocalName() { return localName; }
    public String getPrefix() { return prefix; }

    public void setNamespaceUri(String namespaceUri) { this.namespaceUri = namespaceUri; }
    public void setLocalName(String localName) { this.localName = localName; }
    public void setPrefix(String prefix) { this.prefix = prefix; }

    /**
     * Returns prefix:local, or the local name when there is no prefix.
     */
    public String getQualifiedName() {
        return prefix == null || prefix.length() == 0 ? localName : prefix + ":" + localName;
    }

    /**
     * Returns the qualified name.
     */
    public String toString() {
        return getQualifiedName();
    }
}
