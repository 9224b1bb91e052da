package weblogic.xml.query.xdbc.iterators;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;
import weblogic.xml.query.tokens.Token;

/**
 * An ItemIterator is a way of saving via binding a TokenIterator
 * on which to iterate for the next item.  It also offers skipItem(),
 * which skips over a single item of an underlying TokenIterator, so
 * that iteration can stop on an individual item and later resume.
 */
public class ItemIterator extends GenericIterator
{

  //-------------------------------------------
  //---------------MEMBERS---------------------
  //-------------------------------------------
  private TokenIterator m_iterator;
  /**
   * Nesting depth within the current item: 0 means bound but not yet started, and -1 means the
   * item is finished, so fetchNext() returns null.
   */
  protected int m_count;

  //-------------------------------------------
  //-------------CONSTRUCTION------------------
  //-------------------------------------------
  /**
   * Create an unbound ItemIterator.  Call bind() to attach to
   * an underlying TokenIterator.
   */
  public ItemIterator() {
    super(null);
    // An unbound iterator reports its item as already finished, so fetchNext() never touches the
    // null TokenIterator.
    m_count = -1;
  }

  /**
   * Create an ItemIterator bound to an underlying TokenIterator
   */
  public ItemIterator(TokenIterator iter) {
    super(null);
    bind(iter);
  }

  /**
   * Change the TokenIterator on which this ItemIterator is bound.
   */
  public final void bind(TokenIterator iter) {
    m_open = false;
    // Depth 0 marks the start of a fresh item; the next fetchNext() reads its first token.
    m_count = 0;
    m_iterator = iter;
  }

  //-------------------------------------------
  //--------------INTERNAL ITERATION-----------
  //-------------------------------------------
  /**
   * Skip to the next item in the underlying iterator.
   */
  protected void doSkip() throws XQueryException {
    m_iterator.skipToNextNode();
    // Skipping at depth 1 or less leaves no open level, so the item ends; at a deeper level one
    // level is closed.
    if(m_count < 2) {
      m_count = -1;
    }
    else {
      m_count--;
    }
  }

  /**
   * Move to the next item in the underlying iterator.
   */
  public Token fetchNext() throws XQueryException {
    if(m_count!= -1) {
      Token r = m_iterator.next();
      if(Token.Kind.isNested(r))
        m_count++;
      else if(Token.Kind.isEnd(r))
        m_count--;
      // Depth back at 0 means the item is complete. For example, a single non-nested token goes 0
      // to -1, and a begin/end pair goes 0, 1, 0, then -1.
      if(m_count==0)
        m_count= -1;
      return r;
    }
    else {
      return null;
    }
  }

  //----------------------------------------------------------
  //----------------HIGH SPEED ITERATION ROUTINES-------------
  //----------------------------------------------------------

  /**
   * Exhaust the end of the current item, while simulating
   * navigation on the specified Identifier.
   */
  public void exhaust(Identifier id) throws XQueryException {
    if(id == null) {
      exhaust();
    }
    else {
      // An empty underlying iterator has no item left to exhaust.
      if(!m_iterator.hasNext()) {
        m_count = -1;
      }
      IdentifierFactory fac = id.getFactory();
      // Each node token read advances the identifier simulation, so it stays in step with the
      // tokens skipped.
      while(m_count != -1) {
        Token t = fetchNext();
        if(id != null && Token.Kind.isNode(t))
          fac.simNextId(id);
      }
    }
  }

  /**
   * Skip to the end of the current item.
   */
  public final void exhaust() throws XQueryException {
    if(!m_iterator.hasNext()) {
      m_count = -1;
    }
    // If the item has not started, read its first token. When that token opens a level, one level
    // remains to skip; otherwise that token was the whole item.
    if(m_count==0) {
      m_count = Token.Kind.isNested(next()) ? 1: -1;
    }
    // skip past each still-open nesting level of the current item
    for(int i=0; i<m_count; i++) {
      m_iterator.skipToNextNode();
    }
    m_count = -1;
  }

  /**
   * Skip over the current item in an underlying TokenIterator
   * while simulating navigation over a specified Identifier.
   * <P> Our specific technique varies depending upon whether the
   * underlying iterator really iterates on nodes, as opposed to
   * whether it's visiting text, comments, processing instructions,
   * or other "special" language-defined constructs which do not
   * have corresponding Identifiers.
   * @param ioIter the underlying TokenIterator
   */
  public void skipItem(TokenIterator ioIter, Identifier id)
    throws XQueryException {
    // Peek only, so the token is still there for whichever branch consumes it.
    Token tok = ioIter.peekNext();
    if(Token.Kind.isNode(tok)) {
      // Rebinding replaces any earlier binding and resets the depth to 0.
      bind(ioIter);
      open();
      if(id != null) {
        exhaust(id);
      }
      else {
        exhaust();
      }
      close();
    }
    else if(Token.Kind.isNested(tok)) {
      bind(ioIter);
      open();
      exhaust();
      close();
    }
    else {
      // A token that is neither a node nor opens a level is a whole item by itself.
      ioIter.next();
    }
  }

  /**
   * Skip over the current item in an underlying TokenIterator.
   * @param ioIter the underlying TokenIterator
   */
  public void skipItem(TokenIterator ioIter) throws XQueryException {
    skipItem(ioIter, null);
  }

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException(getClass().getName());
  }


}
