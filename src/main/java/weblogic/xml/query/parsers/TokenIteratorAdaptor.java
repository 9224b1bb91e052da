package weblogic.xml.query.parsers;

import java.io.Reader;
import java.io.StringWriter;
import java.util.Stack;

import org.xml.sax.InputSource;

import weblogic.utils.collections.CircularQueue;
import weblogic.xml.babel.stream.XMLInputStreamBase;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.TokenSourceWrapperIterator;
import weblogic.xml.query.parsers.util.NamespaceTable;
import weblogic.xml.query.runtime.node.DeflateRec;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.util.FileUtils;
import weblogic.xml.query.xdbc.DriverManager;
import weblogic.xml.query.xdbc.PreparedStatement;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.iterators.TokenSource;
import weblogic.xml.stream.ElementFactory;
import weblogic.xml.stream.XMLEvent;
import weblogic.xml.stream.XMLInputStream;
import weblogic.xml.stream.XMLOutputStream;
import weblogic.xml.stream.XMLOutputStreamFactory;
import weblogic.xml.stream.XMLStreamException;
import weblogic.xml.stream.events.AttributeImpl;
import weblogic.xml.stream.events.ChangePrefixMappingEvent;
import weblogic.xml.stream.events.CharacterDataEvent;
import weblogic.xml.stream.events.CommentEvent;
import weblogic.xml.stream.events.EndDocumentEvent;
import weblogic.xml.stream.events.EndElementEvent;
import weblogic.xml.stream.events.EndPrefixMappingEvent;
import weblogic.xml.stream.events.Name;
import weblogic.xml.stream.events.NullEvent;
import weblogic.xml.stream.events.ProcessingInstructionEvent;
import weblogic.xml.stream.events.SpaceEvent;
import weblogic.xml.stream.events.StartDocumentEvent;
import weblogic.xml.stream.events.StartElementEvent;
import weblogic.xml.stream.events.StartPrefixMappingEvent;

/**
  * Adapts a token stream to the XMLInputStream interface.
  *
  * @see XMLInputStream
  *
  */
public class TokenIteratorAdaptor extends XMLInputStreamBase {
    /**
     * A buffer with which to build up attribute values
     */
    protected StringBuffer sb = new StringBuffer();

    /**
     * The namespace table.
     */
    protected NamespaceTable namespaceTable = new NamespaceTable();

    /**
     * A stack of StartElementEvent objects that are waiting for an
     * EndElement.
     */
    protected Stack elements;

    /**
     * A decorator for our token iterator.
     */
    protected TokenIterator iterator;

    /**
     * A one-token look-ahead.
     */
    protected Token lookAhead;

    /**
     * A callback hook that is called when this stream is closed.
     */
    private CloseCallback close_callback = null;

    /**
     * The canonical representation of the implicitly bound xml
     * namespace declaration.
     */
    private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

    /**
     * The canonical representation of the implicitly bound xmlns
     * namespace declaration.
     */
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    // ---------------------------------------------------------------------

    /**
     * Adapt a TokenIterator to the XMLInputStream interface.
     */
    public static XMLInputStream getXMLInputStream(TokenSource iterator)
        throws XMLStreamException
    {
        return new TokenIteratorAdaptor(iterator);
    }

    /**
     * Adapt a TokenIterator to the XMLInputStream interface with an
     * optional callback that's invoked when this stream is closed.
     */
    public static XMLInputStream getXMLInputStream(TokenSource iterator,
        CloseCallback callback)
        throws XMLStreamException
    {
        return new TokenIteratorAdaptor(iterator, callback);
    }

    /**
     * Construct a new TokenIteratorAdaptor.
     */
    private TokenIteratorAdaptor(TokenSource iterator)
        throws XMLStreamException
    {
        // The xml and xmlns prefixes are bound before any token is read, so a lookup of either
        // namespace finds its fixed prefix instead of generating one.
        namespaceTable.addBinding("xml", XML_NAMESPACE);
        namespaceTable.addBinding("xmlns", XMLNS_NAMESPACE);
        elementQ = new CircularQueue(8);
        elements = new Stack();
        // open reads the first token into lookAhead, so hasNext is meaningful straight after
        // construction.
        open(iterator);
    }

    /**
     * Construct a new TokenIteratorAdaptor with a close callback.
     */
    private TokenIteratorAdaptor(TokenSource iterator, CloseCallback callback)
        throws XMLStreamException
    {
        this(iterator);
        // The callback is stored only after the delegated constructor has opened the source. If
        // opening throws, no callback is registered.
        close_callback = callback;
    }

    // ---------------------------------------------------------------------
    // convenience methods, overrides, etc.
    // ---------------------------------------------------------------------

    /**
     * Open a stream from the given InputSource.
     *
     * Since the source is a TokenIterator we can't open an XML stream,
     * so it's not a supported operation.
     */
    @Override
	public void open(InputSource inputSource) throws XMLStreamException {
        throw new XMLStreamException( "Operation not supported in TokenIteratorAdaptor" );
    }

    /**
     * Open a validating stream from the given InputSource.
     *
     * Since the source is a TokenIterator we can't open an XML stream,
     * so it's not a supported operation.
     */
    @Override
	public void openValidating(InputSource inputSource) throws XMLStreamException {
        throw new XMLStreamException( "Operation not supported in TokenIteratorAdaptor" );
    }

    /**
     * Open a stream from the given InputSource, and use the given ElementFactory.
     *
     * Since the source is a TokenIterator we can't open an XML stream,
     * so it's not a supported operation.
     */
    @Override
	public void open(InputSource inputSource, ElementFactory factory,
					 boolean validating)
        throws XMLStreamException
    {
        throw new XMLStreamException( "Operation not supported in TokenIteratorAdaptor" );
    }

    /**
     * Reuse this stream with the given Reader.
     *
     * Since the source is a TokenIterator this is not a supported operation.
     */
    public void recycle(Reader reader) throws XMLStreamException {
        throw new XMLStreamException( "Operation not supported in TokenIteratorAdaptor" );
    }

    /**
     * Decorate a TokenIterator using a DeflateRec iterator.
     */
    private void open(TokenSource iterator)
        throws XMLStreamException
    {
        // The source becomes the single child of a DeflateRec. All later reads, close and
        // getTokenIterator use this wrapper, not the TokenSource passed in.
        this.iterator
            = new DeflateRec(null, new TokenIterator [] {
                new TokenSourceWrapperIterator(null, iterator)});

        // fill up the look ahead queue
        try {
            // The iterator is opened before its first next(). A null first token means an empty
            // stream, and hasNext is false at once.
            this.iterator.open();
            lookAhead = this.iterator.next();
        }
        catch (XQueryException e) {
            throw (XMLStreamException)new XMLStreamException(e).initCause(e);
        }

        // make it so
        open = true;
    }

    // ---------------------------------------------------------------------
    // methods required by XMLInputStream
    // ---------------------------------------------------------------------

    /**
     * Returns information about the current event without discarding
     * it from the stream, if further events are available. Returns
     * an XMLEvent object representing what would be returned by a
     * call to next(). The object for this event will be of the correct
     * XMLEvent subclass.
     */
    public XMLEvent peek() throws XMLStreamException {
        if (!elementQ.isEmpty()) {
            return (XMLEvent)elementQ.peek();
        }
        else {
            // With an empty queue, one parse step is run. If it reports nothing added, a fresh
            // NullEvent is returned without being queued.
            if (parseSome()) {
                return (XMLEvent)elementQ.peek();
            }
            else {
                return new NullEvent();
            }
        }
    }

    /**
     * Return whether the stream has any more elements.
     */
    public boolean hasNext()
        throws XMLStreamException
    {
        // True while a token remains in the look-ahead or events other than the closing
        // NullEvent are still waiting in elementQ.
        return (lookAhead == null)
            ? !elementQ.isEmpty() && !((XMLEvent)elementQ.peek()).isNull()
            : true;
    }

    /**
     * Skip ahead by one element.
     */
    public void skip()
        throws XMLStreamException
    {
        if (lookAhead != null) {
            next();
        }
    }

    /**
     * Close the iterator.
     */
    public void close()
        throws XMLStreamException
    {
        try {
            iterator.close();
        }
        catch (XQueryException e) {
            throw new XMLStreamException(e);
        }
        finally {
            // The callback runs in finally, so it fires even when closing the iterator throws.
            if (close_callback != null) {
                close_callback.iteratorClosed(this);
            }
        }
    }

    // ---------------------------------------------------------------------
    // methods required by XMLInputStreamBase
    // ---------------------------------------------------------------------

    /**
     * Get the next token from the token stream and with our look
     * ahead.
     */
    private Token getNextToken()
        throws XQueryException
    {
        if (lookAhead != null) {
            /* we must materialize before doing iterator.next()! */
            Token retVal = lookAhead.materialize();
            // The look-ahead is materialized before the iterator moves on, and the materialized
            // token is what callers get, never the raw look-ahead.
            lookAhead = iterator.next();
            return retVal;
        }
        else {
            return lookAhead; // null
        }
    }

    /**
     * This method is called by XMLInputStreamBase when it needs to
     * generate more data. If there is no more data to parse, then
     * add a NullEvent to the buffer.
     *
     * We have to invert the event structure from the XQuery token
     * stream to the XML stream interface.  Unfortunately, this is
     * like building a binary tree by putting all the lefts then
     * all the rights...
     *
     * @return true if an event was successfully added to the queue.
     */
    @Override
	public boolean parseSome() throws XMLStreamException {
        try {

            // Each call consumes one token. A begin element also consumes the namespace and
            // attribute tokens that directly follow it.
            Token t = getNextToken();

            // if the next Token is null then there isn't any more XML
            if (t == null) {
                // End of tokens is reported as a NullEvent in the queue. The result is that of
                // add, not false.
                return add(new NullEvent());
            }

            boolean parseSome;

            // switch off the token type...
            switch (t.getKind()) {
            // Attribute and namespace tokens are expected only right after a begin element, where
            // the inner loop consumes them.
            case 20481: // attribute
                throw new XMLStreamException("Unexpected attribute in token stream");

            case 4098: // begin namespace
                throw new XMLStreamException("Unexpected BEGIN_NAMESPACE in token stream");

            case 20482: // begin document
                // The start-document event goes to the front of the queue, ahead of anything
                // already queued.
                return addFirst(new StartDocumentEvent());

            case 20483: // begin element
                {
                    // process namespaces and attributes for this
                    // element.
                    namespaceTable.openScope();

                    // get the qname for this element...
                    QNameToken q = ((BeginElementToken)t).getQName();
                    String namespaceURI = null;

                    // set the event name
                    Name name;
                    if (q.hasURI()) {
                        namespaceURI = q.getURI().getURIValue().intern();
                        name = new Name(namespaceURI, q.getName().getStringValue());
                    }
                    else {
                        name = new Name(q.getName().getStringValue());
                    }

                    // create the StartElementEvent; it will be added after all
                    // it's namespaces and attributes have been added.
                    StartElementEvent e = new StartElementEvent(name);

                    // before the element's content, we may
                    // have attributes and namespaces
                    while ((t = lookAhead) != null) {
                        // Only the look-ahead is inspected here. A token is consumed only once it
                        // is known to be a namespace or attribute, so the first content token
                        // stays in lookAhead for the next parseSome call.
                        switch (t.getKind()) {
                        case 4098: // begin namespace
                            {
                                // add the namespace, starttag event
                                getNextToken();
                                q = ((NamespaceToken)t).getQName();
                                String prefix = q.getName().getStringValue();
                                // A null prefix is the default namespace and is bound as the empty
                                // string.
                                if (prefix == null) {
                                    prefix = "";
                                }

                                String value; {
                                    URIToken uri = q.getURI();
                                    // A declaration with no URI binds the prefix to the empty
                                    // string.
                                    value = uri == null ? "" : uri.getURIValue();
                                }

                                // update the inscope namespaces
                                namespaceTable.addBinding(prefix, value);

                                // report namespace
                                add(new StartPrefixMappingEvent(prefix, value));

                                // add to the StartElementEvent
                                if ("".equals(prefix)) {
                                    // The default namespace is recorded as a plain xmlns
                                    // attribute.
                                    e.addNamespace(new AttributeImpl("xmlns", value));
                                }
                                else {
                                    // The name is built as local name = declared prefix and prefix
                                    // = "xmlns", giving xmlns:p for prefix p.
                                    Name xname = new Name(null, prefix, "xmlns");
                                    e.addNamespace(new AttributeImpl(xname, value, "CDATA"));
                                }
                            }
                            break;

                        case 20481: // attribute
                            {
                                // add the attribute to the startelementevent
                                getNextToken();
                                q = ((BeginAttributeToken)t).getQName();
                                // The shared buffer is cleared for each attribute. The value is
                                // the concatenation of every atomic token up to the end-attribute
                                // token; two tokens serializing as "a" and "b" give "ab".
                                sb.delete(0, sb.length());
                                // Every token between begin and end attribute is cast to
                                // AtomicToken.
                                while ((t = getNextToken()).getKind() != 8193) { // end attribute
                                    sb.append(((AtomicToken)t).serialize());
                                }

                                String attrName = q.getName().getStringValue();
                                String attrNS = null;
                                String prefix = null;

                                // A namespaced attribute takes the prefix in scope for its URI, or
                                // one generated and declared on this element. An attribute without
                                // a URI gets no prefix.
                                if (q.hasURI()) {
                                    attrNS = q.getURI().getURIValue();
                                    prefix = getPrefixForNamespace(e, attrNS);
                                }

                                e.addAttribute(new AttributeImpl(new Name(attrNS, attrName, prefix),
                                    sb.toString(), "CDATA"));
                            }
                            break;

                        default:
                            // was there anything else?
                            t = null;
                            break;
                        }

                        // if the lookahead is neither a namespace nor an
                        // attribute, we are done with this start tag
                        if (t == null) {
                            break;
                        }
                    }

                    // fix the name in the event in case we had to add a
                    // generated prefix to the mess.
                    if (namespaceURI != null) {
                        // The element's prefix is resolved only after all its declarations are
                        // read, so a declaration of its own URI on this element is used instead of
                        // a generated prefix.
                        String prefix = getPrefixForNamespace(e, namespaceURI);
                        name.setPrefix(prefix);
                    }

                    // need to remember where we are so we can close ourselves...
                    elements.push(e);

                    // now we can add the start tag to the queue
                    return add(e);
                }

            case 4097: // comment
                return add(new CommentEvent(((CommentToken)t).getStringContent().getStringValue()));

            case 8194: // end document
                return add(new EndDocumentEvent());

            case 8195: // end element
                // get the associated BeginElementToken from the stack
                StartElementEvent se = (StartElementEvent)elements.pop();

                // remove the namespaces...
                NamespaceTable.NamespaceBindingList nbl = namespaceTable.closeScope();
                // The end-element event is queued before the prefix mappings of the closed scope
                // end or change. This mirrors the start side, where the start prefix mappings
                // precede the start element.
                add(new EndElementEvent(se.getName()));

                // remove the bindings...
                while (nbl != null) {
                    // one of these bindings may have hidden an outer scoped one.
                    if (nbl.overridesSomething()) {
                        // A binding that hid an outer one for the same prefix is reported as a
                        // change back to the outer URI rather than an end, since the prefix stays
                        // bound.
                        add(new ChangePrefixMappingEvent(nbl.getNamespaceURI(),
                                nbl.getOverriddenURI(),
                                nbl.getPrefix()));
                    }
                    else {
                        add(new EndPrefixMappingEvent(nbl.getPrefix()));
                    }

                    nbl = nbl.getNext();
                }

                // True even though several events may have been queued.
                return true;

            case 4099: // processing instruction
                PIToken pi = (PIToken)t;
                QNameToken qname = pi.getQName();
                Name xmlname = new Name();
                xmlname.setLocalName(qname.getName().getStringValue());
                xmlname.setNamespaceUri(qname.hasURI() ? qname.getURI().getURIValue() : null);
                return add(new ProcessingInstructionEvent(xmlname, pi.getStringContent().getStringValue()));

            case 4100: // text
                // Text and untyped atomic values both become character events, split into space or
                // character data by addPCData.
                return addPCData(((TextToken)t).getContent().getUntypedAtomicValue());

            case 1025: // untyped atomic
                return addPCData(((UntypedAtomicToken)t).getUntypedAtomicValue());

            default:
                // do nothing, keep chopping away until we get something meaty...
                parseSome = parseSome();
                return parseSome;
            }
        }
        catch (XQueryException e) {
            throw (XMLStreamException)new XMLStreamException(e).initCause(e);
        }
    }

    /**
     * Find the prefix bound to the given namespace, generating and
     * declaring one on the start element if none is in scope.
     */
    private String getPrefixForNamespace(StartElementEvent startEvent, String namespaceURI) {
        // When no prefix is in scope, the generated one is bound in the current element scope, so
        // it is released by that element's closeScope. Its StartPrefixMappingEvent is queued ahead
        // of the start element, which is added last.
        String prefix = namespaceTable.getPrefixForNamespace(namespaceURI);
        if (prefix == null) {
            prefix = namespaceTable.generatePrefixForNamespace(namespaceURI);
            add(new StartPrefixMappingEvent(prefix, namespaceURI));
            Name xname = new Name(null, prefix, "xmlns");
            startEvent.addNamespace(new AttributeImpl(xname, namespaceURI, "CDATA"));
        }
        return prefix;
    }

    /**
     * Convenience method for adding an event to the queue.
     */
    private boolean addPCData(char [] value)
    {
        // figure out if it is ignorable whitespace
        boolean space = true;
        // An empty array counts as whitespace and yields an empty SpaceEvent.
        for (int i = 0; i < value.length; i++) {
            if (!isSpace(value[i])) {
                space = false;
                break;
            }
        }

        if (space) {
            return add(new SpaceEvent(new String(value)));
        }
        else {
            return add(new CharacterDataEvent(new String(value)));
        }
    }

    /**
     * Is the given character an xml whitespace character.
     */
    private static boolean isSpace(char c)
    {
        // Only these four characters count. Any other character, including other Unicode spaces,
        // makes the text character data.
        return (c == ' ') || (c == '\t') || (c == '\r') || (c == '\n');
    }

    /**
     * Return the TokenIterator associated with this stream.
     */
    public TokenSource getTokenIterator()
    {
        return iterator;
    }

    /**
     * Expose adding an event to the queue publicly.
     */
    public boolean add(Object obj)
    {
        return super.add(obj);
    }

    // ---------------------------------------------------------------------
    // other junk...
    // ---------------------------------------------------------------------

    /**
    * A callback that notifies when the given stream is closed.
    *
    * @see #close
    */
    public interface CloseCallback {
        /**
         * Notification of iterator closing.
         */
        void iteratorClosed(TokenIteratorAdaptor adaptor);
    }

    /**
     * Reads a query from the file named by args[0], runs it and prints the serialized result.
     * System.exit ends the process.
     */
    public static void main(String [] args) throws Exception
    {
        String sbuf = FileUtils.slurpFile(args[0]);
        PreparedStatement statement = DriverManager.getConnection().prepareStatement(sbuf);
        TokenIterator iter = statement.executeQuery();
        XMLInputStream inputStream = getXMLInputStream(iter);
        StringWriter writer = new StringWriter();
        XMLOutputStream outStream = XMLOutputStreamFactory.newInstance().newOutputStream(writer);
        outStream.add(inputStream);
        outStream.close();
        System.out.println("xml = " + writer.toString());

        System.exit(0);
    }
}
