/*
 * Streams its input token by token, but replaces each full node token (kind 4101) with the tokens
 * of that node's content. fetchNext keeps at most one content iterator open in m_nodeIterator and
 * drains it before reading the next input token. getContent is static and is also used by
 * DeflateRec to get a full node's content stream.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.nodeids.GenerateDeflatedNodeIds;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The conjugate of Inflate -- converts a fully materialized
 * tree model into a streaming model.
 */
public class Deflate extends FirstOrderIterator {

  /**
   * Starts true, so fetchNext returns null until init runs; deinit sets it true again.
   */
  private boolean m_done;
  /**
   * Content stream of the full node being emitted; null while tokens come straight from the input.
   */
  private TokenIterator m_nodeIterator;

  public Deflate(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_done = true;
    m_nodeIterator = null;
  }

  public static final TokenIterator getContent(FullNodeToken inFnt, Context inContext, TokenFactory inTokenFactory) 
    throws XQueryException
  {
    TokenIterator source = inFnt.getSource();
    Identifier id = inFnt.getID();
    Identifier beginId = inFnt.getBeginID();
    // A reference comparison, not equals: if the node's identifier is the same object as its begin
    // identifier, the source is returned unchanged; otherwise it is wrapped with the node's id and
    // the caller's token factory.
    if ( id == beginId ) 
      return source;
    else {
      GenerateDeflatedNodeIds result = new GenerateDeflatedNodeIds(inContext, source, id, false);
      result.setTokenFactory(inTokenFactory);
      return result;
    }
  }

  protected void init() {
    m_done = false;
  }

  protected Token fetchNext() throws XQueryException {
    if ( m_done ) return null;

    // continue streaming the content of the current full node
    if ( m_nodeIterator != null ) {
      if ( m_nodeIterator.hasNext() )
        return m_nodeIterator.next();
      else {
        // A drained content stream is closed and cleared before the next input token is read.
        m_nodeIterator.close();
        m_nodeIterator = null;
      }
    } 

    Token tok = m_subIters[0].next();
    if ( tok == null ) { 
      m_done = true; 
      return null; 
    }

    // 4101: full node token
    if ( tok.getKind() == 4101 ) {
      m_nodeIterator = getContent((FullNodeToken)tok, m_context, m_tokenFactory);
      m_nodeIterator.open();
      // A full node whose content yields no tokens is rejected with IllegalArgumentException.
      if ( m_nodeIterator.hasNext() ) 
        return m_nodeIterator.next();
      else
        throw new IllegalArgumentException();
    }
    else return tok;
  }

  protected void deinit() throws XQueryException {
    if ( m_nodeIterator != null ) {
      m_nodeIterator.close();
      m_nodeIterator = null;
    }
    m_done = true;
  }
}
