package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 *  Implements the XQuery difference (<code>except</code>) operator.
 * 
 * @exclude
 */
public final class Except extends FunctionIterator
{
  // ======================================================================
  // States

  private static final short ST_DONE             = 0;
  /**
   * ST_NO_EXCLUDE passes the rest of the first input through unchanged, ST_FIND_NEXT picks the
   * next node to keep, and ST_IN_NODE streams that node's tokens.
   */
  private static final short ST_INITIAL          = 1;
  private static final short ST_NO_EXCLUDE       = 2;
  private static final short ST_FIND_NEXT        = 3;
  private static final short ST_IN_NODE          = 4;

  // ======================================================================
  // Public Constructor

  public Except(Context context, TokenIterator[] subIters)
  {
    super(context, subIters);
    
    // Created once and reused across opens. The merge assumes both inputs are NodeTokens in
    // ascending Identifier order, since it only moves forward.
    m_skipper = new ItemIterator();
    
    m_currentNode = new ItemIterator();
  }

  // ======================================================================
  // Overridden Methods

  protected final void init() throws XQueryException
  {
    super.init();
    m_state = ST_INITIAL;
    m_nextExclusion = null;
  }

  protected final Token fetchNext() throws XQueryException
  {
    for (;;)
    {
      switch (m_state)
      {
        case ST_DONE :
          return null;
        case ST_INITIAL:
          // Nothing to exclude, so the first input passes straight through, or the result is
          // empty.
          if (!m_subIters[1].hasNext()) // Degenerate case:
          {
            if (m_subIters[0].hasNext())
            {
              m_state = ST_NO_EXCLUDE; // nothing to exclude
              return m_subIters[0].next();
            }
            else
            {
              m_state = ST_DONE;
              return null;
            }
          }
          initExclusion();
          // Falls through into ST_FIND_NEXT on purpose.
          m_state = ST_FIND_NEXT;
          // Fall-through
        case ST_FIND_NEXT:
          m_state = bindNextNode();
          // No token is returned here; the loop runs again to act on the state bindNextNode chose.
          break;
        case ST_NO_EXCLUDE:
          return m_subIters[0].next();
          
        case ST_IN_NODE:
          Token tok = m_currentNode.next();
          if (tok != null)
          {
            return tok;
          }
          else
          {
            // Closed before the next bindNextNode rebinds it to the following node.
            m_currentNode.close();
            m_state = ST_FIND_NEXT;
          }
          break;

        default:
          throw new IllegalStateException();
      }
    }
  }

  // ======================================================================
  // State Implementations

  /**
   * Records the identifier of the first node to exclude.
   */
  private void initExclusion() throws XQueryException
  {
    // Peeked, so the excluded node stays in the second input until findNextExclusion skips it.
    m_nextExclusion = 
      ((NodeToken) m_subIters[1].peekNext()).getID();
  }

  /**
   * Example: first input 1, 2, 3, 5 and exclusions 2, 5 give 1 and 3. Node 2 and node 5 are each
   * skipped on an equal id, and running out of nodes ends the result.
   */
  private short bindNextNode() throws XQueryException
  {
    if (m_subIters[0].hasNext())
    {
      // we need the current ID in order to figure out if it's not
      // supposed to be there.
      Identifier id = ((NodeToken) m_subIters[0].peekNext()).getID();

      // Drops exclusions that lie below the current id, since no later node of the first input can
      // match them.
      while (m_nextExclusion != null
             && id.compareTo(m_nextExclusion) > 0)
      {
        m_nextExclusion = findNextExclusion();
      }

      // if nextExclusion is still null, return ST_NO_EXCLUDE...
      if (m_nextExclusion == null)
      {
        // Exclusions are used up, so everything left in the first input is kept.
        if (m_subIters[0].hasNext()) // i.e. there are more nodes
        {
          return ST_NO_EXCLUDE;
        }
        else // we are done...
        {
          return ST_DONE;
        }
      }

      // otherwise, scoot, scoot, scoot...
      while (id.equals(m_nextExclusion))
      {
        // Skips the whole matching item, not just its first token.
        m_skipper.skipItem(m_subIters[0]);

        if (!m_subIters[0].hasNext())
        {
          // no more nodes output, and nextExclusion is finite, so...
          return ST_DONE;
        }

        id = ((NodeToken) m_subIters[0].peekNext()).getID();
      }

      // The skipped run moved past the current exclusion, so the exclusions must advance again
      // before this node is judged.
      if (m_nextExclusion != null  // there's at least one more excluded node
          && id.compareTo(m_nextExclusion) > 0)
      {
        // this item is beyond the next excluded item, look for the
        // next relevant item....
        return bindNextNode();
      }
    }

    if (m_subIters[0].hasNext())
    {
      // we are set to read the next node...
      m_currentNode.bind(m_subIters[0]);
      m_currentNode.open();

      return ST_IN_NODE;
    }
    else
    {
      return ST_DONE;
    }
  }

  /**
   * Skips every second-input item equal to the current exclusion, so repeated exclusions are
   * consumed together. Returns null once the second input is exhausted.
   */
  private Identifier findNextExclusion() throws XQueryException
  {
    Identifier id = (m_subIters[1].hasNext()
      ? ((NodeToken) m_subIters[1].peekNext()).getID()
      : null);

    while (id != null
           && id.equals(m_nextExclusion))
    {
      // guarantee we don't look in here again
      m_skipper.skipItem(m_subIters[1]);

      id = (m_subIters[1].hasNext()
        ? ((NodeToken) m_subIters[1].peekNext()).getID()
        : null);
    }
    return id;
  }

  // ======================================================================
  // Data

  private final ItemIterator m_skipper;
  private final ItemIterator m_currentNode;
  private Identifier m_nextExclusion   = null;
  private short m_state                = ST_DONE;

  // ================================================================================
  // Typechecker

  public static final class TypeCheck extends PolymorphicFunctions.TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr,
                                 boolean structural)
    {
      // Only the first argument's type is used: quantifier 1 becomes 2, 3 becomes 4, and anything
      // else is returned unchanged.
      Expression subexpr = (Expression) foExpr.getArguments().get(0);
      XQueryType qType = subexpr.returnType(structural);
      // First parameter has the form xt* where x is an item set and t is a quantifier
      // Second parameter has the form xt* where x is an item set and t is a quantifier

      switch (qType.quantifier())
      {
        case 1:
            return XQueryType.of(qType.primeType(), 2);
        case 3:
            return XQueryType.of(qType.primeType(), 4);
        default:
            return qType;
      }
    }
  }
}
