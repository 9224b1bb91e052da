/*
 * Adds nothing to GenericArithmetic but the operator name "add", passed with the context and
 * operand iterators, unchanged, to the base constructor.
 */
package weblogic.xml.query.runtime.arithmetic;

import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * The "add" operator on operands of any numeric or duration types: the
 * addition of the type the operands are promoted to is looked up and applied.
 */
public class GenericAdd extends GenericArithmetic {
  public GenericAdd(Context inContext, TokenIterator [] inSubIters) {
    super(inContext, inSubIters, "add");
  }
}
