/*
 * Merges two node sequences into one without duplicates, choosing between the two inputs by node
 * Identifier. findNextNode decides which input holds the next node, and fetchNext then streams
 * that whole node through m_currentNode before choosing again. Every ID peeked on either input
 * goes into m_foundNodes, so a node met again later is skipped. The output is in ascending ID
 * order whenever each input already is. init must run before fetching, since the constructor
 * leaves the state at ST_DONE.
 */
package weblogic.xml.query.runtime.sequences;

import java.util.Set;
import java.util.TreeSet;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Union extends FirstOrderIterator {
  // states
  private static final short ST_DONE = 0;
  private static final short ST_FIND_NEXT = 1;
  private static final short ST_INNODE = 2;

  private final Set m_foundNodes;
  private final ItemIterator m_skipper;
  private final ItemIterator m_currentNode;

  private short m_index;
  private short m_state;
  private boolean m_probableCached;
  /**
   * Together with m_probableCached, this holds the pending ID of the input not being read, or null
   * once that input is empty. The other input is peeked only on the first findNextNode call; after
   * that, this field changes only when the inputs swap.
   */
  private Identifier m_nextProbable;

  public Union(Context ctx, TokenIterator[] subIters) {
    super(ctx, subIters);
    m_index = -1;
    m_state = ST_DONE;
    m_probableCached = false;
    m_nextProbable = null;
    m_foundNodes = new TreeSet();
    m_skipper = new ItemIterator();
    m_currentNode = new ItemIterator();
  }

  protected final void init() throws XQueryException {
    super.init();
    m_state = ST_FIND_NEXT;
    m_probableCached = false;
    m_nextProbable = null;
    m_foundNodes.clear();
    m_index = 0;
  }

  protected final Token fetchNext() throws XQueryException {
    while (true) {
      switch (m_state) {
        case ST_DONE:
          return null;
        case ST_FIND_NEXT:
          if (findNextNode())
            m_state = ST_INNODE;
          else {
            m_state = ST_DONE;
            return null;
          }
        // ST_FIND_NEXT falls through to here so that the newly bound node starts streaming in the
        // same call.
        case ST_INNODE:
          Token tok = m_currentNode.next();
          if (tok != null)
            return tok;
          else {
            m_currentNode.close();
            m_state = ST_FIND_NEXT;
            continue;
          }
        default:
          throw new IllegalStateException();
      }
    }
  }

  /**
   * Peeks rather than reads, so the returned node stays unconsumed and can be streamed later; its
   * ID is recorded as found at once.
   */
  private Identifier findNextDistinctNode(TokenIterator input) throws XQueryException {
    NodeToken tok = (NodeToken)input.peekNext();
    while (tok != null && m_foundNodes.contains(tok.getID())) {
      m_skipper.skipItem(input);
      tok = (NodeToken)input.peekNext();
    }
    if (tok != null) {
      m_foundNodes.add(tok.getID());
      return tok.getID();
    } else
      return null;
  }

  /**
   * Example: inputs (1,3) and (2,3) give 1 from the first input, then 2 from the second because 2
   * < 3. The second input's 3 is then skipped as a duplicate, that input runs dry, and the first
   * input's 3 follows.
   */
  private boolean findNextNode() throws XQueryException {
    if (!m_probableCached) {
      m_probableCached = true;
      m_nextProbable = findNextDistinctNode(m_subIters[1 - m_index]);
    }
    Identifier id = findNextDistinctNode(m_subIters[m_index]);
    if (id != null) {
      if (m_nextProbable != null && m_nextProbable.compareTo(id) < 0) {
        m_index = (short)(1 - m_index);
        m_nextProbable = id;
      }
    } else {
      if (m_nextProbable == null)
        return false;
      else {
        m_nextProbable = null;
        m_index = (short)(1 - m_index);
      }
    }
    m_currentNode.bind(m_subIters[m_index]);
    m_currentNode.open();
    return true;
  }

  /**
   * The result type allows the type of either argument.
   */
  public static final class TypeCheck extends PolymorphicFunctions.TypeCheckInterface {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) {
      XQueryType qType1 = ((Expression)foExpr.getArguments().get(0)).returnType(structural);
      XQueryType qType2 = ((Expression)foExpr.getArguments().get(1)).returnType(structural);
      return XQueryType.alternateOf(qType1, qType2);
    }
  }
}
