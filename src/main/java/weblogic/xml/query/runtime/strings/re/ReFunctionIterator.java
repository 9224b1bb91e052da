/*
 * Base for regular-expression functions that read a pattern and optional flags from fixed argument
 * positions. The first fetch after init reads both, reuses the current engine when they match the
 * previous run, and otherwise gets a new one from the factory. It then calls firstToken, and later
 * fetches go to nextToken, which by default ends the sequence after one token.
 */
package weblogic.xml.query.runtime.strings.re;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public abstract class ReFunctionIterator extends FirstOrderIterator {

  private final int m_regexIndex;
  private final int m_flagsIndex;

  protected boolean m_first = false;
  private String m_flags = null;

  protected String m_regexp = null;
  protected ReEngine m_reEngine = null;

  protected ReFunctionIterator(Context inContext,
                               TokenIterator[] inSubIters,
                               int regexIndex,
                               int flagsIndex)
  {
    super(inContext, inSubIters);
    m_regexIndex = regexIndex;
    m_flagsIndex = flagsIndex;
  }

  protected void init() throws XQueryException {
    super.init();
    // Each init makes the next fetch read the pattern and flags again, so a re-run with different
    // arguments takes effect.
    m_first = true;
  }

  protected void deinit() throws XQueryException {
    super.deinit();
    m_first = false;
  }

  protected Token fetchNext() throws XQueryException
  {
    if (m_first) {
      m_first = false;

      String regexp =
        ((StringToken) m_subIters[m_regexIndex].next()).getStringValue();
      // Functions called without the flags argument have fewer sub-iterators than flagsIndex
      // needs, and get empty flags.
      String flags =
        m_subIters.length > m_flagsIndex
        ? ((StringToken) m_subIters[m_flagsIndex].next()).getStringValue()
        : "";

      // The engine survives deinit, so a re-run with the same pattern and flags skips the factory.
      // On the first run m_reEngine is null, which forces creation.
      if (m_reEngine == null ||
          !flags.equals(m_flags) ||
          !regexp.equals(m_regexp))
      {
        m_reEngine = ReEngine.Factory.getInstance().createEngine(regexp, flags);
        m_flags = flags;
        m_regexp = regexp;
      }

      return firstToken();
    } else {
      return nextToken();
    }
  }

  protected abstract Token firstToken() throws XQueryException;

  protected Token nextToken() throws XQueryException {
    return null;
  }

}
