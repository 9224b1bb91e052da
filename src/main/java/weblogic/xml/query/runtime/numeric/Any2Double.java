/*
 * Atomizes the single input item and casts it to xs:double, yielding NaN when the input is empty
 * or the cast fails with the bad-cast-type error, while other dynamic errors propagate.
 * setTokenFactory must run before exec, since it both builds the DoubleCast and hands the factory
 * to the atomizer.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.typing.Atomization;
import weblogic.xml.query.runtime.typing.DoubleCast;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Casts <code>xquery:item</code> to <code>xs:double</code>.
 *
 */
public final class Any2Double extends FunctionIterator
{
  private final Atomization m_atom;
  private DoubleCast        m_double;

  public Any2Double(Context inContext, TokenIterator[] inSubIters) {
    super(inContext,inSubIters);
    m_atom = new Atomization(inContext,null);
  }

  public void setTokenFactory(TokenFactory inTokenFactory) {
    super.setTokenFactory(inTokenFactory);
    m_atom.setTokenFactory(inTokenFactory);
    // Built here rather than in the constructor because it needs the token factory; until this
    // runs m_double is null and exec would throw.
    m_double = new DoubleCast(m_context,m_tokenFactory);
  }

  protected final void init() throws XQueryException {
    super.init();
  }

  public final Token exec(TokenIterator inProducer) throws XQueryException {
    // cast to double:
    // if bad cast type, return NaN,
    // else return the cast value
    try {
      return m_double.cast(m_atom.exec(inProducer));
    } catch(XQueryDynamicException e) {
      if(e.equals(XQueryDynamicException.BAD_CAST_TYPE)) {
        return m_tokenFactory.createDouble(Double.NaN);
      }
      else
        throw e;
    }
  }

  protected final Token fetchNext() throws XQueryException {
    // Yields at most one token per evaluation: the first call sets m_done, so every later call
    // returns null.
    if(m_done) return null;
    else m_done = true;
    if(m_subIters[0].hasNext())
      return exec(m_subIters[0]);
    else
      // empty sequence
      return m_tokenFactory.createDouble(Double.NaN);
  }
}
