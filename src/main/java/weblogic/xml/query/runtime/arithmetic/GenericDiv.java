/*
 * Adds nothing to GenericArithmetic but the operator name "div", handed to the base constructor
 * along with the context and operand iterators.
 */
package weblogic.xml.query.runtime.arithmetic;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "div" operator on operands of any numeric or duration types: the
 * division of the type the operands are promoted to is looked up and applied.
 */
public class GenericDiv extends GenericArithmetic {
  public GenericDiv(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters, "div");
  }
}
