package weblogic.xml.query.runtime.join;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Features shared by join iterator implementations.
 */
abstract class CommonJoinIterator
  extends GenericIterator {

  /**
   * Base states. Subclass states are other numbers in the same m_state field.
   */
  protected static final int S_JUST_STARTED = 0;
  protected static final int S_RESTARTED = -1;
  protected static final int S_DONE = -99;

  protected ItemIterator m_itemIter;
  protected TokenIterator m_leftInputIter;
  protected TokenBuffer m_leftBuf;
  protected TokenIterator m_rightInputIter;
  protected int m_state;

  public abstract TokenIterator clone(CloningContext cctx)
    throws CloneNotSupportedException;
  
  /**
   * Both inputs must be GenericIterator instances; the casts throw ClassCastException otherwise.
   */
  public void draw(Grapher g) {
    super.draw(g);
    GenericIterator left = (GenericIterator) m_leftInputIter;
    GenericIterator right = (GenericIterator) m_rightInputIter;
    g.edge(getName(), left.getName(), "left", "");
    g.edge(getName(), right.getName(), "right", "");
    left.draw(g);
    right.draw(g);
  }

  /**
   * Reset this iterator if it has been used, so that it can be used again.
   */
  public void open() throws XQueryException {
    super.open();
    // A fresh iterator keeps S_JUST_STARTED so fetchNext runs init(). Any used one becomes
    // S_RESTARTED, which skips init() and rebuilds from the cleared state.
    if (m_state != S_JUST_STARTED) {
      m_state = S_RESTARTED;
      reset();
    }
  }

  /**
   * Put this iterator in a state where its resources have been freed,
   * until such time as it is re-opened.
   */
  public void close() throws XQueryException {
    // reset() runs before super.close() so buffers are emptied while this iterator is still open.
    reset();
    super.close();
  }

  protected CommonJoinIterator(Context ctx,
                               TokenIterator leftInputIter,
                               TokenIterator rightInputIter) {
    super(ctx);
    m_leftInputIter = leftInputIter;
    m_rightInputIter = rightInputIter;
  }

  protected void init() {
    m_itemIter = new ItemIterator();
    m_leftBuf = new TokenBuffer();
  }

  /**
   * m_leftBuf is null until init() runs, which happens on the first fetchNext, not on open.
   */
  protected void reset() {
    if(m_leftBuf!=null)
      m_leftBuf.clear();
  }
}
