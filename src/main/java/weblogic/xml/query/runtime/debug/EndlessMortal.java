/*
 * Adds outside termination to Endless. setQueryTerminator registers the instance with a
 * QueryTerminator, and a later die call sets a flag that the next fetchNext turns into a
 * termination error.
 */
package weblogic.xml.query.runtime.debug;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQuerySystemException;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.querycide.QueryTerminator;
import weblogic.xml.query.runtime.querycide.TerminationAware;
import weblogic.xml.query.runtime.util.CloningContext;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Variant of Endless that is mortal and is terminated when its query terminator kills it.
 *
 */
public class EndlessMortal extends Endless implements TerminationAware, Mortal {
 private QueryTerminator m_qt;

 /**
  * Volatile, so a die call made on another thread is seen by the thread that fetches.
  */
 private volatile boolean m_die;

 public EndlessMortal (Context inContext, TokenIterator[] subIters) {
  super(inContext, subIters);
 }

 public TokenIterator clone(CloningContext inContext) throws CloneNotSupportedException {
  EndlessMortal clone = (EndlessMortal) super.clone(inContext);
  // The clone gets the cloning context's counterpart of the terminator and registers itself with
  // it.
  clone.setQueryTerminator(inContext.getCloneFor(m_qt));
  return clone;
 }

 public void draw(Grapher g) {
  super.draw(g);
  g.attribute(getName(), "terminator", m_qt != null ? m_qt.toString() : "null");
 }

 public void setQueryTerminator (QueryTerminator qt) {
  m_qt = qt;
  if (qt != null) qt.register(this);
 }

 public void die () {
  m_die = true;
 }

 protected final void init () throws XQueryException {
  super.init();
  // Resetting the flag lets a reopened instance run again after an earlier kill.
  m_die = false;
 }

 protected final Token fetchNext () throws XQueryException {
  // The flag is checked after the sleep, so a kill takes effect up to one sleep later and that
  // token is dropped.
  Token result = super.fetchNext();
  if (m_die)
   XQuerySystemException.RT_TERMINATED.raise();
  return result;
 }

}
