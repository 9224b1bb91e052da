// Stand-in for the application server's weblogic.xml.stream.XMLOutputStreamFactory: writes stream
// events as XML text through the JDK's javax.xml.stream writer. Namespace declarations are taken
// from each start element's getNamespaces().
package weblogic.xml.stream;

import java.io.OutputStream;
import java.io.Writer;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class XMLOutputStreamFactory {

    private final XMLOutputFactory factory = XMLOutputFactory.newInstance();

    /**
     * Creates a factory.
     */
    protected XMLOutputStreamFactory() {
    }

    /**
     * Returns a new factory.
     */
    public static XMLOutputStreamFactory newInstance() {
        return new XMLOutputStreamFactory();
    }

    /**
     * Returns an output stream writing XML text to the writer.
     */
    public XMLOutputStream newOutputStream(Writer writer) throws XMLStreamException {
        try {
            return new WritingStream(factory.createXMLStreamWriter(writer));
        }
        catch (javax.xml.stream.XMLStreamException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    /**
     * Returns an output stream writing UTF-8 XML text to the byte stream.
     */
    public XMLOutputStream newOutputStream(OutputStream stream) throws XMLStreamException {
        try {
            return new WritingStream(factory.createXMLStreamWriter(stream, "UTF-8"));
        }
        catch (javax.xml.stream.XMLStreamException e) {
            throw new XMLStreamException(e.getMessage(), e);
        }
    }

    /**
     * An output stream over a javax.xml.stream writer.
     */
    private static class WritingStream implements XMLOutputStream {

        private final XMLStreamWriter writer;

        WritingStream(XMLStreamWriter writer) {
            this.writer = writer;
        }

        public void add(XMLInputStream stream) throws XMLStreamException {
            while (stream.hasNext()) {
                add(stream.next());
            }
        }

        public void add(XMLEvent event) throws XMLStreamException {
            try {
                switch (event.getType()) {
                case XMLEvent.START_DOCUMENT:
                    writer.writeStartDocument();
                    break;
                case XMLEvent.START_ELEMENT:
                    writeStartElement((StartElement)event);
                    break;
                case XMLEvent.END_ELEMENT:
                    writer.writeEndElement();
                    break;
                case XMLEvent.CHARACTER_DATA:
                case XMLEvent.SPACE:
                    writer.writeCharacters(((CharacterData)event).getContent());
                    break;
                case XMLEvent.COMMENT:
                    writer.writeComment(((Comment)event).getContent());
                    break;
                case XMLEvent.PROCESSING_INSTRUCTION: {
                    ProcessingInstruction pi = (ProcessingInstruction)event;
                    if (pi.getData() == null) {
                        writer.writeProcessingInstruction(pi.getTarget());
                    }
                    else {
                        writer.writeProcessingInstruction(pi.getTarget(), pi.getData());
                    }
                    break;
                }
                case XMLEvent.END_DOCUMENT:
                    writer.writeEndDocument();
                    break;
                default:
                    // prefix mappings are written with their start element; null events end a stream
                    break;
                }
            }
            catch (javax.xml.stream.XMLStreamException e) {
                throw new XMLStreamException(e.getMessage(), e);
            }
        }

        private void writeStartElement(StartElement e) throws javax.xml.stream.XMLStreamException {
            XMLName name = e.getName();
            writer.writeStartElement(nz(name.getPrefix()), name.getLocalName(), nz(name.getNamespaceUri()));
            for (AttributeIterator it = e.getNamespaces(); it.hasNext(); ) {
                Attribute ns = it.next();
                // xmlns:p is named with local name p and prefix xmlns; a plain xmlns is the default
                if ("xmlns".equals(ns.getName().getPrefix())) {
                    writer.writeNamespace(ns.getName().getLocalName(), ns.getValue());
                }
                else {
                    writer.writeDefaultNamespace(ns.getValue());
                }
            }
            for (AttributeIterator it = e.getAttributes(); it.hasNext(); ) {
                Attribute a = it.next();
                XMLName an = a.getName();
                if (nz(an.getNamespaceUri()).length() == 0) {
                    writer.writeAttribute(an.getLocalName(), a.getValue());
                }
                else {
                    writer.writeAttribute(nz(an.getPrefix()), an.getNamespaceUri(), an.getLocalName(),
                                          a.getValue());
                }
            }
        }

        public void flush() throws XMLStreamException {
            try {
                writer.flush();
            }
            catch (javax.xml.stream.XMLStreamException e) {
                throw new XMLStreamException(e.getMessage(), e);
            }
        }

        public void close() throws XMLStreamException {
            try {
                writer.flush();
                writer.close();
            }
            catch (javax.xml.stream.XMLStreamException e) {
                throw new XMLStreamException(e.getMessage(), e);
            }
        }

        private static String nz(String s) {
            return s == null ? "" : s;
        }
    }
}
