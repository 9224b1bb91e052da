/*
 * Formats one number as a string using a DecimalFormat pattern. The first argument gives the
 * number and the second gives the pattern.
 */
package weblogic.xml.query.runtime.numeric;

import java.text.DecimalFormat;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.DoubleToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class FormatNumber extends FunctionIterator
{
  public FormatNumber(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext, inSubIters);
  }

  protected final void init() throws XQueryException
  {
    super.init();
  }

  /**
   * @return a format result string.
   */
  protected final Token fetchNext() throws XQueryException
  {
    // The result is a single token, so the second call ends the sequence.
    if (m_done)
      return null;

    m_done = true;

    // Each argument iterator is read once, and both must supply a token.
    Token number = m_subIters[0].next();
    Token formatPattern = m_subIters[1].next();

    // The pattern must be a StringToken. A malformed pattern makes DecimalFormat throw
    // IllegalArgumentException, and its symbols follow the default locale.
    DecimalFormat dFormat =
       new DecimalFormat(((StringToken)formatPattern).getStringValue());

    // The number must be a DoubleToken.
    return m_tokenFactory.createString(
                   dFormat.format(((DoubleToken)number).getDoubleValue()));

  }

}
