/*
 * Lazily converts each item of an input sequence to a target type, one item per fetch.
 * setTokenFactory builds the Cast for the target type, wrapping it in the optional variant when
 * the type is a question type, so it must run before the first fetch. open and close forward to
 * the wrapped sequence. Unlike GenericCast, which casts only the first item, this class passes
 * every item through the cast, and iteration ends at the first null from the input.
 */
package weblogic.xml.query.runtime.typing;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements subsumption promotion rules for sequence types.
 *
 *
 */
public class PromoteSequence extends GenericIterator {

  //***************************************************************************
  // Fields
  //***************************************************************************

  private final TokenIterator m_sequence;
  private final XQueryType m_targetType;
  /**
   * This field is built by setTokenFactory and stays null until that method is called.
   */
  private Cast m_cast;
  private boolean m_done;

  //***************************************************************************
  // Constructor
  //***************************************************************************

  /**
   * Creates a new <code>PromoteSequence</code> instance.
   *
   * @param inContext The enclosing context.
   * @param sequence The token sequence.
   * @param targetType The target type.
   */
  public PromoteSequence(Context inContext, TokenIterator sequence, 
          XQueryType targetType) {
    super(inContext);
    m_sequence = sequence;
    m_targetType = targetType;
  }


  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_cast = GenericCast.getCastFor(m_context, m_tokenFactory, m_targetType);
  }

  public TokenIterator clone(CloningContext inContext) throws
          CloneNotSupportedException {
    TokenIterator cloneSequence = inContext.getCloneFor(m_sequence);
    PromoteSequence clone = new PromoteSequence(inContext.getContext(), 
            cloneSequence, m_targetType);
    // Setting the token factory on the clone rebuilds its cast from the target type, so the clone
    // gets its own new Cast object.
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;

  }
  //***************************************************************************
  // Draw
  //***************************************************************************

  public void draw(Grapher g) {
    super.draw(g);
    g.attribute(getName(), "type", m_targetType.toString());
    g.edge(getName(), m_sequence.getName(), "sequence", "");
    ((Drawable)m_sequence).draw(g);
  }

  //***************************************************************************
  // GenericIterator
  //***************************************************************************

  /**
   * reset the iterator to a starting position
   */
  public void open() throws XQueryException {
    super.open();
    m_done = false;
    m_sequence.open();
  }

  /**
    * Clean up resources after iterator, temporary, or cursor is no longer
    * needed.
    * After close has been called, the iterator may be reset
    */
  public void close() throws XQueryException {
    m_sequence.close();
    // Marking the iterator done makes a fetch after close return null without touching the closed
    // input.
    m_done = true;
    super.close();
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;

    Token tok = m_sequence.next();

    // Latching done at the end of input means later fetches return null without calling next() on
    // the input again.
    if (tok == null) { m_done = true; return null; }

    return m_cast.cast(tok);
  }
}
