/*
 * Passes non-node tokens through and replaces each item starting with a begin token of kind 20481,
 * 20482 or 20483 by one FullNodeToken built by inflate. inflate copies a node's tokens into a
 * TokenBuffer, recursively turning nested attribute and element items into full node tokens, and
 * counts descendants into the size stored on the result. The buffer is then materialized and
 * wrapped by the token factory together with the begin token's identifier.
 */
package weblogic.xml.query.runtime.node;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Inflates the entire recursive subtree: every nested attribute
 * or element is itself turned into a FullNodeToken. Tokens that
 * are not nodes are passed through unchanged.
 */
public class InflateRec extends FirstOrderIterator {

  private boolean m_done;  

  public InflateRec(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
    m_done = true;
  }

  protected void init() { 
    m_done = false;
  }

  protected Token fetchNext() throws XQueryException {
    if ( m_done ) return null;
    // peekNext leaves the begin token in the input, so the ItemIterator built on the input reads
    // it first.
    Token tok = m_subIters[0].peekNext();
    if ( tok != null ) {
      switch (tok.getKind()) {
        case 20481:
        case 20483:
        case 20482: {
          ItemIterator child = new ItemIterator(m_subIters[0]);
          return inflate(child, m_tokenFactory);
        }
        default: return m_subIters[0].next();
      }
    }
    else {
      m_done = true;
      return null;
    }
  }

  /**
   * Opens inNode, reads its begin token, and loops while inNode has tokens. Each pass either
   * recurses into a nested child and continues, or copies the peeked token through the shared add
   * below the switch.
   */
  public static FullNodeToken inflate(TokenIterator inNode, TokenFactory inTokenFactory) 
    throws XQueryException 
  {
    TokenBuffer buffer = new TokenBuffer();
    int size = 0;
    inNode.open();
    // The first token must be a NodeToken; the cast fails otherwise.
    NodeToken begin = (NodeToken)inNode.next();
    Identifier id = begin.getID();
    buffer.add(begin);
    while (inNode.hasNext()) {
      Token tok = inNode.peekNext();
      switch (tok.getKind()) {
        // Namespace (4098), processing instruction (4099), 4097 and 4100 tokens count one each
        // toward size.
        case 4097:
        case 4098:
        case 4099:
        case 4100:
          size++; 
          break;
        case 20481:
        case 20483:{
          ItemIterator child = new ItemIterator(inNode);
          FullNodeToken fullNode = inflate(child, inTokenFactory);
          // A nested node counts itself plus its own size. Example: an element holding one child
          // element whose content is a single 4097 token gives the child size 1 and the outer
          // element size 1 + 1 = 2.
          size += fullNode.getSize() + 1;
          buffer.add(fullNode);
          // continue skips the add below, since the full node token already stands in for the
          // whole child item.
          continue;
        }
        case 20482: 
          // A begin document token is accepted at top level in fetchNext but rejected when nested
          // inside a node.
          throw new IllegalArgumentException(); 
      }
      // Tokens of any other kind are copied without adding to size.
      buffer.add(inNode.next());
    }
    inNode.close();
    MaterializedTokenStream matStream = MaterializedTokenStream.create().init(buffer);
    return inTokenFactory.createFullNode(matStream.createIterator(), size, id);
  }

  protected void deinit() 
  { 
    m_done = true;
  }
}
