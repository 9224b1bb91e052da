// Stand-in for the application server's weblogic.xml.stream.XMLOutputStream: a sink that writes
// stream events as XML text. Made by XMLOutputStreamFactory.
package weblogic.xml.stream;

public interface XMLOutputStream {

    /**
     * Writes one event.
     */
    void add(XMLEvent event) throws XMLStreamException;

    /**
     * Writes every event left in the given stream.
     */
    void add(XMLInputStream stream) throws XMLStreamException;

    /**
     * Flushes the text written so far to the target.
     */
    void flush() throws XMLStreamException;

    /**
     * Flushes and ends the output; the target itself stays open.
     */
    void close() throws XMLStreamException;
}
