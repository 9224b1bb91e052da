package weblogic.xml.query.runtime.join;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator that performs a nested loop semi join of tuples from its left
 * input with tuples from its right input. The iterator implements nested loops
 * by using its "condition generator" sub-iterator to generate a boolean value
 * denoting whether the parameter variables satisfy the join predicate.
 */
public final class NestedLoopSemiJoinIterator extends PluggableJoinIterator
{
  //--------------------------- Constants --------------------------------------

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
   * The state in which the iterator is done with the current left input tuple
   * and moves on to the next one.
   */
                           S_GOTO_NEXT_OUTER = 3,

  /**
   * The state in which the iterator yields the output tuple.
   */
                           S_RETURN         = 4;

  //------------------------ Member variables ----------------------------------


  /**
   * The iterator that computes the join predicate, in nullary form.
   */
  private final TokenIterator m_condIter;

  /** The variables bound to the left condition columns' data. */
  private final RTVariable[] m_leftCondVars,

  /** The variables bound to the right condition columns' data. */
                             m_rightCondVars;

  /** Denotes whether this iterator is an anti semi join. */
  private final boolean m_isAntiSemiJoin;

  /** The buffer where all right join condition parameter data is materialized
      in advance of checking the condition. */
  private TokenBuffer m_rightBuf;

  /** Denotes whether the right side doesn't matter to the join that we're
      doing in this loop. */
  private boolean m_rightMattersNot;

  //--------------------------- Public methods ---------------------------------

  /**
   * Constructor for semijoins.
   * @param ctx The context for this iterator.
   * @param leftInputIter The input iterator which generates the left hand side
   *   of the semi join.
   * @param rightInputIter The input iterator which generates the right hand
   *   side of the semi join.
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
   * @param isAntiSemiJoin Denotes whether the join is an anti semi join.
   */
  public NestedLoopSemiJoinIterator(
                    Context ctx, TokenIterator leftInputIter,
                    TokenIterator rightInputIter, TokenIterator condIter,
                    RTVariable[] leftCondVars,
                    RTVariable[] rightCondVars, TokenIterator retIter,
                    RTVariable[] leftRetVars, boolean isAntiSemiJoin)
  {
    // A semi join outputs only left columns, so there are no right return variables; the null is
    // tolerated by the superclass draw().
    super(ctx, leftInputIter, rightInputIter, retIter, leftRetVars, null);
    m_condIter = condIter;

    m_leftCondVars = leftCondVars;
    m_rightCondVars = rightCondVars;

    m_isAntiSemiJoin = isAntiSemiJoin;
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
    NestedLoopSemiJoinIterator clone = new NestedLoopSemiJoinIterator(
                            cctx.getContext(),
                            cctx.getCloneFor(m_leftInputIter),
                            cctx.getCloneFor(m_rightInputIter),
                            cctx.getCloneFor(m_condIter),
                            cctx.getCloneFor(m_leftCondVars),
                            cctx.getCloneFor(m_rightCondVars),
                            cctx.getCloneFor(m_retIter),
                            cctx.getCloneFor(m_leftRetVars), m_isAntiSemiJoin);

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
    // Fall-through as in the join: each state closes its own iterators and the outer ones.
    // S_GOTO_NEXT_OUTER is always left within the same fetchNext call, so it lands in default.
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

  //-------------------------- Debugging methods -------------------------------
  /**
   * Draws this iterator, its condition variables and its condition iterator.
   * @param g The grapher to draw into.
   */
  public void draw (Grapher g)
  {
    super.draw(g);
    // Condition variable arrays may be null, so they are drawn only when present.
    if (m_leftCondVars != null)
      for (int i = 0; i < m_leftCondVars.length; i++)
      {
        g.edge(getName(), m_leftCondVars[i].getName(), "leftCondVars", "tomato");
      }

    if (m_rightCondVars != null)
      for (int i = 0; i < m_rightCondVars.length; i++)
      {
        g.edge(getName(), m_rightCondVars[i].getName(), "rightCondVars", "tomato");
      }

    // The condition iterator must also be Drawable, or the cast below fails.
    g.edge(getName(), m_condIter.getName(), "cond", "");
    ((Drawable)m_condIter).draw(g);

    g.attribute(getName(), "anti", Boolean.toString(m_isAntiSemiJoin));
  }

  //------------------------ Protected methods ---------------------------------
  protected Token fetchNext() throws XQueryException
  {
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
        if (!m_leftInputIter.hasNext())
        {
          // Nothing more on the left side, we are done.
          m_state = -99;
          continue output;
        }

        m_leftBuf.clear();
        m_itemIter.bind(m_leftInputIter);
        m_itemIter.open();
        m_leftBuf.addAll(m_itemIter);
        m_itemIter.close();

        // Unlike the plain nested loop join, the left condition variables are bound once per left
        // tuple, not once per right tuple.
        for (int i = 0; i < m_leftCondVars.length; i++)
        {
          m_leftCondVars[i].bind(m_leftBuf.iterator());
        }

        // Cleared per left tuple; once set, the right input counts as exhausted for this left
        // tuple.
        m_rightMattersNot = false;
        m_rightInputIter.open();
        m_state = S_NEXT_INNER;

      case S_NEXT_INNER:
        if (m_die) reportUserError(XQuerySystemException.RT_TERMINATED);
        // With m_rightMattersNot set, the else branch is taken, as if the right input had run out.
        if (!m_rightMattersNot && m_rightInputIter.hasNext())
        {
          m_itemIter.bind(m_rightInputIter);
          // How the right tuple reaches the condition depends on how many variables read it.
          switch (m_rightCondVars.length)
          {
            // With no right condition variables the condition cannot depend on the right tuple, so
            // one evaluation decides this left tuple.
            case 0:
              m_rightMattersNot = true;
              break;
            // One reader can consume the right input stream directly, with no copy into
            // m_rightBuf.
            case 1:
              // If we do this, right item buffer not needed; see below.
              m_rightCondVars[0].bind(m_itemIter);
              break;
            // Several readers each need a full pass, so the tuple is materialized and each
            // variable gets its own iterator.
            default:
              m_itemIter.open();
              m_rightBuf.clear();
              m_rightBuf.addAll(m_itemIter);
              m_itemIter.close();
              for (int i = 0; i < m_rightCondVars.length; i++)
              {
                m_rightCondVars[i].bind(m_rightBuf.iterator());
              }
          }

          m_condIter.open();
          t = m_condIter.next();
          m_condIter.close();
          // Drains whatever the condition left unread of the current right tuple, so the next
          // hasNext() starts at the next tuple.
          if (m_rightCondVars.length == 1)
            m_itemIter.exhaust();

          // True: a semi join falls through and outputs the left tuple; an anti semi join rejects
          // it at once. False: try the next right tuple.
          if (((BooleanToken) t).getBooleanValue())
          {
            if (m_isAntiSemiJoin)
            {
                m_state = S_GOTO_NEXT_OUTER;
                continue output;
            }
          }
          else
            continue output;

        }
        else
          if (!m_isAntiSemiJoin)
          {
            // If this is a regular semi-join, as soon as we run out of right
            // side items, we can move to the next left side item.
            m_state = S_GOTO_NEXT_OUTER;
            // Reached when the right side is exhausted, or when a condition independent of the
            // right side was false.
            continue output;
          }

        // The left tuple is output if:
        // - We have a semi join and we found a true condition for the pair
        //   of values.
        // - We have an anti-semi join and have now run out of the right side.
        for (int i = 0; i < m_leftRetVars.length; i++)
        {
          // The left tuple is output at most once; S_RETURN always moves on to the next left
          // tuple.
          m_leftRetVars[i].bind(m_leftBuf.iterator());
        }

        m_retIter.open();
        m_state = S_RETURN;

      case S_RETURN:
        if ((t = m_retIter.next()) != null) return t;

        m_retIter.close();
        // fall-through intentional
      case S_GOTO_NEXT_OUTER:
        // The right input must be closed here because S_NEXT_OUTER reopens it for the next left
        // tuple.
        m_rightInputIter.close();
        m_state = S_NEXT_OUTER;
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
        // The right buffer is used only when there are two or more right condition variables.
        m_rightBuf = new TokenBuffer();
    }
}
