package weblogic.xml.query.runtime.navigation;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.IntStack;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;

/**
 *  This class is an encapsulation and acceleration structure for the
 *  Descendant and DescendantOrSelf axes.
 *
 *  On the construction of this acceleration structure, a TokenBuffer
 *  is created with the complete token stream it encapsulates, as
 *  well as materialized acceleration data for fast access to that
 *  data. The stream is piped into this data structure until exhaustion
 *  and then access to the data is created through one or more
 *  MatDescIter objects.
 */
final class MaterializedDescendants {

    /**
     * This holds the complete token stream this structure is based upon.
     */
    private TokenBuffer m_buffer;

    /**
     * This holds indices into m_buffer where each entry in m_buffer
     * is the start of an enumeration of all of the Descendant or DescendantOrSelf
     * of m_buffer[m_buffer[x]] where x is an index in m_buffer and
     * m_buffer[x] is in m_index. For example, if m_buffer[x] = token t, m_index[x]
     * is an index of a token group within m_buffer indicating the first
     * token in m_buffer that applies to DescendantOrSelf::*.
     */
    private IntStack m_index;

    /**
     * This caches a MaterializedTokenStream instance for recursive retrievals
     * from previously indexed IntStack data.
     */
    private MaterializedTokenStream m_matTokenStream;

    /**
     * Construct an empty acceleration structure that is ready to
     * receive data to be indexed and enumerated later by MatDescIter
     */
    public MaterializedDescendants() {
        m_buffer = new TokenBuffer();
        m_index = new IntStack();
        m_matTokenStream = null;
    }

    public void add(Token inTok) {
        m_buffer.add(inTok);
    }

    /**
     * Adds the token and records its position in m_index.
     */
    public void addAndIndex(Token inTok) {
        // The position is recorded before the add, so it points at inTok itself.
        m_index.put(m_buffer.size());
        m_buffer.add(inTok);
    }

    public Token get(int inIndex) {
        return m_buffer.get(inIndex);
    }

    public MatDescIter iterator() {
        // The iterator starts at position 0 of this structure.
        return new MatDescIter(this, 0);
    }

    /**
     * Returns a MaterializedTokenStream object for recursive retrieval of DescendantOrSelf
     * sequences within the m_buffer data.
     */
    public MaterializedTokenStream tokenStream() throws XQueryException {
        // The stream is built on the first request and the same instance is returned by later
        // calls.
        if (m_matTokenStream == null) {
            m_matTokenStream = MaterializedTokenStream.create().init(m_buffer);
        }
        return m_matTokenStream;
    }

    /**
     * Returns the IntStack object associated with this object. An IntStack
     * object contains indices into m_buffer which could be said to be
     * 'subsequences' of m_buffer. These data subsequences are the Descendant
     * or DescendantOrSelf axes of the NodeToken tokens contained within them.
     *
     * Note that this method returns a reference to the IntStack object, not
     * a copy.
     */
    public IntStack getIndex() {
        return m_index;
    }

    /**
     * For debugging...
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        int j = 0;
        // Positions up to each indexed position are printed, and an indexed one is marked with
        // '*'. For example, with index [2] the output is "0 : ", "1 : ", then "2*: ".
        for (int i = 0; i < m_index.getSize(); i++) {
            while (j <= m_index.get(i)) {
                sb.append(Integer.toString(j));
                sb.append(j == m_index.get(i) ? '*' : ' ');
                sb.append(": ");
                sb.append(m_buffer.get(j).toString());
                sb.append('\n');
                j++;
            }
        }
        // This prints the tail after the last indexed position, without a marker.
        while (j < m_buffer.size()) {
            sb.append(Integer.toString(j));
            sb.append(" : ");
            sb.append(m_buffer.get(j).toString());
            sb.append('\n');
            j++;
        }
        return sb.toString();
    }

}
