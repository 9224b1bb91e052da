package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This iterator implements the logic for the "to" operator in the
 * XQuery grammar.
 */
public class To extends FunctionIterator {

  /**
   * STATE:
   * ST_FIRST: start state; read both arguments; no items produced
   * ST_NEXT:  items between start and end produced.
   * ST_DONE:  all done; nothing to produce; no further reading of args.
   */
  static final int ST_FIRST = 0;
  static final int ST_NEXT = 1;
  static final int ST_DONE = 2;
  
  private int m_state;
  private long m_current;
  private long m_last;

  public To(Context context, TokenIterator[] subIters) {
    super(context, subIters);
  }
  
  protected final void init() {
    m_state = ST_FIRST;
  }
  
  /**
   * ST_FIRST falls through into ST_NEXT, so the start value is returned in the same call. Example:
   * 3 to 5 yields 3, 4, 5; 5 to 3 yields nothing; 4 to 4 yields 4.
   */
  protected final Token fetchNext() throws XQueryException {
    switch (m_state) {
      case ST_FIRST : {
        Token first = m_subIters[0].next();
        Token second = m_subIters[1].next();
        if (first == null || second == null) {
          m_state = ST_DONE;
          return null;
        }
        m_current = getLongValue(first);
        m_last    = getLongValue(second);
        if (m_current > m_last) {
          m_state = ST_DONE;
          return null;
        } else {
          m_state = ST_NEXT;
        }
      }
      case ST_NEXT: {
        // Testing equality before the increment emits m_last itself and stops even when m_last is
        // Long.MAX_VALUE, where m_current++ wraps.
        if (m_current == m_last)
          m_state = ST_DONE;
        return m_tokenFactory.createInteger(m_current++);
      }
      case ST_DONE: {
        return null;
      }
      default: {
        throw new IllegalStateException();
      }
    }
  }

  /**
   * Both arguments must be IntegerTokens; anything else fails the cast.
   */
  private static final long getLongValue(Token inTok) {
    return ((IntegerToken)inTok).getIntegerValue();
  }
}
