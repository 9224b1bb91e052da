package weblogic.xml.query.runtime.join;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.core.EmptyIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * An iterator that reads its left input in batches of {@code K} items,
 * materializes them, computes the join parameters for each item and passes
 * the batch to its inner join iterator.
 */
public final class ParamPassingJoinIterator extends CommonJoinIterator
{
  //--------------------------- Constants --------------------------------------
  
  /** The state in which the iterator semi-materializes K items. */
  private static final int S_READ_K_ITEMS = 1,

  /** The state in which the iterator passes the K semi-materialized items
      to the join iterator. */
                           S_RETURN       = 2;
  
  //------------------------ Member variables ----------------------------------
  
  /** Constant iterators supplying the parameter values, per parameter, batch
      slot and parameter variable. */
  private ConstantIterator[][][]      m_constIters;
  /**
   * Per batch slot, [0] is the begin and [1] the end of that item's tokens in m_leftBuf. There are
   * m_k+1 rows because reading writes the next slot's begin offset.
   */
  private int[][]                     m_itemOffsets;
  /**
   * One buffer iterator per parameter, slot and parameter input variable, each limited to that
   * slot's token range.
   */
  private TokenBuffer.Iterator[][][]  m_iters;
  /** The inner join iterator. */
  private final PluggableJoinIterator m_joinIter;

  /** The batch size that is used to group LHS tuples for the inner join. */
  private final int m_k;

  /**
   * Spans the whole batch in m_leftBuf and is the left input handed to the inner join.
   */
  private TokenBuffer.Iterator  m_kIter;
  
  /** The join's number of join parameters. */
  private final int m_numJoinParams;
  
  /**
   * Indexed [parameter][slot][variable]: the variables through which a parameter iterator reads
   * its item.
   */
  private final RTVariable[][][] m_paramInputVars;
  
  /**
   * Indexed [parameter][slot]: computes one parameter's value for one item of the batch.
   */
  private final TokenIterator[][] m_paramIters;
  
  /** The right input iterator the inner type should be using. */
  private TokenIterator m_localRightInputIter;

  /**
   * First dimension selects the outer input item within a batch.
   * Second dimension selects the join parameter.
   * Value = the first token of that parameter for that item, or null.
   */  
  private Token[][] m_kpTokens;
  /**
   * Indexed by join parameter.
   * Holds the last non-null value of the parameter within the current batch,
   * or null if the parameter is null for every item of the batch. It is used
   * in place of the parameter's value for items where that value is null.
   */
  private Token[] m_nonnull;
  
   /**
    * Indexed [parameter][slot][variable]: bound to the constant parameter values for the inner
    * join.
    */
   private final RTVariable[][][] m_paramVars;
  
  //--------------------------- Public methods ---------------------------------

  /**
   * Constructor for paramPassingJoins.
   * @param ctx The context for this iterator.
   * @param leftInputIter The input iterator which generates the left hand side
   *   of the join.
   * @param rightInputIter The input iterator which generates the right hand
   *   side of the join.
   * @param joinIter The inner join iterator.
   */
  public ParamPassingJoinIterator(
    Context ctx, TokenIterator leftInputIter, TokenIterator rightInputIter,
    RTVariable[][][] paramInputVars,
    TokenIterator[][] paramIters, RTVariable[][][] paramVars,
    PluggableJoinIterator joinIter)
  {
    super(ctx, leftInputIter, rightInputIter);
    m_joinIter = joinIter;

    // K is the slot count of the first parameter, so at least one parameter is required and every
    // parameter is expected to have K slots.
    m_k = paramVars[0].length;
    m_numJoinParams = paramIters.length;

    m_paramInputVars = paramInputVars;
    m_paramIters = paramIters;
    m_paramVars = paramVars;
  }

  public void setTokenFactory(TokenFactory tokenFactory)
  {
    super.setTokenFactory(tokenFactory);
    // Passed on to the inner join as well; clone() relies on this to equip the cloned inner join.
    m_joinIter.setTokenFactory(tokenFactory);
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
    // The three-dimensional arrays are cloned one parameter slice at a time, through the same
    // cloning context as the inner join below.
    RTVariable[][][] paramInputVarsClone = 
        new RTVariable[m_paramInputVars.length][][];
    for (int i = 0; i < m_paramInputVars.length; i++)
      paramInputVarsClone[i] = cctx.getCloneFor(m_paramInputVars[i]);
    TokenIterator[][] paramItersClone =
        new TokenIterator[m_paramIters.length][];
    for (int i = 0; i < m_paramIters.length; i++)
      paramItersClone[i] = cctx.getCloneFor(m_paramIters[i]);
    RTVariable[][][] paramVarsClone = new RTVariable[m_paramVars.length][][];
    for (int i = 0; i < m_paramVars.length; i++)
      paramVarsClone[i] = cctx.getCloneFor(m_paramVars[i]);
                            
    ParamPassingJoinIterator clone = new ParamPassingJoinIterator(
                            cctx.getContext(),
                            cctx.getCloneFor(m_leftInputIter),
                            cctx.getCloneFor(m_rightInputIter),
                            paramInputVarsClone, paramItersClone,
                            paramVarsClone,
                            (PluggableJoinIterator)
                            cctx.getCloneFor(m_joinIter));
    clone.setTokenFactory(cctx.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  /**
   * Closes the iterator, and all pipelined iterators as well.
   */
  public void close() throws XQueryException
  {
    // S_RETURN closes the inner join and then the left input; -99 closes only the exhausted left
    // input. States 0 and -1 have opened nothing.
    switch (m_state)
    {
    case S_RETURN:      m_joinIter     .close();
    case -99:
                        m_leftInputIter.close();
                        break;
    default:            break;
    }
    super.close();
  }

  
  //------------------------ Protected methods ---------------------------------
  protected Token fetchNext()
    throws XQueryException
  {
output: for (;;)
    {
      Token t = null;
      switch (m_state)
      {
      case -99:
        return null;

      // Falls through: init, open the left input, then read the first batch.
      case 0:   init();
      case -1:  m_leftInputIter.open();
      case S_READ_K_ITEMS:
        if (!m_leftInputIter.hasNext())
        {
          m_state = -99;
          continue output;
        }

        // readK() is called only when at least one left item remains, so a batch is never empty.
        boolean pNullForAllK = readK();
        m_kIter.setPositions(m_leftBuf.getBeginIndex(), m_leftBuf.size());

        // If some parameter is null for every item, the inner join is given an empty right input
        // for this batch.
        m_localRightInputIter = (pNullForAllK ? EmptyIterator.INSTANCE : m_rightInputIter);

        // setInputs() also resets the inner join, so it can be reused for each batch.
        m_joinIter.setInputs(m_kIter, m_localRightInputIter);
        m_joinIter.open();
        m_state = S_RETURN;

      case S_RETURN:
        if ((t = m_joinIter.next()) != null) return t;

        m_joinIter.close();
        // When the inner join is drained, read the next batch.
        m_state = S_READ_K_ITEMS;
        continue output;

      default:
        throw new IllegalStateException();
      }
    }
  }
 
    /**
     * Initializes the inherited state and the per-batch buffers and iterators.
     */
    protected void init() {
        super.init();
        // Constant iterators are created once, one per parameter variable, and refilled with
        // setValue() for each batch.
        m_constIters = new ConstantIterator[m_numJoinParams][m_k][];
        for (int p = 0; p < m_numJoinParams; p++) {
            for (int k = 0; k < m_k; k++) {
                ConstantIterator[] consts =
                        new ConstantIterator[m_paramVars[p][k].length];
                for (int u = 0; u < consts.length; u++) {
                    consts[u] = new ConstantIterator(m_context, null);
                }
                m_constIters[p][k] = consts;
            }
        }
        m_itemOffsets = new int[m_k+1][2];
        m_iters = new TokenBuffer.Iterator[m_numJoinParams][m_k][];
        // m_leftBuf is reused for every batch; the iterator is repositioned per batch instead of
        // recreated.
        m_kIter = m_leftBuf.iterator();
        
        m_kpTokens = new Token[m_k][m_numJoinParams];
        m_nonnull = new Token[m_numJoinParams];
        }

    /**
     * Reads up to K left input items, computes the join parameters for each
     * of them and binds the parameter variables.
     * @return true if some parameter is null for all items of the batch.
     */
    private boolean readK() throws XQueryException {
        m_leftBuf.clear();
        int k = 0;
        while (k < m_k && m_leftInputIter.hasNext()) {
            m_itemIter.bind(m_leftInputIter);
            m_itemIter.open();
            m_leftBuf.addAll(m_itemIter);
            m_itemIter.close();

            // The bounds of each slot in the K-slotted buffer in the buffer.
            m_itemOffsets[k+1][0] = m_itemOffsets[k][1] = m_leftBuf.size();
            // The end of slot k is also the begin of slot k+1. Example: items of 3 and 2 tokens
            // give slot 0 = [0,3) and slot 1 = [3,5). Slot 0's begin keeps the array's initial 0.
            k++;
        }

        // Unused slots of a short batch repeat the last item read. Example with K = 3 and two
        // items: slot 2 becomes [3,5), the same as slot 1.
        while (k < m_k) {
            m_itemOffsets[k][0] = m_itemOffsets[k-1][0];
            m_itemOffsets[k][1] = m_itemOffsets[k-1][1];
            k++;
        }

        // Reset per batch so a value from an earlier batch never stands in for a null.
        for (int p = 0; p < m_numJoinParams; p++) 
            m_nonnull[p] = null;
        
        for (int k_ = 0; k_ < m_k; k_++) {
            for (int p_ = 0; p_ < m_numJoinParams; p_++) {  
                m_iters[p_][k_] = 
                        new TokenBuffer.Iterator[m_paramInputVars[p_][k_].length];
                for (int i = 0; i < m_paramInputVars[p_][k_].length; i++) {
                    // Each input variable gets its own iterator over the slot's range, because
                    // each read consumes its iterator.
                    m_iters[p_][k_][i] = m_leftBuf.iterator(
                            m_itemOffsets[k_][0], m_itemOffsets[k_][1]);
                    m_paramInputVars[p_][k_][i].bind(m_iters[p_][k_][i]);
                }
            
                TokenIterator paramIter_pk = m_paramIters[p_][k_];
                
                paramIter_pk.open();
                
                // Only the first token of a parameter is kept. An empty result counts as null for
                // this item.
                Token t = paramIter_pk.next();
                if (t != null) {
                    // Only the first token of the parameter is materialized
                    // and kept.
                    t = t.materialize();
                    // Because slots are visited in order, m_nonnull ends up holding the last
                    // non-null value of the batch.
                    m_nonnull[p_] = t;
                }
                
                m_kpTokens[k_][p_] = t;
                    
                paramIter_pk.close();
            }
        }
        
        // If some parameter is null for every item of the batch, the caller
        // replaces the right input by an empty one.
        // Otherwise each parameter variable is bound to its value, using the
        // parameter's non-null value where the item's value is null.
        
        for (int p = 0; p < m_numJoinParams; p++) {
            // Returns before any parameter variable is bound for this batch.
            if (m_nonnull[p] == null) 
                return true;
        }
        
        for (int p__ = 0 ; p__ < m_numJoinParams; p__++) {
            for (int k__ = 0; k__ < m_k; k__++) {
                Token t = m_kpTokens[k__][p__];
                ConstantIterator [] consts = m_constIters[p__][k__];
                for (int u = 0; u < consts.length; u++) {
                  // A null value is replaced by the parameter's last non-null value. Example: slot
                  // values (null, 7, 9) give m_nonnull 9, so slot 0 receives 9.
                  consts[u].setValue (t != null ? t : m_nonnull[p__]);
                  m_paramVars[p__][k__][u].bind(consts[u]);
                }      
             }
        }
        
        return false;
    }    
}
