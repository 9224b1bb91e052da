/*
 * Maps a function over a sequence item by item, concatenating the function's output. For each item
 * it binds the item to the clone variables and its 1-based position to the position variables,
 * opens the function, and passes its tokens through until it returns null, then drains the item
 * and moves on. open opens only the sequence, and the function is opened only after its variables
 * are bound. m_first separates the first fetch from later ones, and m_status records whether the
 * function is currently open so close knows what to release.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Applies a function to every item in the sequence, returning this
 * result.  Additionally, binds this item to clonevariables, and the
 * position to posvariables
 *
 */
public class CountMapIterator extends GenericIterator {

  /**
   * With m_matClone each clone variable gets its own iterator over one materialized copy of the
   * item; otherwise only entry 0 is bound, directly to the item iterator.
   */
  protected RTVariable   [] m_clonevariables;
  protected TokenIterator   m_sequence;   // inner
  protected TokenIterator   m_function;   // outer. its was connected to inner
  protected boolean         m_matClone;
  /**
   * Passed as the third argument to MaterializedTokenStream.init whenever an item is materialized.
   */
  protected boolean         m_optMat;
  private RTVariable     [] m_posvariables;

  /**
   * True until the first item is bound; doSkip and fetchNext branch on it.
   */
  private boolean m_first;
  /**
   * True while m_function is open, so close closes it only then.
   */
  private boolean m_status;
  /**
   * 1-based position of the current item; -1 before any item is bound.
   */
  private int     m_position;
  private ItemIterator  m_itemIterator;
  private MaterializedTokenStream m_mts;

  public CountMapIterator(Context inContext,
                          RTVariable [] clonevariables,
                          RTVariable [] posvariables,
                          TokenIterator sequence,
                          TokenIterator function,
                          boolean matClone,
                          boolean optMat) {
    super(inContext);
    this.m_clonevariables = clonevariables;
    this.m_posvariables   = posvariables;
    this.m_sequence       = sequence;
    this.m_function       = function;
    this.m_matClone       = matClone;
    this.m_optMat         = optMat;
    this.m_itemIterator = new ItemIterator();
    // The materialized stream exists only in matClone mode, and every use of m_mts is guarded by
    // that flag.
    if (m_matClone)
      m_mts = MaterializedTokenStream.create();
  }

  public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
    // Variables are mapped through the cloning context, just as the sequence and function
    // iterators are below.
    RTVariable [] cloneVariables = new RTVariable[m_clonevariables.length];
    for (int i=0; i < cloneVariables.length; i++)
      cloneVariables[i] = inContext.getCloneFor(m_clonevariables[i]);
    
    RTVariable [] posVariables = new RTVariable[m_posvariables.length];
    for (int i=0; i < posVariables.length; i++)
      posVariables[i] = inContext.getCloneFor(m_posvariables[i]);
    
    CountMapIterator clone = new CountMapIterator(inContext.getContext(), 
                                                  cloneVariables,
                                                  posVariables,
                                                  inContext.getCloneFor(m_sequence), 
                                                  inContext.getCloneFor(m_function), 
                                                  m_matClone,
                                                  m_optMat);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "matClone", (m_matClone ? "true" : "false"));
    g.attribute(getName(), "optMat", (m_optMat ? "true" : "false"));
    for (int i=0; i < m_clonevariables.length; i++) 
      g.edge(getName(), m_clonevariables[i].getName(), "clonevariables", "tomato");
    for (int i=0; i < m_posvariables.length; i++) 
      g.edge(getName(), m_posvariables[i].getName(), "posvariables", "tomato");
    g.edge(getName(), m_sequence.getName(), "sequence", "");
    g.edge(getName(), m_function.getName(), "function", "");
    ((Drawable)m_sequence).draw(g);
    ((Drawable)m_function).draw(g);
  }

  public final void open() 
    throws XQueryException {
    super.open();
    m_sequence.open();
    m_first = true;
    m_status = false;
    m_position = -1;
  }
  
  /**
   * Before any item is bound there is no function output to skip into, so the default skip is
   * used; afterwards the skip is delegated to the function.
   */
  protected final void doSkip()
    throws XQueryException {
    if (!m_first) 
      m_function.skipToNextNode();
    else
      defaultSkipToNextNode();
  }

  protected final Token fetchNext()
    throws XQueryException {
    
    Token next;
    if (m_first) {      
      // On an empty sequence the function is never opened and m_status stays false, so close skips
      // closing it.
      if (!m_sequence.hasNext())
        return null;

      // bind itemiterator this time
      m_itemIterator.bind(m_sequence);

      if (m_matClone) {
        m_itemIterator.open();
        m_mts.init(m_itemIterator, false, m_optMat);
        // bind multiple iterators
        for (int i=0; i < m_clonevariables.length; i++)
          m_clonevariables[i].bind(m_mts.createIterator());
      }
      else
        m_clonevariables[0].bind(m_itemIterator);     // bind it

      // bind position
      m_position = 1;
      // Each position variable gets its own fresh ConstantIterator holding the integer, here 1 for
      // the first item.
      for (int i=0; i < m_posvariables.length; i++)
        m_posvariables[i].bind(new ConstantIterator(m_context, m_tokenFactory.createInteger(m_position)));
      m_first = false;
      
      m_function.open();
      m_status = true;
    }
    // Tokens of the current item's function output pass straight through until it returns null.
    next = m_function.next();
    if (next != null)
      return next;
    
    // Loops until some item's function yields a token, so items with empty output are skipped:
    // with items A, B and C, where B maps to nothing, the output is A's tokens followed by C's.
    do {
      m_status = false;
      m_function.close();

      // In direct mode the item iterator was bound to the variable but not opened here, so it is
      // opened before draining the unread rest of the current item.
      if (!m_matClone)
        m_itemIterator.open();
      m_itemIterator.exhaust();
      m_itemIterator.close();

      if (!m_sequence.hasNext())
        return null;
      
      // bind itemiterator this time
      m_itemIterator.bind(m_sequence);
      
      if (m_matClone) {
        m_itemIterator.open();
        m_mts.init(m_itemIterator, false, m_optMat);
        // bind multiple iterators
        for (int i=0; i < m_clonevariables.length; i++)
          m_clonevariables[i].bind(m_mts.createIterator());
      }
      else
        m_clonevariables[0].bind(m_itemIterator);     // bind it

      // bind multiple position
      m_position++;
      // The incremented position is rebound the same way, so the third item binds 3.
      for (int i=0; i < m_posvariables.length; i++)
        m_posvariables[i].bind(new ConstantIterator(m_context, m_tokenFactory.createInteger(m_position)));

      m_function.open();
      m_status = true;
      next = m_function.next();
    } while (next == null);
    return next;
  }

  public final void close() 
    throws XQueryException {
    super.close();
    // The item iterator is closed only in matClone mode, where fetchNext opened it for
    // materialization.
    if (m_status) {
      m_function.close();
      if (m_matClone)
        m_itemIterator.close();
    }
    // The sequence is closed last, after any per-item iterators that read from it.
    m_sequence.close();
  }
}
