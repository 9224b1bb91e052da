package weblogic.xml.query.runtime.join;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator that performs a nested loop join of tuples from its left input
 * with tuples from its right input. The iterator implements nested loops by
 * using its "condition generator" sub-iterator to generate a boolean value
 * denoting whether the parameter variables satisfy the join predicate.
 */
public final class NestedLoopJoinIterator extends PluggableJoinIterator
{

  //--------------------------- Constants --------------------------------------

  /**
   * The states in which the iterator has joined no tuples for a given left
   * input tuple.
   */
  private static final int OUTER_NOT_JOINED = 0,
  
  /**
   * The states in which the iterator has joined padding data for a given left
   * input tuple.
   */
                           OUTER_WITH_EMPTY = 1,
  /**
   * The state in which the iterator has joined an actual right input tuple for
   * a given left input tuple.
   */
                           OUTER_WITH_ITEMS = 2;

  /**
   * The states that occur immediately after:
   * <ul>
   * <li> <code>S_NEXT_OUTER</code>: the iterator moves to the next left input
   *   tuple
   * <li> <code>S_NEXT_INNER</code>: the iterator moves to the next right input
   *   tuple
   * </ul>
   */
  private static final int S_NEXT_OUTER     = 1,
                           S_NEXT_INNER     = 2,

  /**
   * The state in which the iterator is returning joined tuples.
   */
                           S_RETURN         = 3;

  //------------------------ Member variables ----------------------------------

  /**
   * The iterator that computes the join predicate, in nullary form.
   */
  private final TokenIterator m_condIter;

  /**
   * Denotes what the iterator has joined with the current left input tuple:
   * nothing, padding data, or actual right input tuples.
   */
  private int m_lastOuterJoinState;

  /** The variables bound to the left condition columns' data. */
  private final RTVariable[] m_leftCondVars,

  /** The variables bound to the right condition columns' data. */
                             m_rightCondVars;

  /** Denotes whether this iterator is a left outer join. */
  private final boolean m_isLeftOuterJoin;

  /** The buffer where all right join condition parameter data is materialized
      in advance of checking the condition. */
  private TokenBuffer m_rightBuf;

  //--------------------------- Public methods ---------------------------------

  /**
   * Constructor for joins.
   * @param ctx The context for this iterator.
   * @param leftInputIter The input iterator which generates the left hand side
   *   of the join.
   * @param rightInputIter The input iterator which generates the right hand
   *   side of the join.
   * @param condIter The iterator that computes the join condition value.
   * @param leftCondVars The array of variables containing data for all the
   *   columns bound for each left iterator, as a result of computing the join
   *   condition.
   * @param rightCondVars The array of variables containing data for all the
   *   columns bound for each right iterator, as a result of computing the join
   *   condition.
   * @param retIter The iterator to be evaluated when the join predicate is
   *   <code>true</code>.
   * @param leftRetVars The array of left input variables bound when the return
   *   value is computed.
   * @param rightRetVars The array of right input variables bound when the
   *   return value is computed.
   * @param isLeftOuterJoin Denotes whether the join is a left outer join.
   */
  public NestedLoopJoinIterator(
                    Context ctx, TokenIterator leftInputIter,
                    TokenIterator rightInputIter, TokenIterator condIter,
                    RTVariable[] leftCondVars,
                    RTVariable[] rightCondVars, TokenIterator retIter,
                    RTVariable[] leftRetVars, RTVariable[] rightRetVars,
                    boolean isLeftOuterJoin)
  {
    super(ctx, leftInputIter, rightInputIter, retIter, leftRetVars, rightRetVars);
    m_condIter = condIter;

    m_leftCondVars = leftCondVars;
    m_rightCondVars = rightCondVars;
    
    m_isLeftOuterJoin = isLeftOuterJoin;
  }

  /**
   * Create a clone of this iterator.
   * @param cctx The cloning context that will be used to clone shared
   * state when cloning.
   * @return A clone of this iterator.
   * @exception CloneNotSupportedException if deep copy could not be performed.
   */
  public TokenIterator clone(CloningContext cctx)
    throws CloneNotSupportedException
  {
    NestedLoopJoinIterator clone = new NestedLoopJoinIterator(
                            cctx.getContext(),
                            cctx.getCloneFor(m_leftInputIter),
                            cctx.getCloneFor(m_rightInputIter),
                            cctx.getCloneFor(m_condIter),
                            cctx.getCloneFor(m_leftCondVars),
                            cctx.getCloneFor(m_rightCondVars),
                            cctx.getCloneFor(m_retIter),
                            cctx.getCloneFor(m_leftRetVars),
                            cctx.getCloneFor(m_rightRetVars),
                            m_isLeftOuterJoin);

    // setQueryTerminator also registers the clone with the terminator, so a die() issued through
    // the terminator reaches the clone as well.
    clone.setQueryTerminator(cctx.getCloneFor(m_qt));
    clone.setTokenFactory(cctx.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  /**
   * Closes the iterator, and all pipelined iterators as well.
   */
  public void close() throws XQueryException
  {
    // The cases fall through on purpose: each state closes the iterators open in it plus every
    // outer one. After -99 only the exhausted left input is still open; states 0 and -1 have
    // opened nothing.
    switch (m_state)
    {
    case S_RETURN:      m_retIter      .close();
    case S_NEXT_INNER:  m_rightInputIter.close();
    case -99:
    case S_NEXT_OUTER:  m_leftInputIter .close();
                        break;
    default:
                        break;
    }
    super.close();
  }

  //------------------------ Protected methods ---------------------------------
  protected Token fetchNext() throws XQueryException
  {
// Every "continue output" re-dispatches on m_state; the cases without a continue fall through, so
// one call can run from init() to the first returned token.
output: for (; ; )
    {
      Token t = null;
      switch (m_state)
      {
      case -99:
        return null;

      case 0:
        init();

      case -1:
        m_leftInputIter.open();

      case S_NEXT_OUTER:
		/**
		 * This state:
		 * - Gets next tuple from left input: Exhausted -> dead state.
		 * - Buffers it.
		 * - Opens the right iterator.
         */
        if (!m_leftInputIter.hasNext())
        {
          // Nothing more on the left side, we are done.
          m_state = -99;
          // The loop then reaches case -99, which returns null on this and every later call.
          continue output;
        }
        // The left tuple is copied into m_leftBuf because it is read again for every right tuple,
        // while the left input can be read only once.
        m_leftBuf.clear();
        m_itemIter.bind(m_leftInputIter);
        m_itemIter.open();
        m_leftBuf.addAll(m_itemIter);
        m_itemIter.close();

        // Reset per left tuple; a left outer join pads only if no right tuple matched this one.
        m_lastOuterJoinState = OUTER_NOT_JOINED;
        // The right input is reopened for every left tuple, so it must support repeated open/close
        // cycles.
        m_rightInputIter.open();
        m_state = S_NEXT_INNER;

      case S_NEXT_INNER:
		/**
		 * This state:
		 * - Gets next tuple from right input and buffers it.
		 * - Binds all the condition columns.
		 * - Opens the condition iterator and reads its result value.
		 *   Exhausted -> S_NEXT_OUTER, or padding for a left outer join.
		 * - Binds the right return columns to the buffered right tuple.
		 * - Opens the return iterator and continues to S_RETURN.
         */
        if (m_die) reportUserError(XQuerySystemException.RT_TERMINATED);
        // The m_die check sits in this state so a long inner scan can be stopped between right
        // tuples.
        if (!m_rightInputIter.hasNext())
        {
          // Nothing more on the right side
          m_rightInputIter.close();
          // An inner join drops a left tuple with no match. A matched left tuple has already been
          // output. Only an unmatched left tuple of a left outer join gets one padded row.
          if (!m_isLeftOuterJoin || m_lastOuterJoinState == OUTER_WITH_ITEMS)
          {
            m_state = S_NEXT_OUTER;
            continue output;
          }
		  else
          {// Must emit nothing for the right columns
            // The right return columns become empty sequences, so the left tuple is output once
            // with nothing on the right.
            for (int i = 0; i < m_rightRetVars.length; i++)
              m_rightRetVars[i].bind(EmptyIterator.INSTANCE);
            m_lastOuterJoinState = OUTER_WITH_EMPTY;
          }
        }
        else
        {
          // has T
          for (int i = 0; i < m_leftCondVars.length; i++)
          {
            // Each variable gets a new iterator from the start of the buffer, since the previous
            // evaluation may have consumed the old one.
            m_leftCondVars[i].bind(m_leftBuf.iterator());
          }

          // The right tuple is buffered because both the condition variables and the return
          // variables must read it.
          m_itemIter.bind(m_rightInputIter);
          m_itemIter.open();

          m_rightBuf.clear();
          m_rightBuf.addAll(m_itemIter);
          m_itemIter.close();

          for (int i = 0; i < m_rightCondVars.length; i++)
          {
            m_rightCondVars[i].bind(m_rightBuf.iterator());
          }

          // The condition must yield a BooleanToken as its first token; only that token is read.
          m_condIter.open();
          t = m_condIter.next();
          m_condIter.close();
          // If t is false, stay in the S_NEXT_INNER state (ignore the current group)
          if (!(((BooleanToken) t).getBooleanValue()))
            continue output;

          // Fresh iterators again, as the condition evaluation may have consumed the ones bound
          // above.
          for (int i = 0; i < m_rightRetVars.length; i++)
          {
            m_rightRetVars[i].bind(m_rightBuf.iterator());
          }
          // This suppresses padding for the current left tuple once the right input runs out.
          m_lastOuterJoinState = OUTER_WITH_ITEMS;
        }

        // Rebound on every output row because the previous return evaluation may have consumed
        // these iterators.
        for (int i = 0; i < m_leftRetVars.length; i++)
        {
          m_leftRetVars[i].bind(m_leftBuf.iterator());
        }

        m_retIter.open();
        m_state = S_RETURN;

      case S_RETURN:
        // Output is streamed one token at a time; the state stays S_RETURN until the return
        // iterator is drained.
        if ((t = m_retIter.next()) != null) return t;

        m_retIter.close();
        // After a padded row the right input is already closed and exhausted, so go to the next
        // left tuple; otherwise keep scanning the right input.
        m_state = (m_lastOuterJoinState == OUTER_WITH_EMPTY ? S_NEXT_OUTER : S_NEXT_INNER);
        continue output;
      default: throw new IllegalStateException();
      }
    }
  }

    /**
     * Initializes the inherited state and the right input buffer.
     */
    protected void init() {
        super.init();
        // The right buffer exists only after the first fetchNext (state 0), not after
        // construction.
        m_rightBuf = new TokenBuffer();
    }
}
