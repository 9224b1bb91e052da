// Stand-in for the application server's weblogic.xml.stream.events.AttributeImpl: an attribute or
// namespace declaration of a start element, implementing Attribute of the relocated XMLBeans stream
// API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.XMLName;

public class AttributeImpl implements Attribute {

    private XMLName name;
    private String value;
    private String type;

    /**
     * Creates a CDATA attribute with an unqualified name.
     */
    public AttributeImpl(String localName, String value) {
        this(new Name(localName), value, "CDATA");
    }

    /**
     * Creates an attribute with the given name, value and DTD type.
     */
    public AttributeImpl(XMLName name, String value, String type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public XMLName getName() { return name; }
    public String getValue() { return value; }
    public String getType() { return type; }

    /** Attributes carry no schema type. */
    public XMLName getSchemaType() { return null; }

    /**
     * Returns name="value".
     */
    public String toString() {
        return name + "=\"" + value + "\"";
    }
}
