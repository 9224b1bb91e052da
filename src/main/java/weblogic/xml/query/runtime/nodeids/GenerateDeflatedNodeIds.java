/*
 * Gives every node token from the producer a new id, whatever id the token already has. The first
 * node after open gets a clone of the current id made by the id factory, and each later node gets
 * the next id after the previous one. Nested nodes are pushed on the match stack, and each end
 * token pops its start and marks that id's end. Tokens of kind 4101 are handled as FullNodeToken:
 * the factory moves ahead by the token's size and marks the end at once. Optimized ids are refused
 * at open, and cloning always throws.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * GenerateDeflatedNodeIds applies execution context dependent node ids to a node stream.
 * <p>
 * Unlike other tokens, node IDs don't attach to specific tokens. Therefore unlike other tokens
 * node token ids can not be assumed to be immutable.
 *
 */
public class GenerateDeflatedNodeIds extends GenerateNodeIds {

  ////////////////////////////////////////////////////////////////////
  // Members
  ////////////////////////////////////////////////////////////////////

  private boolean                  m_first             = false;

  ////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////


  public GenerateDeflatedNodeIds(Context          inContext
                                , TokenIterator   inProducer 
                                , Identifier      root
                                , boolean         optIds
                                )
  {
    super(inContext, inProducer, root, optIds);
  }

  ////////////////////////////////////////////////////////////////////
  // TokenIterator Generics
  ////////////////////////////////////////////////////////////////////

  /**
   * Standard open helper.
   */
  public void open()
    throws XQueryException
  {
    super.open();
    // Set after the base open so that the first node token fetched after this takes the clone
    // branch, not createNextId.
    m_first = true;

    // Optimized ids are rejected here after the base open has already opened the producer.
    if (m_optIds == true) {
       XQuerySystemException.NOT_IMPL.raise();
    }
  }

  public final Token fetchNext()
    throws XQueryException
  {
    Token  tok  = m_producer.next();

    if (tok != null) {
      short  kind = tok.getKind();
      if (Token.Kind.isNode(kind)) {
        if (m_first == true) {
          m_first = false;
          // Only the first node uses createClone, so numbering for this pass branches from the
          // root id. Every later node continues from it through createNextId.
          m_curId = m_idFactory.createClone(m_curId);
        } else {
          m_curId = m_idFactory.createNextId(m_curId);
        }
        tok = m_tokenFactory.createNode(tok, m_curId);

        // For kind 4101 the token is cast to FullNodeToken. Ids are simulated for its getSize()
        // contents and its end is marked right away, because it is not closed later by an end
        // token.
        if (kind == 4101) {
          FullNodeToken  fnt  = (FullNodeToken)tok;
          m_idFactory.simNextIds(m_curId, fnt.getSize());
          m_idFactory.markEnd(fnt.getID());            
        }

        if (Token.Kind.isNested(kind) == true) {
          m_matchStack.add(tok);
        } 
      } else if (Token.Kind.isEnd(kind) == true) {
        // End tokens pair with the most recent unclosed nested start, so the pop returns the node
        // whose id must be ended.
        NodeToken  nTok = (NodeToken) m_matchStack.pop();
        m_idFactory.markEnd(nTok.getID());
      }
    }
    return tok;
  }

  public void close()
    throws XQueryException
  {
    // Cleared so that a later open sets it again before the first node is numbered.
    m_first = false;
    super.close();
  }

  ////////////////////////////////////////////////////////////////////
  // CloneSupport
  ////////////////////////////////////////////////////////////////////

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException
  {
    // Cloning is not offered for this iterator, so any attempt throws with the class name.
    throw new CloneNotSupportedException(getClass().getName());
  }
}
