/*
 * Extracts a run of fields from a tuple: the first subiterator yields the tuple, the second the
 * offset and the third the number of fields to keep. fetchNext is a state machine on m_state, and
 * init must run before it to set ST_BEGIN and clear the cached offset and length. A kind 1 or kind
 * 3 token is sliced whole and returned as one new tuple token. A kind 16388 token is instead
 * rewritten token by token in ST_CONTENT, tracked by m_nesting and m_remaining.
 */
package weblogic.xml.query.runtime.tuple;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.ArrayTupleToken;
import weblogic.xml.query.tokens.BufferTupleToken;
import weblogic.xml.query.tokens.ExtendedTokenFactory;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * <code>Subtuple</code> is the runtime representation of the $v1[$v2, $v3]
 * expression.
 *
 */

public class Subtuple extends FirstOrderIterator {
  // STATE

  private final byte ST_DONE = 0;
  private final byte ST_BEGIN = 1;
  private final byte ST_CONTENT = 2;

  /**
   * Built tuples come from this factory, so setTokenFactory must be called before fetchNext.
   */
  private ExtendedTokenFactory m_extendedTokenFactory;

  private byte m_state;
  /**
   * Offset and length start at -1 and are each read from their subiterator only once, on first
   * use; getInt never returns a negative, so -1 can only mean "not read yet". They are reset
   * on each open, so reopening reads fresh values.
   */
  private int m_offset = -1;
  private int m_length = -1;
  /**
   * Depth inside nested tuples in ST_CONTENT; only tokens at depth 0 count as field boundaries.
   */
  private int m_nesting;
  /**
   * Fields still to emit in ST_CONTENT, set from the length when that state is entered.
   */
  private int m_remaining;

  /**
   * The constructor.
   *
   * @param inContext the query context
   * @param inSubIters the subiterators
   */
  public Subtuple(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * Set the token factory
   * @param inTokenFactory the token factory
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    // The cast means any factory passed here must be an ExtendedTokenFactory, or a
    // ClassCastException is thrown.
    m_extendedTokenFactory = (ExtendedTokenFactory) inTokenFactory;
  }

  /** {@inheritDoc} */
  public TokenIterator clone(CloningContext inContext)
      throws CloneNotSupportedException {
    Subtuple clone = (Subtuple) super.clone(inContext);
    clone.setTokenFactory(
      inContext.getCloneFor(m_extendedTokenFactory));
    return clone;
  }

  /** {@inheritDoc} */
  protected final void init() {
    m_state = ST_BEGIN;
    m_offset = -1;
    m_length = -1;
  }

  /** {@inheritDoc} */
  protected final void deinit() {
    m_state = ST_DONE;
  }

  /** {@inheritDoc} */
  public Token fetchNext() throws XQueryException {
    switch(m_state) {
      case ST_DONE: return null;
      case ST_BEGIN: {
        Token tok = m_subIters[0].next();
        if(tok == null) {
          m_state = ST_DONE;
          return null;
        }
        // Offset and length are read only after a tuple is found, so an empty first subiterator
        // never touches the other two.
        int off = getOffset();
        int len = getLength();
        switch(tok.getKind()) {
          case 1: {
            // For example, offset 1 and length 2 copy items 1 and 2 into a new two-item array
            // tuple.
            Token[] tokens = new Token[len];
            ArrayTupleToken tup = (ArrayTupleToken)tok;
            for(int i = 0; i < len; i++) {
              tokens[i] = tup.getItem(off + i);
            }
            m_state = ST_DONE;
            return m_extendedTokenFactory.createArrayTuple(tokens);
          }
          case 3: {
            BufferTupleToken stup = (BufferTupleToken)tok;
            TokenIterator stream = stup.getStream();
            stream.open();
            TokenBuffer buffer = new TokenBuffer();
            // copy the beginTuple
            buffer.add(stream.next());
            // The begin token was copied just before, so skipping starts at the first field.
            skipFields(stream, off);
            int nesting = 0;
            // With offset 1 and length 2 on fields a,b,c,d: field a was skipped, b and its end
            // token are copied, and then c is copied. Reaching c's end token drops len to 0, so
            // that token is left out and the end tuple added below closes the slice instead.
            while(len > 0){
              tok = stream.next();
              switch(tok.getKind()) {
                case 2:
                  // a top-level field ended
                  if(nesting == 0) {
                    len--;
                  }
                  break;
                // Reaching depth 0 here means the tuple ended before len fields were read, so
                // copying stops early.
                case 8196:
                  if(nesting == 0) {
                    len = 0;
                    break;
                  }
                  nesting--;
                  // nested tuple ended
                  break;
                case 16388:
                  nesting++;
                  break;
              }
              if(len > 0) {
                buffer.add(tok);
              }
            }
            buffer.add(m_extendedTokenFactory.createEndTuple());
            stream.close();
            return m_extendedTokenFactory.createBufferTuple(buffer.iterator());
          }
          case 16388:
            // The tuple's own begin token was already consumed by next(), so skipping starts at
            // its first field.
            skipFields(m_subIters[0], off);
            m_nesting = 0;
            m_remaining = len;
            m_state = ST_CONTENT;
            // A fresh begin token opens the slice; the remaining content streams through
            // ST_CONTENT.
            return m_extendedTokenFactory.createBeginTuple();
          default: throw new IllegalArgumentException(tok.toString());
        }
      }
      case ST_CONTENT: {
        Token tok = m_subIters[0].next();
        switch(tok.getKind()) {
          case 2:
            if(m_nesting == 0) {
              m_remaining--;
              // The last field's end token is not returned; the rest of the input tuple is
              // drained, so the first subiterator ends past it.
              if(m_remaining > 0) {
                return tok;
              }
              // skip until the end of this tuple
              int nesting = 0;
              while(nesting >= 0) {
                tok = m_subIters[0].next();
                switch(tok.getKind()) {
                  case 8196:
                    nesting--;
                    break;
                  case 16388:
                    nesting++;
                    break;
                }
              }
              m_state = ST_DONE;
              return m_extendedTokenFactory.createEndTuple();
            }
            return tok;
          case 8196:
            // The input tuple ended before the requested count was reached, so the slice is closed
            // here.
            if(m_nesting == 0) {
              m_state = ST_DONE;
              return m_extendedTokenFactory.createEndTuple();
            }
            m_nesting--;
            return tok;
          case 16388:
            // Deliberately falls through to default so the token is still returned after the depth
            // is raised.
            m_nesting++;
          default:
            return tok;
        }
      }
      default: throw new IllegalStateException();
    }
  }

  /**
   * Consumes tokens until count depth-0 field ends are seen, so a count of 0 reads nothing.
   */
  private static void skipFields(TokenIterator iter, int count)
      throws XQueryException {
    // skip the first count top-level fields
    int nesting = 0;
    while(count > 0){
      Token tok = iter.next();
      switch(tok.getKind()) {
        case 8196:
          nesting--;
          break;
        case 16388:
          nesting++;
          break;
        case 2:
          if(nesting == 0) {
            count--;
          }
          break;
      }
    }
  }

  private int getOffset() throws XQueryException {
    if(m_offset < 0) {
      m_offset = getInt(m_subIters[1]);
    }
    return m_offset;
  }

  private int getLength() throws XQueryException {
    if(m_length < 0) {
      m_length = getInt(m_subIters[2]);
    }
    return m_length;
  }

  private int getInt(TokenIterator ti) throws XQueryException {
    IntegerToken tok = (IntegerToken)ti.next();
    long index = tok.getIntegerValue();
    // Values are limited to the range 0 to Integer.MAX_VALUE, so the cast to int below keeps the
    // exact value.
    if (index < 0 || index > Integer.MAX_VALUE) {
      throw new IllegalArgumentException(Long.toString(index));
    }
    return (int)index;
  }
}
