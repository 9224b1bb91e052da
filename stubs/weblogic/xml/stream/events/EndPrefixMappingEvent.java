// Stand-in for the application server's weblogic.xml.stream.events.EndPrefixMappingEvent: a prefix
// going out of scope, implementing EndPrefixMapping of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.EndPrefixMapping;

public class EndPrefixMappingEvent extends BaseEvent implements EndPrefixMapping {

    private String prefix;

    /** Ends the binding of the prefix. */
    public EndPrefixMappingEvent(String prefix) {
        super(END_PREFIX_MAPPING, null);
        this.prefix = prefix;
    }

    public String getPrefix() { return prefix; }
}
