package weblogic.xml.query.runtime.debug;

import java.lang.reflect.Constructor;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Iterator that throws an exception of the class named by its argument.
 */
public class ThrowException extends FirstOrderIterator
{     
  private Logger m_logger = Logger.getLogger(this.getClass().getName());

  public ThrowException(Context inContext, TokenIterator[] subIters)
  {
    super(inContext, subIters);
  }
  
  /**
  * No initialization is needed.
  */
  protected final void init() {}

 /**
  * Instantiates the exception class named by the first sub-iterator's token
  * and throws it; runtime exceptions are thrown as they are, others wrapped.
  * @exception XQueryException raised by sub-iterator or wrapping the created exception.
  */
  protected final Token fetchNext() throws XQueryException
  {
    // The name of the exception class to throw
    StringToken exceptionName = (StringToken) m_subIters[0].next();
    // Every failure in this block is wrapped as UNEXPECTED. That covers an empty sub-iterator
    // (null token), an unknown class, no public no-argument constructor, and a class that is not
    // an Exception (the cast fails inside the try).
    Exception exp;
    try { 
      Class exceptionClass = Class.forName(exceptionName.getStringValue());
      Constructor constr = exceptionClass.getConstructor(null);
      exp = (Exception)constr.newInstance(null);
    }
    catch (Exception e) {
      throw XQuerySystemException.UNEXPECTED.create(e);
    }
    // This method never returns a token. Runtime exceptions propagate unchanged; checked ones are
    // wrapped with their class name.
    if (exp instanceof RuntimeException)
      throw (RuntimeException)exp;
    else 
      throw XQuerySystemException.EXTERNAL_EXCEPTION.create(exp, exp.getClass().getName());
  }
}
