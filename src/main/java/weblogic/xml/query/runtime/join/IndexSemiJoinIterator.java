package weblogic.xml.query.runtime.join;

import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.ArrayObject;
import weblogic.xml.query.util.HashFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * A query plan implementation of an XQuery equi-semi-join (or anti-semi-join),
 * using a hash set built on the right key.
 *
 * @see IndexJoinIterator
 */
public final class IndexSemiJoinIterator
  extends CommonIndexJoinIterator {

  /**
   * Holds right-side keys only; right items are not kept.
   */
  private Set m_index;
  private final boolean m_isAntiSemiJoin;


  /**
   * Prepare to iterate over a given input sequence to compute a XQuery
   * equi-semijoin.  The caller should provide a <tt>retIter</tt> that expects
   * each variable in <tt>leftRetVars</tt> to be bound to a token sequence.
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
   * @param isAntiSemiJoin a anti- or regular semi-join
   */
  public IndexSemiJoinIterator(Context ctx,
                               TokenIterator leftInputIter,
                               TokenIterator rightInputIter,
                               TokenIterator[] leftKeyIters,
                               RTVariable[][] leftKeyVars,
                               TokenIterator[] rightKeyIters,
                               RTVariable[][] rightKeyVars,
                               TokenIterator retIter,
                               RTVariable[] leftRetVars,
                               boolean isAntiSemiJoin) {
    // A semi-join has no right return variables; retIter sees only the left item.
    super(ctx,
          leftInputIter,
          rightInputIter,
          leftKeyIters,
          leftKeyVars,
          rightKeyIters,
          rightKeyVars,
          retIter,
          leftRetVars,
          null);
    m_isAntiSemiJoin = isAntiSemiJoin;
  }

  
  public TokenIterator clone(CloningContext cctx)
    throws CloneNotSupportedException
  {
    IndexSemiJoinIterator clone = new IndexSemiJoinIterator(cctx.getContext(),
                                                            cctx.getCloneFor(m_leftInputIter),
                                                            cctx.getCloneFor(m_rightInputIter),
                                                            cctx.getCloneFor(m_leftKeyIters),
                                                            cctx.getCloneFor(m_leftKeyVars),
                                                            cctx.getCloneFor(m_rightKeyIters),
                                                            cctx.getCloneFor(m_rightKeyVars),
                                                            cctx.getCloneFor(m_retIter),
                                                            cctx.getCloneFor(m_leftRetVars),
                                                            m_isAntiSemiJoin);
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
    // retIter is open only in S_RETURN; the left input is open from S_JOIN on, and in S_DONE until
    // closed here.
    switch(m_state) {
    case S_RETURN:
      m_retIter.close();
      // fall thru
    case S_DONE:
    case S_JOIN:
      m_leftInputIter.close();
      break;
    default:
      break;
    }
    super.close();
  }

  /**
   * Guarantee a sequence of tokens resulting from the semi-join.
   * @return next item in the for clause
   */
  protected Token fetchNext() throws XQueryException {
    // Each qualifying left item runs retIter once, whatever number of right items share its key.
    while(true) {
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
        // if a match
        for(int i=0; i<m_leftRetVars.length; i++) {
          // bind to the i-th left return variable
          m_leftRetVars[i].bind( m_leftBuf.iterator() );
        }
        // begin the return iterator
        m_retIter.open();
        m_state = S_RETURN;
      case S_RETURN:
        // return the next item
        Token t = m_retIter.next();
        if(t!=null) return t;
        m_retIter.close();
        m_state = S_JOIN; // attempt to join more
        break; // try executing S_JOIN
      default:
        throw new IllegalStateException();
      }
    }
  }

  protected boolean findNextJoin(TokenIterator inputIter,
                                 TokenIterator[] keyIters,
                                 RTVariable[][] keyVars)
    throws XQueryException {

    while(inputIter.hasNext()) {
      // The XOR keeps matching keys for a semi-join and missing keys for an anti-semi-join. Left
      // items with an empty key are skipped in both modes. Example: right keys {1, 2}, left keys
      // 1, 3 and none: semi gives 1, anti gives 3.
      if( setCompositeKey(inputIter, m_leftBuf, keyIters, keyVars) &&
          m_index.contains(m_compositeKey) ^ m_isAntiSemiJoin )
        return true;
    }
    return false;
  }

  protected void init() {
    super.init();
    m_index = HashFactory.createSet();
  }

  /**
   * Only the distinct right keys are stored; duplicates collapse into one set entry.
   */
  protected void makeIndex(TokenIterator inputIter,
                           TokenIterator[] keyIters,
                           RTVariable[][] keyVars)
    throws XQueryException {

    // Scratch space for each right item while its keys are computed; the item itself is discarded.
    TokenBuffer keyBuf = new TokenBuffer();
    m_index.clear();
    inputIter.open();
    while(inputIter.hasNext()) {
      if(setCompositeKey(inputIter, keyBuf, keyIters, keyVars)) {
        // add returns false for a duplicate, so the current key object is reused for the next
        // item.
        if(m_index.add(m_compositeKey))
          // the key now belongs to the index, so use a fresh one
          m_compositeKey = new ArrayObject();
      }
    } // end while
    inputIter.close();
  }
}
