package weblogic.xml.query.runtime.sort;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator to perform a partial sort.  This sort takes advantage
 * of sequences which are already sorted on some prefix of the sort
 * values.
 *
 * Most of the work for this iterator is done in fetching tokens.
 */
public final class PartialSortIterator extends GenericIterator
    implements TerminationAware {
  //
  // Members
  //

  private final boolean[] m_ascending; //do we sort ascending, vs. descending
  private boolean[] m_clusterOnly; // Do we care about only clustering
  private final boolean[] m_emptyGreatest;//do we put NULLs at the end
  private final TokenIterator[] m_groupFuncIters; // iterators that get the groups
  private final RTVariable[] m_groupVars; //used to hold the input group
  private final TokenIterator m_inputIter; //input XQ operator
  private final TokenIterator[] m_sortFuncIters; // iterators that get the sort item values
  private final RTVariable[] m_sortVars; // used to hold the input to a sort
  private final XQueryType[] m_typeAnnot; // Type annotation, null if untyped

  private ItemIterator m_itemIter; // reusable item iterator
  private QueryTerminator m_qt;

  /**
   * Two buffers alternate. The current one collects the run being read, and the other receives the
   * first item of the next run once a key change is seen. Example for keys A, A, B: buffer 0 gets
   * A1, A2, B3. B3 is copied to buffer 1 and buffer 0's range [0, 2) is returned. Buffer 0 is then
   * cleared and buffer 1 becomes current.
   */
  private TokenBuffer[] m_tokenBuf;
  private int m_curTokenBufIndex;

  // for efficency
  private Token[] m_groupTokens;
  /**
   * Group key of the run being collected, compared against m_groupTokens, which holds the key of
   * the newest item.
   */
  private Token[] m_groupTokens1;
  /**
   * Number of items in the current run; only runs of more than one item are sorted.
   */
  private int m_itemsInGroup;
  private TokenIterator m_returnIter;

  // state information
  private int m_state;
  /**
   * States of zero or below come before any input is read. S_DONE marks an exhausted or closed
   * iterator and makes open() restart.
   */
  protected static final int S_JUST_STARTED = 0;
  protected static final int S_RESTARTED = -1;
  protected static final int S_DONE = -99;

  private static final int S_NEXT_GROUP = 1;
  private static final int S_CREATE_RETURN_ITER = 2;
  private static final int S_RETURN = 3;


  /**
   * Creates a new instance of a <code>PartialSortIterator</code>.
   *
   * @param ctx The query context
   * @param inputIter The input iterator.
   * @param groupVars Variable to bind to individual elements if grouping input.  These are
   * bound to the function iterators so they can evaluate the values.
   * @param sortVars Variable to bind to individual elements if sortinging input.  These
   * are bound to the function iterators so they can evaluate the values.
   * @param groupFuncIters Iterators used to evaluate the group by expressions.
   * @param sortFuncIters Iterators used to evaluate the sort by expressions.
   * @param ascending Does each sort vale sort ascending, vs. descending.
   * @param emptyGreatest  Do we put NULLs at the end.
   * @param clusterOnly Do we care about only clustering
   * @param typeAnnot Type annotation for each value
   *
   */
  public PartialSortIterator(Context ctx, TokenIterator inputIter,
                             RTVariable[] groupVars, RTVariable[] sortVars,
                             TokenIterator[] groupFuncIters,
                             TokenIterator[] sortFuncIters,
                             boolean[] ascending, boolean[] emptyGreatest,
                             boolean[] clusterOnly, XQueryType[] typeAnnot) {
    super(ctx);

    assert ascending.length == emptyGreatest.length;
    assert emptyGreatest.length == sortFuncIters.length;

    m_ascending = ascending;
    m_clusterOnly = clusterOnly;
    m_emptyGreatest = emptyGreatest;
    m_groupFuncIters = groupFuncIters;
    m_groupVars = groupVars;
    m_inputIter = inputIter;
    m_sortFuncIters = sortFuncIters;
    m_sortVars = sortVars;
    m_typeAnnot = typeAnnot;
  }

  /**
   * Set the query terminator.  This is an interface to provide query stop capability
   */
  public void setQueryTerminator(QueryTerminator inQt) {
    m_qt = inQt;
  }

  public TokenIterator clone(CloningContext cctx) throws CloneNotSupportedException {
    // The type annotations are copied because a SortIterator writes inferred types into this
    // array. The flag arrays are shared, since nothing here writes them.
    XQueryType[] typeAnnot = (m_typeAnnot == null) ? null : (XQueryType[])m_typeAnnot.clone();
    PartialSortIterator clone = new PartialSortIterator(cctx.getContext(),
                                           cctx.getCloneFor(m_inputIter),
                                           cctx.getCloneFor(m_groupVars),
                                           cctx.getCloneFor(m_sortVars),
                                           cctx.getCloneFor(m_groupFuncIters),
                                           cctx.getCloneFor(m_sortFuncIters),
                                           m_ascending, m_emptyGreatest,
                                           m_clusterOnly, typeAnnot);

    clone.setQueryTerminator(cctx.getCloneFor(m_qt));
    clone.setTokenFactory(cctx.getCloneFor(m_tokenFactory));
    clone.setFrom(this);

    return clone;
  }


  /**
   * This method is called in order to clean up all resources that
   * are bound to the object. In order for the instance to be
   * re-used, it must be bound to a stream and re-opened.
   */
  public void close() throws XQueryException {

    // Only states in which the input was opened close it; S_RETURN also holds an open return
    // iterator.
    switch(m_state) {
    case S_RETURN:
      m_returnIter.close();
      // fall into
    case S_DONE:
    case S_NEXT_GROUP:
      m_inputIter.close();
      break;
    default:
      break;
    }

    super.close();
    // Ending in S_DONE lets open() recognise a reopen and rewind.
    m_state = S_DONE;
  }

  public void draw(Grapher g) {
    // Draw me!
    super.draw(g);

    g.attribute(getName(), "terminator", (m_qt != null) ? m_qt.toString() : "null");
  }


  /**
   * Open the iterator for use in a query.  This method must be called
   * before any of the getXXX() methods.
   *
   * @exception XQueryException is thrown for any kind of query problem.
   * It is rare that this is called directly because the surrounding
   * query engine wraps query exceptions
   */
  public void open() throws XQueryException {
    super.open();
    // A first open leaves S_JUST_STARTED, so fetchNext builds the buffers lazily; only a reopen
    // after close clears them.
    if (m_state == S_DONE) {
      // reopen: reset ourself
      m_state = S_RESTARTED;
      reset();
    }
  }


  /**
   * Fetch the next query token.  This method is that is called to get
   * the next entry in the result of a query.
   *
   * @return the next <code>Token</code> in the result of the query
   * @exception XQueryException is thrown if there is a problem with the query.
   * It is rare that this is called directly because the surrounding
   * query engine wraps query exceptions
   */
  protected Token fetchNext() throws XQueryException {

    // Declared outside the loop so that S_CREATE_RETURN_ITER, reached on the next pass after end
    // of input, still sees the buffer size measured there.
    int begin = 0;
    while(true) {
      switch(m_state) {
      case S_DONE:
        return null;
      case S_JUST_STARTED:
        init();
        // fall into
      case S_RESTARTED:
        // The first item read counts as the first member of the run.
        m_itemsInGroup = 1;
        m_inputIter.open();
        // fall into
      case S_NEXT_GROUP:
        // The buffer already holds the run so far, so begin is both the end of the earlier items
        // and the start of the item about to be appended.
        begin = m_tokenBuf[m_curTokenBufIndex].size();
        if (!m_inputIter.hasNext()) {
          // At end of input any buffered run is still returned; an empty buffer means nothing is
          // left.
          m_state = (begin != 0) ? S_CREATE_RETURN_ITER : S_DONE;
          break;
        }

        m_itemIter.bind(m_inputIter);
        m_itemIter.open();
        m_tokenBuf[m_curTokenBufIndex].addAll(m_itemIter);
        m_itemIter.close();
        int end = m_tokenBuf[m_curTokenBufIndex].size();

        // bind the group vars
        for(int i=0; i<m_groupVars.length; i++) {
          // Each group variable sees only the newest item, the range [begin, end).
          m_groupVars[i].bind(m_tokenBuf[m_curTokenBufIndex].iterator(begin, end));
        }

        // get the group values into an array
        for(int i=0; i<m_groupFuncIters.length; i++) {
          m_groupFuncIters[i].open();
          Token t = m_groupFuncIters[i].next();
          if (t != null) {
            // The key is kept after the group iterator is closed and is compared against later
            // items.
            t = t.materialize();
          }
          m_groupTokens[i] = t;
          m_groupFuncIters[i].close();
        }

        // The first item only seeds the stored key, since there is nothing to compare it with.
        if ((m_state == S_JUST_STARTED) || (m_state == S_RESTARTED)) {
          System.arraycopy(m_groupTokens, 0, m_groupTokens1, 0,
                           m_groupTokens.length);
          m_state = S_NEXT_GROUP;
          break;
        }

        // else -- check for equivalent group
        int i=0;
        boolean allEqual = true;
        // i stops at the first differing position, or at the length when all keys match. A null
        // key equals only another null.
        for(i=0; i<m_groupTokens.length; i++) {
          if (m_groupTokens[i] == null) {
            if (m_groupTokens1[i] != null) {
              allEqual = false;
              break;
            }
          } else if (!m_groupTokens[i].equals(m_groupTokens1[i])) {
            allEqual = false;
            break;
          }
        }

        if (allEqual) {
          ++m_itemsInGroup;
          // Same key: stay in S_NEXT_GROUP and read the next item into the same buffer.
          break;
        } else {
          // we are in a new group...
          System.arraycopy(m_groupTokens, i, m_groupTokens1, i,
                           m_groupTokens.length - i);
          // move the first item of the new group into the other buffer
          int otherBufIndex = 1 - m_curTokenBufIndex;
          // Positions before i already matched, so only the rest of the key was copied. The new
          // item also stays at [begin, end) in the current buffer; that tail is left out of the
          // returned range and cleared with the buffer.
          m_tokenBuf[otherBufIndex].clear();
          TokenIterator ti = m_tokenBuf[m_curTokenBufIndex].iterator(begin, end);
          ti.open();
          m_tokenBuf[otherBufIndex].addAll(ti);
          ti.close();
        }
        // fall into
      case S_CREATE_RETURN_ITER:
        // Only the completed run [0, begin) is returned; at end of input this is the whole buffer.
        m_returnIter = m_tokenBuf[m_curTokenBufIndex].iterator(0, begin);
        if (m_itemsInGroup > 1) {
          // The sort reads from the current buffer and shares m_typeAnnot, so a type it infers for
          // a column stays set for later runs.
          SortIterator sort =
            new SortIterator(m_context, m_sortVars,
                             m_returnIter,
                             m_sortFuncIters, m_ascending, m_emptyGreatest,
                             m_clusterOnly, m_typeAnnot,
                             m_tokenBuf[m_curTokenBufIndex]);
          sort.setQueryTerminator(m_qt);
          // SortIterator creates its comparison and cast functions in setTokenFactory, so this
          // must happen before it is opened.
          sort.setTokenFactory(m_tokenFactory);
          m_returnIter = sort;

          // Reset to 1 because the first item of the next run is already in the other buffer.
          m_itemsInGroup = 1;
        }
        m_returnIter.open();
        m_state = S_RETURN;
        break;
      case S_RETURN:
        Token t = m_returnIter.next();
        if (t != null) {
          return t;
        }
        m_returnIter.close();
        // Clearing drops the returned run and the copied tail. Switching makes the buffer holding
        // the next run's first item current; at end of input that buffer is empty and leads to
        // S_DONE.
        m_tokenBuf[m_curTokenBufIndex].clear();
        m_curTokenBufIndex = 1 - m_curTokenBufIndex;
        m_state = S_NEXT_GROUP;
      }
    }
  }


  private void init() {
    m_itemIter = new ItemIterator();
    m_tokenBuf = new TokenBuffer[2];
    m_tokenBuf[0] = new TokenBuffer();
    m_tokenBuf[1] = new TokenBuffer();
    m_curTokenBufIndex = 0;
    m_groupTokens = new Token[m_groupFuncIters.length];
    m_groupTokens1 = new Token[m_groupFuncIters.length];
  }

  private void reset() {
    // The buffers exist only once fetchNext has run init.
    if (m_tokenBuf != null) {
      m_tokenBuf[0].clear();
      m_tokenBuf[1].clear();
    }
  }
}
