// Stand-in for the application server's weblogic.xml.stream.events.EndElementEvent: an end tag,
// implementing EndElement of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.EndElement;
import weblogic.xml.stream.XMLName;

public class EndElementEvent extends BaseEvent implements EndElement {

    /** Creates the end tag of the named element. */
    public EndElementEvent(XMLName name) {
        super(END_ELEMENT, name);
    }
}
