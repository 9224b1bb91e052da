package weblogic.xml.query.runtime.join;

import weblogic.xml.query.datetime.Date;
import weblogic.xml.query.datetime.DateTime;
import weblogic.xml.query.datetime.Time;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.DateTimeToken;
import weblogic.xml.query.tokens.DateToken;
import weblogic.xml.query.tokens.TimeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.ArrayObject;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Shared implementation of {@link IndexJoinIterator} and
 * {@link IndexSemiJoinIterator}.
 */
abstract class CommonIndexJoinIterator
  extends PluggableJoinIterator {

  /**
   * These state numbers share m_state with S_JUST_STARTED (0), S_RESTARTED (-1), S_DONE (-99) and
   * IndexJoinIterator's S_NEXT_RIGHT (10), so all must stay distinct.
   */
  protected static final int S_JOIN    = 1;
  protected static final int S_RETURN  = 2;

  /**
   * setCompositeKey overwrites this object's array in place. Once an instance is stored in an
   * index, a fresh one must replace it, or the stored key would change under the hash.
   */
  protected ArrayObject m_compositeKey;
  /**
   * Parallel arrays: keyIters[i] reads the variables in keyVars[i]. The left key at position i is
   * compared with the right key at position i.
   */
  protected final TokenIterator[] m_leftKeyIters;
  protected final RTVariable[][] m_leftKeyVars;
  protected final TokenIterator[] m_rightKeyIters;
  protected final RTVariable[][] m_rightKeyVars;

  /**
   * Prepare to iterate over two input sequences to compute an XQuery
   * equi-join on them.
   *
   * @param ctx context for this iterator (in-scope namespaces, etc.)
   * @param leftInputIter one of the two sequences to be joined
   * @param rightInputIter the second sequence to be joined
   * @param leftKeyIters iterators to compute the join conditions for <tt>leftInputIter</tt>
   * @param leftKeyVars variables on which <tt>leftKeyIters</tt> will depend
   * @param rightKeyIters iterators to compute the join conditions for <tt>rightInputIter</tt>
   * @param rightKeyVars variables on which <tt>rightKeyIters</tt> will depend
   * @param retIter iterator returning desired results based on the join of
   *                <tt>leftInputIter</tt> and <tt>rightInputIter</tt>
   * @param leftRetVars variables on which <tt>retIter</tt> will depend from
   *                <tt>leftInputIter</tt>
   * @param rightRetVars variables on which <tt>retIter</tt> will depend from
   *                <tt>rightInputIter</tt>
   */
  protected CommonIndexJoinIterator(Context ctx,
                                    TokenIterator leftInputIter,
                                    TokenIterator rightInputIter,
                                    TokenIterator[] leftKeyIters,
                                    RTVariable[][] leftKeyVars,
                                    TokenIterator[] rightKeyIters,
                                    RTVariable[][] rightKeyVars,
                                    TokenIterator retIter,
                                    RTVariable[] leftRetVars,
                                    RTVariable[] rightRetVars) {
    super(ctx, leftInputIter, rightInputIter, retIter, leftRetVars, rightRetVars);
    m_leftKeyIters    = leftKeyIters;
    m_leftKeyVars     = leftKeyVars;
    m_rightKeyIters   = rightKeyIters;
    m_rightKeyVars    = rightKeyVars;
  }

  /**
   * Advance <tt>inputIter</tt> to the next item to be joined.
   */
  protected abstract boolean findNextJoin(TokenIterator inputIter,
                                          TokenIterator[] keyIters,
                                          RTVariable[][] keyVars)
    throws XQueryException;

  /**
   * Subclasses call this first, then allocate their own index.
   */
  protected void init() {
    super.init();
    m_compositeKey = new ArrayObject();
  }

  /**
   * Reads the whole right input into the index. Runs on every start and restart, after reset() has
   * emptied the index.
   */
  protected abstract void makeIndex(TokenIterator inputIter,
                                    TokenIterator[] keyIters,
                                    RTVariable[][] keyVars)
    throws XQueryException;

  /**
   * Materializes the current item of inputIter into itemTokenBuf, points every key variable at it,
   * and takes the first token of each key. Returns false when any key is empty; m_compositeKey
   * then keeps its previous array. itemTokenBuf holds the item in either case.
   */
  protected boolean setCompositeKey(TokenIterator inputIter,
                                    TokenBuffer itemTokenBuf,
                                    TokenIterator[] keyIters,
                                    RTVariable[][] keyVars)
    throws XQueryException {

    // The same index i selects a key iterator and its variable group.
    assert keyIters.length == keyVars.length;

    // Checked once per item, so a terminated query is noticed between items even while an index is
    // being built.
    if(m_die)
      reportUserError(XQuerySystemException.RT_TERMINATED);

    // bind the input variables
    m_itemIter.bind(inputIter);
    // The item iterator yields a single item of inputIter. The buffer is cleared first so it holds
    // only that item.
    m_itemIter.open();
    itemTokenBuf.clear();

    // materialize the current item
    itemTokenBuf.addAll(m_itemIter);

    // close item iterator
    m_itemIter.close();

    // reset the key variables with the item
    for(int i=0; i<keyVars.length; i++)
      for(int j=0; j<keyVars[i].length; j++)
        keyVars[i][j].bind( itemTokenBuf.iterator() );

    // calculate the composite key as an ArrayObject: [k0,k1,k2]
    Token[] compositeKeyTokens = new Token[keyIters.length];
    // One slot per key; slot order must match on both sides for keys to compare equal. Tokens
    // after the first in a key are ignored.
    for(int i=0; i<keyIters.length; i++) {
      keyIters[i].open();
      Token t = keyIters[i].next();
      if(t!=null) {
          // date/time values without a timezone are keyed in the context's timezone
          switch(t.getKind()) {
          case 3077:
            // Each case casts to the date, dateTime or time token class, so each kind number must
            // stay paired with its cast.
            Date da = ((DateToken)t).getDateValue();
            if(da.getTimezone()==null)
              compositeKeyTokens[i] = m_tokenFactory.createDate(da.adjustToTimezone(m_context.getTimeZone()),t.getTypeQName());
            else
              compositeKeyTokens[i] = t.materialize();
            break;
          case 3078:
            DateTime dt = ((DateTimeToken)t).getDateTimeValue();
            if(dt.getTimezone()==null)
              compositeKeyTokens[i] = m_tokenFactory.createDateTime(dt.adjustToTimezone(m_context.getTimeZone()),t.getTypeQName());
            else
              compositeKeyTokens[i] = t.materialize();
            break;
          case 3092:
            Time ti = ((TimeToken)t).getTimeValue();
            if(ti.getTimezone()==null)
              compositeKeyTokens[i] = m_tokenFactory.createTime(ti.adjustToTimezone(m_context.getTimeZone()),t.getTypeQName());
            else
              compositeKeyTokens[i] = t.materialize();
            break;
          default:
            // The token is kept in the key after keyIters[i] is closed and may be stored in an
            // index, hence the materialized token rather than t.
            compositeKeyTokens[i] = t.materialize(); // copy
          }
      }
      // Closed before the null test, so an empty key still releases its iterator.
      keyIters[i].close();
      // An item with any empty key is neither indexed nor matched. Later keys are not evaluated.
      if(t==null)
        return false; // no key found
    } // end for

    // The array is replaced only when every key produced a token.
    m_compositeKey.setArray(compositeKeyTokens);
    return true;
  }
}
