package weblogic.xml.query.runtime.core;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.GenericIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Definition of variables during run-time.
 */
public class RTVariable
  extends GenericIterator
{
  /**
   * Null until bind() is called.
   */
  private TokenIterator value;

  public RTVariable(Context inContext) 
  {
    super(inContext);
  }

  public TokenIterator clone(CloningContext inContext) 
  { 
    return inContext.getCloneFor(this);
  }

  public void open() throws XQueryException {
    super.open();
    // Opening an unbound variable fails with the variable's name in the message.
    if (value == null) {
      throw new NullPointerException("Internal Error: variable '" + getName() + "' not bound");
    }
    value.open();
  }

  /**
   * Skip, fetch and close delegate to the bound iterator and throw NullPointerException if nothing
   * is bound.
   */
  public void doSkip() throws XQueryException
    {
      value.skipToNextNode();
    }

  protected Token fetchNext() throws XQueryException 
    {
      return value.next();
    }

  public void close() throws XQueryException
    {
      super.close();
      value.close();
    }

  /* a sepperate call for binding.  allows derived classes (RTVariableSync)
     to do synchronization tricks.  should only be called before open() 
     to keep it from needing to be used in the critical path */
  public void bind(TokenIterator value) throws XQueryException
  {
    this.value = value;
  }
}

/* vim: set ts=2 sw=2 et cindent: */
