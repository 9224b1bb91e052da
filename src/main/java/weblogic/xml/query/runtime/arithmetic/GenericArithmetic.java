package weblogic.xml.query.runtime.arithmetic;

import java.util.Map;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryTypeException;
import weblogic.xml.query.operators.BaseOperator;
import weblogic.xml.query.runtime.typing.GenericCast;
import weblogic.xml.query.runtime.util.OperatorMap;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Handles arithmetic operations under the following rules:
 * 1. If both operands are the same type, return the result in that type
 * 2. If there is a common math type, cast to that type and then do the operation in that type
 * 3. Otherwise promote and try again - ending in double if necessary
 */
public abstract class GenericArithmetic extends ArithmeticIterator {
  protected final GenericCast m_cast;
  protected final String m_operation;
  protected final Map m_functions;

  public GenericArithmetic(Context inContext, TokenIterator [] inSubIters, String inOperation) {
    super(inContext, inSubIters);
    m_cast = new GenericCast(inContext, null, null); // don't set the tokenfactory; the cast is internal
    m_operation = inOperation;
    m_functions = m_context.getOperatorManager().getArithMap().getFunctionsFor(m_operation);
  }

  /**
   * The constructor leaves the internal cast without a factory, so it is set here together with
   * this iterator's.
   */
  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_cast.setTokenFactory(inTokenFactory);
  }

  public Token operate(Token inLeft, Token inRight) throws XQueryException {
    XQueryType leftType = inLeft.getXQueryType(m_context);
    XQueryType rightType = inRight.getXQueryType(m_context);
    // With a common math type both operands are cast to it and one single-type function is used;
    // otherwise the lookup falls back to the operand pair.
    XQueryType requiredType = XQueryType.commonMathTypeOf(leftType, rightType);

    if (requiredType != null) {
      m_cast.setTargetType(requiredType);
      inLeft = m_cast.cast(inLeft);
      inRight = m_cast.cast(inRight);
      return getFunction(requiredType).operate(inLeft, inRight);
    }

    return getFunction(leftType, rightType).operate(inLeft, inRight);
  }


  public ArithmeticIterator getFunction(XQueryType inType)
    throws XQueryException
  {
    XQueryType t = inType;

    // check whether the type directly contains an expanded function name
    // and if so construct an iterator, if not then check the supertype
    while(!t.equals(XQueryType.ANYATOMICTYPE)) {
      OperatorMap.TypeSpec spec = new OperatorMap.TypeSpec(t);
      BaseOperator op = (BaseOperator) m_functions.get(spec);
      if (op != null) {
        return (ArithmeticIterator)OperatorMap.getIterator(op, m_context, m_tokenFactory, m_sourceLoc);
      }
      t = t.superType();

    }

    // report an error
    reportUserError(XQueryTypeException.BAD_OPERAND_TYPES_DYNAMIC,
                    new Object [] {m_operation, inType, inType});
    return null;
  }



  public ArithmeticIterator getFunction(XQueryType inLeftType, XQueryType inRightType)
    throws XQueryException
  {
    XQueryType leftType = inLeftType;
    XQueryType rightType = inRightType;

    OperatorMap.TypeSpec spec = new OperatorMap.TypeSpec(leftType, rightType);
    BaseOperator op = (BaseOperator) m_functions.get(spec);

    // search up the type hierarchy if the requested combination isn't found
    while(op == null) {
      leftType = promote(leftType);
      if (leftType == null || leftType.equals(XQueryType.ANYATOMICTYPE)) {
        rightType = promote(rightType);
        if (rightType == null || rightType.equals(XQueryType.ANYATOMICTYPE)) {
          reportUserError(XQueryTypeException.BAD_OPERAND_TYPES_DYNAMIC,
                          new Object [] {m_operation, inLeftType, inRightType});
        }
        leftType = inLeftType;
      }
      spec = new OperatorMap.TypeSpec(leftType, rightType);
      op = (BaseOperator) m_functions.get(spec);
      if (op != null) {
        // do this so next time there can be an immediate hit
        m_functions.put(new OperatorMap.TypeSpec(inLeftType, inRightType), op);
      }
    }

    return (ArithmeticIterator)OperatorMap.getIterator(op,
                                                       m_context,
                                                       m_tokenFactory,
                                                       m_sourceLoc);
  }

  /**
   * DECIMAL goes to FLOAT and FLOAT to DOUBLE ahead of the type hierarchy; other types move to
   * their supertype, and getFunction checks that result for null.
   */
  private final XQueryType promote(XQueryType inType) {
    if (inType.equals(XQueryType.DECIMAL)) return XQueryType.FLOAT;
    if (inType.equals(XQueryType.FLOAT)) return XQueryType.DOUBLE;
    return inType.superType();
  }
}
