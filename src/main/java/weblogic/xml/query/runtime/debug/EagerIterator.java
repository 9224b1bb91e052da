/*
 * Reads the whole stream of its one argument when opened and then replays it from a TokenBuffer.
 * The argument is kept out of the superclass's sub-iterator array, so only this class opens and
 * closes it.
 */
package weblogic.xml.query.runtime.debug;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class EagerIterator extends FirstOrderIterator {

  private TokenBuffer m_buffer;

  private TokenIterator m_iter;
  private TokenIterator m_producer;

  public EagerIterator(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, new TokenIterator[0]);
    m_buffer = new TokenBuffer();
    m_producer = inSubIters[0];
  }

  public void open() throws XQueryException {
    super.open();
    m_producer.open();
    // Clearing first stops a reopen from appending to tokens buffered by an earlier open.
    m_buffer.clear();
    m_buffer.addAll(m_producer);
    m_producer.close();
    m_iter = m_buffer.iterator();
    m_iter.open();
  }

  public Token fetchNext() throws XQueryException {
    return m_iter.next();
  }

  public void close() throws XQueryException {
    m_iter.close();
    super.close();
  }

}
