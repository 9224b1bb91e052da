/*
 * Passes the first argument's tokens through unchanged, but reports a user error when the first
 * fetch finds no token, which means the input is empty. TypeCheck derives the static return type
 * from the argument's quantifier.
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
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public final class OneOrMore extends FirstOrderIterator {

  private TokenIterator m_tokIter = null;
  /**
   * Only the first fetch is checked; a null after that is the normal end of a non-empty input.
   */
  private boolean       m_first   = true;

  public OneOrMore(Context inContext,TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
  }

  protected final void init() throws XQueryException {
    super.init();
    // The argument iterator is cached at init, so each evaluation reads the current first
    // sub-iterator.
    m_tokIter = m_subIters[0];
    m_first = true;
  }

  protected Token fetchNext() throws XQueryException {
    Token tok = m_tokIter.next();
    if (m_first) {
      m_first = false;
      if (tok==null) {
        reportUserError(XQueryDynamicException.FN_ONE_OR_MORE_BAD_ARG);
      }
    }
    return tok;
  }

  static final public class TypeCheck
    extends PolymorphicFunctions.TypeCheckInterface {
      public XQueryType returnType(FirstOrderExpression foExpr,
                                   boolean structural) {
        XQueryType qType = ((Expression)foExpr.getArguments().get(0)).
          returnType(structural);
        // Quantifiers 1 and 3 are returned unchanged, 2 gives the bare prime type, 4 gives the
        // prime type with quantifier 3, and any other value gives NONE.
        switch(qType.quantifier()) {
          case 1:
          case 3:
            return qType;
          case 2:
            return qType.primeType();
          case 4:
            return XQueryType.of(qType.primeType(), 3);
          default:
            return XQueryType.NONE;
        }
      }
    }

}
