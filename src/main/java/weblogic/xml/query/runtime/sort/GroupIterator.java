/*
 * Reads one group out of a TokenBuffer described by a TokenBufferIndex: starting at the entry
 * given to setIndexPos, it returns that entry's buffer tokens and continues through following
 * entries whose key values are equal, stopping at the first entry whose keys differ. The position
 * is left on that entry, so a caller can start the next group with setIndexPos(getIndexPos()),
 * while running past the last entry resets it to -1, which moreGroupsAvailable reports as no
 * further groups. setIndexPos must come before open.
 */
package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.runtime.util.TokenBufferIndex;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

class GroupIterator extends GenericIterator
{
   private TokenBuffer m_buffer;
   private TokenBufferIndex    m_index;
   private int                 m_bufferPos;
   /**
    * Inclusive end of the current entry's tokens in the buffer.
    */
   private int                 m_bufferItemEnd;
   private int                 m_indexPos;
   private Token[]             m_groupValues;
   private boolean             m_done;

   GroupIterator(Context inContext,
                 TokenBuffer inBuffer,
                 TokenBufferIndex    inIndex) {
      super(inContext);
      m_buffer = inBuffer;
      m_index = inIndex;
      m_bufferPos = -1;
      m_indexPos = -1;
      m_done = true;
   }

   public void open() throws XQueryException {
      super.open();
      m_done = false;
      if (!moreGroupsAvailable()) {
         throw new IllegalStateException("no more groups");
      }
   }

   public void close() throws XQueryException {
      m_done = true;
      super.close();
   }

   protected Token fetchNext() {
      if (m_done) {
         return null;
      }

      if (m_bufferPos <= m_bufferItemEnd) {
         return m_buffer.get(m_bufferPos++);
      }

      // With entries keyed [A], [A], [B] and setIndexPos(0), entry 0's tokens are returned, then
      // entry 1's, and reading stops at entry 2 with m_indexPos left at 2.
      m_indexPos++;
      if (m_indexPos >= m_index.size) {
         m_indexPos = -1;
         m_done = true;
         return null;
      }
      else {
         // check if group values match
         boolean belongsToGroup = true;
         for (int i=0; belongsToGroup && i<m_groupValues.length; i++) {
            Token[] itemValues = m_index.items[m_indexPos].values;
            // A null key matches only a null key; other keys are compared with equals.
            if (m_groupValues[i]==null) {
               belongsToGroup = (itemValues[i]==null);
            }
            else {
               belongsToGroup = m_groupValues[i].equals(itemValues[i]);
            }
         }
         if (belongsToGroup) {
            m_bufferPos = m_index.items[m_indexPos].start;
            m_bufferItemEnd = m_index.items[m_indexPos].end;
            return m_buffer.get(m_bufferPos++);
         }
         else {
            m_done = true;
            return null;
         }
      }
   }

   public TokenIterator clone(CloningContext inContext)
      throws CloneNotSupportedException
   {
      // cloning is not supported
      throw new CloneNotSupportedException(getClass().getName());
   }

   void setIndexPos(int inPos) {
      m_indexPos = inPos;
      m_bufferPos = m_index.items[m_indexPos].start;
      m_bufferItemEnd = m_index.items[m_indexPos].end;
      m_groupValues = m_index.items[m_indexPos].values;
   }

   int getIndexPos() {
      return m_indexPos;
   }

   /**
    * Skips the rest of the current entry, then reads off the group's remaining entries so the
    * position rests on the next group's first entry or on -1.
    */
   void exhaust() {
      do {
         // move initially to end of this item
         if (m_bufferPos <= m_bufferItemEnd) {
            m_bufferPos = m_bufferItemEnd+1;
         }
         // move to next
      } while (fetchNext()!=null);
   }

   boolean moreGroupsAvailable() {
      return m_indexPos>=0;
   }

}
