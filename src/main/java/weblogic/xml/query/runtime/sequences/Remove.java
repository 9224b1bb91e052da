/*
 * Streams the first argument sequence with the item at the 1-based position from the second
 * argument left out. ST_FIRST reads and casts the position. ST_BEFORE returns items ahead of it
 * one ItemIterator at a time, skips the item at the position and moves to ST_AFTER, which passes
 * the remaining tokens straight through until ST_DONE. A position below 1 or past the end of the
 * input removes nothing.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.typing.IntegerCast;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Remove extends FirstOrderIterator {
  private static final int ST_FIRST=0;
  private static final int ST_BEFORE=1;
  private static final int ST_AFTER=2;
  private static final int ST_DONE=3;

  private int m_state;
  private long m_position;
  private final ItemIterator m_itemIter=new ItemIterator();
  /**
   * The field initializer runs at construction, so setTokenFactory replaces the cast to use the
   * factory actually set.
   */
  private IntegerCast m_cast=new IntegerCast(m_context,m_tokenFactory);


  /** Creates a Remove */
  public Remove(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_cast = new IntegerCast(m_context,inTokenFactory);
  }

  protected final void init() throws XQueryException {
    m_state=ST_FIRST;
  }

  protected final Token fetchNext() throws XQueryException {
    // Each state change followed by continue or break is handled again within the same call, until
    // a token or null is returned.
    while(true) {
      switch(m_state) {
        case ST_FIRST:
          // An empty input gives an empty result, and the position argument is then not read.
          if(!m_subIters[0].hasNext()) {
            m_state=ST_DONE;
            continue;
          }
          if(!m_subIters[1].hasNext()) {
            throw new IllegalArgumentException("Illegal empty sequence");
          }
          IntegerToken pos=(IntegerToken)m_cast.cast(m_subIters[1].next());
          m_position=pos.getIntegerValue();
          // For example, with position 3 ST_BEFORE streams items 1 and 2 and then skips item 3.
          if(m_position>1) {
            // something before position to return
            m_itemIter.bind(m_subIters[0]);
            m_itemIter.open();
            m_state=ST_BEFORE;
            continue;
          } else if(m_position==1) {
            // skip what will be removed
            m_itemIter.skipItem(m_subIters[0]);
          }
          m_state=ST_AFTER;

          // go on with ST_AFTER
          continue;
        case ST_BEFORE:
          if(m_itemIter.hasNext()) {
            // return items before the removed one
            return m_itemIter.next();
          } else {
            m_itemIter.close();
            // m_position counts down once per finished item, so a value of 1 means the head item
            // is the one to remove; with position 3, item 2 opens at 2 and item 3 is skipped at 1.
            m_position--;

            if(m_position>1 && m_subIters[0].hasNext()) {
              // still have more items to return
              m_itemIter.bind(m_subIters[0]);
              m_itemIter.open();
              return m_itemIter.next();
            } else if(m_subIters[0].hasNext()) {
              // skip the item
              m_itemIter.skipItem(m_subIters[0]);
              m_state=ST_AFTER;
              // This break only leaves the switch; the loop then dispatches to ST_AFTER.
              break;
            } else {
              m_state=ST_DONE;
              continue;
            }
          }
        case ST_AFTER:
          // after position to remove
          if(m_subIters[0].hasNext()) {
            // After the removed item, tokens go out directly, with no need to track item
            // boundaries.
            return m_subIters[0].next();
          } else {
            m_state=ST_DONE;
            return null;
          }
        case ST_DONE:
          return null;
        default:
          throw new IllegalStateException();
      }
    }
  }
}
