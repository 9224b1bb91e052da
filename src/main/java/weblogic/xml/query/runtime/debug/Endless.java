/*
 * Produces 0, 1, 2 and so on without end, sleeping before each token for the milliseconds given by
 * its first argument. fetchNext never returns null, so a consumer or subclass must stop it.
 */
package weblogic.xml.query.runtime.debug;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.IntegerToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Example iterator that returns tokens for ever. Useful as source for causing unbounded streams.
 *
 */
public class Endless extends FirstOrderIterator {

 protected long m_counter;

 protected long m_sleeptime;

 public Endless (Context inContext, TokenIterator[] subIters) {
  super(inContext, subIters);
 }

 protected void init () throws XQueryException {
  m_sleeptime = ((IntegerToken) m_subIters[0].next()).getIntegerValue();
 }

 protected Token fetchNext () throws XQueryException {
  try {
   Thread.sleep(m_sleeptime);
  }
  catch (InterruptedException e) {
   // An interrupt during the sleep becomes a query runtime interrupt error that carries the
   // original exception.
   XQuerySystemException.RT_INTERRUPT.raise(e);
  }
  return m_tokenFactory.createInteger(m_counter++);
 }
}
