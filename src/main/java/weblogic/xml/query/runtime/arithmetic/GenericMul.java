/*
 * Adds nothing to GenericArithmetic but the operator name "mul"; the context and operand iterators
 * are handed to the base constructor as they are.
 */
package weblogic.xml.query.runtime.arithmetic;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "mul" operator on operands of any numeric or duration types: the
 * multiplication of the type the operands are promoted to is looked up and applied.
 */
public class GenericMul extends GenericArithmetic {
  public GenericMul(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters, "mul");
  }
}
