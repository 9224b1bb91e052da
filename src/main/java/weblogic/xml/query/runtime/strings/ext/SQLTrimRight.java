/*
 * Returns the first string argument with every trailing copy of the second argument removed, as a
 * single string token. The first fetch reads one string from each of the two sub-iterators and
 * strips the suffix in a loop. Later fetches, and a first fetch where either argument yields
 * nothing, return null.
 */
package weblogic.xml.query.runtime.strings.ext;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FunctionIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class SQLTrimRight extends FunctionIterator
{
  public SQLTrimRight(Context inContext, TokenIterator[] inSubIters)
  {
    super(inContext ,inSubIters);
  }
  
  protected final void init() throws XQueryException
  {
    super.init();
  }
  
  protected final Token fetchNext() throws XQueryException
  {
    // m_done makes the iterator produce at most one token per run.
    if (m_done) {
      return null;
    }
    m_done = true;
    // The loop cuts the value only while the trim string sits exactly at its end. For example,
    // "abcabab" with "ab" becomes "abcab", then "abc", and stops because the last "ab" in "abc"
    // ends before the string does.
    if (m_subIters[0].hasNext() && m_subIters[1].hasNext())
    {
      String origString =
        ((StringToken)m_subIters[0].next()).getStringValue();
      String trimString =
        ((StringToken)m_subIters[1].next()).getStringValue();

      // an empty trim string would never shorten the value
      while (trimString.length() > 0 &&
             origString.lastIndexOf(trimString) != -1 &&
             (origString.lastIndexOf(trimString) +
              trimString.length() == origString.length()))
        origString = origString.substring(0, origString.length()-
                                          trimString.length());
      return m_tokenFactory.createString(origString);
    }
    return null;
  }
}
