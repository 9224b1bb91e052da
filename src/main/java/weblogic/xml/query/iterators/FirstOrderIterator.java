/*
 * Base for runtime iterators that compute from an array of child iterators and carry the operator
 * they implement. newInstance builds any subclass by reflection. It prefers a (Context,
 * TokenIterator[]) constructor and falls back to a (Context) one, assigning the children
 * afterwards. clone uses newInstance to rebuild the iterator with cloned children. open opens the
 * children before init, and close calls deinit before closing them, so subclass hooks run while
 * the children are open.
 */
package weblogic.xml.query.iterators;

import java.lang.reflect.Constructor;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

abstract public class FirstOrderIterator extends GenericIterator {
  protected  TokenIterator[]  m_subIters;     // Array of calling ArgIterators.
  private static Class [] m_twoArgsConstrParam = 
    { Context.class, TokenIterator[].class };
  private static Class [] m_oneArgConstrParam = { Context.class };

  protected Operator m_operator;
  
  protected FirstOrderIterator(Context inContext, TokenIterator[] inSubIters) {
    super(inContext);
    m_subIters = inSubIters;
  }
  public void setOperator(Operator inOperator) { 
    m_operator = inOperator; 
  }
  public Operator getOperator() { return m_operator; }
  public static FirstOrderIterator newInstance(Class inClass, 
    Context inContext, TokenIterator[] inSubIters, Operator inOperator, 
    String inIterName, XQuerySourceLocation inLoc) {
    
      try {
        FirstOrderIterator result;
        try {
          Constructor constructor = inClass.getConstructor(m_twoArgsConstrParam);
          result = (FirstOrderIterator)constructor.newInstance(new Object [] { inContext, inSubIters });
        }
        catch (NoSuchMethodException ex) {
          Constructor constructor = inClass.getConstructor(m_oneArgConstrParam);
          result = (FirstOrderIterator)constructor.newInstance(new Object [] { inContext });
          result.m_subIters = inSubIters;
        }
        result.setName(inIterName);
        result.setOperator(inOperator);
        result.setSourceLocation(inLoc);
        return result;
      }
      catch (Exception ex) {
        // Any failure, including a class with neither constructor, surfaces as
        // IllegalArgumentException with the cause attached.
        throw (IllegalArgumentException)new IllegalArgumentException("Could not create function object for " + inClass).initCause(ex);
      }
  }
  public void setFrom(FirstOrderIterator inIter) {
    super.setFrom(inIter);
    setOperator(inIter.m_operator);
  }
  public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
    FirstOrderIterator clone = FirstOrderIterator.newInstance(
	    getClass(), 
	    inContext.getContext(), 
	    inContext.getCloneFor(m_subIters), 
	    m_operator, 
	    m_name,
	    m_sourceLoc);
    // The token factory is cloned separately because newInstance does not set it.
    clone.setTokenFactory(inContext.getCloneFor(m_tokenFactory));
    return clone;
  }
  public void draw(Grapher inG) {
    super.draw(inG);
    for (int i=0; i<m_subIters.length; i++) {
      inG.edge(getName(), m_subIters[i].getName(), 
          "subIters[" + i + "]", "");
    }
    for (int i=0; i<m_subIters.length; i++) {
      ((Drawable)m_subIters[i]).draw(inG);
    }
  }
  /**
   * Fails unless the child count lies in inLo..inHi. A negative inHi means no upper bound, so
   * assertArity(1, -1) accepts one or more children.
   */
  protected void assertArity(int inLo, int inHi) {
    if (m_subIters.length < inLo 
     || inHi >= 0 && m_subIters.length > inHi) {
      throw new IllegalArgumentException();
    }
  }
  protected void init() throws XQueryException {
  }
  protected void deinit() throws XQueryException {
  }
  public void open() throws XQueryException {
    super.open();
    for (int i=0; i<m_subIters.length; i++)
      m_subIters[i].open();
    init();
  }
  public void close() throws XQueryException {
    deinit();
    for (int i=0; i<m_subIters.length; i++)
      m_subIters[i].close();
    super.close();
  }
}
