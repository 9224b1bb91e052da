/*
 * Turns a sequence from sub-iterator 0 into a token stream in which each tuple appears in streamed
 * form. Items that are neither kind 1 nor kind 3 pass through unchanged. Kind 1 array tuples are
 * replayed through the reusable Single iterator. Kind 3 buffer tuples are replayed from their own
 * stream. While m_state is ST_IN_TUPLE, m_stream is open and being drained; when it runs dry it is
 * closed and the next item is read.
 */
package weblogic.xml.query.runtime.tuple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class DeflateTuples extends FirstOrderIterator {
    private static final int ST_DONE = 0;
    private static final int ST_SEQUENCE = 1;
    private static final int ST_IN_TUPLE = 2;

    private ExtendedTokenFactory m_extendedTokenFactory;
    private int m_state;
    /**
     * One Single instance is re-initialized for every array tuple instead of being allocated per
     * tuple.
     */
    private Single m_deflater;
    private TokenIterator m_stream;
    
    public DeflateTuples(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
        m_deflater = new Single(inContext);
    }

    public void setTokenFactory(TokenFactory inTokenFactory) {
        m_extendedTokenFactory = (ExtendedTokenFactory)inTokenFactory;
    }

    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        DeflateTuples clone =
            (DeflateTuples)super.clone(inContext);
        clone.setTokenFactory(
            inContext.getCloneFor(m_extendedTokenFactory));
        return clone;
    }

    protected void init() {
        m_state = ST_SEQUENCE;
    }
        
    protected void deinit() throws XQueryException {
        // Closes a replay stream that is still open when iteration stops partway through a tuple.
        if (m_state == ST_IN_TUPLE) {
            m_stream.close();
        }
    }

    protected Token fetchNext() throws XQueryException {
        Token tok;
        switch (m_state) {
        case ST_DONE:
            return null;
        case ST_SEQUENCE:
            // Leaves the switch to read the next item below.
            break;
        case ST_IN_TUPLE:
            tok = m_stream.next();
            if (tok != null) {
                return tok;
            } else {
                // The finished stream is closed before the next item is read, so at most one
                // stream is open at a time.
                m_stream.close();
                m_state = ST_SEQUENCE;
                break;
            }
        default:
            throw new IllegalStateException();
        }

        tok = m_subIters[0].next();
        if (tok == null) {
            m_state = ST_DONE;
            return null;
        }

        // Returns the replay's first token at once, so entering a tuple never yields an empty
        // call.
        if (tok.getKind() == 1) {
            m_state = ST_IN_TUPLE;
            Token[] tokens = ((ArrayTupleToken)tok).getTokens();
            m_deflater.init(m_extendedTokenFactory, tokens);
            m_stream = m_deflater;
            m_stream.open();
            return m_stream.next();
        } else if (tok.getKind() == 3) {
            m_state = ST_IN_TUPLE;
            m_stream = ((BufferTupleToken)tok).getStream();
            m_stream.open();
            return m_stream.next();
        } else {
            return tok;
        }
    }

    /**
     * Replays one array of field tokens as a streamed tuple: begin-tuple, the fields with
     * separators between them, then end-tuple. init must supply the factory and the tokens before
     * the iterator is opened, and cloning is refused.
     */
    static final class Single extends GenericIterator {
        private static final int ST_DONE = 0;
        private static final int ST_BEGIN = 1;
        private static final int ST_VALUE = 2;
        private static final int ST_SEPARATOR = 3;
        private static final int ST_END = 4;

        private ExtendedTokenFactory m_factory;
        private int m_state;
        private int m_pos;
        private Token[] m_tokens;
        
        Single(Context inContext) {
            super(inContext);
        }

        public TokenIterator clone(CloningContext inContext)
            throws CloneNotSupportedException {
            throw new CloneNotSupportedException();
        }

        void init(ExtendedTokenFactory inFactory, Token[] inTokens) {
            m_factory = inFactory;
            m_tokens = inTokens;
            m_state = ST_BEGIN;
            m_pos = 0;
        }

        protected Token fetchNext() {
            while (true) {
                switch (m_state) {
                case ST_DONE:
                    return null;
                case ST_BEGIN:
                    m_state = ST_VALUE;
                    return m_factory.createBeginTuple();
                case ST_VALUE:
                    // The next state is chosen from the position before m_pos advances: a
                    // separator follows every field except the one at the last index. Example
                    // [a,null,c]: begin, a, separator, (null skipped), separator, c, end.
                    m_state = ((m_pos < m_tokens.length - 1) ?
                               ST_SEPARATOR : ST_END);
                    if (m_tokens[m_pos] != null) {
                        return m_tokens[m_pos++];
                    } else {
                        m_pos++;
                    }
                    // A null field returns nothing, so the loop runs again and emits the separator
                    // or the end without an empty call.
                    break;
                case ST_SEPARATOR:
                    m_state = ST_VALUE;
                    return m_factory.createFieldSeparator();
                case ST_END:
                    m_state = ST_DONE;
                    return m_factory.createEndTuple();
                default:
                    throw new IllegalStateException();
                }
            }
        }
    }
}
