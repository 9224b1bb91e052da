package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.ItemIterator;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Implements the <code>fn:exactly-one</code> function.
 * 
 */
public final class ExactlyOne extends FirstOrderIterator
{
  // ======================================================================
  // Public Constructors

  public ExactlyOne(Context inContext, TokenIterator[] inSubIters)
  {
    // Passes through the single item of its argument. An empty argument raises the error with "0",
    // and more than one item raises it with "2+".
    super(inContext, inSubIters);
  }

  // ======================================================================
  // Overridden Methods

  protected final void init() throws XQueryException
  {
    super.init();

    // Reset on every open, because the NESTED state replaces m_tokIter with an ItemIterator
    // wrapper.
    m_tokIter = m_subIters[0];
    m_state = STATES.INITIAL;
  }

  protected Token fetchNext() throws XQueryException
  {
    Token tok = null;
    
    switch (m_state)
    {
      case STATES.INITIAL:
        
        // Peeked, not read, so a nested item is still whole when the ItemIterator wrapper starts
        // reading it.
        tok = m_tokIter.peekNext();
        
        if (tok == null)
        {
          reportUserError(XQueryDynamicException.FN_EXACTLY_ONE_BAD_ARG, "0");
        }
        
        // A nested item is streamed token by token through a wrapper bound to that one item. The
        // check for a second item waits until the wrapper runs dry.
        if (Token.Kind.isNested(tok))
        {
          m_state = STATES.NESTED;
          m_tokIter = new ItemIterator(m_tokIter);
					
          m_tokIter.open();
					
          return m_tokIter.next();
        }
        else
        {
          // ok, so this is a token (or another kind of item?)
          // we return it...
          tok = m_tokIter.next();
					
          // since we now have the first token, we're necessarily done.
          // but we need to set up so later pulls work correctly.
          m_state = STATES.FINISHED;
          
          // For a single-token item, a second item can be detected right after taking the first.
          if (m_tokIter.hasNext())
          {
            // there are more items...
            reportUserError(XQueryDynamicException.FN_EXACTLY_ONE_BAD_ARG, "2+");
          }
          
          return tok;
        }

      case STATES.NESTED:
        
        tok = m_tokIter.next();
        
        if (tok == null)
        {
          m_state = STATES.FINISHED;
          
          // we are potentially a sub-stream of whatever we were reading from
          // before, so m_subIters[0].hasNext() returns 'true', even though
          // we should consider ourselves done...
          m_tokIter.close();
          
          // The wrapper ran out, so anything still left in the outer input is a second item.
          if (m_subIters[0].hasNext())
          {
            // there are more items on the stream of which we are part.
            reportUserError(XQueryDynamicException.FN_EXACTLY_ONE_BAD_ARG, "2+");
          }
        }
        return tok;
        
        case STATES.FINISHED:
        
          // tok is still null here, so every pull after the end returns null.
          return tok;
          
        default:
        
          throw new IllegalStateException();
    }
  }

  // ================================================================================
  // Typechecker

  public static final class TypeCheck extends PolymorphicFunctions.TypeCheckInterface
  {
    public XQueryType returnType(FirstOrderExpression foExpr,
                                 boolean structural)
    {
      // Only the argument's quantifier matters: 1 passes through, 2 gives the prime type, 3 and 4
      // give the prime type with quantifier 1, and anything else gives NONE.
      Expression subexpr = (Expression) foExpr.getArguments().get(0);
      XQueryType qType = subexpr.returnType(structural);
      
      // First parameter has the form xt+ where x is an item set and t is a quantifier
  
      switch (qType.quantifier())
      {
        case 1:
            return qType;
        case 2:
            return qType.primeType();
        case 3:
        case 4:
            return XQueryType.of(qType.primeType(), 1);
        default:
            return XQueryType.NONE;
      }
    }
  }

  // ================================================================================
  // Private Data

  private TokenIterator m_tokIter = null;
  private short m_state = STATES.INITIAL;

  // ======================================================================
  // Inner Classes 

  private static final class STATES
  {
    public static final short INITIAL  = 1;
    public static final short NESTED   = 2;
    public static final short FINISHED = 3;
  }
  
}
