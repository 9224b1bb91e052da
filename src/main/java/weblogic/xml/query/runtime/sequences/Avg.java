/*
 * Computes fn:avg over the first sub-iterator as a single-result function iterator. fetchNext
 * yields one token on its first call and null after that, delegating to the static avg. avg folds
 * the items with GenericAdd while counting them, then divides the sum by the count with
 * GenericDiv. Each item after the first is type-checked against the avg polymorphic rules before
 * it is added.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.arithmetic.GenericAdd;
import weblogic.xml.query.runtime.arithmetic.GenericDiv;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class Avg extends FunctionIterator
{
  // ================================================================================
  // Public Constructors

  public Avg(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }
  
  // ================================================================================
  // intercepted methods

  protected final Token fetchNext() throws XQueryException
  {
    if (m_done)
    {
      return null;
    }
    else // not yet done
    {
      // Set before any work so later calls return null even when the input was empty; an empty
      // input yields no token rather than a value.
      m_done = true;

      // Handle the degenerate case...
      if (!m_subIters[0].hasNext())
      {
        return null;
      }

      // We're not done yet, so compute the average.
      else
      {
        return avg(m_context, m_tokenFactory, m_subIters[0]);
      }
    }
  }

  /**
   * Precondition: input must hold at least one item, because the first next() is used without a
   * check; fetchNext ensures this. Example: 2, 4, 9 sum to 15 with count 3, and 15 divided by 3
   * gives 5.
   */
  public static final Token avg(
    Context context, TokenFactory tokenFactory, TokenIterator input)
    throws XQueryException
  {
    GenericAdd adder = new GenericAdd(context, null);
    adder.setTokenFactory(tokenFactory);

    // The first item seeds the sum without going through TYPE_CHECKER.
    Token sum = input.next().materialize();
    long count = 1;

    while (input.hasNext())
    {
      Token next = input.next();
      XQueryType type = next.getXQueryType(context);
      try
      {
        // A NONE result means the item's type is not valid for avg, which is raised as a bad
        // aggregate argument naming both types.
        XQueryType resType = TYPE_CHECKER.typeCheck(type, true);
        if (resType.equals(XQueryType.NONE))
        {
          XQueryDynamicException.AGGREGATE_FN_BAD_ARG.raise(new Object[] {type, 
            sum.getXQueryType(context), "fn:avg"});
        }
        // Counted before adding, so count matches the number of items folded into sum.
        count++;

        sum = adder.operate(sum, next).materialize();
      }
      catch (XQueryException e)
      {
        XQueryDynamicException.AGGREGATE_FN_BAD_ARG.raise(new Object[] {type, 
          sum.getXQueryType(context), "fn:avg"});
      }
    }

    
    // The count is wrapped as an integer token so the division runs through the same generic
    // arithmetic as the sum.
    IntegerToken countTok = tokenFactory.createInteger(count);

    GenericDiv div = new GenericDiv(context, null);
    div.setTokenFactory(tokenFactory);

    return div.operate(sum, countTok);
  } 

  // ================================================================================
  // Private Data

  private static final PolymorphicFunctions.Avg TYPE_CHECKER = 
    new PolymorphicFunctions.Avg();

  // ================================================================================

}
