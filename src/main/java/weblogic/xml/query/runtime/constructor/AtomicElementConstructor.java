/*
 * Builds one element node as a single full-node token, from either a fixed begin token or a name
 * read from m_name, and from the first non-namespace token of m_content. open opens the content
 * input, and the name input only when no fixed begin token was given; fetchNext builds the element
 * on its first call after open and returns null after that; close releases the same inputs. The
 * element is an ElementToken that replays its begin, any leading namespace tokens, text, optional
 * typed value and end through its own inner Iterator. One ElementToken is reused across fetches
 * until a consumer takes its source, which freezes it.
 */
package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.ClonableIterator;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.schema.XMLSchemaType;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.tokens.UntypedAtomicToken;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Yields at most one token per open/close cycle, so the node is a one-item sequence.
 */
public class AtomicElementConstructor extends GenericIterator 
{
    public AtomicElementConstructor(
        Context inContext, 
        TokenIterator inName,
        TokenIterator inContent,
        BeginElementToken inBeginToken,
        boolean inSquishEmpty,
        boolean inPreserve)
    {
        super(inContext);

        // Constant begin element token, if any; otherwise it is built from the name
        m_beginToken = inBeginToken;
        
        // Piece together the begin, content, and end.
        m_name = inName;
        m_content = inContent;
        m_squishEmpty = inSquishEmpty;
        m_preserve = inPreserve;

        // Starting as done makes fetchNext return null until open has been called.
        m_done = true;
    }
    
    public void setTokenFactory(TokenFactory inTokenFactory) 
    {
        super.setTokenFactory(inTokenFactory);
        
        // The nilled flag of every element this constructor builds is this false token, so
        // setTokenFactory must run before the first fetchNext.
        m_false = m_tokenFactory.createBoolean(false);
    }

    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException
    {        
        // The clone shares the fixed begin token and both flags but gets its own clones of the
        // name and content iterators from the cloning context.
        AtomicElementConstructor clone = new AtomicElementConstructor(
            inContext.getContext(),
            inContext.getCloneFor(m_name),
            inContext.getCloneFor(m_content),
            m_beginToken,
            m_squishEmpty,
            m_preserve);
        
        clone.setTokenFactory(
            inContext.getCloneFor(m_tokenFactory));
        
        clone.setFrom(this);
        return clone;
    }

    public void draw(Grapher g) 
    {
        super.draw(g);
        g.attribute(getName(), "squishEmpty", String.valueOf(m_squishEmpty));        
        g.edge(getName(), m_name.getName(), "name", "");
        g.edge(getName(), m_content.getName(), "content", "");
        ((Drawable)m_name).draw(g);
        ((Drawable)m_content).draw(g);
    }

    public final void open() throws XQueryException
    {
        super.open();
        
        m_content.open();

        // The name input is only used when there is no fixed begin token; close keeps the same
        // rule, so open and close stay paired.
        if (m_beginToken == null) {
            m_name.open();            
        }
        
        // Clearing the flag lets exactly one fetchNext build the element.
        m_done = false;
    }

    protected final Token fetchNext() throws XQueryException
    {
        if (m_done) {
            return null;
        }
        
        // No matter what happens from now on, we're done
        m_done = true;

        // With squishEmpty, empty content gives an empty result rather than an element with no
        // children.
        if (m_squishEmpty && !m_content.hasNext()) {
            return null;
        }        

        BeginElementToken begin = null;
        
        if (m_beginToken != null) {
            begin = m_beginToken;
        }
        else {
            // The name input must yield a QNameToken as its first token. The element is annotated
            // ANYTYPE when types are preserved, and UNTYPEDANY otherwise.
            QNameToken name = (QNameToken)m_name.next();
        
            begin = m_tokenFactory.createBeginElement(name, 
                m_preserve ? XMLSchemaType.ANYTYPE : XMLSchemaType.UNTYPEDANY);
        }                

        // A null here means empty content, which gives an element of just begin and end (size 2).
        Token tok = m_content.next();
        TokenBuffer ns = null;

        // leading namespace tokens (kind 4098) are collected separately
        if (tok != null && tok.getKind() == 4098) {
            ns = new TokenBuffer();
                        
            ns.add(tok);
                
            // The loop stops at the first non-namespace token, which is left in tok; if only
            // namespace tokens were present, tok ends up null.
            while ((tok = m_content.next()) != null && 
                   tok.getKind() == 4098) 
            {
                ns.add(tok);
            }            
        }

        Token text = null;
        Token value = null;
        
        if (tok != null) {
            // Only this one token becomes the element's content; tokens after it in m_content are
            // never read.
            tok = tok.materialize();

            // untyped atomic values (kind 1025) only produce text
            if (tok.getKind() == 1025) {
                text = m_tokenFactory.createText((UntypedAtomicToken)tok);
            }
            else {
                text = m_tokenFactory.createText(tok);
                // Other atomic values become a text token and, when types are preserved, also the
                // typed value itself, so the element spans four tokens instead of three.
                value = m_preserve ? tok : null;
            }
        }

        Token end = m_tokenFactory.createEndElement();

        // only create a new ElementToken if necessary
        if (m_element.m_mutable) {
            m_element.set(begin, ns, text, value, end, m_false);
        }
        else {
            m_element = new ElementToken(begin, ns, text, value, end, m_false);
        }

        return m_element;
    }

    public final void close() throws XQueryException
    {
        m_done = true;
        
        if (m_beginToken == null) {
            m_name.close();        
        }
        
        m_content.close();

        super.close();
    }

    /**
     * Holds the parts of one built element. It stays mutable, and so reusable by set, until
     * getSource or materialize hands out a frozen view.
     */
    private static class ElementToken implements FullNodeToken 
    {
        private ElementToken() {
            // Empty placeholder that is only useful once set fills it.
            this(null, null, null, null, null, null, true);
        }
        
        private ElementToken(
            BeginElementToken begin,
            TokenBuffer ns,
            Token text,
            Token value,
            Token end,
            BooleanToken nilled)
        {
            this(begin, ns, text, value, end, nilled, true);
        }

        private ElementToken(
            BeginElementToken begin,
            TokenBuffer ns,
            Token text,
            Token value,
            Token end,
            BooleanToken nilled,
            boolean mutable)
        {
            set(begin, ns, text, value, end, nilled);
            // set runs while the field initializer still holds true, so it succeeds even when
            // building an immutable copy; the flag is only applied afterwards.
            m_mutable = mutable;
        }

        private void set(
            BeginElementToken begin,
            TokenBuffer ns,
            Token text,
            Token value,
            Token end,
            BooleanToken nilled)
        {
            if (!m_mutable) {
                throw new IllegalStateException();
            }
            
            m_begin = begin;
            // A namespace buffer must not be empty, because the iterator's namespace state calls
            // next on it without first checking hasNext.
            assert ns == null || ns.size() > 0;
            m_ns = ns;
            m_text = text;
            m_value = value;
            m_end = end;
            m_nilled = nilled;
        }

        /**
         * Reads the enclosing element's fields on each call. Every Iterator walks the same parts
         * independently and starts closed until open is called.
         */
        private class Iterator implements ClonableIterator
        {
            // States run begin -> ns (if any) -> text (if any) -> value (if any)
            // -> end -> done; the iterator is closed until opened.
            private static final int ST_DONE = 0;
            private static final int ST_BEGIN = 1;
            private static final int ST_NS = 2;
            private static final int ST_TEXT = 3;
            private static final int ST_VALUE = 4;
            private static final int ST_END = 5;
            private static final int ST_CLOSED = 6;
            
            private int m_state = ST_CLOSED;
            private TokenIterator m_nsIter;
            
            public void open() {
                m_state = ST_BEGIN;
            }

            public boolean isOpen() {
                return m_state != ST_CLOSED;
            }

            public Token next() throws XQueryException {
                switch (m_state) {
                    case ST_DONE : {
                        return null;
                    }
                    case ST_BEGIN : {
                        if (m_ns != null) {
                            m_nsIter = m_ns.iterator();

                            m_nsIter.open();

                            m_state = ST_NS;
                        }
                        else {
                            // The value is only ever set together with text, so missing text means
                            // going straight to the end token.
                            m_state = m_text == null ? ST_END : ST_TEXT;
                        }
                    
                        return m_begin;
                    }
                    case ST_NS : {
                         // After the last namespace token the buffer iterator is closed here, so
                         // close only needs to handle a walk stopped partway through this state.
                         Token ns = m_nsIter.next().materialize();

                        if (!m_nsIter.hasNext()) {
                            m_nsIter.close();
                            m_state = m_text == null ? ST_END : ST_TEXT;
                        }
                    
                        return ns;
                    }
                    case ST_TEXT : {
                        m_state = m_value == null ? ST_END : ST_VALUE;
                        return m_text;
                    }
                    case ST_VALUE : {
                        m_state = ST_END;
                        return m_value;
                    }
                    case ST_END : {
                        m_state = ST_DONE;
                        return m_end;
                    }
                    default : {
                        throw new IllegalStateException();
                    }   
                }
            }

            public boolean hasNext() {
                return m_state != ST_DONE;
            }

            /**
             * Reports the token that next would return without changing state; in the namespace
             * state it defers to the buffer iterator.
             */
            public Token peekNext() throws XQueryException 
            {
                switch (m_state) {
                    case ST_DONE : {
                        return null;
                    }
                    case ST_BEGIN : {
                        return m_begin;
                    }
                    case ST_NS : {
                        return m_nsIter.peekNext();
                    }
                    case ST_TEXT : {
                        return m_text;
                    }
                    case ST_VALUE : {
                        return m_value;
                    }
                    case ST_END : {
                        return m_end;
                    }
                    default : {
                        throw new IllegalArgumentException();
                    }   
                }
            }
            
            public void skipToNextNode()  {
                // Jumping to done drops all remaining parts of the element, and hasNext is false
                // from then on.
                m_state = ST_DONE;
            }

            public void close() throws XQueryException {
                // The buffer iterator is still open only in this state; in every other state it
                // was never opened or has already been closed.
                if (m_state == ST_NS) {
                    m_nsIter.close();
                }
                
                m_state = ST_CLOSED;
            }

            public void setName(String name) {
                throw new UnsupportedOperationException();                
            }
            
            public String getName() {
                return this.toString();
            }
            
            /**
             * The copy does not keep the current position; it is a new closed iterator over the
             * same element.
             */
            public TokenIterator clone(CloningContext inContext) {
                return new Iterator();
            }
        }

        public TokenIterator getSource() {
            // Freezing here makes the fetchNext that follows allocate a new ElementToken, so this
            // reader's parts are never replaced under it.
            m_mutable = false;
            return new Iterator();
        }

        public int getSize() { 
            // Begin and end always count as 2, text adds one and a typed value one more, for
            // example 4 when both are present; namespace tokens are not counted.
            return m_text == null ? 2 : m_value == null ? 3 : 4;
        }
        
        public short getBeginKind() { return 20483; }
        public Identifier getBeginID() { return null; }
        public Identifier getID() { return null; }
        public QNameToken getQName() { return m_begin.getQName(); }
        public short getKind() { return 4101; }
        public QNameToken getTypeQName() { return m_begin.getTypeQName(); }
        public XQueryType getXQueryType(Context ctx) { return m_begin.getXQueryType(ctx); }
        public BooleanToken getNilled() { return m_nilled; }

        public Token materialize() { 
            // A mutable element returns a frozen copy that shares the same parts, so later reuse
            // cannot change what the caller holds. A frozen element returns itself.
            return m_mutable ? 
                new ElementToken(m_begin, m_ns, m_text, m_value, m_end, m_nilled, false) : 
                this;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            
            sb.append("[ FullElement ");
            sb.append(m_begin);
            sb.append(' ');
            if (m_ns != null) {                
                // A failure while listing the namespace tokens is written into the string instead
                // of being thrown.
                try {
                    TokenIterator iter = m_ns.iterator();
                    
                    iter.open();
                    
                    while (iter.hasNext()) {
                        sb.append(iter.next());
                        sb.append(' ');
                    }
                    
                    iter.close();
                }
                catch (XQueryException e) {
                    sb.append("[ error in ns ] ");
                }
            }
            else {
                sb.append(' ');
            }
            sb.append(m_text);
            sb.append(' ');
            sb.append(m_value);
            sb.append(' ');
            sb.append(m_end);
            sb.append(" ]");
            
            return sb.toString();
        }

        private BeginElementToken m_begin;
        private TokenBuffer m_ns;
        private Token m_text;
        private Token m_value;
        private Token m_end;
        private BooleanToken m_nilled;
        
        private boolean m_mutable = true;
    }
       
    /**
     * Placeholder that the first fetchNext fills in place, because it starts out mutable.
     */
    private ElementToken m_element = new ElementToken();
    
    private BeginElementToken m_beginToken;
    private TokenIterator m_name;
    private TokenIterator    m_content;
    
    private boolean    m_squishEmpty;
    private boolean    m_preserve;
    
    /**
     * True before open, after the element has been returned, after an empty squished result and
     * after close.
     */
    private boolean    m_done;    
    private BooleanToken m_false;
}
