/*
 * Adds nothing to GenericArithmetic but the operator name "sub", passed with the context and
 * operand iterators, unchanged, to the base constructor.
 */
package weblogic.xml.query.runtime.arithmetic;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "sub" operator on operands of any numeric or duration types: the
 * subtraction of the type the operands are promoted to is looked up and applied.
 */
public class GenericSub extends GenericArithmetic {
  public GenericSub(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters, "sub");
  }
}
