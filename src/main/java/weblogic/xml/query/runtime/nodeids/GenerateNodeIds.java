/*
 * Base iterator that passes a producer's tokens through and rewraps node tokens with new ids. Each
 * new id is derived from m_curId through m_idFactory. A top-level node that already has an id is
 * returned untouched together with its whole subtree: m_setIds goes false while inside it, and
 * m_tagLevel counts nesting to find its end. Nested nodes that were given new ids go on
 * m_matchStack, and each end token pops one and marks the end of its id, so starts and ends must
 * balance. Subclasses must supply the root id and factory, in the constructor or in open, before
 * the first fetch.
 */
package weblogic.xml.query.runtime.nodeids;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.TokenBuffer;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.IdentifierFactory;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * GenerateNodeIds applies execution context dependent node ids to a node stream.
 * <p>
 * Unlike other tokens, node IDs don't attach to specific tokens. Therefore unlike other tokens
 * node token ids can not be assumed to be immutable.
 *
 */
public abstract class GenerateNodeIds extends GenericIterator {

  ////////////////////////////////////////////////////////////////////
  // Members
  ////////////////////////////////////////////////////////////////////

  protected final TokenIterator        m_producer;

  /**
   * When true, a node whose level after counting is above 1 keeps its token. The factory only
   * simulates its id, and its end is not marked.
   */
  protected final boolean              m_optIds;

  /**
   * Holds the nested node tokens that were given new ids and are still waiting for their end
   * token.
   */
  protected final TokenBuffer          m_matchStack;

  /**
   * The last id handed out; createNextId derives the next one from it.
   */
  protected Identifier                 m_curId;

  /**
   * The number of nested starts not yet closed, counted both while setting ids and while passing a
   * subtree through.
   */
  private int                          m_tagLevel;
  protected IdentifierFactory          m_idFactory;

  /**
   * True while new ids are being assigned. False while a top-level subtree with existing ids is
   * passed through.
   */
  private boolean                      m_setIds;

  ////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////


  public GenerateNodeIds(Context          inContext
                        , TokenIterator   inProducer 
                        , Identifier      root
                        , boolean         optIds
                        )
  {
    super(inContext);
    m_producer      = inProducer;
    m_matchStack    = new TokenBuffer();
    m_curId         = root;
    // A null root is allowed, for subclasses that build the root later, and the factory is then
    // left unset.
    if (m_curId != null) {
      m_idFactory   = m_curId.getFactory();
    }
    m_optIds        = optIds;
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
    m_producer.open();
    // Open resets the mode and the depth but not m_curId.
    m_setIds          = true;  
    m_tagLevel        = 0;
  }

  public void close()
    throws XQueryException
  {
    // Clearing the stack keeps leftover entries from an unfinished pass from pairing with later
    // end tokens.
    m_matchStack.clear();
    m_producer.close();
    super.close();
  }

  /**
   * Implements the doSkip() method of TokenIterator
   */
  protected final void doSkip()
    throws XQueryException
  {
    // In id-setting mode the skip reads through next(), so skipped nodes still get ids and the end
    // marks stay balanced. The count starts at 1 for the node already open: for <a><b/></a> with a
    // open, it reads <b> (2), </b> (1) and </a> (0).
    if (m_setIds == true) {
      int count = 1;
      while (count > 0) {
        Token  tok  = next();
        short  kind = tok.getKind();

        if (Token.Kind.isNested(kind) == true) {
          ++count;
        } else if (Token.Kind.isEnd(kind) == true){
          --count;
        }
      }
    } else {
      // In pass-through mode the subtree keeps its existing ids, so the producer can skip it
      // directly.
      m_producer.skipToNextNode();
      // The skipped subtree's end was consumed by the producer, so close that level here.
      --m_tagLevel;
      // Returning to level 0 ends the pass-through subtree, and id assignment resumes.
      if (m_tagLevel == 0) {
        m_setIds = true;
      }
    }
  }

  public Token fetchNext()
    throws XQueryException
  {
    Token  tok  = m_producer.next();

    if (tok != null) {
      short  kind = tok.getKind();
      // A top-level node that already carries an id is passed through
      // unchanged together with its subtree.
      if (m_setIds == true) {
        if (Token.Kind.isNode(kind)) {
          // Only at level 0 is an existing id kept. Deeper nodes of a subtree being numbered are
          // always renumbered.
          if (m_tagLevel == 0 && (((NodeToken)tok).getID() != null)) {
            // A nested start switches to pass-through until its matching end brings the level back
            // to 0. A leaf node is simply returned.
            if (Token.Kind.isNested(kind) == true) {
              ++m_tagLevel;
              m_setIds = false;
            }
            return tok;
          } else {
            if (Token.Kind.isNested(kind) == true) {
              ++m_tagLevel;
            }
            // Nesting is counted before this test, so a level-1 element still gets a real id while
            // its nested children do not.
            if (m_optIds == true && m_tagLevel > 1) {
              m_idFactory.simNextId(m_curId);
              return tok;
            } else {
              m_curId = m_idFactory.createNextId(m_curId);
            }
          }
          // The original token is replaced by one carrying the new id; all later processing uses
          // the new token.
          tok = m_tokenFactory.createNode(tok, m_curId);
  
          // Kind 4101 is cast to FullNodeToken. Its getSize() ids are simulated and its end is
          // marked at once.
          if (kind == 4101) {
            FullNodeToken  fnt  = (FullNodeToken)tok;
            m_idFactory.simNextIds(m_curId, fnt.getSize());
            m_idFactory.markEnd(fnt.getID());            
          }

          // Only nested starts are stacked, because leaves have no end token to match.
          if (Token.Kind.isNested(kind) == true) {
            m_matchStack.add(tok);
          } 
        } else if (Token.Kind.isEnd(kind) == true) {
          --m_tagLevel;
          // With optimized ids only the outermost node was stacked, so only the end that brings
          // the level back to 0 pops it.
          if (m_optIds == false || m_tagLevel == 0) {
            NodeToken  nTok = (NodeToken) m_matchStack.pop();
            m_idFactory.markEnd(nTok.getID());
          }
        }
      } else {
        // Pass-through only tracks depth so that the end of the subtree can be found.
        if (Token.Kind.isNested(kind) == true) {
          ++m_tagLevel;
        } else if (Token.Kind.isEnd(kind) == true) {
          --m_tagLevel;
          if (m_tagLevel == 0) {
            m_setIds = true;
          }
        }
      }

    }
    return tok;
  }
}
