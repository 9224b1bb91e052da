/*
 * Streams an element's tokens from a SuperElementConstructor without buffering anything. It yields
 * the begin element, then each content token as it is read, then the end element. Each phase is
 * turned off once its source returns null, and the next phase is then tried within the same call.
 * open must come first; it opens the child iterators and sets all three phases active again. close
 * closes the children.
 */
package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BeginElementToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class StreamElementConstructor
  extends GenericIterator
{
  private SuperElementConstructor m_sec;
  private boolean m_phase1;
  private boolean m_phase2;
  private boolean m_phase3;
  /**
   * Kept so a clone can pass the supplied begin token to its new SuperElementConstructor, because
   * that class's clone does not copy it.
   */
  private BeginElementToken m_be;

  public StreamElementConstructor(Context inContext, TokenIterator[] inStuff)
  {
    this(inContext, new SuperElementConstructor(inContext, inStuff), null);
  }

  public StreamElementConstructor(Context inContext, TokenIterator[] inStuff,
                                   BeginElementToken be)
  {
    this(inContext, new SuperElementConstructor(inContext, inStuff), be);
  }

  private StreamElementConstructor(Context inContext,
                                    SuperElementConstructor inSec,
                                    BeginElementToken be)
  {
    super(inContext);
    m_sec = inSec;
    m_sec.setElementConstructor(this);
    m_sec.setBeginElement(be);
    m_be = be;
  }

  /**
   * The SuperElementConstructor needs the factory to create the begin element, the text nodes and
   * the end element.
   */
  public void setTokenFactory(TokenFactory inTokenFactory)
  {
    super.setTokenFactory(inTokenFactory);
    m_sec.setTokenFactory(m_tokenFactory);
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    StreamElementConstructor clone =
      new StreamElementConstructor(inContext.getContext(),
                                     m_sec.clone(inContext), m_be);
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g)
  {
    super.draw(g);
    m_sec.draw(g, getName());
  }

  public final void open()
    throws XQueryException
  {
    super.open();
    // Content reading starts at child index 1; index 0 supplies the element name when no begin
    // token was given.
    m_sec.prepOpenElement();
    m_phase1 = true;
    m_phase2 = true;
    m_phase3 = true;
  }

  protected final void doSkip()
    throws XQueryException
  {
    // Once the begin element has been emitted, skipping is delegated to the content reader. A
    // false result means the content is exhausted, so no further content or end tag is fetched.
    if (m_phase2 && !m_phase1) {
      if (!m_sec.doSkipPhase2()) {
        m_phase2 = false;
        m_phase3 = false;
      }
    } 
    else defaultSkipToNextNode();
  }

  protected final Token fetchNext()
    throws XQueryException
  {
    Token t;

    if (m_phase1) {
      t = m_sec.getPhase1();
      if (t != null) {
        return t;
      }
      m_phase1 = false;
    }
    if (m_phase2) {
      t = m_sec.getPhase2();
      if (t != null) {
        return t;
      }
      // done reading elt-chars directly from iterator
      m_phase2 = false;
    }
    // getPhase3 returns the end element only once per open.
    if (m_phase3) {
      t = m_sec.getPhase3();
      if (t != null) {
        return t;
      }
      // done reading elt-chars directly from iterator
      m_phase3 = false;
    }
    return null;
  }

  public final void close()
    throws XQueryException
  {
    super.close();
    // Closes every child iterator and empties the preserve-mode token buffer.
    m_sec.prepClose();
  }
}
