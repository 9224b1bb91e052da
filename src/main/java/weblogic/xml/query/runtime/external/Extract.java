package weblogic.xml.query.runtime.external;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Splits its string argument at its first three commas and returns the
 * four parts, each without the comma and the character following it,
 * as a sequence of string tokens.
 *
 */

public class Extract extends FirstOrderIterator {
  // which part is returned next (5 when all parts are done)
  private int m_level;

  //private data members:
  private String m_result1;
  private String m_result2;
  private String m_result3;
  private String m_result4;
  
  /**
   * Constructor
   */
  public Extract(Context inContext, TokenIterator[] inSubIters) {
    super(inContext, inSubIters);
  }

  protected final void init() {
    m_level = 1;
  }

  /**
   * Expects at least three commas. If one is missing, indexOf returns -1 and substring throws.
   * Each comma and the one character after it are dropped: "a, b, c, d" has commas at 1, 4 and 7
   * and yields "a", "b", "c", "d".
   */
  protected final Token fetchNext() throws XQueryException {
    switch (m_level) {
      case 1:
        // Only one argument token is ever read; levels 2 to 4 replay the parts stored here.
        StringToken token = (StringToken)m_subIters[0].next();
        String argument = token.getStringValue();
        int firstComma = argument.indexOf(',', 0);
        int secondComma = argument.indexOf(',', firstComma + 1);
        int thirdComma = argument.indexOf(',', secondComma + 1);
        m_result1 = argument.substring(0, firstComma);
        m_result2 = argument.substring(firstComma + 2, secondComma);
        m_result3 = argument.substring(secondComma + 2, thirdComma);
        m_result4 = argument.substring(thirdComma + 2, argument.length());
        m_level ++;
        return m_tokenFactory.createString(m_result1);
      case 2:
        m_level ++;
        return m_tokenFactory.createString(m_result2);
      case 3:
        m_level ++;
        return m_tokenFactory.createString(m_result3);
      case 4:
        m_level ++;
        return m_tokenFactory.createString(m_result4);
      case 5:
        return null;
    }
    // Reached only when m_level is outside 1..5, for example when fetchNext runs before init.
    throw new IllegalStateException();
  }
}
