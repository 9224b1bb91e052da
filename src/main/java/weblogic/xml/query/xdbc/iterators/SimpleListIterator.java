package weblogic.xml.query.xdbc.iterators;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;

/**
 * Iterates over a list of objects.
 */
public class SimpleListIterator extends GenericIterator {

  protected List m_list = null;
  /**
   * Index of the next list element to return; open() resets it.
   */
  protected int m_pos = 0;

  /**
   * Construct the iterator for iteration over the
   * given list of objects.
   */
  public SimpleListIterator(Context inContext, List list) {
    super(inContext);
    m_list = list;
  }

  //---------------------------------------------------------

  public void open() throws XQueryException {
    if (m_tokenFactory == null) {
      // Falls back to the basic factory so that fetchNext() can always wrap elements that are not
      // Tokens.
      m_tokenFactory = BasicTokenFactory.INSTANCE;
    }
    m_pos = 0;
    genericOpen();
  }

  /**
   * Gets the next object in the XML stream, doing
   * conversion as necessary.
   */
  protected Token fetchNext() throws XQueryException {
    // A null list behaves as an empty one, and running off the end ends iteration with null.
    if (m_list != null && m_pos < m_list.size()) {
      Object o = m_list.get(m_pos++);
      // Tokens pass through unchanged and any other object is wrapped; for example, [tok, "x"]
      // yields tok, then a simple token for "x".
      return o instanceof Token
        ? (Token) o
        : m_tokenFactory.createSimple(o);
    }
    else {
      return null;
    }
  }

  //-------------------------------------------
  //-----------------clone----------------------
  //-------------------------------------------
  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    throw new CloneNotSupportedException(getClass().getName());
  }

}
