// Stand-in for the application server's weblogic.xml.stream.events.ChangePrefixMappingEvent: a prefix
// rebound from one URI to another, implementing ChangePrefixMapping of the relocated XMLBeans stream
// API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.ChangePrefixMapping;

public class ChangePrefixMappingEvent extends BaseEvent implements ChangePrefixMapping {

    private String oldNamespaceUri;
    private String newNamespaceUri;
    private String prefix;

    /** Rebinds the prefix from the old URI to the new one. */
    public ChangePrefixMappingEvent(String oldNamespaceUri, String newNamespaceUri, String prefix) {
        super(CHANGE_PREFIX_MAPPING, null);
        this.oldNamespaceUri = oldNamespaceUri;
        this.newNamespaceUri = newNamespaceUri;
        this.prefix = prefix;
    }

    public String getOldNamespaceUri() { return oldNamespaceUri; }

    public String getNewNamespaceUri() { return newNamespaceUri; }

    public String getPrefix() { return prefix; }
}
