/*
 * Evaluates a universal test over a sequence and returns one boolean token per open. For each item
 * it binds the clone variables, opens the function, reads only its first token and closes it
 * again. A missing result or a false boolean returns false at once, while any other result moves
 * on to the next item after the current item is drained from the sequence. Once all items pass,
 * and also for an empty sequence, it returns true.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Returns true unless the function yields an empty result or false
 * for some item in the sequence, in which case it returns false.
 *
 */
public class EveryIterator extends GenericIterator {

  private RTVariable   [] m_clonevariables;
  private TokenIterator   m_sequence;
  private TokenIterator   m_function;
  /**
   * Makes fetchNext produce its single boolean only once per open.
   */
  private boolean         m_done;
  /**
   * Chooses between binding each clone variable to its own iterator over a materialized copy of
   * the item and binding the item iterator directly to variable 0.
   */
  private boolean         m_matClone;
  private boolean         m_optMat;

  public EveryIterator(Context inContext,
                          RTVariable [] clonevariables,
                          TokenIterator sequence,
                          TokenIterator function,
                          boolean matClone,
                          boolean optMat) {
    super(inContext);
    this.m_clonevariables = clonevariables;
    this.m_sequence = sequence;
    this.m_function = function;
    this.m_matClone = matClone;
    this.m_optMat = optMat;
  }

  public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
    RTVariable [] cloneVariables = new RTVariable[m_clonevariables.length];
    for (int i=0; i < cloneVariables.length; i++)
      cloneVariables[i] = inContext.getCloneFor(m_clonevariables[i]);
    EveryIterator clone = new EveryIterator(inContext.getContext(), 
                                            cloneVariables,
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
    g.edge(getName(), m_sequence.getName(), "sequence", "");
    g.edge(getName(), m_function.getName(), "function", "");
    ((Drawable)m_sequence).draw(g);
    ((Drawable)m_function).draw(g);
  }

  public final void open() 
    throws XQueryException {
    super.open();
    m_sequence.open();
    m_done = false;
  }

  protected final Token fetchNext() 
    throws XQueryException {

    // return only one token
    if (m_done)
      return null;

    m_done = true;
    
    // One item iterator is reused for every item in this evaluation, being rebound to the sequence
    // each time.
    ItemIterator itemiterator = new ItemIterator();
    

    while(m_sequence.hasNext()) {
      
      // bind itemiterator
      itemiterator.bind(m_sequence);
      if (m_matClone) {
        itemiterator.open();
        MaterializedTokenStream matTokenStream = MaterializedTokenStream.create().init(itemiterator, false, m_optMat);
        // bind multiple itemiterator
        for (int i=0; i < m_clonevariables.length; i++)
          m_clonevariables[i].bind(matTokenStream.createIterator());
      }
      else
       m_clonevariables[0].bind(itemiterator);    // bind it
      m_function.open();
      // Only the first token of the function's output is examined, and the function is closed
      // right after.
      Token result = m_function.next();
      m_function.close();

      // An empty function result counts as failure, so it returns false without looking at later
      // items.
      if (result == null)
        return m_tokenFactory.createBoolean(false);
      else if (result.getKind() == 3076) {  // boolean token kind
        // For example, a false boolean returns false, while a true boolean, like any non-boolean
        // result, lets the loop continue.
        BooleanToken bool = (BooleanToken) result;

        if (!bool.getBooleanValue())
          return m_tokenFactory.createBoolean(false);
      }


      // we are not satisfied, continue to next node
      // in m_sequence

      if (m_matClone) {
        // no partial materialization
        while (itemiterator.next() != null)
          ;
      }
      else {
        // In direct mode the item iterator was not opened when it was bound, so it is opened here
        // before its unread rest is drained.
        itemiterator.open();
        itemiterator.exhaust();
      }
      
      itemiterator.exhaust();
      itemiterator.close();
    }
    // Reached only when every item passed, which includes the empty sequence, where the loop body
    // never runs.
    return m_tokenFactory.createBoolean(true);
    }

  public final void close() 
    throws XQueryException {
    super.close();
    // Only the sequence is closed here; the function is already closed after each item.
    m_sequence.close();
  }
}
