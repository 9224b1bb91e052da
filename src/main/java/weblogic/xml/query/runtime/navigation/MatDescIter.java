/*
 * Hands out, one per call, the buffer positions stored in a MaterializedDescendants index,
 * starting from a chosen index entry. Only the cursor lives here; the index itself is read anew on
 * every call.
 */
package weblogic.xml.query.runtime.navigation;

/**
 * Walks the indexed positions of a MaterializedDescendants structure in
 * order: each call to next() returns the buffer position of the next token
 * that starts a descendant sequence.
 */
final class MatDescIter {

    private final MaterializedDescendants m_buffer;

    /**
     * Next entry of the buffer's index to return.
     */
    private int m_pos;

    /**
     * Creates an iterator over the index of inBuffer, starting at index
     * entry inPos.
     */
    MatDescIter(MaterializedDescendants inBuffer, int inPos) {
        m_buffer = inBuffer;
        m_pos = inPos;
    }

    /** Tells whether another indexed position follows. */
    boolean hasNext() {
        return m_pos < m_buffer.getIndex().getSize();
    }

    /** Returns the next indexed position in the buffer. */
    int next() {
        // Returns entry m_pos and then advances it, so from 0 it returns entry 0 and leaves m_pos
        // at 1. There is no bounds check here, so call it only after hasNext() answered true.
        return m_buffer.getIndex().get(m_pos++);
    }

    /** Returns the structure this iterator walks. */
    MaterializedDescendants getBuffer() {
        return m_buffer;
    }
}
