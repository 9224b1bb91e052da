/*
 * Adds nothing to GenericArithmetic but the operator name "idiv"; the context and operand
 * iterators go to the base constructor as they are.
 */
package weblogic.xml.query.runtime.arithmetic;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "idiv" operator on operands of any numeric or duration types: the
 * integer division of the type the operands are promoted to is looked up and applied.
 */
public class GenericIDiv extends GenericArithmetic {
  public GenericIDiv(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters, "idiv");
  }
}
