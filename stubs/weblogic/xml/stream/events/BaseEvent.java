// Stand-in for the application server's streaming XML events (weblogic.xml.stream.events): the
// part every event shares, its type code and optional name, implementing the XMLEvent interface of
// the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.Location;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLName;

public abstract class BaseEvent implements XMLEvent {

    /** The event type, one of the XMLEvent constants. */
    protected int type;

    /** The element or target name, null for events without one. */
    protected XMLName name;

    /**
     * Creates an event of the given type and name.
     */
    protected BaseEvent(int type, XMLName name) {
        this.type = type;
        this.name = name;
    }

    /** Returns the event type. */
    public int getType() { return type; }

    /** Returns the name, or null. */
    public XMLName getName() { return name; }

    /** Returns whether this event has a name. */
    public boolean hasName() { return name != null; }

    /** Events carry no schema type. */
    public XMLName getSchemaType() { return null; }

    /** Returns the name of the event type, such as START_ELEMENT. */
    public String getTypeAsString() { return ElementTypeNames.getName(type); }

    /** Events built here carry no source location. */
    public Location getLocation() { return null; }

    public boolean isStartElement() { return type == START_ELEMENT; }
    public boolean isEndElement() { return type == END_ELEMENT; }
    public boolean isEntityReference() { return type == ENTITY_REFERENCE; }
    public boolean isStartPrefixMapping() { return type == START_PREFIX_MAPPING; }
    public boolean isEndPrefixMapping() { return type == END_PREFIX_MAPPING; }
    public boolean isChangePrefixMapping() { return type == CHANGE_PREFIX_MAPPING; }
    public boolean isProcessingInstruction() { return type == PROCESSING_INSTRUCTION; }
    public boolean isCharacterData() { return type == CHARACTER_DATA; }
    public boolean isSpace() { return type == SPACE; }
    public boolean isNull() { return type == NULL_ELEMENT; }
    public boolean isStartDocument() { return type == START_DOCUMENT; }
    public boolean isEndDocument() { return type == END_DOCUMENT; }

    /**
     * Returns the type name followed by the name, if any.
     */
    public String toString() {
        return name == null ? getTypeAsString() : getTypeAsString() + " " + name;
    }
}
