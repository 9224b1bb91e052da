package weblogic.xml.query.parsers;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.List;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;
import weblogic.xml.stream.Attribute;
import weblogic.xml.stream.AttributeIterator;
import weblogic.xml.stream.CharacterData;
import weblogic.xml.stream.Comment;
import weblogic.xml.stream.ProcessingInstruction;
import weblogic.xml.stream.StartElement;
import weblogic.xml.stream.StartPrefixMapping;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLInputStreamFactory;
import weblogic.xml.stream.XMLName;
import weblogic.xml.stream.XMLStreamException;

/**
 * Adapts an XMLInputStream (or a Reader) to a token iterator.
 */
public class XMLInputStreamAdaptor extends Parser {

    /** The XMLInputStream we parse from. */
    private XMLInputStream m_stream = null;
    /** The Reader which we adapt to an XMLInputStream. */
    private Reader m_reader = null;
    /** Used to store namespace declarations. */
    private List m_nsList;

   /** We only need one instance of the stream factory. */
   private static XMLInputStreamFactory streamFactory =
      XMLInputStreamFactory.newInstance();

    /**
     * Set up a new iterator using the given XMLInputStream parser.
     * @param stream the XMLInputStream to represent the token iterator on.
     * @param context the context for this iterator. May be null, in
     * which case a default context is used.
     * @param tf the token factory to generate the tokens.
     * @param loc the source location within the query
     */
    public static XMLInputStreamAdaptor getTokenIterator( XMLInputStream stream, 
                                              Context context,
                                              TokenFactory tf,
                                              XQuerySourceLocation loc ) {
        // A null context is replaced by a fresh Context.
        if (context == null) { context = new Context(); }
        XMLInputStreamAdaptor result = new XMLInputStreamAdaptor(stream, context);
        result.setTokenFactory(tf);
        result.setSourceLocation(loc);
        return result;
    }

    /**
     * Get a TokenIterator for the given stream, and use the default
     * BasicTokenFactory...
     * @param stream the XMLInputStream
     * @param context the context to use. May be null.
     * @return a TokenIterator.
     */
    public static TokenIterator getTokenIterator(
        XMLInputStream stream, Context context) {
        return getTokenIterator(stream, context, 
                                BasicTokenFactory.INSTANCE, 
                                (XQuerySourceLocation)null);
    }

    /**
     * Get a TokenIterator for the given stream, and use the default
     * BasicTokenFactory.
     * @param stream the XML input stream.
     * @return a TokeIterator.
     */
    public static TokenIterator getTokenIterator(XMLInputStream stream) {
        return getTokenIterator(stream, null, BasicTokenFactory.INSTANCE, 
                                (XQuerySourceLocation)null);
    }

    /**
     * Null-constructor for inheritance.
     */
    public XMLInputStreamAdaptor() {}

    /**
     * Construct a new Parser, setting up the given
     * XMLInputStream to parse from.
     */
    public XMLInputStreamAdaptor( XMLInputStream stream, Context context) {
        setContext(context);
        m_stream = stream;
    }

    /**
     * Set a new Reader for this Parser to parse from.
     * @param reader The Reader to parse from. May be null, in which
     * case a previously-set Reader is discarded.
     */
    public void setReader( Reader reader ) {
        // A Reader is accepted only while no stream is set. A stream given to the constructor
        // cannot be replaced this way.
        if (m_stream == null) {
            m_reader = reader;
        } else {
            throw new IllegalStateException("BEA parser initialization failed");
        }
    }

    /**
     * Open the XML input stream for parsing if necessary.
     *
     * @throws XQueryException - if the internal input stream can't be open'd.
     */
    @Override
    public void open() throws XQueryException {
        // A stream is built from the Reader only when none was supplied. With neither,
        // queueNextTokens later returns false.
        if (m_stream == null && m_reader != null) {
            try {
                m_stream = streamFactory.newInputStream(m_reader);
            } catch ( XMLStreamException ex ) {
                reportParseError(ex.getMessage(), ex );
            }
        }

        super.open();
        setActive( true );
    }

    /**
     * Close the underlying stream and reader.
     */
    public void close() throws XQueryException {
        // We need to close the stream and close the reader.

        // Close the stream first.
        try {
            // The stream is closed before the Reader it reads from.
            m_stream.close();
        } catch (XMLStreamException ex) {
            reportParseError(ex.getMessage(), ex);
        }

        // Close the input source.
        if (m_reader != null) {
            try {
                m_reader.close();
            } catch (ClosedByInterruptException e) {
                // ClosedByInterruptException extends IOException, so it must be caught first to
                // raise RT_INTERRUPT instead of UNEXPECTED.
                XQuerySystemException.RT_INTERRUPT.raise(e);
            } catch (IOException ex) {
                XQuerySystemException.UNEXPECTED.raise(ex);
            }

        }

        super.close();
        setActive( false );
    }

    /**
     * Queue the next set of tokens.
     * @return true if more tokens have been queued, false if none have been
     * @throws XQueryException if an internal error occurs.
     */
    @Override
	protected boolean queueNextTokens() throws XQueryException {
        return queueNextTokens(false);
    }

    /**
     * Queue the next set of tokens.
     * @param skipping whether to read on until the current element is closed
     * @return true if more tokens have been queued, false if none have been
     * @throws XQueryException if an internal error occurs.
     */
    @Override
	protected boolean queueNextTokens( boolean skipping ) throws XQueryException {
        // Clear the tokens, in case this is a 'skip'.
        clearTokens();

        if (m_stream == null) { return false; }

        XMLEvent e = null;
        int oldSize = getTokensSize();
        int count = skipping ? 1 : 0;

        try {
            // Normally the loop stops as soon as one event adds tokens. When skipping, count
            // starts at 1 for the element being skipped and the loop runs until its matching end
            // brings count to 0. For example, reading <b/></a> after <a>: <b> makes 2, </b> 1,
            // </a> 0. A null event or an exhausted stream also ends it.
            while (isActive() && (getTokensSize() == oldSize || skipping && count != 0) && m_stream.hasNext()) {
                e = m_stream.next();

                switch (e.getType()) {

                case XMLEvent.START_ELEMENT:
                    count++;
                    // Pending text is flushed first so it keeps its place before the begin-element
                    // token.
                    flushCharacters();
                    StartElement startElement = (StartElement)e;
                    QNameToken element = getQName(startElement.getName());
                    addToken(m_tokenFactory.createBeginElement(element,
                            XMLSchemaType.UNTYPEDANY));
                    // Declarations collected from START_PREFIX_MAPPING events before this start
                    // element are emitted right after its begin-element token and before its
                    // attributes.
                    reportNamespaces();
                    AttributeIterator attributes = startElement.getAttributes();
                    while (attributes.hasNext()) {
                        Attribute attribute = (Attribute)attributes.next();
                        QNameToken attr = getQName(attribute.getName());
                        addToken(m_tokenFactory.createBeginAttribute(attr,
                                XMLSchemaType.UNTYPEDATOMIC));
                        // Each attribute becomes three tokens: begin attribute, one untyped atomic
                        // value, end attribute.
                        addToken(m_tokenFactory.createUntypedAtomic(attribute.getValue()));
                        addToken(m_tokenFactory.createEndAttribute());
                    }
                    break;

                case XMLEvent.END_ELEMENT:
                    count--;
                    flushCharacters();
                    addToken(m_tokenFactory.createEndElement());
                    break;

                case XMLEvent.CHARACTER_DATA:
                    String content = ((CharacterData)e).getContent();
                    addCharacters( content.toCharArray(),0,content.length());
                    break;

                case XMLEvent.START_PREFIX_MAPPING:
                    StartPrefixMapping startP = (StartPrefixMapping)e;
                    String uri = startP.getNamespaceUri();
                    String prefix = startP.getPrefix();
                    if (m_nsList == null) {
                        m_nsList = new ArrayList();
                    }
                    // A mapping with a null or empty URI is recorded as a prefix-only QName.
                    if ((uri !=null) && ( uri.length() > 0 )) {
                        m_nsList.add(m_tokenFactory.createQName(prefix, uri));
                    } else {
                        m_nsList.add(m_tokenFactory.createQName(prefix));
                    }
                    break;

                case XMLEvent.PROCESSING_INSTRUCTION:
                    flushCharacters();
                    ProcessingInstruction pi =
                            (ProcessingInstruction)e;
                    String target = pi.getTarget();
                    String data = pi.getData();
                    addToken(m_tokenFactory.createPI(m_tokenFactory.createQName(target),
                            m_tokenFactory.createString(data)));
                    break;

                case XMLEvent.COMMENT:
                    Comment comm = (Comment)e;
                    // An ignored comment adds no token and does not flush pending text.
                    if (!isIgnoreComments()) {
                        flushCharacters();
                        String comment = comm.getContent();
                        addToken(m_tokenFactory.createComment(
                                m_tokenFactory.createString(comment)));
                    }
                    break;

                case XMLEvent.START_DOCUMENT:
                    // Both URIs come from m_uri, and the encoding is always reported as UTF-8.
                    addToken(m_tokenFactory.createBeginDocument(
                            m_tokenFactory.createURI(m_uri),
                            m_tokenFactory.createURI(m_uri),
                            m_tokenFactory.createString("UTF-8")));
                    break;

                case XMLEvent.END_DOCUMENT:
                    flushCharacters();
                    addToken(m_tokenFactory.createEndDocument());
                    break;

                // The null event marks end of input. Clearing active ends the loop.
                case 128: // null event
                    setActive( false );
                    break;

                case XMLEvent.SPACE:
                    if (!isIgnoreWhitespace()) {
                      String space = ((CharacterData)e).getContent();
                      addCharacters(space.toCharArray(),0,space.length());
                    }
                    break;

                default:
                }
            }
        } catch (XMLStreamException ex) {
            reportParseError(ex.getMessage(), ex);
        }

        // Active afterwards means tokens are queued. An empty result deactivates the iterator and
        // returns false.
        setActive( getTokensSize() > 0 );

        return isActive();
    }

    private QNameToken getQName(XMLName name) throws XQueryException {
        String localName = name.getLocalName();
        String uri = name.getNamespaceUri();
        // A null or empty namespace URI gives a QName without a URI.
        if ((uri == null) || (uri.length() == 0)) {
            return m_tokenFactory.createQName(localName);
        } else {
            return m_tokenFactory.createQName(localName, uri);
        }
    }

    public XMLInputStream getXMLInputStream() {
        return m_stream;
    }

    /**
     * Emit the namespace declarations collected since the last start element.
     */
    private void reportNamespaces() throws XQueryException {
        if (m_nsList != null) {
            for (int i = 0; i < m_nsList.size(); i++) {
                addToken(m_tokenFactory.createNamespace 
                         ((QNameToken)m_nsList.get(i)));
            }
            // The list is dropped once emitted, so each declaration belongs to exactly one begin
            // element.
            m_nsList = null;
        }
    }

    /**
     * Parses the XML file named by args[0] and prints its serialized tokens. Errors are printed,
     * not rethrown.
     */
    public static void main(String[] args) {
      try {
        String xmlFileName = args[0];
        Parser parser = Parser.createParser(new FileReader(new File(xmlFileName)),
                                            BasicTokenFactory.INSTANCE);
        StringWriter writer = new StringWriter();
        Serializer ser = new Serializer(writer);
        parser.open();
        ser.process(parser);
        System.out.println("Got " + writer.toString());
      } catch (Exception e) {
        System.out.println("ex");
        e.printStackTrace();
      }
    }
}
