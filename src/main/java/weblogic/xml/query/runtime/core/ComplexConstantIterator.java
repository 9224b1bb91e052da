/*
 * Replays a fixed TokenBuffer one token per fetch and then reports the end with null. The read
 * position and end flag are reset in both open and close, so each open replays the buffer from its
 * first token. draw serializes the buffer into text for the graph, and the clone shares the same
 * buffer reference.
 */
package weblogic.xml.query.runtime.core;

import java.io.StringWriter;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.Serializer;

/*
 * This iterator is responsible for producing complex constants ie
 * a list of tokens that should be returned from each call to open/close.
 */
public class ComplexConstantIterator extends GenericIterator {

  private TokenBuffer m_value;
  private boolean m_done;
  /**
   * Index of the next buffer token to return; fetchNext advances it after each read.
   */
  private int m_nth;

  public ComplexConstantIterator(Context inContext, TokenBuffer value) {
    super(inContext);
    this.m_value = value;
    this.m_nth = 0;
  }

  public TokenIterator clone(CloningContext inContext) {
    // The buffer itself is passed to the clone unchanged, so both iterators read the same
    // TokenBuffer.
    ComplexConstantIterator clone = new ComplexConstantIterator(inContext.getContext(), m_value);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

  public void draw(Grapher g) {
    super.draw(g);
    String value;
    try {
      // The buffer is wrapped in a materialized stream so the Serializer can walk it like any
      // other iterator and turn it into text.
      MaterializedTokenStream matStream = MaterializedTokenStream.create().init(m_value);
      TokenIterator iterator = matStream.createIterator();
      StringWriter writer = new StringWriter();
      Serializer serializer = new Serializer ( writer );
      iterator.open();
      serializer.process(iterator);
      iterator.close();
      value = writer.toString();
    } catch (Exception xe) {
      value = "*** ERROR ***";
    }
    g.attribute(getName(), "value", value);
  }

  public final void open() throws XQueryException {
    super.open();
    m_done = false;
    m_nth = 0;
  }

  protected final Token fetchNext() throws XQueryException {
    if (m_done)
      return null;

    // return null if we've returned all our tokens
    if (m_nth >= m_value.size()) {
      m_done = true;  // once at end is sticky
      return null;
    }

    // returns a token
    return m_value.get(m_nth++);
  }

  public final void close() throws XQueryException {
    super.close();
    // Resetting here too means a close without a following open still leaves the iterator ready to
    // start from the first token.
    m_nth = 0;
    m_done = false;
  }
}
