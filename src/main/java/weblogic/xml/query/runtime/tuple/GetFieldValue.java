/*
 * Returns the tokens of one field of each tuple read from sub-iterator 0. The index comes from
 * setIndex; if none is set, it is read once from sub-iterator 1 and cached. For a kind 1 array
 * tuple the single item is returned directly. For a kind 3 buffer tuple its stream is opened, and
 * for kind 16388 the sub-iterator itself is read; in both streamed cases the preceding fields are
 * skipped and tokens pass through until the field ends. m_state moves from ST_BEGIN to ST_CONTENT
 * to ST_DONE.
 */
package weblogic.xml.query.runtime.tuple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Get the given field value.
 * The index argument can be set at runtime by using the setIndex method.
 * Since the index must fit in an int the long value of the IntegerToken
 * is converted to an int. If the value is out of range an exception is thrown.
 */
public class GetFieldValue extends FirstOrderIterator {
    private final byte ST_DONE = 0;
    private final byte ST_BEGIN = 1;
    private final byte ST_CONTENT = 2;

    private byte m_state;
    /**
     * -1 means unknown. getIndex fills this on first use and keeps it, and init does not reset it.
     */
    private int m_index = -1;
    private int m_nesting;
    private TokenIterator m_stream;
    /**
     * True only while m_stream is a buffer tuple's stream opened here, so sub-iterator 0 itself is
     * never closed by this class.
     */
    private boolean m_closeStream;
  
    public GetFieldValue(Context inContext, TokenIterator[] inSubIters) {
        super(inContext, inSubIters);
    }

    public void setIndex(int inIndex) {
        m_index = inIndex;
    }

    protected final void init() {
        m_state = ST_BEGIN;
        m_stream = m_subIters[0];
        m_closeStream = false;
    }

    protected final void deinit() throws XQueryException {
        m_state = ST_DONE;
        if (m_closeStream) {
            closeStream();
        }
    }

    private void closeStream() throws XQueryException {
        m_stream.close();
        m_closeStream = false;
        m_stream = null;
    }
  
    public Token fetchNext() throws XQueryException {
        Token tok;
        
        switch (m_state) {
        case ST_DONE:
            return null;
        case ST_BEGIN:
            tok = m_subIters[0].next();
            if (tok == null) {
                m_state = ST_DONE;
                return null;
            }
            switch (tok.getKind()) {
            case 1:
                // The state stays ST_BEGIN, so the next call reads another tuple from sub-iterator
                // 0 and returns its item at the same index.
                return ((ArrayTupleToken)tok).getItem(getIndex());
            case 3:
                m_stream = ((BufferTupleToken)tok).getStream();
                m_stream.open();
                m_stream.next(); // skip begin-tuple
                m_closeStream = true;
                break;
            case 16388:
                break;
            default:
                throw new IllegalArgumentException(tok.toString());
            }
            // Example: index 2 reads until two kind 2 tokens at depth zero have passed, which
            // leaves the stream at the start of the third field.
            int toSkip = getIndex();
            int nesting = 0;
            while (toSkip > 0) {
                tok = m_stream.next();
                switch (tok.getKind()) {
                case 8196:
                    nesting--;
                    break;
                case 16388:
                    nesting++;
                    break;
                case 2:
                    if (nesting == 0) {
                        toSkip--;
                    }
                    break;
                }
            }
            m_nesting = 0;
            m_state = ST_CONTENT;
            break;
        case ST_CONTENT:
            break;
        default:
            throw new IllegalStateException();
        }
        
        // A kind 2 or kind 8196 token at depth zero ends the field; it is consumed but not
        // returned. The same kinds inside nested content are passed through.
        tok = m_stream.next();
        switch (tok.getKind()) {
        case 16388:
            m_nesting++;
            break;
        case 2:
            if (m_nesting == 0) {
                m_state = ST_DONE;
                return null;
            }
            break;
        case 8196:
            if (m_nesting == 0) {
                m_state = ST_DONE;
                return null;
            }
            m_nesting--;
            break;
        }
        return tok;
    }

    private int getIndex() throws XQueryException {
        if (m_index < 0) {
            if (m_subIters.length <= 1) {
                throw new IllegalArgumentException();
            }
            IntegerToken tok =
                (IntegerToken)m_subIters[1].next();
            long index = tok.getIntegerValue();
            // The range is checked on the long value before narrowing, so the int cast cannot
            // wrap.
            if (index < 0 || index > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(Long.toString(index));
            }
            m_index = (int)index;
        }
        return m_index;
    }
}
