package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Converts a tree model to a fully materialized model, i.e., when also
 * the descendants are instantiated.
 */
public class Inflate extends FirstOrderIterator {
   
  private boolean m_done; 
  private TokenIterator m_iter;
  private MaterializedTokenStream m_buffer;

  public Inflate(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_done = true;
    m_iter = null;
    m_buffer = null;
  }

  protected void init() { 
    m_done = false;
    m_buffer = null;
  }

  protected Token fetchNext() throws XQueryException {
    if ( m_done ) return null;

    // must read subtoken iterator to the end. MaterializedTokenStream
    // will help us; create one from the subtoken stream and use it to
    // walk the buffer
    if ( m_buffer == null ) {
      // The whole input is buffered on the first call, so each node's tokens can be replayed as a
      // separate item iterator.
      m_buffer = MaterializedTokenStream.create().init(m_subIters[0]);
      m_iter = m_buffer.createIterator();
      m_iter.open();
    }
    Token tok = m_iter.peekNext();

    // end of stream
    if ( tok == null ) {
      m_iter.close();
      m_iter = null;
      m_done = true;
      return null;
    }
    // check if we need to tunnel
    else {
      switch (tok.getKind()) {
        case 20481:
        case 20482:
        case 20483: {
          // The item iterator must be taken while the begin token is still next in m_iter.
          // Counting then moves m_iter past the whole node.
          TokenIterator node = m_buffer.createItemIterator(m_iter);
          int size = countAndSkipDescendants(m_iter);
          Identifier id = ((NodeToken)tok).getID();
          return m_tokenFactory.createFullNode(node, size, id);
        }

        // default case: just scan past it
        default: return m_iter.next();
      }
    }
  }

  protected void deinit() throws XQueryException {
    if ( m_iter != null ) {
      m_iter.close();
      m_iter = null;
    }
    m_done = true;
  }

  // skip over descendants -- begin node still in stream. returns # of
  // descendants; does not count begin node itself
  private int countAndSkipDescendants(TokenIterator inIter) throws XQueryException {
    int result = 0;
    int depth = 1;
    inIter.next(); // skip begin node
    while ( depth > 0 ) {
      short kind = inIter.next().getKind();
      if ( Token.Kind.isNode(kind) ) {
        result++;
        if ( Token.Kind.isNested(kind) ) depth++;
      }
      else if ( Token.Kind.isEnd(kind) ) 
        depth--;
    }
    return result;
  }

}
