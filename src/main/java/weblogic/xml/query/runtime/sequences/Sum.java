/*
 * Computes fn:sum as an iterator that yields exactly one token. fetchNext runs once, guarded by
 * m_done, and hands the first sub-iterator to the static sum helper. The helper adds the items
 * left to right with a GenericAdd and checks each item's type against the shared TYPE_CHECKER
 * before adding it.
 */
package weblogic.xml.query.runtime.sequences;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.arithmetic.GenericAdd;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * First-order iterator class for the fn:sum fo iterator
 */
public class Sum extends FunctionIterator {
  private static final PolymorphicFunctions.Sum TYPE_CHECKER = new PolymorphicFunctions.Sum();

  public Sum(Context context, TokenIterator[] subIters) throws XQueryException {
    super(context, subIters);
  }

  protected final void init() throws XQueryException {
    super.init();
  }

  /**
   * Returns the single result on the first call and null on every later call, because m_done is
   * set before any input is read.
   */
  protected Token fetchNext() throws XQueryException {
    if (m_done)
      return null;
    else
      m_done = true;

    // If the first iterator is exhausted, return zero or the
    // next item of the second iterator.
    if (!m_subIters[0].hasNext())
      if (m_subIters.length == 2)
        return m_subIters[1].next();
      else
        return m_tokenFactory.createInteger(0L);

    return sum(m_context, m_tokenFactory, m_subIters[0]);
  }

  /**
   * Returns null for empty input; for (1, 2, 3) the running sum goes 1, then 3, then 6. An item
   * whose checked type is NONE raises AGGREGATE_FN_BAD_ARG.
   */
  public static final Token sum(Context context, TokenFactory tokenFactory, TokenIterator input) throws XQueryException {

    GenericAdd adder = new GenericAdd(context, null);
    adder.setTokenFactory(tokenFactory);

    if (input.hasNext()) {
      Token sum = input.next().materialize();
      XQueryType type = sum.getXQueryType(context);
      XQueryType resType = TYPE_CHECKER.typeCheck(type, true);
      if (resType.equals(XQueryType.NONE)) {
        XQueryDynamicException.AGGREGATE_FN_BAD_ARG.raise(new Object[]{type, "fn:sum"});
      }
      
      while (input.hasNext()) {
        Token next = input.next();
        type = next.getXQueryType(context);
        try {
          resType = TYPE_CHECKER.typeCheck(type, true);
          if (resType.equals(XQueryType.NONE)) {
            XQueryDynamicException.AGGREGATE_FN_BAD_ARG.raise(new Object[]{
              type,
              sum.getXQueryType(context),
              "fn:sum"});
          }
          sum = adder.operate(sum, next).materialize();
        }
        catch (XQueryException e) {
          XQueryDynamicException.AGGREGATE_FN_BAD_ARG.raise(new Object[]{
            type,
            sum.getXQueryType(context),
            "fn:sum"});
        }
      }

      return sum;
    }
    else {
      return null;
    }
  }
}
