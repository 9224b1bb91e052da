// Stand-in for the application server's weblogic.xml.stream.events.EndDocumentEvent, implementing
// EndDocument of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.EndDocument;

public class EndDocumentEvent extends BaseEvent implements EndDocument {

    /** Creates a document end. */
    public EndDocumentEvent() {
        super(END_DOCUMENT, null);
    }
}
