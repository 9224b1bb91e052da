/*
 * Builds one tuple in which each sub-iterator supplies one field. While every sub-iterator yields
 * at most one token, the materialized tokens are collected into m_tokens and returned as an array
 * tuple. As soon as a sub-iterator has a second token, the result becomes a buffer tuple: the
 * fields read so far are streamed first, then the remaining contents of that and every later
 * sub-iterator, with field separators between fields. fetchNext produces at most one token until
 * init clears m_done.
 */
package weblogic.xml.query.runtime.tuple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Construct a tuple.
 */
public class ConstructTuple extends FirstOrderIterator {
    private ExtendedTokenFactory m_extendedTokenFactory;
    /**
     * Holds one slot per sub-iterator, and a null slot marks an empty field.
     */
    private Token[] m_tokens = new Token[m_subIters.length];
    private boolean m_done;

    public ConstructTuple(Context inContext,
                          TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public void setTokenFactory(TokenFactory inTokenFactory) {
        m_extendedTokenFactory = (ExtendedTokenFactory)inTokenFactory;
    }

    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException {
        ConstructTuple clone =
            (ConstructTuple)super.clone(inContext);
        clone.setTokenFactory(
            inContext.getCloneFor(m_extendedTokenFactory));
        return clone;
    }

    protected final void init() {
        m_done = false;
    }

    protected final void deinit() {
        m_done = true;
    }
    
    public Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        } else {
            m_done = true;
        }
        for (int i = 0; i < m_subIters.length; i++) {
            Token tok = m_subIters[i].next();
            // An empty sub-iterator stores null, which later becomes an empty field.
            m_tokens[i] = ((tok == null) ? null : tok.materialize());
            // Example with three sub-iterators where the second yields x and y: begin, field 0,
            // separator, x, y, separator, all of sub-iterator 2, end.
            if (m_subIters[i].hasNext()) {
                TokenBuffer buffer = new TokenBuffer();
                buffer.add(m_extendedTokenFactory.createBeginTuple());
                for (int j = 0; j < i; j++) {
                    tok = m_tokens[j];
                    if (tok != null) {
                        buffer.add(tok);
                    }
                    buffer.add(m_extendedTokenFactory.createFieldSeparator());
                }
                buffer.add(m_tokens[i]);
                // Starting at j equal to i appends what is left of the current sub-iterator right
                // after its first token; every later sub-iterator is then copied whole.
                for (int j = i; j < m_subIters.length - 1; j++) {
                    buffer.addAll(m_subIters[j]);
                    buffer.add(m_extendedTokenFactory.createFieldSeparator());
                }
                buffer.addAll(m_subIters[m_subIters.length - 1]);
                buffer.add(m_extendedTokenFactory.createEndTuple());
                return m_extendedTokenFactory.createBufferTuple(buffer.iterator());
            }
        }
        // Reached only when no sub-iterator had more than one token.
        return m_extendedTokenFactory.createArrayTuple(m_tokens);
    }
}
