// Stand-in for the application server's weblogic.xml.stream.events.StartDocumentEvent: the start of
// a version 1.0 document, implementing StartDocument of the relocated XMLBeans stream API.
package weblogic.xml.stream.events;

import weblogic.xml.stream.StartDocument;

public class StartDocumentEvent extends BaseEvent implements StartDocument {

    /** Creates a document start. */
    public StartDocumentEvent() {
        super(START_DOCUMENT, null);
    }

    /** The system id is not known. */
    public String getSystemId() { return null; }

    /** The encoding is not known. */
    public String getCharacterEncodingScheme() { return null; }

    public boolean isStandalone() { return false; }

    public String getVersion() { return "1.0"; }
}
