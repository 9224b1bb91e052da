package weblogic.xml.query.runtime.node;

import java.util.Stack;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Inverse of InflateRec. When a FullNode token is encountered,
 * switches to the stream of its content, recursively.
 */
public class DeflateRec extends FirstOrderIterator {
  private boolean m_done;

  // stack of tokenstreams for the ancestors of 'current' -- we assume
  // that as we go from child to child, the stack only gets smaller --
  // i.e., we throw things away as we go along. 
  private Stack m_nodes;
  private TokenIterator m_current;

  public DeflateRec(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_done = true;
    m_nodes = new Stack();
    m_current = null;
  }

  protected void init() { 
    m_done = false;
    m_current = m_subIters[0];
  }

  protected Token fetchNext() throws XQueryException {
    if ( m_done ) return null;
    // Each content stream sits on top of its parent's, so nested full nodes inside content are
    // expanded too. No full node token survives at any depth.
    while ( m_current != null ) {
      if ( m_current.hasNext() ) {
        Token tok = m_current.next();
        // 4101: full node token
        if ( tok.getKind() == 4101 ) {
          // The parent stream is saved here and resumed once this content is used up.
          m_nodes.push(m_current);
          m_current = Deflate.getContent((FullNodeToken)tok, m_context, m_tokenFactory);
          m_current.open();
          if ( m_current.hasNext() )
            return m_current.next();
          else
            throw new IllegalArgumentException(); 
                // unless there's an error in the recursive call,
                // we'll never get here -- if we had a FullNodeToken,
                // then there must be something inside...            
        }
        else {
          return tok;
        }
      }
      else {
        // Only content streams opened by this class are closed here; the input iterator itself
        // never is.
        if ( m_current != m_subIters[0] ) m_current.close();
        // An empty stack means the input itself has ended.
        if ( m_nodes.isEmpty() ) {
          m_done = true;
          m_current = null;
        }
        else {
          m_current = (TokenIterator)m_nodes.pop();
        }
      }
    }
    return null;
  }

  protected void deinit() throws XQueryException {
    if ( m_current != null ) {
      if ( m_current != m_subIters[0] ) m_current.close();
      m_current = null;
    }
    while ( !m_nodes.isEmpty() ) {
      TokenIterator node = (TokenIterator)m_nodes.pop();
      if ( node != m_subIters[0] ) node.close();
    }
    m_done = true;
  }

}
