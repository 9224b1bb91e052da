/*
 * Converts its argument to an xs:double through a DoubleCast. A failed cast or an empty argument
 * yields NaN instead of an error.
 */
package weblogic.xml.query.runtime.numeric;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.runtime.typing.DoubleCast;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.tokens.TokenFactory;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * iterator interface for number () function.
 */
public class Number extends FunctionIterator
{
  /**
   * This field is built only in setTokenFactory, so that call must come before exec.
   */
  private DoubleCast m_double;

  /**
   * the only constructor of this object
   */
  public Number(Context context, TokenIterator[] subIters)
  {
    super(context, subIters);
  }

  /**
   * Set up the facilities that support the creation of result tokens
   * from this function.
   */
  public void setTokenFactory(TokenFactory inTokenFactory)
  {
    super.setTokenFactory(inTokenFactory);
    // The cast helper shares this function's context and token factory.
    m_double = new DoubleCast(m_context, m_tokenFactory);
  }

  protected final void init() throws XQueryException
  {
    super.init();
  }

  public final Token exec(TokenIterator inProducer) throws XQueryException
  {
    try {
      // Only the first token of the producer is converted.
      return m_double.cast(inProducer.next());
    }
    catch (XQueryDynamicException e) {
      // Only the bad-cast-type error becomes NaN; for example, a non-numeric string would give
      // NaN.
      if (e.equals(XQueryDynamicException.BAD_CAST_TYPE)) {
        return m_tokenFactory.createDouble(Double.NaN);
      }
      // Any other dynamic error reaches the caller.
      throw e;
    }
  }

  protected final Token fetchNext() throws XQueryException
  {
    if (m_done)
      return null;

    m_done = true;

    if (m_subIters[0].hasNext()) {
      return exec(m_subIters[0]);
    }

    // An empty argument sequence gives NaN, not an empty result.
    return m_tokenFactory.createDouble(Double.NaN);
  }
}
