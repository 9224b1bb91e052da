package weblogic.xml.query.iterators;

import java.lang.reflect.Method;
import java.util.Vector;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.core.ConstantIterator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This class looks like a SimpleToken function,
 * but actually is a wrapper for other classes that perform the
 * actual token operations.
 * Once it is initialized with a class name/method name pair, it will
 * call Class.forName() and Class.getDeclaredMethod()
 * to create a wrapper that can be called with an TokenIterator which
 * produces that returns actual Tokens for a set of arguments.
 * This is intended to be used to access method libraries
 *
 * 
 */
public class FunctionWrapperIterator extends FunctionIterator {

  protected String m_className = null;
  protected String m_methodName = null;
  protected Class  m_simpleTokenClass = null;

  public FunctionWrapperIterator(Context inContext, TokenIterator[] inSubIters)
    throws java.lang.ClassNotFoundException {
    this(inContext, inSubIters, null, null);
  }

  public FunctionWrapperIterator(Context inContext, TokenIterator[] inSubIters, 
                                 String inClassName, String inMethodName)
    throws java.lang.ClassNotFoundException {
    super(inContext, inSubIters);
    // Every parameter of the wrapped method is typed as Token.
    m_simpleTokenClass = Class.forName("weblogic.xml.query.tokens.Token");
    setMethod(inClassName, inMethodName);
  }

  public void setMethod(String inClassName, String inMethodName) {
    m_className = inClassName;
    m_methodName = inMethodName;
  }

  public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
    // The clone is built with the two-argument constructor, so the method is copied over.
    FunctionWrapperIterator clone = (FunctionWrapperIterator) super.clone(inContext);
    clone.setMethod(m_className, m_methodName);
    return clone;
  }

  /**
   *	evaluate the function for a set of tokens 
   */
  public final Token exec(TokenIterator inProducer) throws XQueryException {
    // Collect the argument tokens
    Vector paramList = new Vector();
    Token tok = null;
    // The argument iterator is drained completely, and the token count decides the method's arity.
    while ((tok = inProducer.next()) != null) {
      paramList.add(tok); 
    }
    Object[] params = paramList.toArray();
    Class[] paramTypes = new Class[params.length];
    for(int i = 0; i < params.length; i++) {
      paramTypes[i] = m_simpleTokenClass;
    }
    try {
      // The lookup runs on every call. The method must be declared on the class itself, must be
      // static (it is invoked on null), and must take exactly one Token per argument token. For
      // example, three tokens select m(Token, Token, Token).
      Class hostClass = Class.forName(m_className);
      Method method = hostClass.getDeclaredMethod(m_methodName, paramTypes);
      return (Token) method.invoke(null, params);
    } catch (Exception ex) {
      reportUserError(XQueryDynamicException.GET_RSRC_ERROR,
                      m_className+"."+m_methodName,
                      ex.getMessage(),
                      ex);
      return null;
    }
  }

  /**
   * Produces a single result per open, computed from the first sub-iterator only.
   */
  protected final Token fetchNext() throws XQueryException {
    if (m_done) return null;
    m_done = true;
    return exec(m_subIters[0]);
  }

  /**
   * args[0] names a static method of this class, and args[1] is passed as a single string token.
   * The null context and sub-iterators are not used by exec.
   */
  static public void main(String[] args) {
    try {
      TokenIterator srcIter = new ConstantIterator(null, BasicTokenFactory.INSTANCE.createString(args[1]));
      FunctionWrapperIterator fctWrapIter = 
        new FunctionWrapperIterator(null, null, 
                                    "weblogic.xml.query.iterators.FunctionWrapperIterator", 
                                    args[0]);
      srcIter.open();
      System.out.println(fctWrapIter.exec(srcIter));
      srcIter.close();
    } catch (Exception ex) {
      System.err.println(ex);
    }
  }

  /**
   * a simple example for a function wrapped by the 
   * FunctionWrapperIterator. The function returns its
   * argument. The main method of FunctionWrapperIterator
   * creates a token iterator where the string token args[1] is the
   * single result and calls the method named by args[0].
   * If that is the id method, the main method outputs args[1].
   */
  public static Token id(Token inSimpleToken) {
    return inSimpleToken;
  }

};
