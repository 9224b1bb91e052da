// Stand-in for the application server's weblogic.xml.babel.stream.XMLInputStreamBase: the base of its
// pull streams, a queue of events that a subclass fills through parseSome(), implementing
// XMLInputStream of the relocated XMLBeans stream API.
package weblogic.xml.babel.stream;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;

import weblogic.utils.collections.CircularQueue;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.ReferenceResolver;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.NullEvent;

public abstract class XMLInputStreamBase implements XMLInputStream {

    /** The events parsed but not yet read. */
    protected CircularQueue elementQ = new CircularQueue(16);

    /** Whether the stream is open; a closed stream parses nothing more. */
    protected boolean open;

    private ReferenceResolver resolver;

    /**
     * Creates a stream that is not open yet.
     */
    public XMLInputStreamBase() {
    }

    /**
     * Adds at least one event to the queue.
     *
     * @return false when the input has no more events
     */
    protected abstract boolean parseSome() throws XMLStreamException;

    /**
     * Opens the stream on an XML source; this base has no parser of its own.
     */
    public void open(InputSource inputSource) throws XMLStreamException {
        throw new XMLStreamException(getClass().getName() + " does not parse input sources");
    }

    /**
     * Opens the stream on an XML source with DTD validation; this base has no validating parser.
     */
    public void openValidating(InputSource inputSource) throws XMLStreamException {
        throw new XMLStreamException(getClass().getName() + " does not validate");
    }

    /**
     * Opens the stream on an XML source, validating or not; the element factory is not used.
     */
    public void open(InputSource inputSource, ElementFactory factory, boolean validating)
        throws XMLStreamException
    {
        if (validating) {
            openValidating(inputSource);
        }
        else {
            open(inputSource);
        }
    }

    /**
     * Appends an event to the queue.
     */
    protected boolean add(Object event) {
        elementQ.add(event);
        return true;
    }

    /**
     * Puts an event at the front of the queue.
     */
    protected boolean addFirst(Object event) {
        elementQ.addFirst(event);
        return true;
    }

    // parse until the queue holds an event; false when the input is exhausted
    private boolean fill() throws XMLStreamException {
        while (elementQ.isEmpty()) {
            if (!open || !parseSome()) {
                return false;
            }
        }
        return true;
    }

    // take the first event, or a NullEvent at the end
    private XMLEvent pop() throws XMLStreamException {
        return fill() ? (XMLEvent)elementQ.remove() : new NullEvent();
    }

    /**
     * Returns the next event, or a NullEvent when there is none.
     */
    public XMLEvent next() throws XMLStreamException {
        return pop();
    }

    /**
     * Returns whether an event other than a NullEvent follows.
     */
    public boolean hasNext() throws XMLStreamException {
        return fill() && !((XMLEvent)elementQ.peek()).isNull();
    }

    /**
     * Returns the next event without consuming it, or a NullEvent when there is none.
     */
    public XMLEvent peek() throws XMLStreamException {
        return fill() ? (XMLEvent)elementQ.peek() : new NullEvent();
    }

    /**
     * Drops the next event.
     */
    public void skip() throws XMLStreamException {
        pop();
    }

    /**
     * Drops events until the next one whose type is in the given type mask.
     *
     * @return true if such an event is next, false at the end of the stream
     */
    public boolean skip(int type) throws XMLStreamException {
        return skip(null, type);
    }

    /**
     * Drops events until the next one with the given name.
     */
    public boolean skip(XMLName name) throws XMLStreamException {
        return skip(name, ~0);
    }

    /**
     * Drops events until the next one with the given name and a type in the given mask.
     */
    public boolean skip(XMLName name, int type) throws XMLStreamException {
        while (fill()) {
            XMLEvent e = (XMLEvent)elementQ.peek();
            if (e.isNull()) {
                return false;
            }
            if ((e.getType() & type) != 0 && (name == null || sameName(e.getName(), name))) {
                return true;
            }
            elementQ.remove();
        }
        return false;
    }

    /**
     * Drops the next element with all its content.
     */
    public void skipElement() throws XMLStreamException {
        readElement(null);
    }

    /**
     * Returns a stream of the next element and its content; this stream still delivers them
     * afterwards.
     */
    public XMLInputStream getSubStream() throws XMLStreamException {
        List events = new ArrayList();
        readElement(events);
        for (int i = events.size() - 1; i >= 0; i--) {
            elementQ.addFirst(events.get(i));
        }
        final CircularQueue queue = new CircularQueue(events.size() + 1);
        queue.addAll(events);
        return new XMLInputStreamBase() {
            {
                elementQ = queue;
                open = true;
            }

            protected boolean parseSome() {
                return false;
            }
        };
    }

    // consume the next element through its end tag, collecting its events when a list is given
    private void readElement(List events) throws XMLStreamException {
        if (!skip(XMLEvent.START_ELEMENT)) {
            return;
        }
        int depth = 0;
        do {
            XMLEvent e = pop();
            if (e.isNull()) {
                return;
            }
            if (events != null) {
                events.add(e);
            }
            if (e.isStartElement()) {
                depth++;
            }
            else if (e.isEndElement()) {
                depth--;
            }
        } while (depth > 0);
    }

    private static boolean sameName(XMLName a, XMLName b) {
        return a != null && a.getLocalName().equals(b.getLocalName())
            && nz(a.getNamespaceUri()).equals(nz(b.getNamespaceUri()));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /**
     * Closes the stream and drops the events not read.
     */
    public void close() throws XMLStreamException {
        open = false;
        elementQ.clear();
    }

    public ReferenceResolver getReferenceResolver() {
        return resolver;
    }

    public void setReferenceResolver(ReferenceResolver resolver) {
        this.resolver = resolver;
    }
}
