package weblogic.xml.query.runtime.constructor;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Given a TokenIterator and a begin element token, RenameElement produces an
 * Element tokenIterator which is identical to src with the exception that the
 * top-level element's begin token is replaced.
 */
public class RenameElement
  extends FirstOrderIterator
{
  /** I.e., when next has returned null */
  private final byte ST_DONE = 0;
  /** when no ops have been done */
  private final byte ST_INIT = 1;
  /** before the BeginElement of the current element */
  private final byte ST_BEGIN = 2;
  /** when in an element with content */
  private final byte ST_CONTENT = 3;
  /** the current state */
  private byte m_state;
  /** freshly created Token with new name */
  private Token m_beginToken;
  /** buffer for single iterators */
  private ItemIterator m_ii = new ItemIterator();
    
  /** iterator over the current Element's stuff */
  private TokenIterator m_element;

  /**
   * m_subIters[0] supplies the content sequence and m_subIters[1] supplies the new begin token.
   */
  public RenameElement(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  protected final void init()
  {
    m_state = ST_INIT;
  }

  protected final void deinit()
  {
    m_state = ST_DONE;
  }

  public Token fetchNext()
    throws XQueryException
  {
    while (true) {
      switch(m_state) {
        // ST_DONE: nothing more to return
      case (ST_DONE) :
        return null;
        // ST_INIT: starting a new sequence.  Find the name and return an
        //          appropriate BeginElementToken as well as the content.
      case (ST_INIT) :
        if(!m_subIters[0].hasNext()) {
          m_state = ST_DONE;
          return null;
        }
        else {
          m_beginToken = (Token)m_subIters[1].next();
          // When the name arrives as a full node, only the first token of its source is kept as
          // the begin token.
          if (m_beginToken.getKind() == 4101) {
            FullNodeToken fnt = (FullNodeToken)m_beginToken;
            TokenIterator src = fnt.getSource();
            src.open();
            m_beginToken = (Token)src.next().materialize();
            src.close();
          }
        }
        m_state = ST_BEGIN;
        break;

        // ST_BEGIN: after the first state nothing really matters except the
        //           content of the next eltToken
      case (ST_BEGIN) :
      {
        Token tok = (Token)m_subIters[0].peekNext();

        // if the content of the next sequence is an Element, then we want to
        // suck out the content stored in that element.

        if(tok.getKind()==4101) {
          m_subIters[0].next(); // discard
          m_element = ((FullNodeToken)tok).getSource();
        }
        else {
          //the content is a single item, so use an iterator which will simulate
          // that.
          m_ii.bind(m_subIters[0]);
          m_element = m_ii;
        }
        // prep the content
        m_element.open();
        // Drops the source's first token, because m_beginToken is returned in its place.
        m_element.next(); //step past BEGIN_ELEMENT

        m_state = ST_CONTENT;
        return m_beginToken;
      }

        // case ST_CONTENT:  return the remaining content of the current
        //    element, then move on to the next one
      case (ST_CONTENT) :
        // if there is additional content return content
        if(m_element.hasNext())
          return m_element.next();
        m_element.close();
        // Every further item in the content sequence goes through ST_BEGIN again and gets the same
        // begin token, so n items produce n renamed elements.
        m_state = m_subIters[0].hasNext() ? ST_BEGIN : ST_DONE;
        break;

      default :
        // Reached only if m_state holds a value outside the four states.
        throw new IllegalStateException();
      }
    }
  }
}
