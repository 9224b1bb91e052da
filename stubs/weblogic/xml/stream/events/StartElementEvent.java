// Stand-in for the application server's weblogic.xml.stream.events.StartElementEvent: a start tag
// with its attributes and namespace declarations, implementing StartElement of the relocated
// XMLBeans stream API.
package weblogic.xml.stream.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.XMLName;

public class StartElementEvent extends BaseEvent implements StartElement {

    private List attributes = new ArrayList();
    private List namespaces = new ArrayList();

    /**
     * Creates a start tag with the given name and nothing declared on it.
     */
    public StartElementEvent(XMLName name) {
        super(START_ELEMENT, name);
    }

    /** Adds an attribute. */
    public void addAttribute(Attribute attribute) {
        attributes.add(attribute);
    }

    /** Adds a namespace declaration, named xmlns or xmlns:prefix. */
    public void addNamespace(Attribute namespace) {
        namespaces.add(namespace);
    }

    public AttributeIterator getAttributes() {
        return new Iter(attributes);
    }

    public AttributeIterator getNamespaces() {
        return new Iter(namespaces);
    }

    /** Iterates the namespace declarations, then the attributes. */
    public AttributeIterator getAttributesAndNamespaces() {
        List all = new ArrayList(namespaces);
        all.addAll(attributes);
        return new Iter(all);
    }

    /**
     * Returns the attribute with the given namespace URI and local name, or null.
     */
    public Attribute getAttributeByName(XMLName attrName) {
        for (int i = 0; i < attributes.size(); i++) {
            Attribute a = (Attribute)attributes.get(i);
            if (equal(a.getName().getLocalName(), attrName.getLocalName())
                && equal(uriOf(a.getName()), uriOf(attrName))) {
                return a;
            }
        }
        return null;
    }

    /**
     * Returns the URI that this start tag binds to the prefix ("" or null for the default
     * namespace), or null when it declares none.
     */
    public String getNamespaceUri(String prefix) {
        return (String)getNamespaceMap().get(prefix == null ? "" : prefix);
    }

    /**
     * Returns the declarations of this start tag as a map from prefix ("" for the default
     * namespace) to URI.
     */
    public Map getNamespaceMap() {
        Map map = new HashMap();
        for (int i = 0; i < namespaces.size(); i++) {
            Attribute ns = (Attribute)namespaces.get(i);
            // xmlns:p is named with local name p and prefix xmlns; a plain xmlns is the default
            boolean isDefault = !"xmlns".equals(ns.getName().getPrefix());
            map.put(isDefault ? "" : ns.getName().getLocalName(), ns.getValue());
        }
        return map;
    }

    private static String uriOf(XMLName n) {
        return n.getNamespaceUri() == null ? "" : n.getNamespaceUri();
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * An iterator over a snapshot list of attributes.
     */
    private static class Iter implements AttributeIterator {
        private final List list;
        private int pos;

        Iter(List list) {
            this.list = list;
        }

        public Attribute next() {
            return (Attribute)list.get(pos++);
        }

        public boolean hasNext() {
            return pos < list.size();
        }

        public Attribute peek() {
            return hasNext() ? (Attribute)list.get(pos) : null;
        }

        public void skip() {
            pos++;
        }
    }
}
