/*
 * Evaluates a let binding. On the first fetch after open(), it binds the sequence iterator to the
 * runtime variables, then opens the function iterator and streams the function's tokens. When
 * matClone is set, the sequence is opened here and buffered in a MaterializedTokenStream, so each
 * variable reads its own iterator over the same tokens. Otherwise only the first variable is
 * bound, directly to the sequence. open() resets the first-fetch flag, so each open/close cycle
 * binds again.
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
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Binds the sequence to the variables once, then returns the tokens of the function.
 */
public class LetIterator
  extends GenericIterator
{
  private RTVariable[] m_clonevariables;
  private TokenIterator m_sequence, m_function;
  /**
   * m_first stays true from open() until the first fetchNext binds the variables. m_status is true
   * only while m_function is open, so calling close() after an open with no fetch leaves the
   * unopened function alone.
   */
  private boolean m_first, m_status, m_matClone, m_optMat;
  private MaterializedTokenStream m_mts;

  public LetIterator(Context inContext,
                     RTVariable[] clonevariables,
                     TokenIterator sequence,
                     TokenIterator function,
                     boolean matClone, boolean optMat)
  {
    super(inContext);
    m_clonevariables = clonevariables;
    m_sequence = sequence;
    m_function = function;
    m_matClone = matClone;
    m_optMat = optMat;

    if (m_matClone) {
      // The stream is created once here and reinitialized over the sequence on each first fetch,
      // so a reopened iterator reuses the same stream object.
      m_mts = MaterializedTokenStream.create();
    }
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    LetIterator clone
      = new LetIterator(inContext.getContext(),
                        inContext.getCloneFor(m_clonevariables),
                        inContext.getCloneFor(m_sequence),
                        inContext.getCloneFor(m_function),
                        m_matClone,
                        m_optMat);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g)
  {
    super.draw(g);
    g.attribute(getName(), "matClone", m_matClone ? "true" : "false");
    g.attribute(getName(), "optMat", m_optMat ? "true" : "false");

    for (int i = 0 ; i < m_clonevariables.length ; i++) {
      g.edge(getName(),m_clonevariables[i].getName(),"clonevariables","tomato");
    }
    g.edge(getName(),m_sequence.getName(), "sequence", "");
    g.edge(getName(),m_function.getName(), "function", "");

    ((Drawable)m_sequence).draw(g);
    ((Drawable)m_function).draw(g);
  }

  public final void open() throws XQueryException
  {
    super.open();
    m_first = true;
    m_status = false;

    if (m_matClone) {
      m_sequence.open();
    }
  }

  protected final void doSkip() throws XQueryException 
  {
    // Before the first fetch the function is not open yet, so skipping uses the default path.
    // Afterwards it delegates to the function.
    if (!m_first) {
      m_function.skipToNextNode();
    } else {
      defaultSkipToNextNode();
    }
  }
  
  protected final Token fetchNext() throws XQueryException
  {
    if (m_first) {

      if (m_matClone) {
        m_mts.init(m_sequence,false,m_optMat);

        for (int i=0;i<m_clonevariables.length;i++) {
          m_clonevariables[i].bind(m_mts.createIterator());
        }
      } else {
        // There is no buffering here: the single variable reads the sequence itself. The sequence
        // was not opened in open(), and RTVariable.open() opens whatever is bound to it.
        m_clonevariables[0].bind(m_sequence);
      }
      
      m_first = false;
      
      m_function.open();
      m_status = true;
    }
    return m_function.next();
  }

  public final void close() throws XQueryException
  {
    if (m_status) { m_function.close(); }

    m_status = false;

    if (m_matClone) {
      m_sequence.close();
    }

    super.close();
  }
}

/* vim: set ts=2 sw=2 et cindent: */
