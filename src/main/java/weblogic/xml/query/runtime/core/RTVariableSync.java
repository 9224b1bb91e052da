/*
 * A runtime variable whose open, skip, fetch, close and bind all synchronize on the instance, so
 * threads sharing one variable take turns on its bound iterator. The four iterator methods are
 * final; bind is not.
 */
package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class RTVariableSync
  extends RTVariable
{
  public RTVariableSync(Context inContext) { super(inContext); }

  public TokenIterator clone(CloningContext inContext) 
  { 
    // Cloning is left to the context, so the copy is whatever the context maps this variable to.
    return inContext.getCloneFor(this);
  }

  public final synchronized void open() throws XQueryException {
    super.open();
  }

  public final synchronized void doSkip() throws XQueryException
    {
      super.doSkip();
    }

  protected final synchronized Token fetchNext() throws XQueryException 
    {
      return super.fetchNext();
    }

  public final synchronized void close() throws XQueryException
    {
      super.close();
    }

  /* a sepperate call for binding */
  public synchronized void bind(TokenIterator value) throws XQueryException
  {
    super.bind(value);
  }
}

/* vim: set ts=2 sw=2 et cindent: */
