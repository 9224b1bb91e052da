package weblogic.xml.query.runtime.qname;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.AtomicToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.NamespaceToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The InsertNamespaces iterator scans the current sequence and
 * inserts appropriate namespace nodes as necessary.
 *
 * This iterator works by scanning the sequence of input tokens, and
 * begins buffering tokens once it hits a typed element.
 * Other tokens are simply returned, and untyped elements are passed
 * through untouched. Once an element is hit, the iterator emits its
 * namespaces and buffers its attributes and content. For every QName
 * whose URI has no prefix in scope, a namespace token is emitted.
 * Afterwards the buffer is replayed; if the content held QNames,
 * runs of simple values are turned into text using the prefixes in scope.
 *
 * The essential task is to keep track of two mappings. The first is
 * from namespace URIs to generated prefixes. If a URI does not occur
 * in this map, an entry from the URI to the next available prefix is
 * created. This mechanism takes advantage of the fact that the XQuery
 * data model does not require a specific namespace mapping. New
 * prefixes are numbered through a counter on the query context, so
 * they are unique across an entire query execution.
 *
 * The second mapping is of the current URI->prefix mappings that are
 * visible in the current scope. Scopes are opened and closed with
 * each element; a scope shares the map of its parent until the first
 * mapping is added to it.
 */
public class InsertNamespaces extends FirstOrderIterator
{

    // =========================================================================
    // Private fields - the state values for our state machine
    
    private static final int ST_DONE         =  0;
    private static final int ST_INIT         =  1;
    private static final int ST_READ         =  2;
    private static final int ST_SKIP         =  3;
    private static final int ST_ELEMENT      =  4;
    private static final int ST_NS           =  5;
    private static final int ST_ATTR         =  6;
    private static final int ST_IN_ATTR      =  7;
    private static final int ST_CONTENT      =  8;
    private static final int ST_RETURN_CONTENT = 9;
    private static final int ST_RETURN_Q_CONTENT = 10;

    /**
     * A generated prefix is this string followed by the context counter stored under the same key;
     * for example, a counter value of 3 gives "pre3".
     */
    private static final String PREFIX_PREFIX = "pre";

    private int m_state;

    // The URI->prefix mappings visible in the current element scope
    private ScopedMap m_prefixMap = new ScopedMap();
    // The cache of default prefixes placed on each URI. This allows a
    // single prefix to be reused on a URI instead of duplicative
    // prefixes. The generated prefixes are remembered
    // globally (across elements)
    private Map m_prefixCache = new HashMap();
    
    // The stack of iterator as we switch to and from elements and
    // skipped subiterators
    private Stack m_iterStack = new Stack();
    // A skip iterator used for untyped element subsequences
    private ItemIterator m_skip = new ItemIterator();

    /**
     * Holds the attributes and content of the typed element being processed until its end or a
     * nested element is reached. m_contentIter replays it.
     */
    private TokenBuffer m_contentBuffer;
    private TokenIterator m_contentIter;
    
    // The element currently being processed and its current attribute
    private TokenIterator m_elem;
    private TokenIterator m_attr;
    /**
     * Set when a QName token appears in element content. It selects the ST_RETURN_Q_CONTENT
     * replay, which turns runs of simple values into text.
     */
    private boolean m_qnameInContent;
    /**
     * True while the replay is inside an attribute, where simple values are returned unchanged.
     */
    private boolean m_inAttr;

    public InsertNamespaces(Context inContext,
                            TokenIterator[] inSubIters)
    {
        super(inContext, inSubIters);
    }

    protected final void init()
        throws XQueryException
    {
        super.init();
        m_state = ST_INIT;
    }

    protected final void deinit()
        throws XQueryException
    {
        // These states hold an iterator open that is not on m_iterStack, so it has to be closed
        // separately.
        switch (m_state) {
        case ST_SKIP:
            m_skip.close();
            break;
        case ST_IN_ATTR:
            m_attr.close();
            break;
        case ST_RETURN_CONTENT:
        case ST_RETURN_Q_CONTENT:
            m_contentIter.close();
            break;
        }
        m_contentBuffer = null;

        // Resets to a single root map and discards any scopes still open.
        m_prefixMap.clear();
        // If we are using the same paths, only close once
        if (!m_iterStack.isEmpty()) {
            // The same iterator can sit on the stack twice when a streamed element is read from
            // its parent sequence, so it is closed only when the entry below differs. The bottom
            // entry, the argument iterator, is popped last and never closed here.
            TokenIterator ti = (TokenIterator)m_iterStack.pop();
            while (!m_iterStack.isEmpty()) {
                if (ti != m_iterStack.peek()) ti.close();
                ti  = (TokenIterator)m_iterStack.pop();
            }
        }
        m_iterStack.clear();
        super.deinit();
    }

    protected final Token fetchNext()
        throws XQueryException
    {
        // States that emit nothing use continue or break to re-dispatch; only a return leaves the
        // loop.
        while (true) {
            switch (m_state) {
            case ST_DONE: {
                // return null if we are done
                return null;
            }

            case ST_INIT: {
                // The argument iterator forms the bottom of the stack. The missing break is
                // intentional.
                m_contentBuffer = new TokenBuffer();
                m_iterStack.push(m_subIters[0]);
                m_state = ST_READ;
                // fall through
            }

            case ST_READ: {
                TokenIterator seq = (TokenIterator)m_iterStack.peek();
                Token tok = seq.peekNext();

                // The top sequence is exhausted. Pop it, close it unless the same iterator is
                // still below, and resume from the next one down, until a token turns up or the
                // stack is empty.
                if (tok == null) {
                    while (tok == null && !m_iterStack.isEmpty()) {
                        seq = (TokenIterator)m_iterStack.pop();
                        if (!m_iterStack.isEmpty()) {
                            if (seq != m_iterStack.peek()) {
                                seq.close();
                            }
                            seq = (TokenIterator)m_iterStack.peek();
                            tok = seq.peekNext();
                        }
                    }
                    if (tok != null) {
                        ;// Don't break, we have something in tok (return it below)
                    } else {
                        // at the end of the input
                        m_state = ST_DONE;
                        return null;
                    }
                }
                switch (tok.getKind()) {
                case 4101: {
                    // A full node is consumed whole, and only its begin kind decides whether it is
                    // an element to process.
                    FullNodeToken fnt = (FullNodeToken)seq.next();
                    if (fnt.getBeginKind() == 20483) {
                        if (XMLSchemaType.UNTYPEDANY.equals(fnt.getTypeQName())) {
                            // just return the token and move on
                            return fnt;
                        } else {
                            // The element's own source is opened here. It is closed on its close
                            // token, since it differs from the stack entry below it.
                            m_elem = fnt.getSource();
                            m_elem.open();
                            m_state = ST_ELEMENT;
                            continue;           // Process this node
                        }
                    } else {
                        // All other complex tokens are just returned
                        return tok;
                    }
                }
                case 20483: {
                    // Break out a case for untypeds VS elements. The
                    // untyped elements are just skipped as they can't
                    // be prefixed
                    if (XMLSchemaType.UNTYPEDANY.equals(tok.getTypeQName())) {
                        // The untyped element is passed through by m_skip, which is bound to the
                        // shared sequence; its first token is returned at once.
                        m_skip.bind(seq);
                        m_skip.open();
                        m_state = ST_SKIP;
                        return m_skip.next();
                    } else {
                        // A streamed element shares its parent's iterator, so ST_ELEMENT pushes it
                        // a second time.
                        m_elem = seq;
                        m_state = ST_ELEMENT;
                        continue;
                    }
                    
                }
                default: {
                    // just output the token, no prefixes needed
                    return seq.next();
                }
                }
            }
            case ST_SKIP: {
                // pass the untyped through untouched
                Token tok = m_skip.next();
                if (tok != null) {
                    return tok;
                }
                m_skip.close();
                m_state = ST_READ;
                continue;
            }
            case ST_ELEMENT: {
                // Open a new prefix scope and return the begin token
                // of the element
                m_contentBuffer.clear();
                m_prefixMap.openScope();
                m_qnameInContent = false;
                m_inAttr = false;
                m_iterStack.push(m_elem);
                m_state = ST_NS;        // Grab the next namespace on the next call
                return m_elem.next();
            }
            case ST_NS: {
                // Try to get the next namespace. If there is none,
                //  then go on to the attributes and content.
                if (m_elem.peekNext().getKind() == 4098) {
                    // Existing declarations are recorded in the new scope, so QNames using their
                    // URI do not get a second prefix. Namespace tokens are returned right away
                    // while attributes and content are buffered, which keeps every namespace,
                    // existing or generated, ahead of the attributes in the output.
                    NamespaceToken ns = (NamespaceToken)m_elem.next();
                    QNameToken qn = ns.getQName();
                    // The key is the URIToken and the value the prefix StringToken, the same types
                    // createNamespaceFor uses, so lookups match.
                    m_prefixMap.put(qn.getURI(), qn.getName());
                    // Write out namespace token
                    return ns;
                }
                // Meaning, all namespaces are done.  This does feel a bit like
                // some of this code is rewriting materialize()
                m_state = ST_ATTR;
            }
            case ST_ATTR: {
                // Find the next attribute, or go on to the content
                switch (m_elem.peekNext().getKind()) {
                case 4101:
                    // A full node with begin kind 20481 is a whole attribute whose source is read
                    // separately. Any other full node starts the content and is left unconsumed.
                    if (((FullNodeToken)m_elem.peekNext()).getBeginKind() == 20481) {
                        m_attr = ((FullNodeToken)m_elem.next()).getSource();
                        m_attr.open();
                        m_state = ST_IN_ATTR;
                        continue;
                    } else {
                        // Got the first full content token, don't save it
                        m_state = ST_CONTENT;
                        continue;
                    }
                case 20481:
                    // A streamed attribute is read directly from the element's iterator, which
                    // therefore must not be closed at the attribute's end.
                    m_attr = m_elem;
                    m_state = ST_IN_ATTR;
                    continue;
                default:
                    m_state = ST_CONTENT;
                    continue;
                }
            }
            case ST_IN_ATTR: {
                // The m_attr sub iterator will contain the current attribute
                Token tok = m_attr.next();

                // Every attribute token, including its begin and end, is buffered so it can be
                // replayed after the namespaces.
                m_contentBuffer.add(tok);
                switch (tok.getKind()) {
                case 3090:
                    // add ns as first token
                    NamespaceToken ns = createNamespaceFor((QNameToken)tok);
                    // A generated namespace is returned immediately, while the QName itself stays
                    // in the buffer.
                    if (ns != null) {
                        return ns;
                    }
                    break;
                case 8193:
                    // Only a separately opened attribute source is closed; a streamed attribute
                    // shares m_elem.
                    if (m_attr != m_elem) {
                        m_attr.close();
                    }
                    m_attr = null;
                    m_state = ST_ATTR;
                    break;
                // Any other attribute token is only buffered
                }
                // Loops back to read the next attribute token.
                break;
            }
            case ST_CONTENT: {
                // Keep recording into the buffer until
                //  we hit the end of the current element.
                //  When we do, replay the buffer.
                Token tok = m_elem.peekNext();

                switch (tok.getKind()) {
                case 3090:
                    // One QName in the content is enough to switch the replay to
                    // ST_RETURN_Q_CONTENT.
                    m_qnameInContent = true;
                    tok = m_elem.next();
                    m_contentBuffer.add(tok);
                    NamespaceToken ns = createNamespaceFor((QNameToken) tok);
                    if (ns != null) {
                        return ns;
                    }
                    break;
                case 4101: {
                    FullNodeToken fnt = (FullNodeToken)tok;
                    // Max of 1 level for full node tokens so this
                    // switch is unnecessary
                    switch (fnt.getBeginKind()) {
                    // For a nested element, the buffer so far is flushed first. The unconsumed
                    // node is then taken up by ST_READ from the top of the stack. Other full-node
                    // kinds are not accepted here.
                    case 20483: {
                        m_contentIter = m_contentBuffer.iterator();
                        m_contentIter.open();
                        m_state = ST_RETURN_CONTENT;
                        continue;
                    }
                    default:
                        throw new IllegalStateException("unexpected token: "
                                                  + Token.Kind.toString(fnt.getBeginKind()));
                    }
                }
                case 8195: {
                    // The close token must be buffered so that replaying it closes the prefix
                    // scope.
                    m_contentBuffer.add(m_elem.next());

                    // m_elem has to be the top stack entry here; anything else means the stack and
                    // the element state are out of step.
                    if (m_elem != m_iterStack.pop()) {
                        throw new IllegalStateException();  // FIXME: need a real error message
                    }
                    // A streamed element shares the iterator still below it on the stack, which
                    // must stay open for the parent.
                    if (m_elem != m_iterStack.peek()) {
                        m_elem.close();
                    }
                    m_elem = null;

                    m_contentIter = m_contentBuffer.iterator();
                    m_contentIter.open();
                    m_state = m_qnameInContent ? ST_RETURN_Q_CONTENT : ST_RETURN_CONTENT;
                    continue;
                }
                case 20483: {
                    // For a nested streamed element, the buffer is flushed and its begin token is
                    // left for ST_READ.
                    m_contentIter = m_contentBuffer.iterator();
                    m_contentIter.open();
                    m_state = ST_RETURN_CONTENT;
                    continue;
                }
                default:
                    // keep looking
                    m_contentBuffer.add(m_elem.next());
                    continue;
                }
                // Reached when a QName needed no new namespace; the loop goes on scanning.
                break;
            }
            case ST_RETURN_CONTENT: {
                Token tok = m_contentIter.next();

                if (tok == null) {
                    // After the buffer is replayed, reading resumes from the top of the stack.
                    m_contentIter.close();
                    m_state = ST_READ;
                    continue;
                }
                // This token was buffered from elem (not full),
                //  so it must be an element close (from the inner most call),
                //  Close the namespace scope.
                if (8195 == tok.getKind()) {
                    m_prefixMap.closeScope();
                }
                return tok;
            }
            case ST_RETURN_Q_CONTENT: {
                // Peek at next token in content buffer
                // write out content until we hit a run of simple values
                // we need a different iterator, as calling next() on m_contentIter
                // may cause the buffer to be read in bulk
                // If we get a Qname, use a TokenBuffer iterator to generate
                //  a text token from the prefixed names
                Token tok = m_contentIter.peekNext();

                while (tok != null) {
                    short kind = tok.getKind();

                    switch (kind) {
                    // Kind 4100 tokens are dropped in this replay.
                    case 4100:
                        // skipped
                        m_contentIter.next();
                        tok = m_contentIter.peekNext();
                        continue;
                    case 20481:
                        // Entering an attribute: simple values inside it are passed through until
                        // kind 8193 ends it.
                        m_inAttr = true;
                        return m_contentIter.next();
                    case 8193:
                        m_inAttr = false;
                        return m_contentIter.next();
                    default:
                        // In-place if the beginning of a simple sub-sequence
                        if (Token.Kind.isSimple(kind)) {
                            // elide if we are in an attribute
                            if (m_inAttr) {
                                return m_contentIter.next();
                            }

                            TokenBuffer.Iterator i = (TokenBuffer.Iterator)m_contentIter;
                            i = m_contentBuffer.iterator(i);

                            // Handle nested atomics by converting to text nodes
                            StringBuffer sb = new StringBuffer();
                            boolean first = true;
                        
                            i.open();
                            Token atom = i.next();
                        
                            // Adjacent simple tokens are joined with single spaces into one text
                            // token, and a QName with a URI is written with its in-scope prefix.
                            // For example, a QName with local name "x" whose URI is bound to
                            // "pre1", followed by the integer 5, gives "pre1:x 5".
                            while (Token.Kind.isSimple(atom.getKind())) {
                                if (first) {
                                    first = false;
                                } else {
                                    sb.append(' ');
                                }
                                if (atom.getKind() == 3090) {
                                    QNameToken qn = (QNameToken)atom;
                                    URIToken uri = qn.getURI();
                                    if (uri != null) {
                                        // The URI is bound here because createNamespaceFor ran for
                                        // every buffered QName, and the element's scope stays open
                                        // until its close token is replayed.
                                        StringToken prefix = (StringToken)
                                            m_prefixMap.get(qn.getURI());
                                        sb.append(prefix.serialize());
                                        sb.append(':');
                                    }
                                    sb.append(qn.getName().serialize());
                                } else {
                                    sb.append(((AtomicToken)atom).serialize());
                                }
                                atom = i.next();
                            }
                            i.close();

                            // The rest of the buffer is replayed by ST_RETURN_CONTENT.
                            m_state = ST_RETURN_CONTENT;
                            return m_tokenFactory.createText(sb.toString());
                        }
                        
                        return m_contentIter.next();
                    }
                }
                continue;
            }
            default:
                throw new IllegalStateException();
            }
        }
    }

    /** 
     * If this URI is already bound in the scope, return null.
     * Otherwise, create an entry from the URI to
     * the next available prefix and return the tuple as a
     * NamespaceToken. The entry is also added to the map for future
     * prefix allocations.
     */
    private NamespaceToken createNamespaceFor(QNameToken qn)
    {
        URIToken uri =  qn.getURI();
        // If there is a prefix for this URI, don't bother
        if (uri == null || m_prefixMap.containsKey(uri)) return null;

        // Make the namespace and QNameTokens
        TokenFactory tf = m_tokenFactory;
        // A StringToken for the prefix
        StringToken pref = (StringToken)m_prefixCache.get(uri);
        // The cache is keyed by URI, so a URI gets the same generated prefix in every element. Two
        // sibling elements using one URI both declare "pre1" rather than "pre1" and "pre2".
        if (pref == null) {
            // Generate a new prefix
            int cnt = m_context.incAndGetCounter(PREFIX_PREFIX);
            String prefix = PREFIX_PREFIX + cnt;
            pref = tf.createString(prefix);
            m_prefixCache.put(uri, pref);
        }

        // QNameToken for namespace token
        QNameToken mapping = tf.createQName(pref, uri);
        // Map this uri->prefix in the current scope
        // Since we already know the URI isn't mapped, use a raw put.
        m_prefixMap.put(uri, pref);  // QNameToken/StringToken used as key
        // Return the Token in the tuple
        return tf.createNamespace(mapping);
    };

    /**
     * A class to maintain a stack of Maps which can be used to
     * determine what namespaces have what prefixes based on how an
     * iterator wants the namespace mappings to look.
     */
    private final class ScopedMap
    {
        /**
         * Index 0 is the root map. Each open scope adds an entry that starts as a reference to its
         * parent's map and is replaced on its first put, so a scope without declarations costs no
         * map.
         */
        private final List maps;
                                                                       
        public ScopedMap()
        {
            this(HashFactory.createMap());
        }

        private ScopedMap(Map root)
        {
            maps = new ArrayList();
            if (root == null) {
                throw new IllegalArgumentException();
            }
            maps.add(root);
        }
                                                                       
        public void openScope()
        {
            maps.add(maps.get(maps.size()-1));
        }

        public void closeScope()
        {
            // Must be paired with openScope.
            maps.remove(maps.size()-1);
        }

        public void put(Object uri, Object prefix)
        {
            // Create our own on the first put
            int last = maps.size()-1;
            // Needs at least one open scope, since it compares with the entry below. Callers here
            // only put after ST_ELEMENT has opened one.
            if (maps.get(last) == maps.get(last-1)) {
                maps.set(last, HashFactory.createMap()); 
            }
            ((Map)maps.get(last)).put(uri, prefix);  // namespace tokens
        }

        public Object get(Object uri)
        {
            // Need to loop in, in case put hasn't been called
            // on the current scope
            // HashMap.get doesn't care what type objects are
            for (int i=maps.size()-1;i>=0;i--) {
                // Searches innermost first, so the nearest binding wins. A shared map may be
                // searched twice, which only repeats a lookup.
                Object result =  ((Map)maps.get(i)).get(uri);
                if (result != null) {
                    return result;
                }
            }
            return null;
        }

        public boolean containsKey(Object uri)
        {
            // Need to loop in, in case put hasn't been called
            // on the current scope
            for (int i=maps.size()-1;i>=0;i--) {
                if (((Map)maps.get(i)).containsKey(uri)) return true;
            }
            return false;
        }

        public void clear()
        {
            // Leaves one fresh root, ready for a new run.
            maps.clear();
            maps.add(HashFactory.createMap()); 
        }
    }
}
