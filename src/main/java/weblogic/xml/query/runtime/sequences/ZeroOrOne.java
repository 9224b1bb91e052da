/*
 * Implements fn:zero-or-one as a state machine over its only input. A simple item passes through
 * in one step, while a nested item is streamed token by token through an interposed ItemIterator.
 * In both cases, a further item in the input reports FN_ZERO_OR_ONE_BAD_ARG, and an empty input
 * yields nothing.
 */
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

public final class ZeroOrOne extends FirstOrderIterator {
  private TokenIterator m_tokIter;

  private short m_state;

  public ZeroOrOne(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);

    m_tokIter = null;
    m_state = STATES.INITIAL;
  }

  protected final void init() throws XQueryException {
    super.init();
    // Resets m_tokIter, because the nested case replaces it with a wrapper.
    m_tokIter = m_subIters[0];
    m_state = STATES.INITIAL;
  }

  protected Token fetchNext() throws XQueryException {
    Token tok = null;
    switch(m_state) {

      case STATES.INITIAL:
        // Peeks so that a nested item's first token is left for the ItemIterator to read.
        tok = m_tokIter.peekNext();
        if ((tok != null) && Token.Kind.isNested(tok)) {
          m_state = STATES.NESTED;

          //interpose an ItemIterator over the nested item
          m_tokIter = new ItemIterator(m_tokIter);
          m_tokIter.open();
          tok = m_tokIter.next();
          return tok;
        } else {
          tok = m_tokIter.next();
          m_state = STATES.FINISHED;
          // The item is a single token here, so anything still left in the input is a second item.
          if (m_tokIter.hasNext()) {
            reportUserError(XQueryDynamicException.FN_ZERO_OR_ONE_BAD_ARG);
          }
          return tok;
        }

      case STATES.NESTED:
        tok = m_tokIter.next();
        if (tok == null) {
          m_state = STATES.FINISHED;
          m_tokIter.close();
          // Checked on the original input, since the wrapper covers only one item.
          if (m_subIters[0].hasNext()) {
            reportUserError(XQueryDynamicException.FN_ZERO_OR_ONE_BAD_ARG);
          }
        }
        return tok;


      case STATES.FINISHED:
        // tok is still null here, so every call after the end returns null.
        return tok;

      default: {
        throw new IllegalStateException(); //should never get here
      }
    }
  }
  private static final class STATES {
    public static final short INITIAL  = 1;
    public static final short NESTED   = 2;
    public static final short FINISHED = 3;
  }

  public static final class TypeCheck extends PolymorphicFunctions.TypeCheckInterface {
    public XQueryType returnType(FirstOrderExpression foExpr, boolean structural) {
      XQueryType qType = ((Expression)foExpr.getArguments().get(0)).returnType(structural);
      switch (qType.quantifier()) {
        case 3 : return qType.primeType();
        case 4 : return XQueryType.of(qType.primeType(), 2);
        default: return qType;
      }
    }
  }
}
