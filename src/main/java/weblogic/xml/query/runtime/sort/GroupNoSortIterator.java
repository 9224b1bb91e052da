/*
 * Streams one group at a time from a sequence in which items with equal grouping keys are
 * adjacent. Each item is copied into a MaterializedTokenStream, and its keys are computed by
 * binding the item variables and taking the first token of each grouping function. initialize
 * reads the first item; open then returns its tokens, and fetchNext keeps reading items while
 * their keys compare equal through m_eqs. The first item with differing keys is kept and its keys
 * become the group keys, and close swaps it into the first-item slot so the next open resumes with
 * it.
 */
package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.compare.ComparisonIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

class GroupNoSortIterator extends GenericIterator {
    private TokenIterator    m_sequence;
    private RTVariable[]     m_sequencevariable;
    private TokenIterator[]  m_groupingFunctions;
    private ComparisonIterator[] m_eqs;
    /**
     * The group keys and the keys of the latest item are swapped when a group ends, so neither
     * array is reallocated.
     */
    private Token[]          m_groupValues;
    private Token[]          m_itemValues;
    /**
     * Holds the current group's first item, while m_curItem holds the item read most recently;
     * close exchanges the two.
     */
    private MaterializedTokenStream        m_firstItem;
    private MaterializedTokenStream        m_curItem;
    private TokenIterator       m_current;
    private boolean          m_done;
    /**
     * Cleared only when the sequence runs out.
     */
    private boolean          m_moreGroups;

    private ItemIterator     m_ii;

    GroupNoSortIterator (Context        inContext,
                         TokenIterator  inSequence,
                         RTVariable[]   inSequencevariable,
                         TokenIterator[]inGroupingFunctions,
                         ComparisonIterator[] inEqs) {
        super(inContext);
        m_sequence = inSequence;
        m_sequencevariable = inSequencevariable;
        m_groupingFunctions = inGroupingFunctions;
        m_eqs = inEqs;

        m_groupValues = new Token[m_groupingFunctions.length];
        m_itemValues = new Token[m_groupingFunctions.length];

        m_ii = new ItemIterator();
    }

    /**
     * Reads an item without checking, so the caller must first find the sequence non-empty.
     */
    void initialize () throws XQueryException {
        m_firstItem = MaterializedTokenStream.create();
        m_curItem = MaterializedTokenStream.create();
        m_moreGroups = true;

        // initialize first group
        extractItem(m_sequence,m_firstItem);
        compGroupingValues(m_firstItem,m_groupValues);
    }


    public void open() throws XQueryException {
        super.open();
        //fetch first item
        m_current = m_firstItem.createIterator();
        m_current.open();
        m_done = false;
    }

    public void close() throws XQueryException {
        m_done = true;
        if (m_current!=null) {
            m_current.close();
        }
        super.close();
        // swap
        MaterializedTokenStream swap = m_curItem;
        m_curItem = m_firstItem;
        m_firstItem = swap;
    }


    public TokenIterator clone(CloningContext inContext)
        throws CloneNotSupportedException
    {
        // cloning is not supported
        throw new CloneNotSupportedException(getClass().getName());
    }

    protected Token fetchNext() throws XQueryException {
        if (m_done) {
            return null;
        }

        if (m_current.hasNext()) {
            return m_current.next();
        }
        else {
            // release previous iterator
            m_current.close();
            m_current = null;
            // initialize iterator on new item
            if (m_sequence.hasNext()) {
                extractItem(m_sequence,m_curItem);
                compGroupingValues(m_curItem,m_itemValues);
                // check if item belongs to current group
                boolean belongsToGroup = true;
                // Keys are compared in order and stop at the first mismatch; with group keys [1,
                // null], an item keyed [1, null] joins the group while one keyed [1, 2] ends it.
                for (int i=0; belongsToGroup && i<m_groupValues.length; i++) {
                    if (m_groupValues[i]==null) {
                        belongsToGroup = (m_itemValues[i]==null);
                    }
                    else {
                        belongsToGroup = ((m_itemValues[i]!=null) &&
                                          m_eqs[i].compare(m_groupValues[i], m_itemValues[i]));
                    }
                }
                if (belongsToGroup) {
                    m_current = m_curItem.createIterator();
                    m_current.open();
                    return m_current.next();
                }
                else {
                    // set new group values
                    m_done = true;
                    // The item stays in m_curItem and its keys become the group keys, so
                    // getGroupingValues already reports the next group's keys.
                    Token[] swap;
                    swap = m_groupValues;
                    m_groupValues = m_itemValues;
                    m_itemValues = swap;
                    return null;
                }
            }
            else {
                // no more items
                m_moreGroups = false;
                m_done = true;
                return null;
            }
        }
    }

    /**
     * Reads the rest of the group's items; returns at once if the group is closed.
     */
    void exhaust() throws XQueryException {
        while ( fetchNext()!=null ){
      }
    }

    boolean moreGroupsAvailable() {
        return m_moreGroups;
    }

    Token[] getGroupingValues() {
        return m_groupValues;
    }

    MaterializedTokenStream getFirstItem() {
        return m_firstItem;
    }

    private final void extractItem(TokenIterator    inSequence,
                                   MaterializedTokenStream     ioItem) throws XQueryException {
        // ItemIterator confines reading to one item of the sequence, which is copied into ioItem
        // so it can be replayed.
        m_ii.bind(inSequence);
        m_ii.open();
        ioItem.init(m_ii,true);
        m_ii.close();
    }

    private void compGroupingValues(MaterializedTokenStream      inItem,
                                              Token[] ioGroupValues) throws XQueryException {
        for (int i=0; i<m_sequencevariable.length; i++) {
            m_sequencevariable[i].bind(inItem.createIterator());
        }
        for (int i=0; i<ioGroupValues.length; i++) {
            TokenIterator fct = m_groupingFunctions[i];
            fct.open();
            // Only the first token of each key counts, and an empty result gives a null key; a
            // materialized copy is stored because the function is closed right after.
            Token tok = fct.next();
            ioGroupValues[i] = (tok==null) ? tok : tok.materialize();
            fct.close();
        }
    }
}
