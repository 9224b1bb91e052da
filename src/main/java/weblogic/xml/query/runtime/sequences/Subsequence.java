/*
 * Streams the items of the first argument from the 1-based start position in the second argument,
 * optionally limited to the length given by a third argument. ST_FIRST skips the items before the
 * start and binds an ItemIterator to the first item chosen. ST_NEXT streams tokens item by item,
 * counting down the end position to enforce the length. ST_DONE ends the sequence.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Subsequence extends FirstOrderIterator {
  private static final short ST_FIRST=0;
  private static final short ST_NEXT=1;
  private static final short ST_DONE=2;

  private short m_state;
  private long m_start;
  /**
   * This is the exclusive end position, start+length, and it drops by one for each skipped or
   * emitted item; no new item is started once it reaches 1.
   */
  private long m_end;
  private boolean m_hasEnd;

  private final ItemIterator m_itemIter=new ItemIterator();

  /** Creates a Subsequence */
  public Subsequence(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final void init() throws XQueryException {
    m_state=ST_FIRST;
  }

  protected final Token fetchNext() throws XQueryException {
    switch(m_state) {
      case ST_FIRST:
        if(!m_subIters[0].hasNext()) {
          m_state=ST_DONE;
          return null;
        }
        if(!m_subIters[1].hasNext()) {
          throw new IllegalArgumentException("Illegal empty sequence");
        }
        m_start=((IntegerToken)m_subIters[1].next()).getIntegerValue();
        if(m_subIters.length==3) {
          // have a valid length
          if(!m_subIters[2].hasNext()) {
            throw new IllegalArgumentException("Illegal empty sequence");
          }
          long length=((IntegerToken)m_subIters[2].next()).getIntegerValue();

          // A length of zero or less always gives the empty sequence.
          if(length<=0) {
            m_state=ST_DONE;
            return null;
          } else {
            m_end=m_start+length;
            m_hasEnd=true;
          }
        } else {
          m_hasEnd=false;
        }
        // step up to start
        while(m_start>1 && m_subIters[0].hasNext()) {
          m_itemIter.skipItem(m_subIters[0]);
          m_start--;
          m_end--;
        }
        // This covers starts below 1; for example start 0 with length 1 gives end 1 and thus no
        // items, while start -1 with length 3 gives only item 1.
        if(m_hasEnd && m_end<=1) {
          // element beyond sequence
          m_state=ST_DONE;
          return null;
        }
        if(m_subIters[0].hasNext()) {
          // in m_start item to return stuff
          m_end--;
          m_itemIter.bind(m_subIters[0]);
          m_itemIter.open();
          m_state=ST_NEXT;
        } else {
          // can't start past end
          m_state=ST_DONE;
          return null;
        }
        // fall through and return first item
        break;
      case ST_NEXT:
        break;
      case ST_DONE:
        return null;
      default:
        throw new IllegalStateException();
    }

    if(m_itemIter.hasNext()) {
      // in middle of item
      return m_itemIter.next();
    }
    // move to next item
    m_itemIter.close();
    // Without a length, items keep coming until the input is exhausted.
    if((!m_hasEnd||m_end>1) && m_subIters[0].hasNext()) {
      // in middle of range
      m_end--;
      m_itemIter.bind(m_subIters[0]);
      m_itemIter.open();
      return m_itemIter.next();
    } else {
      m_state=ST_DONE;
      return null;
    }
  }
}
