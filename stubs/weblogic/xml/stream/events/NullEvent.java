// Stand-in for the application server's weblogic.xml.stream.events.NullEvent: the event a stream
// reports when it has nothing more, of type NULL_ELEMENT.
package weblogic.xml.stream.events;

public class NullEvent extends BaseEvent {

    /** Creates the end-of-stream marker. */
    public NullEvent() {
        super(NULL_ELEMENT, null);
    }
}
