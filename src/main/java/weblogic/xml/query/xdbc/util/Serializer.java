/*
 * Turns a stream of query tokens into XML text on a Writer, choosing the output for each token by
 * its numeric kind. process reads tokens in order and hands elements, attributes, whole nodes,
 * comments, processing instructions and tuples to helper methods, which call back into it for
 * nested streams. Namespace prefixes are kept in a chain of Namespaces scopes, one per element.
 * These scopes are backed by a cache that lasts one run, so a URI keeps the prefix it first got.
 * serializeItems instead writes each item to its own string and records each item's type name and
 * whether it is atomic, which itemTypeQNames and itemsSimple then report.
 */
package weblogic.xml.query.xdbc.util;

import java.io.IOException;
import java.io.Writer;
import java.nio.CharBuffer;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.schema.XMLSchema;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.BeginAttributeToken;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.CommentToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.PIToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.TextToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The Serializer writes a stream of tokens out as XML text.
 * Consecutive simple (atomic) tokens are separated by a single space.
 */
public class Serializer{

    /**
     * Holds no state, so one instance serves every serializer.
     */
    public static final StringSerializer STRING = new StringSerializer();
    /** An empty string array for the purpose of conversions */
    private static final String [] EmptyStrings = new String[0];
    /**
     * Target of all output; serializeItems replaces it with a new StringWriter for each item, so
     * after that call it holds the last item's writer.
     */
    protected Writer m_writer;
    /**
     * Source for the no-argument process(); only the two-argument constructor sets it.
     */
    private TokenIterator m_iterator;
    /**
     * Every prefix declared in the input or generated so far; it is never cleared, so generated
     * nsN names stay unique across runs of the same serializer.
     */
    private Set m_prefixes;
    /**
     * Next suffix for generated prefixes; also never reset.
     */
    private int m_nsNum;
    /**
     * Root scope holding every URI-to-prefix pair seen in the current run; process and
     * serializeItems recreate it, and inner scopes write into it as well as into their own map.
     */
    private Namespaces m_nsCache;
    /**
     * Optional source of known prefixes, asked when a URI has none yet; may be null.
     */
    private Context m_context;
    /**
     * Per-item type names and atomic flags, filled side by side by serializeItems; both stay null
     * until that method runs.
     */
    private java.util.List m_item_typeqnames;
    private java.util.List m_item_simple;
    
    /**
     * While false, every tuple-related token kind makes processTupleToken throw.
     */
    private boolean m_enable_tuples = false;
    
    public Serializer(TokenIterator iterator, Writer writer) {
        this(writer);
        m_iterator = iterator;
    }

    public Serializer(Writer writer) {
        m_writer = writer;
        m_prefixes = HashFactory.createSet();
        m_nsNum = 0;
    }

    /**
     * Leaves the writer null; serializeItems installs a fresh StringWriter for each item before
     * writing.
     */
    public Serializer(Context context) {
        this((Writer)null);
        m_context = context;
    }

    public void enableTuples(boolean enable) {
        m_enable_tuples = enable;
    }
    
    public final void process()
        throws java.io.IOException, XQueryException {
        process(m_iterator);
    }

    public final void process(TokenIterator iterator)
        throws java.io.IOException, XQueryException {
        if (iterator instanceof GenericIterator) {
        } else {
        }
        
        // A fresh root scope per run, so cached pairs from an earlier run are not reused, though
        // their prefix names stay reserved in m_prefixes.
        m_nsCache = new Namespaces(null);
        process(iterator, null);
    }

    /**
     * Serializes each top-level item on its own and returns one string per item, in order. The
     * type name and atomic flag are read by peeking before the item is consumed, which keeps the
     * three lists index-aligned. The loop relies on each bound pass of the ItemIterator advancing
     * the shared iterator. The namespace cache is shared across items, so a URI gets the same
     * prefix in all of them.
     */
    public final String[] serializeItems(TokenIterator iterator) throws java.io.IOException, XQueryException {
        m_nsCache = new Namespaces(null);
        m_item_typeqnames = new java.util.ArrayList();
        m_item_simple = new java.util.ArrayList();
        java.util.List res = new java.util.ArrayList();
        
        ItemIterator ii = new ItemIterator();
        while (iterator.hasNext()) {
            Token t = iterator.peekNext();
            m_item_typeqnames.add(t.getTypeQName());
            m_item_simple.add(Boolean.valueOf(Token.Kind.isSimple(t.getKind())));
            
            ii.bind(iterator);
            ii.open();
            // A new writer per item keeps each result apart.
            m_writer = new java.io.StringWriter();
            process(ii, null);
            ii.close();
            
            res.add(((java.io.StringWriter)m_writer).toString());
        }
                        
        return (String[])res.toArray(new String[0]);
    }
    
    public final QName[] itemTypeQNames() {
        if (m_item_typeqnames == null) {
            return null;
        }
        
        int num_items = m_item_typeqnames.size();
        QName[] retval = new QName[num_items];
        for (int i = 0; i < num_items; ++i) {
            // Entries come from getTypeQName and are cast here; a null entry gives a null QName.
            QNameToken tok = (QNameToken)m_item_typeqnames.get(i);
            retval[i] = tok == null ? null : tok.asQName();
        }
        
        return retval;
    }
    
    /**
     * Returns null until serializeItems has run; else whether each item is a simple (atomic)
     * value.
     */
    public final boolean[] itemsSimple() {
        if (m_item_simple == null) {
            return null;
        }
        boolean[] retval = new boolean[m_item_simple.size()];
        for (int i = 0; i < retval.length; ++i) {
            retval[i] = ((Boolean)m_item_simple.get(i)).booleanValue();
        }
        return retval;
    }

    /**
     * Hooks with empty bodies. processElement calls them before the start tag, before the closing
     * tag, and before each comment, processing-instruction or text child, so subclasses can react
     * without changing the output.
     */
    protected void beginElement() throws IOException {
    }
    
    protected void endElement() throws IOException {
    }
    
    protected void node() throws IOException {
    }

    /**
     * Writes each token until the iterator returns null, then flushes. The method locks on this
     * serializer, and nested calls from the helpers re-enter the same lock. lastWasSimple puts one
     * space between consecutive atomic values, so the values 1, 2, 3 come out as "1 2 3"; any
     * non-atomic token in between resets the flag. A null scope makes a top-level attribute write
     * its name as local@uri.
     */
    private synchronized void process(TokenIterator iterator, Namespaces ns)
        throws java.io.IOException, XQueryException {

        Token t;
	boolean lastWasSimple = false;

        while ((t = iterator.next()) != null) {
            short kind = t.getKind();
	    switch (kind) {
	    case 20481:
		processSingleAttribute(iterator, ns, (BeginAttributeToken) t);
		break;

	    // A node carried whole: its own token source is opened, written in place with the current
	    // scope, then closed.
	    case 4101:
		{
		    m_writer.flush();
		    //create a new stream reader
		    TokenIterator tokens = ((FullNodeToken)t).getSource();
		    tokens.open();
		    process(tokens, ns);
		    tokens.close();
		     
		} 
		break;
	    
	    case 8194:
		m_writer.flush();              
		break;
		
	    // Text is escaped for element content, with quote marks left as they are.
	    case 4100:
		m_writer.write(STRING.normalize(
		    ((TextToken)t).getContent().getUntypedAtomicValue(), false));
	    break;
	   
	    case 20483:
		processElement(iterator, ns, (BeginElementToken)t);
                break;

	    case 4099:
		processProcInst((PIToken)t);
		break;
		
	    case 4097:
		processComment((CommentToken)t);
		break;

	    // Namespace tokens outside an element are written in their toString form.
	    case 4098:
		m_writer.write(t.toString());
		break;

	    // Writes the XML declaration line.
	    case 20482:
		m_writer.write("<" + "?xml version=\"1.0\"?" + ">\n");
		break;
		
	    // Tuple kinds; they produce output only when tuples are enabled.
	    case 1:
	    case 2:
	    case 3:
	    case 8196:
	    case 16388:
		processTupleToken(t, iterator, ns);
		break;
	    
	    default:
                		    
		// Any other kind must be atomic, or serialization stops with IllegalStateException.
		if(Token.Kind.isSimple(kind)) {
		    if(lastWasSimple)
			m_writer.write(' ');
		    processAtomic((AtomicToken)t, ns, false, false);
		} else
		    throw new IllegalStateException(new StringBuffer()
						    .append("unexpected token: ")
						    .append(Token.Kind.toString(t.getKind()))
						    .toString());
	    }
	    lastWasSimple = Token.Kind.isSimple(kind);	    
	}
        m_writer.flush();
    }

    /**
     * Writes one element and all its content, consuming tokens through its matching END_ELEMENT.
     * The order matters: namespace tokens are read into a new child scope, the name and attributes
     * are written, and only then does ns.process() emit the xmlns declarations. This way prefixes
     * generated for the element and attribute names are declared on the same tag. The start tag
     * stays open until the first child arrives, so an element with no children is written as, for
     * example, <a x="1"/>.
     */
    private void processElement(TokenIterator iterator, Namespaces ns,
                                BeginElementToken e)
        throws java.io.IOException, XQueryException {

        Token t;
        QNameToken qName = e.getQName();
        
        // Declarations here shadow the parent's only for this element and its descendants.
        ns = new Namespaces(ns);
        processNamespaces(iterator, ns);

	beginElement();
	
        // write the element
        m_writer.write("<" + ns.getQualifiedName(qName));
        processAttributes(iterator, ns);
        ns.process();

	boolean emptyElement = true;

        // 8195 is END_ELEMENT
        while ((t = iterator.next()) != null &&
               t.getKind() != 8195) {
            if (emptyElement) {
                // We have to end the begin-element tag
                m_writer.write(">");
                emptyElement = false;
            }
            
            switch (t.getKind()) {
            case 20483:
                processElement(iterator, ns, (BeginElementToken)t);
                break;

            case 4099:
		node();
                processProcInst((PIToken)t);
                break;

	    case 4097:
		node();
                processComment((CommentToken)t);
                break;

	    case 4100:
		node();
		m_writer.write(STRING.normalize(
		    ((TextToken)t).getContent().getUntypedAtomicValue(), false));
		// skip the simple tokens that follow the text
		while (Token.Kind.isSimple(iterator.peekNext())) {
		    iterator.next();
		}
                break;
		
            case 4101:
                {
		    m_writer.flush();
                    FullNodeToken fnt = (FullNodeToken)t;
                    //create a new stream reader
                    TokenIterator tokens = fnt.getSource();
                    tokens.open();
                    process(tokens, ns);
                    tokens.close();
                }                 
                break;
                
            // Tuple kinds are handled as at top level.
            case 1:
            case 2:
            case 3:
            case 8196:
            case 16388:
                processTupleToken(t, iterator, ns);
                break;

            // Atomic values placed directly inside an element, and any kind not listed, are
            // rejected here.
            default:
		throw new IllegalStateException(new StringBuffer()
		    .append("unexpected token: ")
		    .append(Token.Kind.toString(t.getKind()))
		    .toString());
	    }	    
        }

        if (t.getKind() != 8195)
            throw new IllegalStateException(new StringBuffer()
                                            .append("expecting END_ELEMENT, got: ")
                                            .append(Token.Kind.toString(t.getKind()))
                                            .toString());

	endElement();
	        
	//we are left with an END_ELEMENT
        if (emptyElement) {
            // Can just do an empty element tag
	    m_writer.write("/>");
        } else {
            // Have to end the element tag
            m_writer.write("</" + ns.getQualifiedName(qName) + ">");
        }
    }

    /**
     * Consumes the namespace tokens that follow a begin-element token and records each prefix-URI
     * pair in the given scope. It stops at the first token of another kind and leaves that token
     * unread. A missing prefix means the default namespace. A missing URI is accepted only for the
     * default prefix, which is then recorded with the empty URI; for any other prefix it throws
     * IllegalArgumentException.
     */
    private void processNamespaces(TokenIterator iterator, Namespaces ns)
        throws XQueryException {

        Token t;        
        while (((t = iterator.peekNext()) != null) &&
               (t.getKind() == 4098)) {
            t = iterator.next();
            QNameToken q = ((NamespaceToken)t).getQName();
            String prefix = q.getName().getStringValue();
            if (prefix == null)
                prefix = "";
            URIToken uriToken = q.getURI();
            if (uriToken == null) {
                if ("".equals(prefix)) {
                    ns.setNamespace(prefix, "");
                } else {
                    throw new IllegalArgumentException();
                }                    
            } else {
                ns.setNamespace(prefix, uriToken.getURIValue());
            }
        }
    }
    
    /**
     * Writes one attribute as name="values", consuming tokens up to and including the attribute's
     * end token. With a scope the name is prefixed; with a null scope it becomes local@uri, so
     * {urn:x}id is written as id@urn:x="...". Each value is escaped for an attribute, quotes
     * included, and values are separated by spaces, so a list of 1 and 2 gives "1 2".
     */
    private void processSingleAttribute(TokenIterator iterator, Namespaces ns, BeginAttributeToken t)
	throws java.io.IOException, XQueryException {
	boolean isList = false;

	QNameToken a = t.getQName();
	if (ns != null) {
            m_writer.write(" " + ns.getQualifiedName(a) + "=\"");
	}
	else {
            String attName = a.getName().getStringValue() + 
                (a.getURI() != null ? ('@' + a.getURI().getURIValue()) : "");
            m_writer.write( attName + "=\"");
	}
	while (iterator.peekNext().getKind() != 8193) {
	    // Do multi-valued attribute definitions
	    if (isList)
		m_writer.write(' '); // list separator
	    else
		isList = true;
	    processAtomic((AtomicToken)iterator.next(), ns, true, true);
	}
	m_writer.write("\"");
	iterator.next(); // Advance past the END_ATTRIBUTE
    }
    
    /**
     * Writes each attribute that follows the namespace tokens, stopping at the first token that is
     * neither an attribute start nor a whole node that begins with one. For a whole attribute
     * node, the iterator variable is switched to that node's own source, its first token is taken
     * as the attribute start, and the parent iterator is restored afterwards.
     */
    private void processAttributes(TokenIterator iterator, Namespaces ns)
        throws java.io.IOException, XQueryException {
	
        Token t;	

	 while (((t = iterator.peekNext()) != null) &&
            (t.getKind() == 20481
	    || (t.getKind() == 4101 
		&& ((FullNodeToken)t).getBeginKind() == 20481
		))
	    ) {
            t = iterator.next();	
	    if (t.getKind() == 4101) {        
		TokenIterator parentIterator = iterator;
		
		iterator = ((FullNodeToken)t).getSource();
		iterator.open();
		
		processSingleAttribute(iterator, ns, (BeginAttributeToken)(iterator.next()));
		
		iterator.close();
		iterator = parentIterator;
	    }
	    else {
		processSingleAttribute(iterator, ns, (BeginAttributeToken)t);
	    }
	}
    }

    /**
     * The comment text is written between the delimiters without escaping.
     */
    private void processComment(CommentToken c)
        throws java.io.IOException {
        m_writer.write("<!--");
        m_writer.write(c.getStringContent().getStringValue());
        m_writer.write("-->");
    }

    /**
     * Writes the target name, one space, then the content, none of it escaped.
     */
    private void processProcInst(PIToken p)
        throws java.io.IOException {
        m_writer.write("<?");
        m_writer.write(p.getQName().getName().getStringValue());
        m_writer.write(' ');
        m_writer.write(p.getStringContent().getStringValue());
        m_writer.write("?>");
    }
    
    /**
     * Writes one atomic value. normalize asks for escaping and attribute selects the attribute
     * rules; both are true only for attribute values, so top-level values skip normalize. Untyped
     * and string values are escaped only when asked. A QName value with a scope is written with
     * that scope's prefix, and a prefix is generated if needed; without a scope it falls through
     * to the default serialize form.
     */
    private void processAtomic(AtomicToken atomicValue, Namespaces ns, boolean normalize, boolean attribute)
        throws java.io.IOException {
 
	switch(atomicValue.getKind()) {

	case 1025:
	    char[] value = ((UntypedAtomicToken)atomicValue).getUntypedAtomicValue();

	    if (normalize)
		m_writer.write(STRING.normalize(value, attribute));
	    else
		m_writer.write(value);
	    break;
	    
	case 3091:
	    if (normalize) {
		char [] str = ((StringToken)atomicValue).getStringValue().toCharArray();
		m_writer.write(STRING.normalize(str, attribute));
	    }
	    else
		m_writer.write(atomicValue.serialize());
	    break;

	case 3090:
	    if (ns != null) {
		QNameToken qn = (QNameToken)atomicValue;
		String value2 = ns.getQualifiedName(qn);
		m_writer.write(value2);
		break;
	    }
	    
	default:
	    m_writer.write(atomicValue.serialize());
	}
    }

    /**
     * Writes tuple-related tokens. Unless tuples are enabled, the kind is forced to 0, which
     * matches no case and throws. An array tuple is written as "[[ a, b ]]", each member fed
     * through a ConstantIterator. A buffer tuple is written as "{{ ... }}" from its stream,
     * skipping the first token. Kind 16388 wraps the following tokens of the outer iterator in "<<
     * ... >>". Kind 2 writes a ", " separator, and kind 8196 writes nothing.
     */
    private void processTupleToken(Token t, TokenIterator iterator, Namespaces ns)
        throws java.io.IOException, XQueryException{
       
        int kind = m_enable_tuples ? t.getKind() : 0;
        
        switch (kind) {
        case 1:
            {
                m_writer.write("[[ ");
		m_writer.flush();
                Token[] ts = ((ArrayTupleToken)t).getTokens();
                ConstantIterator con = new ConstantIterator(m_context, null);
                for (int i=0; i<ts.length; i++) {
                    con.setValue(ts[i]);
                    con.open();
                    process(con, ns);
                    con.close();
                    if (i < ts.length-1)
                        m_writer.write(", ");
                }
                m_writer.write(" ]]");
            }
            break;
            
        case 3:
            {
                m_writer.write("{{ ");
		m_writer.flush();
                TokenIterator stream = ((BufferTupleToken)t).getStream();
                stream.open();
                stream.next(); // skip the first token of the stream
                process(stream, ns);
                stream.close();
                m_writer.write(" }}");
            }
            break;
            
        case 16388:
            {
                m_writer.write("<< ");
                
                // Reads the outer iterator up to the first 8196 token, which it consumes but does
                // not pass on, so the caller never sees that closing token; the end of the stream
                // also ends the group.
                TokenIterator tokens = new GenericIterator() {
                    protected Token fetchNext()
                        throws XQueryException {
                        Token t = iterator.next();
                        if (t == null || t.getKind() == 8196)
                            return null;
                        return t;
                    }
                    
                    public TokenIterator clone(CloningContext c) { 
                        return null; 
                    }
                };
                
                tokens.open();
                process(tokens, ns);
                tokens.close();
                
                m_writer.write(" >>");
                
            }
            break;
            
        case 8196:
            break;
            
        case 2:
            m_writer.write(", ");
            break;
            
        default:
            throw new IllegalStateException(new StringBuffer()
                .append("unexpected token: ")
                .append(Token.Kind.toString(t.getKind()))
                .toString());
        }
    }

    /**
     * One namespace scope: a map from URI to prefix plus a link to the enclosing scope. As an
     * inner class it shares the serializer's prefix set, counter, cache and writer.
     */
    private class Namespaces {

        private Namespaces m_parent;
        private Map m_nsMap;

        public Namespaces(Namespaces parent) {
            m_nsMap = HashFactory.createMap();
            m_parent = parent;
        }

        /**
         * Records the pair in this scope and in the cache for the run, and reserves the prefix
         * name. The map is keyed by URI, so a second prefix for the same URI in one scope replaces
         * the first.
         */
        public void setNamespace(String prefix, String uri) {
            m_nsMap.put(uri, prefix);
            m_nsCache.m_nsMap.put(uri, prefix);
            m_prefixes.add(prefix);
        }

        /**
         * Finds or makes a prefix for a URI that no scope in the chain binds, and binds it in this
         * scope so that process() declares it. The xml namespace maps to "xml" without being
         * bound. Otherwise the run's cache is asked, then the context. If both fail, nsN names are
         * tried in turn, skipping reserved ones. For example, with m_nsNum at 0 and "ns0" already
         * used, "ns1" is returned and m_nsNum ends at 2.
         */
        private String createPrefix(String uri) {
            // The xml prefix is bound to its namespace implicitly and is never declared.
            if (XMLSchema.XML_URI.equals(uri))
                return "xml";
            String prefix = m_nsCache.getPrefix(uri);
            if (prefix == null && m_context != null)
                prefix = m_context.getPrefix(uri);
            
            if (prefix != null) {
                m_nsMap.put(uri, prefix);
                return prefix;
            }
            
            do {
                prefix = "ns" + m_nsNum++;
            } while (m_prefixes.contains(prefix));

            m_prefixes.add(prefix);
            m_nsCache.m_nsMap.put(uri, prefix);
            m_nsMap.put(uri, prefix);
            return prefix;
        }

        /**
         * Walks outward through the parent scopes; returns null when no scope binds the URI.
         */
        private String getPrefix(String uri) {
            String prefix = (String)m_nsMap.get(uri);
            if (prefix != null)
                return prefix;
            else if (m_parent != null)
                return m_parent.getPrefix(uri);
            else
                return null;
        }

        /**
         * A name with no URI, or whose prefix is empty (the default namespace), is written as its
         * bare local name; any other name is written as prefix:local.
         */
        public String getQualifiedName(QNameToken q) {
            String p;
            if (q.hasURI()) {
                String uri = q.getURI().getURIValue();
                p = getPrefix(uri);
                if (p == null) {
                    p = createPrefix(uri);
                }
            } else {
                p = null; // means it can be no-prefix
            }
            
            if (p != null && p.length() > 0) {
                return p + ":" + q.getName().getStringValue();
            } 
            else
                return q.getName().getStringValue();
        }

        /**
         * Writes an xmlns attribute for each binding of this scope only, not of its parents; an
         * empty prefix gives a default namespace declaration. It must run while the start tag is
         * still open.
         */
        public void process()
            throws IOException {
            String[] uris = (String [])m_nsMap.keySet().toArray(EmptyStrings);
            for (int i=0; i<uris.length; i++) {
                String prefix = (String)m_nsMap.get(uris[i]);
                if (prefix.length() > 0)
                    m_writer.write(" xmlns:" + prefix + "=\"" +
                                          uris[i] + "\"");
                else
                    m_writer.write(" xmlns=\"" + uris[i] + "\"");
            }
        }

    }

    /**
     * Escapes characters for XML text and attribute values.
     */
    public static final class StringSerializer {

        /**
         * Only its pattern is used, since each check builds its own matcher; the reluctant star
         * stops the match at the first ';'.
         */
        private static final Matcher m_entityRegexp =
            Pattern.compile("&[#A-Za-z0-9]*?;").matcher("");
        
        private StringSerializer() {
        }

        /**
         * Tests whether a reference starts at offset. Setting the position makes subSequence
         * relative to offset, so the match runs on the text from there to the end, anchored at its
         * start.
         */
        private boolean isEntity(CharBuffer buf, int offset) {
            buf.position(offset);
            Matcher matcher =
                m_entityRegexp.pattern().matcher(buf.subSequence(0, buf.remaining()));
            return matcher.lookingAt();
        }


        /**
         * Escapes <, > and any & that does not begin a reference, and both quote marks when
         * attribute is true. For example, a<b becomes a&lt;b, and in an attribute say "x" becomes
         * say &quot;x&quot;. A first pass checks whether anything needs escaping; if nothing does,
         * the same array is returned.
         */
        public char[] normalize(char[] s, boolean attribute) {
            boolean isSimple = true;
            for (int i = 0; i < s.length; ++i) {
                char c = s[i];
                
                if (c == '<' || c == '>' || c == '&' ||
                    (attribute && (c == '"' || c == '\''))) {
                    isSimple = false;
                    break;
                }
            }
            
            if (isSimple) {
                return s;
            } else {
                StringBuffer res = new StringBuffer();
                CharBuffer buf = null;
                for (int i=0; i<s.length; i++) {
                    char c = s[i];
                    switch(c) {
                    case '<':
                        res.append("&lt;");
                        break;
                        
                    case '>':
                        res.append("&gt;");
                        break;
                        
                    case '"':
                        if (attribute)
                            res.append("&quot;");
                        else
                            res.append(c);
                        break;
                        
                    case '\'':
                        if (attribute)
                            res.append("&apos;");
                        else
                            res.append(c);
                        break;

                    // The wrapper over s is made only when the first & is met.
                    case '&':
                        // Check if it's an entity ref
                        if (buf == null)
                            buf = CharBuffer.wrap(s);
                        // An '&' that starts a reference is kept: "&lt;" or "&#38;" stays as is,
                        // while "a & b" becomes "a &amp; b". The pattern also accepts "&;".
                        if (isEntity(buf, i))
                            res.append(c);
                        else
                            res.append("&amp;");
                        break;
                        
                    default:
                        res.append(c);
                    }
                }
                int length = res.length();
                char [] result = new char[length];
                res.getChars(0, length, result, 0);
                return result;
            }
        }
    }
    
    /**
     * Command-line entry point: parses the file named by the first argument and writes it as XML
     * to standard output; any failure is printed as a stack trace, not thrown.
     */
    public static final void main(String[] args)
	throws Exception{
        try {
            Context bc = new Context();
            java.io.FileReader fr = new java.io.FileReader(args[0]);
            java.io.BufferedReader br =
                new java.io.BufferedReader(fr, 8192);
            Parser p = Parser.createParser(br, bc, BasicTokenFactory.INSTANCE);
            java.io.PrintWriter pw =
                new java.io.PrintWriter(System.out);

            Serializer s = new Serializer(pw);
            p.open();
            // process flushes when it ends, so the PrintWriter output appears without a separate
            // flush.
            s.process(p);
            p.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
