/*
 * Passes the tokens of its first input through unchanged and logs each one through the context
 * logger, prefixed by a label read from the second input on the first fetch. init must run before
 * fetching; until then the state is ST_DONE and fetchNext returns null.
 */
package weblogic.xml.query.runtime.debug;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;

public final class Trace extends FirstOrderIterator {

  private static final short ST_INITIAL = 1;
  private static final short ST_TRACING = 2;
  private static final short ST_DONE = 3;

  private short m_state = ST_DONE;
  private String m_label;
  private XQueryLogger m_logger;
	
  public Trace(Context inContext, TokenIterator[] inSubIters) {
  	super (inContext, inSubIters);
  }

  protected final void init() throws XQueryException {
    super.init();

    m_logger = m_context.getLogger();
    m_state = ST_INITIAL;
  }
	
  public final Token fetchNext() throws XQueryException {
    switch (m_state) {
    case ST_INITIAL:
      // Only the first token of the second input is read, and it must be a StringToken; a label
      // step yields log lines of the form step: token.
      m_label = ((StringToken)m_subIters[1].next()).getStringValue();
      m_state = ST_TRACING;
      break;
    case ST_TRACING:
      break;
    case ST_DONE:
      return null;
    default:
      throw new IllegalStateException();
    }
        
    // Retrieve the next token
    Token tok = m_subIters[0].next();
    if (tok == null) {
      // Once the input ends, later fetches return null in the ST_DONE case without calling the
      // input again.
      m_state = ST_DONE;
      return null;
    } else {
      m_logger.debug(m_label + ": " + tok.toString());
      return tok;
    }
  }
}
