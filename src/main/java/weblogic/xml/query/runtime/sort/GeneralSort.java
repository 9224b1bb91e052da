/*
 * Reads every item of the first input iterator into a token buffer and records each item's token
 * range in an index. It sorts that index with the comparison a subclass supplies, then returns the
 * tokens item by item in sorted order. All of this happens on the first fetchNext after init, so
 * init must run before fetching. A registered query terminator can call die; the flag is checked
 * before each item is read and aborts with a termination error. close drops the buffer and the
 * index.
 */
package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.ItemInBuffer;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.runtime.util.TokenBufferIndex;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.QSortAlgorithm;
import weblogic.xml.query.util.XQRLComparator;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Base class for sorts that materialize the items of their input
 * into a buffer, order them and then play the buffer back.
 */
public abstract class GeneralSort
    extends FirstOrderIterator implements TerminationAware, Mortal {
    protected TokenBuffer      m_buffer;
    protected MaterializedTokenStream    m_matTS;
    protected TokenBufferIndex m_items;
    protected int              m_noVal = 0;
    protected QueryTerminator  m_qt;
    private TokenIterator      m_seq;
    private boolean            m_first;
    private int                m_itemPtr;
    private int                m_bufPtr;

    private ItemIterator m_ri = new ItemIterator();

    /**
     * Volatile so that a die call made on another thread is seen by the reading loops.
     */
    private volatile boolean   m_die = false;


    protected GeneralSort (Context inContext, TokenIterator [] inSubIters) {
        super(inContext, inSubIters);
    }

    public void setQueryTerminator(QueryTerminator inQt) {
        m_qt = inQt;
        // Registering lets the terminator reach die; with a null terminator the sort cannot be
        // stopped this way.
        if (inQt != null) {
            m_qt.register(this);
        }
    }

    public void die() {
        m_die = true;
    }

    private void died() throws XQueryException {
        if (m_die) {
            reportUserError(XQuerySystemException.RT_TERMINATED);
        }
    }

    public void draw(Grapher g) {
        super.draw(g);
        g.attribute(getName(), "terminator", (m_qt != null) ? m_qt.toString() : "null");
    }

/**
 * Compares two buffered items
 */

    protected abstract int comparison(ItemInBuffer i1, ItemInBuffer i2)
        throws XQueryException;

    protected final void init() {
        m_seq = m_subIters[0];
        m_first = true;
    }

    /**
     * Each item's start is the buffer size before it is read, and its end is the position of its
     * last token. For example, an item of three tokens read into an empty buffer gets start 0 and
     * end 2.
     */
    private final void matEverything() throws XQueryException {
        m_buffer = new TokenBuffer();
        m_items = new TokenBufferIndex(100);

        while (m_seq.hasNext()) {
            died();
            m_ri.bind(m_seq);
            m_ri.open();
            ItemInBuffer item = new ItemInBuffer(m_noVal);
            item.start = m_buffer.size();
            while (m_ri.hasNext()) {
                Token t = m_ri.next();
                m_buffer.add(t);   // add token t to the buffer
            }
            m_ri.close();
            item.end = m_buffer.size()-1;  // points to last token in the item
            m_items.put(item);
        }
        m_matTS = MaterializedTokenStream.create().init(m_buffer);
    }

    /**
     * Tokens are only counted here, not stored, so the existing buffer must hold exactly this
     * sequence's tokens in the same order. Items of 2 and 3 tokens get ranges 0..1 and 2..4.
     */
    private final void matEverythingUsingBuffer() throws XQueryException {
        m_items = new TokenBufferIndex(100);

        int begin = 0;
        int end   = 0;
        while (m_seq.hasNext())
            {
            died();
            m_ri.bind(m_seq);
            m_ri.open();
            ItemInBuffer item = new ItemInBuffer(m_noVal);
            item.start = begin;

            end = begin;
            while ( m_ri.next() != null ) end++;
            m_ri.close();
            item.end = end - 1;
            begin = end;
            m_items.put(item);
            }
        m_matTS = MaterializedTokenStream.create().init(m_buffer);
    }

    class INBComparator implements XQRLComparator {
        public int compare(Object a, Object b)
            throws XQueryException
            {
            return GeneralSort.this.comparison((ItemInBuffer) a,
                                   (ItemInBuffer) b);
            }

        public boolean equals(Object a, Object b)
            throws XQueryException
            {
            return (compare(a,b)==0);
            }
    }
    private final void sortEverything() throws XQueryException {
        // Actually perform the sort
        INBComparator c = new INBComparator();
        // Only the index entries move; the buffer is untouched, so playback follows each sorted
        // entry's start..end range.
        QSortAlgorithm.sort(m_items.items, 0,m_items.size, c);
    }   

    protected final Token fetchNext() throws XQueryException {
        if (m_first) {
            m_first = false;
            
            // A null buffer means the tokens must be read and stored. Otherwise the existing
            // buffer is reused and only the item ranges are built.
            if (m_buffer == null) {
                matEverything();
            } else {
                matEverythingUsingBuffer();
            }
            
            // On empty input m_first is already false, so every later call falls through to the
            // size check and returns null.
            if (m_items.size == 0) {
                return null;
            }
            
            sortEverything();
            
            // Now, callers can simply play the buffer.
            m_itemPtr = 0;
            m_bufPtr  = m_items.items[0].start;
        }

        if (m_itemPtr >= m_items.size) {
            // Nothing left
            return null;
        }

        // Trace with sorted ranges 5..6 then 0..1. This branch returns tokens 5 and 6. The next
        // branch then sets m_bufPtr to 1 and returns token 0. Token 1 follows, then null.
        if (m_bufPtr <= m_items.items[m_itemPtr].end) {
            m_bufPtr++;
            return m_buffer.get(m_bufPtr - 1);
        }
        
        m_itemPtr++;

        if (m_itemPtr < m_items.size) {
            m_bufPtr = m_items.items[m_itemPtr].start + 1;
            return m_buffer.get(m_bufPtr - 1);
        }

        return null;
    }

    public final void close() throws XQueryException  {
        super.close();
        // With the buffer cleared, a fetch after a new init reads the input again through
        // matEverything.
        m_buffer = null;
        m_items = null;
    }

    TokenBuffer getBuffer() {
        return m_buffer;
    }

    TokenBufferIndex getIndex() {
        return m_items;
    }
}
