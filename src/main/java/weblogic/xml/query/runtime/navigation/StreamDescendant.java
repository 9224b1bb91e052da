package weblogic.xml.query.runtime.navigation;

import java.util.Stack;

import weblogic.xml.query.compiler.NodeTest;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.runtime.core.MatchIterator;
import weblogic.xml.query.runtime.node.Deflate;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.runtime.util.IntStack;
import weblogic.xml.query.tokens.FullNodeToken;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

// Streams the descendants of the input nodes.  Nodes being descended into
// are kept on a stack; match sequences that need it are materialized and
// scanned afterwards.  A state stack records where to resume.
public class StreamDescendant extends FirstOrderIterator implements NodeTestInterface {
  /**
   * States of the fetchNext machine. toString(int) matches 0 and 1 by value rather than by name,
   * so renumbering these must keep it in step.
   */
  private static final int ST_DONE       = 0;
  private static final int ST_SEQUENCE   = 1;
  private static final int ST_NODE       = 2;
  private static final int ST_NEWMATCH   = 3;
  private static final int ST_MATCH      = 4;
  private static final int ST_SCANMAT    = 5;

  private int               m_state;
  /**
   * A state that hands control to a nested state pushes itself here, and the nested state pops it
   * when finished. Every push must be paired with exactly one pop.
   */
  private IntStack          m_stateStack;

  private ItemIterator      m_ri;          // holds the sequence we are iterating over
  private TokenIterator     m_item;        // the current item in the sequence
  private ItemIterator      m_match;       // for match sequences.

  private Identifier        m_idFactory;
  private NodeTest          m_nodeTest;

  private boolean           m_optIds;
  private boolean           m_self;
  private MaterializedDescendants  m_matDesc;
  private MatDescIter       m_matDescIter;
  /**
   * Holds the outer m_matDescIter while a nested buffer is scanned. ST_SCANMAT pops it once the
   * nested buffer is exhausted.
   */
  private Stack             m_matDescStack;
  private boolean           m_scanMat;

  private Stack             m_nodes;       // The stack of iterators being processed.
  private TokenIterator     m_current;

// ---------------------------------------------------------------------

/**
 * Instantiate a StreamDescendant iterator.
 *
 * @param inContext the query context.
 * @param inSubIters the arguments.
 */
  public StreamDescendant(Context inContext, TokenIterator[] inSubIters) {
    this(inContext, inSubIters, false, null, false);
  }

/**
 * Instantiate a StreamDescendant iterator, with an id optimization flag.
 *
 * @param inContext the query context.
 * @param inSubIters the arguments.
 * @param optIds the id optimization flag.
 */
  public StreamDescendant(Context inContext, TokenIterator[] inSubIters, boolean optIds) {
    this(inContext, inSubIters, false, null, optIds);
  }

/**
 * Instantiate a StreamDescendant iterator, with an id optimization flag and a NodeTest.
 *
 * @param inContext the query context.
 * @param inSubIters the arguments.
 * @param inNodeTest the NodeTest.
 * @param optIds the id optimization flag.
 */
  public StreamDescendant(Context inContext, TokenIterator[] inSubIters,
                          NodeTest inNodeTest, boolean optIds) {
    this(inContext, inSubIters, false, inNodeTest, optIds);
  }

/**
 * Instantiate a StreamDescendant iterator.
 *
 * @param inContext the query context.
 * @param inSubIters the arguments.
 * @param self whether we should behave like a Self Iterator.
 * @param inNodeTest the NodeTest, or null for none.
 * @param optIds the id optimization flag.
 */
  protected StreamDescendant(Context inContext, TokenIterator[] inSubIters, boolean self, 
                             NodeTest inNodeTest, boolean optIds) {
    super(inContext, inSubIters);

    m_self     = self;
    m_nodeTest = inNodeTest;
    m_optIds   = optIds;

    m_stateStack = new IntStack();
    m_ri         = new ItemIterator();
    m_matDescStack = new Stack();
    m_nodes      = new Stack();
  }

// ---------------------------------------------------------------------

  public TokenIterator clone(CloningContext inContext)
    throws CloneNotSupportedException {
    // m_self is passed on, so a clone of a StreamDescendantOrSelf still keeps the context node,
    // even though the clone's class is StreamDescendant.
    StreamDescendant clone = new StreamDescendant(inContext.getContext(),
                                                  inContext.getCloneFor(m_subIters),
                                                  m_self, m_nodeTest, m_optIds);
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    clone.setFrom(this);
    return clone;
  }

// ---------------------------------------------------------------------

  public void setNodeTest(NodeTest nt) {
    m_nodeTest = nt;
  }

// ---------------------------------------------------------------------

  protected final void init() throws XQueryException {
    m_matDesc = null;
    m_scanMat = false;
    m_match   = null;

    m_item    = null;
    m_current = null;
    m_state   = ST_SEQUENCE;
  }

// ---------------------------------------------------------------------

  protected void deinit() throws XQueryException {
    m_state = ST_DONE;
    if (m_current != null) {
      if (m_current != m_item) {
        m_current.close();
      }
      m_current = null;
    }

    // The null entries pushed by ST_SCANMAT are skipped here.
    while (!m_nodes.isEmpty()) {
      TokenIterator node = (TokenIterator)m_nodes.pop();
      if (node != null && node != m_subIters[0]) {
        node.close();
      }
    }
  }

// ---------------------------------------------------------------------

  protected final void doSkip() throws XQueryException {
    // While a materialized buffer is being scanned, skipping stays inside the current match
    // sequence.
    if (m_match != null && m_scanMat) {
      m_match.skipToNextNode();
    }
    else {
      defaultSkipToNextNode();
    }
  }

// ---------------------------------------------------------------------

  /**
   * Get the next node in the sequence.  Processes in the only mode:
   *  - Stream mode - we stream the iterator filtering it through a
   *    NodeTest if one is provided.
   *
   * @return The next item in the sequence, or null if exhausted.
   */
  protected final Token fetchNext() throws XQueryException {
    for (;;) {
      switch (m_state) {
        case ST_DONE:
          return null;

        case ST_SEQUENCE:
          // The current item is exhausted: advance to the next item of the
          // input sequence.
          if (m_item == null || !m_item.hasNext()) {
            if (m_item != null) {
              m_item.close();
            }

            if (!m_subIters[0].hasNext()) {
              m_state = ST_DONE;
              return null;
            }

            // Full node tokens are deflated into their content; anything
            // else is read through the item iterator.
            Token tok = m_subIters[0].peekNext();
            // Kind 4101 tokens are full nodes, as the cast shows. They are consumed from the input
            // here. Other items stay on m_subIters[0] and are read through m_ri.
            if (tok.getKind() == 4101) {
              m_subIters[0].next();
              m_item = Deflate.getContent((FullNodeToken)tok, m_context, m_tokenFactory);
            }
            else {
              m_ri.bind(m_subIters[0]);
              m_item = m_ri;
            }

            m_item.open();
            // On the descendant axis the item's first token is the node itself. It is consumed so
            // that it is never returned.
            if (!m_self) {
              m_item.next();
            }
          }

          // Now process the next node.
          m_current = m_item;
          // ST_SEQUENCE is pushed so that ST_NODE comes back here for the next input item once
          // m_nodes drains.
          m_stateStack.put(m_state);
          m_state = ST_NODE;
          // Deliberate fall-through, anticipating a node.

        case ST_NODE:
          while (m_current != null) {
            while (m_current.hasNext()) {
              Token tok = m_current.peekNext();

              // Strip out invisible token types from the stream.
              if (Token.Kind.isNode(tok)) {

                // Are we doing a NodeTest?
                if (m_nodeTest == null
                    || MatchIterator.doNodeTest(m_nodeTest, tok, m_context)) {
                  // Determine how to process the token.
                  switch (tok.getKind()) {
                    case 4098:
                    case 20481:
                      // Hide invisible nodes.
                      break;

                    case 4101:
                      {
                        FullNodeToken fnt = (FullNodeToken)tok;
                        if (fnt.getBeginKind() == 20481) {
                          // Hidden like the kinds above.
                          break;
                        }

                        // Descend into the node's content.
                        m_current.next();
                        // The parent is pushed so that it resumes after this content is exhausted.
                        // The content's first token is consumed because the full node token is
                        // itself the result.
                        m_nodes.push(m_current);
                        m_current = Deflate.getContent(fnt, m_context,
                                                       m_tokenFactory);
                        m_current.open();
                        m_current.next();
                        return tok;
                      }
                    default:
                      // Start processing a match sequence - just copy it
                      // out for now.
                      m_match = new ItemIterator(m_current);
                      m_match.open();
                      m_stateStack.put(m_state);
                      m_state = ST_NEWMATCH;
                      return m_match.next();
                  }
                }
              }

              // We get here after eliminating some nodes that should
              // be hidden.
              m_current.next();
              // Full nodes that are hidden or fail the NodeTest are still descended into, so their
              // descendants get tested. Only a begin kind of 20481 prunes the whole content.
              if (tok.getKind() == 4101) {
                FullNodeToken fnt = (FullNodeToken) tok;
                if (fnt.getBeginKind() != 20481) {
                  m_nodes.push(m_current);
                  m_current = Deflate.getContent((FullNodeToken)tok, m_context,
                                                 m_tokenFactory);
                  m_current.open();
                  m_current.next();
                }
              }
            }

            // m_item belongs to ST_SEQUENCE, which closes it once it is exhausted.
            if (m_current != m_item) {
              m_current.close();
            }
            // Popping null, either the ST_SCANMAT marker or an empty stack, ends this loop.
            m_current = m_nodes.isEmpty() ? null : (TokenIterator)m_nodes.pop();
          }

          // Return and grab more from the outer iterator...
          m_state = m_stateStack.pop();
          continue;

        case ST_NEWMATCH:
          m_matDesc = null;
          m_state   = ST_MATCH;
          // fall through....

        case ST_MATCH:
          {
            Token tok = m_match.peekNext();
            if (tok != null) {
              if (m_matDesc != null) {
                // We are materializing the nodes as we find the match
                // sequence - we have already found one that needs to be
                // materialized so add the next item and index it if needed.
                if (needToMaterialize(tok, m_nodeTest, m_context)) {
                  m_matDesc.addAndIndex(tok);
                }
                else {
                  m_matDesc.add(tok);
                }

                return m_match.next();
              }
              
              // A buffer is started only by the first token that needs one. While a buffer is
              // being scanned, nested sequences are streamed and never buffered again.
              if (!m_scanMat && needToMaterialize(tok, m_nodeTest, m_context)) {
                // We are in stream mode.  We have come to an item that we
                // need to materialize.  Collect the sequence as we are
                // returning it.
                m_matDesc = new MaterializedDescendants();
                m_matDesc.addAndIndex(tok);
                return m_match.next();
              }

              // Stream mode - just copy the tokens until we hit the end.
              return m_match.next();
            }
            // Hit the end of the match sequence. If we were materializing
            // it, we have a materialized sequence and now need to go and
            // process it.
            m_match.close();
            m_match = null;
            if (m_matDesc != null) {
              // ST_SCANMAT takes the place of ST_MATCH without pushing a state. When it ends, it
              // pops both this iterator and the state saved before the match began.
              m_matDescStack.push(m_matDescIter);
              m_matDescIter = m_matDesc.iterator();
              m_state = ST_SCANMAT;
              continue;
            }

            if (!m_scanMat) {
              // we are in stream mode... can set the iterator to null,
              // no need to preserve it.
              m_matDescIter = null;
            }

            // No materialized set was built... resume the saved state.
            m_state = m_stateStack.pop();
            continue;
          }

        case ST_SCANMAT:
          // Scanning a materialized sequence; nested matches go back
          // through ST_NEWMATCH.
          m_scanMat = true;
          if (m_matDescIter != null) {
            while (m_matDescIter.hasNext()) {
              int pos = m_matDescIter.next();
              m_matDesc = m_matDescIter.getBuffer();
              Token tok = m_matDesc.get(pos);

              if (tok.getKind() == 4101) {
                FullNodeToken fnt = (FullNodeToken)tok;
                if (fnt.getBeginKind() == 20481) {
                  XQuerySystemException.NOT_IMPL.raise();
                  continue;
                }

                // Null marks the bottom of this descent. ST_NODE stops when it pops it and returns
                // to ST_SCANMAT instead of resuming the iterators of the outer stream.
                m_nodes.push(null);
                m_stateStack.put(m_state);
                m_state = ST_NODE;

                m_current = Deflate.getContent(fnt, m_context, m_tokenFactory);
                m_current.open();
                m_current.next();
                return tok;
              }

              // Every other indexed position restarts a match sequence from that position in the
              // buffer.
              m_match = m_matDesc.tokenStream().createItemIterator(pos);
              m_match.open();
              m_stateStack.put(m_state);
              m_state = ST_NEWMATCH;
              return m_match.next();
            }
          }
          // This buffer is done. Restore the outer scan iterator and the state saved before the
          // match.
          m_scanMat = false;

          m_matDescIter = (MatDescIter)m_matDescStack.pop();
          m_state       = m_stateStack.pop();
          continue;

        default:
          throw new IllegalStateException();
      }
    }
  }

// ---------------------------------------------------------------------

  private final static boolean needToMaterialize(Token tok, NodeTest nodeTest,
      Context context) {
    // True for exactly the tokens that ST_NODE would emit: nodes that pass the test, excluding
    // kinds 20481 and 4098 and full nodes whose begin kind is 20481.
    short kind = tok.getKind();
    return Token.Kind.isNode(kind) &&
        (nodeTest == null || MatchIterator.doNodeTest(nodeTest, tok, context)) &&
        kind != 20481 && kind != 4098 &&
        (kind != 4101 ||
            ((FullNodeToken)tok).getBeginKind() != 20481);
  }

// ---------------------------------------------------------------------
// Query plan visualization support.

  public void draw(Grapher g) {
    super.draw(g);
    if (m_nodeTest != null) {
      g.attribute(getName(), "nodeTest", m_nodeTest.toString());
    }
  }

  String toString(int inState) {
    switch (inState) {
      case 0:
        return "ST_DONE";
      case 1:
        return "ST_SEQUENCE";
      case ST_NODE:
        return "ST_NODE";
      case ST_NEWMATCH:
        return "ST_NEWMATCH";
      case ST_MATCH:
        return "ST_MATCH";
      case ST_SCANMAT:
        return "ST_SCANMAT";
      default:
        throw new Error("Illegal state");
    }
  }
}
