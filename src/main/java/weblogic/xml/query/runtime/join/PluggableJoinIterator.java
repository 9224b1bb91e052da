package weblogic.xml.query.runtime.join;

import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.core.RTVariable;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class serves as a common superclass for join iterators that have an
 * <code>in</code>/<code>out</code> interface. Such iterators
 * <ol>
 * <li> Have their inputs set externally to them.
 * <li> Can reset themselves.
 * <li> Output results of a join.
 * </ol>
 */
public abstract class PluggableJoinIterator extends CommonJoinIterator
  implements Mortal, TerminationAware
{
  /**
   * Volatile, so a die() call from another thread is seen by the m_die checks in the subclasses'
   * fetchNext loops.
   */
  protected volatile boolean m_die = false;
  /**
   * die() only raises the flag; the subclasses report RT_TERMINATED at their next inner-loop step.
   */
  public void die()
  {
    m_die = true;
  }

  //------------------------ Member variables ----------------------------------

  /**
   * The iterator to be evaluated when the join predicate is
   * <code>true</code>.
   */
  protected final TokenIterator m_retIter;
  
  /** The array of left return variables bound when the join's return value is
      computed. */
  protected final RTVariable[] m_leftRetVars,
  /** The array of right return variables bound when the join's return value is
      computed. */
                               m_rightRetVars;

  /**
   * Query terminator for the result of this query.
   */
  protected QueryTerminator m_qt;
  
  //--------------------------- Public methods ---------------------------------

  //-------------------------- Debugging methods -------------------------------
  /**
   * Draws this iterator, its return variables and its return iterator.
   * @param g The grapher to draw into.
   */
  public void draw (Grapher g)
  {
    super.draw(g);
    
    // The terminator is optional, so a missing one is drawn as "null".
    String terminator = (m_qt != null) ? m_qt.toString() : "null";
    g.attribute(getName(), "terminator", terminator);
    
    if (m_leftRetVars != null)
      for (int i = 0; i < m_leftRetVars.length; i++)
        g.edge(getName(), m_leftRetVars[i].getName(), "leftRetVars", "tomato");
    // Right return variables are null for semi joins, hence this check.
    if (m_rightRetVars != null)
      for (int i = 0; i < m_rightRetVars.length; i++)
        g.edge(getName(), m_rightRetVars[i].getName(), "rightRetVars", "tomato");

    // The return iterator must be a GenericIterator for this cast to work.
    GenericIterator ret = (GenericIterator)m_retIter;

    g.edge(getName(), ret.getName(), "ret", "");
    ret.draw(g);
  }

  /**
   * Resets this iterator with new inputs.
   * @param leftInput The new left input.
   * @param rightInput The new right input.
   */
  public void setInputs(TokenIterator leftInput, TokenIterator rightInput)
  {
    // The inputs are replaced and reset() is called, so the iterator can be run again on new
    // inputs, as the batching join does for every batch.
    m_leftInputIter   = leftInput;
    m_rightInputIter  = rightInput;
    reset();
  }

  public void setQueryTerminator(QueryTerminator qt)
  {
    m_qt = qt;
    // Registration lets the terminator reach this iterator through die(); a null terminator is
    // stored but not registered.
    if (qt != null)
      m_qt.register(this);
  }
  
  //------------------------ Protected methods ---------------------------------

  /**
   * Constructor.
   */
  protected PluggableJoinIterator(
                          Context ctx, TokenIterator leftInputIter, 
                          TokenIterator rightInputIter, TokenIterator retIter,
                          RTVariable[] leftRetVars, RTVariable[] rightRetVars)
  {
    super(ctx, leftInputIter, rightInputIter);
    m_retIter   = retIter;
    m_leftRetVars  = leftRetVars;
    m_rightRetVars = rightRetVars;
  }

}
