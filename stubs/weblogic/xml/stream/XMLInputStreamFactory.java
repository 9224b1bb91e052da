// Stand-in for the application server's weblogic.xml.stream.XMLInputStreamFactory: parses XML text
// into a pull stream of weblogic.xml.stream.events objects, on the JDK's javax.xml.stream parser.
// Each start tag is preceded by a StartPrefixMapping per namespace it declares and each end tag is
// followed by the matching EndPrefixMappings; whitespace-only text comes as Space events.
package weblogic.xml.stream;

import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.xml.sax.InputSource;

import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.stream.events.AttributeImpl;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.CommentEvent;
import weblogic.xml.stream.events.EndDocumentEvent;
import weblogic.xml.stream.events.EndElementEvent;
import weblogic.xml.stream.events.EndPrefixMappingEvent;
import weblogic.xml.stream.events.Name;
import weblogic.xml.stream.events.ProcessingInstructionEvent;
import weblogic.xml.stream.events.SpaceEvent;
import weblogic.xml.stream.events.StartDocumentEvent;
import weblogic.xml.stream.events.StartElementEvent;
import weblogic.xml.stream.events.StartPrefixMappingEvent;

public class XMLInputStreamFactory {

    private final XMLInputFactory factory;

    /**
     * Creates a factory; text and CDATA sections come as one event per text node.
     */
    protected XMLInputStreamFactory() {
        factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
    }

    /**
     * Returns a new factory.
     */
    public static XMLInputStreamFactory newInstance() {
        return new XMLInputStreamFactory();
    }

    /**
     * Returns a stream over the XML text read from the reader.
     */
    public XMLInputStream newInputStream(Reader reader) throws XMLStreamException {
        return newInputStream(new InputSource(reader));
    }

    /**
     * Returns a stream over the XML document in the byte stream; the encoding is detected.
     */
    public XMLInputStream newInputStream(InputStream stream) throws XMLStreamException {
        return newInputStream(new InputSource(stream));
    }

    private XMLInputStream newInputStream(InputSource source) throws XMLStreamException {
        ParsingStream s = new ParsingStream(factory);
        s.open(source);
        return s;
    }

    /**
     * A stream that pulls one parser event at a time and turns it into stream events.
     */
    private static class ParsingStream extends XMLInputStreamBase {

        private final XMLInputFactory factory;
        private XMLStreamReader reader;
        private boolean started;

        ParsingStream(XMLInputFactory factory) {
            this.factory = factory;
        }

        public void open(InputSource source) throws XMLStreamException {
            try {
                reader = source.getCharacterStream() != null
                    ? factory.createXMLStreamReader(source.getCharacterStream())
                    : factory.createXMLStreamReader(source.getByteStream());
            }
            catch (javax.xml.stream.XMLStreamException e) {
                throw new XMLStreamException(e.getMessage(), e);
            }
            open = true;
        }

        protected boolean parseSome() throws XMLStreamException {
            if (reader == null) {
                return false;
            }
            try {
                // the parser starts positioned on the document start
                int kind = started ? reader.next() : reader.getEventType();
                started = true;
                switch (kind) {
                case XMLStreamReader.START_DOCUMENT:
                    return add(new StartDocumentEvent());
                case XMLStreamReader.START_ELEMENT: {
                    StartElementEvent e = new StartElementEvent(
                        new Name(reader.getNamespaceURI(), reader.getLocalName(), reader.getPrefix()));
                    for (int i = 0; i < reader.getNamespaceCount(); i++) {
                        String prefix = nz(reader.getNamespacePrefix(i));
                        String uri = nz(reader.getNamespaceURI(i));
                        add(new StartPrefixMappingEvent(prefix, uri));
                        e.addNamespace(prefix.length() == 0
                            ? new AttributeImpl("xmlns", uri)
                            : new AttributeImpl(new Name(null, prefix, "xmlns"), uri, "CDATA"));
                    }
                    for (int i = 0; i < reader.getAttributeCount(); i++) {
                        e.addAttribute(new AttributeImpl(
                            new Name(reader.getAttributeNamespace(i), reader.getAttributeLocalName(i),
                                     reader.getAttributePrefix(i)),
                            reader.getAttributeValue(i), reader.getAttributeType(i)));
                    }
                    return add(e);
                }
                case XMLStreamReader.END_ELEMENT:
                    add(new EndElementEvent(
                        new Name(reader.getNamespaceURI(), reader.getLocalName(), reader.getPrefix())));
                    // at an end tag the parser reports the declarations going out of scope
                    for (int i = 0; i < reader.getNamespaceCount(); i++) {
                        add(new EndPrefixMappingEvent(nz(reader.getNamespacePrefix(i))));
                    }
                    return true;
                case XMLStreamReader.CHARACTERS:
                case XMLStreamReader.CDATA:
                case XMLStreamReader.SPACE:
                    return add(reader.isWhiteSpace() ? new SpaceEvent(reader.getText())
                               : new CharacterDataEvent(reader.getText()));
                case XMLStreamReader.COMMENT:
                    return add(new CommentEvent(reader.getText()));
                case XMLStreamReader.PROCESSING_INSTRUCTION:
                    return add(new ProcessingInstructionEvent(new Name(reader.getPITarget()),
                                                              reader.getPIData()));
                case XMLStreamReader.END_DOCUMENT:
                    reader.close();
                    reader = null;
                    return add(new EndDocumentEvent());
                default:
                    // DTD and entity declarations make no event
                    return parseSome();
                }
            }
            catch (javax.xml.stream.XMLStreamException e) {
                throw new XMLStreamException(e.getMessage(), e);
            }
        }

        public void close() throws XMLStreamException {
            super.close();
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (javax.xml.stream.XMLStreamException e) {
                    throw new XMLStreamException(e.getMessage(), e);
                }
                reader = null;
            }
        }

        private static String nz(String s) {
            return s == null ? "" : s;
        }
    }
}
