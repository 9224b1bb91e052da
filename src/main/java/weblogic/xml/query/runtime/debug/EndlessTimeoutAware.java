/*
 * Ends the Endless stream once an optional timeout, counted from init, has passed.
 */
package weblogic.xml.query.runtime.debug;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Variant of Endless that returns tokens for ever, unless it times out.
 *
 */
public class EndlessTimeoutAware extends Endless {

 protected long m_timeout;

 protected long m_starttime;

 public EndlessTimeoutAware (Context inContext, TokenIterator[] subIters) {
  super(inContext, subIters);
 }

 protected void init () throws XQueryException {
  super.init();
  Token tok = m_subIters[1].next(); // timeout value in milliseconds
  m_timeout = tok != null ? ((IntegerToken) tok).getIntegerValue() : -1;
  m_starttime = System.currentTimeMillis();
 }

 protected Token fetchNext () throws XQueryException {
  // The check comes before the sleep. With a timeout of 1000 and a sleep of 300, calls start near
  // 0, 300, 600 and 900, and four tokens come out, the last after the deadline. A missing, zero or
  // negative timeout never ends the stream.
  if (m_timeout > 0 && System.currentTimeMillis() - m_starttime > m_timeout) {
   return null;
  }
  return super.fetchNext();
 }
}
