package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.compiler.Expression;
import weblogic.xml.query.compiler.FirstOrderExpression;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DecimalToken;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.FloatToken;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.PolymorphicFunctions;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Generic arithmetic functions must check the type of their input token as
 * it is unknown (until run-time).
 */
public abstract class GenericNumericFunction extends FunctionIterator {

  /**
   * Construct and init an n-ary operator.
   * @param inSubIters The arguments of this iterator.
   */
  public GenericNumericFunction(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  /**
   * depending on the token type, a different execution of the operation happens
   * if additional subiteration cannot be done, return null.
   * @return Token  is the result of executing the operation
   */
  protected final Token fetchNext() throws XQueryException {

    // Only one result is ever produced; an empty first argument yields null, so exec never runs on
    // an empty sequence.
    if (m_done)
      return null;

    m_done = true;

    if (m_subIters[0].hasNext()) {
      return exec(m_subIters[0]);
    }

    return null;  // done.
  }


  /**
   * depending on the token type, a different execution of the operation happens;
   * a non-numeric type raises an IllegalArgumentException.
   * @return Token  is the result of executing the operation
   */
  public final Token exec(TokenIterator inProducer) throws XQueryException {
    Token operand = inProducer.next();
    XQueryType type = operand.getXQueryType(m_context);

    // Only the first token is read. Order matters: integer types are subtypes of decimal, so
    // INTEGER is tested inside the DECIMAL branch before falling back to DecimalToken.
    if (type.isSubtypeOf(XQueryType.DOUBLE)) {
      return exec((DoubleToken)operand);
    }
    if (type.isSubtypeOf(XQueryType.FLOAT)) {
      return exec((FloatToken)operand);
    }
    if (type.isSubtypeOf(XQueryType.DECIMAL)) {
      if (type.isSubtypeOf(XQueryType.INTEGER))
        return exec((IntegerToken)operand);
      else
        return exec((DecimalToken)operand);
    }
    throw new IllegalArgumentException("Unexpected type "+type+
                                       " (expected a numeric type)");
  }

  /**
   * sub-classses have to override this method
   * @return Token  is the result of executing the operation
   */
  protected abstract Token exec(DoubleToken token) throws XQueryException;

  /**
   * sub-classses have to override this method
   * @return Token  is the result of executing the operation
   */
  protected abstract Token exec(FloatToken token) throws XQueryException;

  /**
   * sub-classses have to override this method
   * @return Token  is the result of executing the operation
   */
  protected abstract Token exec(DecimalToken token) throws XQueryException;

  /**
   * sub-classses should override this method
   * @return Token  is the result of executing the operation
   */
  protected Token exec(IntegerToken token) throws XQueryException {
    // Default for integer operands returns the token itself; subclasses that need a different
    // integer result override this.
    return token;
  }


  /**
   * Typecheck class
   */
  public static class TypeCheck extends PolymorphicFunctions.TypeCheckInterface {
    /**
     * The static result type is that of the first argument, so the function's type follows its
     * input's type.
     */
    public XQueryType returnType(FirstOrderExpression foExpr,
                                 boolean structural) {
      return ((Expression)foExpr.getArguments().get(0)).
        returnType(structural);
    }
  }

}
