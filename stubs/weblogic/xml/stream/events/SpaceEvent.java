// Stand-in for the application server's weblogic.xml.stream.events.SpaceEvent: whitespace-only text,
// implementing Space of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.Space;

public class SpaceEvent extends CharacterDataEvent implements Space {

    /** Creates a whitespace event. */
    public SpaceEvent(String content) {
        super(SPACE, content);
    }

    /** Whitespace-only text may be dropped by consumers that ignore whitespace. */
    public boolean ignorable() { return true; }
}
