package weblogic.xml.query.runtime.join;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.ArrayObject;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A query plan implementation of XQuery's inner and left-outer equi-join.<br><br>
 *
 * Instead of computing the cross product of the inputs, the implementation
 * builds a hash table on the right key (assuming that the i'th item of the
 * left key must match the i'th item of the right key), and then matches each
 * item from the left sequence with the appropriate items from the hash table.
 */
public final class IndexJoinIterator
  extends CommonIndexJoinIterator
{
  /**
   * Re-enters fetchNext with the next right item of the current bucket already bound.
   */
  private static final int S_NEXT_RIGHT = 10;

  /**
   * Maps a composite key to one TokenBuffer holding every right item with that key, concatenated
   * in input order.
   */
  private Map m_index;
  private final boolean m_isLeftOuterJoin;
  /**
   * The bucket for the current left item; null when its key is missing or unmatched, which only an
   * outer join lets through.
   */
  private TokenBuffer m_rightBuf;
  /**
   * Both arrays are indexed like m_rightRetVars. Each variable walks the bucket through its own
   * iterator.
   */
  private TokenIterator [] m_rightBufIters;
  private ItemIterator[] m_rightItemIters;

  /**
   * Prepare to iterate over a given input sequence to compute a XQuery
   * equi-join.  The caller should provide a <tt>retIter</tt> that expects
   * each variable in <tt>leftRetVars</tt> and <tt>rightRetVars</tt> to
   * be bound to a token sequence.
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
   * @param isLeftOuterJoin whether to use left-outer join protocol
   */
  public IndexJoinIterator(Context ctx,
                           TokenIterator leftInputIter,
                           TokenIterator rightInputIter,
                           TokenIterator[] leftKeyIters,
                           RTVariable[][] leftKeyVars,
                           TokenIterator[] rightKeyIters,
                           RTVariable[][] rightKeyVars,
                           TokenIterator retIter,
                           RTVariable[] leftRetVars,
                           RTVariable[] rightRetVars,
                           boolean isLeftOuterJoin) {
    super(ctx,
          leftInputIter,
          rightInputIter,
          leftKeyIters,leftKeyVars,
          rightKeyIters,
          rightKeyVars,
          retIter,
          leftRetVars,
          rightRetVars);
    m_isLeftOuterJoin = isLeftOuterJoin;
  }

  
  public TokenIterator clone(CloningContext cctx)
    throws CloneNotSupportedException
  {
    // Sub-iterators and variables come from cctx, so the clone's key and return iterators depend
    // on the clone's own variables.
    IndexJoinIterator clone = new IndexJoinIterator(cctx.getContext(),
                                                    cctx.getCloneFor(m_leftInputIter),
                                                    cctx.getCloneFor(m_rightInputIter),
                                                    cctx.getCloneFor(m_leftKeyIters),
                                                    cctx.getCloneFor(m_leftKeyVars),
                                                    cctx.getCloneFor(m_rightKeyIters),
                                                    cctx.getCloneFor(m_rightKeyVars),
                                                    cctx.getCloneFor(m_retIter),
                                                    cctx.getCloneFor(m_leftRetVars),
                                                    cctx.getCloneFor(m_rightRetVars),
                                                    m_isLeftOuterJoin);
    clone.setQueryTerminator(cctx.getCloneFor(m_qt));
    clone.setTokenFactory(cctx.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }
  
  /**
   * Get notified when this iterator will not be used for some time
   * and hence its resources should be freed (pending a re-<tt>open()</tt>).
   */
  public void close() throws XQueryException {
    // Closes what the current state holds open: retIter and the bucket iterators in S_RETURN, and
    // the left input in every state after the index is built.
    switch(m_state) {
    case S_RETURN:
      m_retIter.close();
      // Outer-join misses bind EmptyIterator and open no bucket iterators.
      if(m_rightBuf!=null)
        for(int i=0; i<m_rightRetVars.length; i++)
          m_rightBufIters[i].close();
      // fall thru
    case S_DONE:
    case S_JOIN:
    case S_NEXT_RIGHT:
      m_leftInputIter.close();
      break;
    default:
      break;
    }
    super.close();
  }

  /**
   * Guarantee a sequence of tokens resulting from the XQuery <tt>for</tt>
   * clause.
   * @return next item in the for clause
   */
  protected Token fetchNext() throws XQueryException {
  // The case fall-throughs are deliberate. Each state runs into the next step of the protocol.
  L: while(true) {
      switch(m_state) {
      case S_DONE:
        // no more data
        return null;
      case S_JUST_STARTED:
        init(); // initialize buffers and iterators
        // fall thru to S_RESTARTED
      case S_RESTARTED:
        // build the index before reading the first token
        makeIndex(m_rightInputIter, m_rightKeyIters, m_rightKeyVars);
        // open the left input iterator
        m_leftInputIter.open();
      case S_JOIN:
        if(!findNextJoin(m_leftInputIter, m_leftKeyIters, m_leftKeyVars)) {
          m_state = S_DONE;
          continue;
        }
        if(m_rightBuf!=null) { // if a match
          // Each ItemIterator yields one right item at a time, so retIter runs once per right item
          // in the bucket. Example: a bucket of 3 items runs retIter 3 times for this left item.
          for(int i=0; i<m_rightRetVars.length; i++) {
            // get the i-th token buffer iterator
            m_rightBufIters[i] = m_rightBuf.iterator();
            m_rightBufIters[i].open();
            // make an item iterator out of the i-th token buffer iterator
            m_rightItemIters[i].bind( m_rightBufIters[i] );
            // bind to the i-th right return variable
            m_rightRetVars[i].bind( m_rightItemIters[i] );
          }
        } else { // if no match, but we're an outer join
          // An unmatched left item in an outer join runs retIter once, with every right variable
          // empty.
          for(int i=0; i<m_rightRetVars.length; i++) {
            // make it empty
            m_rightRetVars[i].bind( EmptyIterator.INSTANCE );
          }
        }
        // Each left variable gets its own iterator over the same left item.
        for(int i=0; i<m_leftRetVars.length; i++) {
          // bind to the i-th left return variable
          m_leftRetVars[i].bind( m_leftBuf.iterator() );
        }
      case S_NEXT_RIGHT:
        // begin the return iterator
        m_retIter.open();
        m_state = S_RETURN;
      case S_RETURN:
        // return the next item
        Token t = m_retIter.next();
        if(t!=null) return t;
        if(m_rightBuf!=null) {
          // advance the right buffer
          for(int i=0; i<m_rightRetVars.length; i++)
            m_rightItemIters[i].exhaust(); // eliminate rest-of tokens
          m_retIter.close();
          if(m_rightBufIters[0].hasNext()) {
            for(int i=0; i<m_rightRetVars.length; i++) {
              m_rightItemIters[i].bind( m_rightBufIters[i] );
              m_rightRetVars[i].bind( m_rightItemIters[i] );
            }
            // Back through S_NEXT_RIGHT, so retIter is reopened for the newly bound right item.
            m_state = S_NEXT_RIGHT;
            continue L;
          }
          // close the right (i.e. buffered) iterator
          for(int i=0; i<m_rightRetVars.length; i++)
            m_rightBufIters[i].close();
        } else {
          m_retIter.close();
        }
        m_state = S_JOIN; // attempt to join more
        // Only leaves the switch; the loop repeats with m_state now S_JOIN.
        break; // try executing S_JOIN
      default:
        throw new IllegalStateException();
      }
    }
  }

  /**
   * Skips left items with an empty or unmatched key, unless this is an outer join, which returns
   * every left item. Leaves the item in m_leftBuf and its bucket, or null, in m_rightBuf.
   */
  protected boolean findNextJoin(TokenIterator inputIter,
                                 TokenIterator[] keyIters,
                                 RTVariable[][] keyVars)
    throws XQueryException {

    while(inputIter.hasNext()) {
      if(setCompositeKey(inputIter, m_leftBuf, keyIters, keyVars)) {
        m_rightBuf = (TokenBuffer) m_index.get(m_compositeKey);
      } else {
        m_rightBuf = null;
      }
      if(m_rightBuf!=null || m_isLeftOuterJoin)
        // if we have a match or it's an outer join
        return true;
    }
    return false;
  }

  protected void init() {
    super.init();
    m_index = HashFactory.createMap();
    m_rightBufIters = new TokenIterator[m_rightRetVars.length];
    m_rightItemIters = new ItemIterator[m_rightRetVars.length];
    for(int i=0; i<m_rightItemIters.length; i++)
      m_rightItemIters[i] = new ItemIterator();
  }

  /**
   * Duplicate keys share one bucket. Example: right items a(1), b(2), c(1) give {[1]: a c, [2]:
   * b}. Items with an empty key are dropped.
   */
  protected void makeIndex(TokenIterator inputIter,
                           TokenIterator[] keyIters,
                           RTVariable[][] keyVars)
    throws XQueryException {

    TokenBuffer newBuf = new TokenBuffer();
    inputIter.open();
    while(inputIter.hasNext()) {
      if(setCompositeKey(inputIter, newBuf, keyIters, keyVars)) {
        TokenBuffer oldBuf = (TokenBuffer) m_index.get(m_compositeKey);
        if(oldBuf!=null) {
          // add to existing buffer
          oldBuf.addAll(newBuf);
          // newBuf is reused for the next item once its tokens are copied into the existing
          // bucket.
          newBuf.clear();
        } else {
          // add as new index entry
          m_index.put(m_compositeKey, newBuf);
          // The key and buffer now belong to the map. Fresh objects keep the next setCompositeKey
          // from altering an entry already stored.
          m_compositeKey = new ArrayObject();
          newBuf = new TokenBuffer();
        }
      }
    } // end while
    inputIter.close();
  }

  protected void reset() {
    super.reset();
    // m_index is null before the first init(); clearing it makes a reopen rebuild the index from
    // the right input.
    if(m_index!=null)
      m_index.clear();
  }
}
