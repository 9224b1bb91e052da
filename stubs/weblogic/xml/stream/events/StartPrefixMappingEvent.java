// Stand-in for the application server's weblogic.xml.stream.events.StartPrefixMappingEvent: a prefix
// coming into scope, implementing StartPrefixMapping of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.StartPrefixMapping;

public class StartPrefixMappingEvent extends BaseEvent implements StartPrefixMapping {

    private String prefix;
    private String namespaceUri;

    /** Binds the prefix ("" for the default namespace) to the URI. */
    public StartPrefixMappingEvent(String prefix, String namespaceUri) {
        super(START_PREFIX_MAPPING, null);
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
    }

    public String getNamespaceUri() { return namespaceUri; }

    public String getPrefix() { return prefix; }
}
