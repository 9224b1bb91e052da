/*
 * Returns every token of the nth item of the first argument, with n counted from 1 and read from
 * the second argument. On the first call, ST_FIRST skips whole items up to the wanted one and
 * binds an ItemIterator to it. ST_ITEM then streams that item's tokens, and ST_DONE ends the
 * sequence. In strict mode an index below 1 or an input that is too short is reported as a user
 * error, while loose mode gives the empty sequence.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.numeric.DecimalRound;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class Nth extends FirstOrderIterator {
  private static final int ST_DONE=0;
  private static final int ST_FIRST=1;
  private static final int ST_ITEM=2;

  private ItemIterator m_item;
  /**
   * Only the protected constructor can set this; the public constructor always builds the loose
   * form.
   */
  private boolean m_strict;
  private int m_state;

  /** Creates nth */
  public Nth(Context inContext, TokenIterator[] inSubIters) {
    this(inContext, inSubIters, false);
  }

  /** Creates nth in either strict or loose mode */
  protected Nth(Context inContext, TokenIterator[] inSubIters,
                boolean inStrict) {
    super(inContext,inSubIters);
    m_strict=inStrict;
    m_item=new ItemIterator();
  }

  protected final void init() {
    // Resetting to ST_FIRST makes the next evaluation position itself on the input again.
    m_state=ST_FIRST;
  }

  protected final Token fetchNext() throws XQueryException {
    Token IndexTok, tok;
    long n;

    switch(m_state) {
      case ST_FIRST:
        // skip to nextth item
        if(!m_subIters[0].hasNext()) {
          // just return () for empty
          return null;
        }
        // The index is read only once the input is known to be non-empty, so an empty input
        // returns without consuming it.
        IndexTok = m_subIters[1].next();
        // A decimal index is rounded to a whole number and any other index is read as an integer;
        // for example an index of 3 leads to skipping two items.
        n=(IndexTok.getKind() == 3079) ?
          // need to round decimal
          DecimalRound.round(((DecimalToken)IndexTok).getDecimalValue()).
              longValue() : ((IntegerToken)IndexTok).getIntegerValue();
        if(n<1) {
          if(m_strict) {
            reportUserError(XQueryDynamicException.TBD,
              "Illegal index: " + Long.toString(n));
          } else {
            m_state=ST_DONE;
            return null;
          }
        }
        // Skips n-1 whole items, so that for n=3 the third item is at the head of the input.
        for(int i=0;i<n-1;i++) {
          // skip to nth item.
          if(m_subIters[0].hasNext()) {
            m_item.skipItem(m_subIters[0]);
          } else {
            if(m_strict) {
              reportUserError(XQueryDynamicException.TBD, "Unexpected end");
            } else {
              return null;
            }
          }
        }
        if(!m_subIters[0].hasNext()) {
          if(m_strict) {
            reportUserError(XQueryDynamicException.TBD,"Unexpected end");
          } else {
            return null;
          }
        }
        // have a valid item
        m_item.bind(m_subIters[0]);
        m_item.open();
        m_state=ST_ITEM;
      // There is no break above, so the ST_FIRST path falls through here and returns the item's
      // first token on the same call.
      case ST_ITEM:
        tok=m_item.next();
        if(tok==null) {
          // Closed here and marked ST_DONE, so close() does not close it a second time.
          m_item.close();
          m_state=ST_DONE;
          return null;
        } else {
          return tok;
        }
      case ST_DONE:
        return null;
      default:
        throw new IllegalStateException();
    }

  }

  public final void close() throws XQueryException {
    super.close();
    // m_item is open only while in ST_ITEM.
    if(m_state == ST_ITEM) {
      m_item.close();
    }
  }

}
