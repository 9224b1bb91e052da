/*
 * Skeleton operator iterator that takes a context and sub-iterators like any first-order iterator
 * but implements nothing: init, fetchNext and close each raise XQuerySystemException.NOT_IMPL with
 * the operator's serialized name, so any use of it reports which operator has no implementation.
 */
package weblogic.xml.query.runtime;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
  * <p>Overview: Generic non implemented operator.  use for skeletons.</p>
  *
  */

public class Fake extends FirstOrderIterator {
  
  public Fake(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected void init() throws XQueryException {
    XQuerySystemException.NOT_IMPL.raise(getOperator().getName().serialize());
    
  }

  public Token fetchNext() throws XQueryException {
    XQuerySystemException.NOT_IMPL.raise(getOperator().getName().serialize());
    return null;
  }
  
  public void close() throws XQueryException {
    XQuerySystemException.NOT_IMPL.raise(getOperator().getName().serialize());
  }
  
  
}
