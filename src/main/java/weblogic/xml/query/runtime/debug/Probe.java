package weblogic.xml.query.runtime.debug;

import java.io.OutputStream;
import java.io.PrintStream;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * This "iterator" is debugging support that can be snuck into query plans for debugging. It simply
 * passes its stream through but has the side effects of opening and closing, and displaying the
 * values passed. Important to note is the role as a non-intrusive monitor. The back-pressure
 * through the channels is not disturbed.
 */
public class Probe extends FirstOrderIterator {

 private TokenIterator m_iterator;
 private String m_prefix;
 private PrintStream m_ps;

 public Probe(Context inContext, TokenIterator[] inSubIters) {
  // Output goes to standard error unless a stream is given.
  this(inContext, inSubIters, System.err);
 }

 public Probe(Context inContext, TokenIterator[] inSubIters, PrintStream ps) {
  super(inContext, inSubIters);
  m_ps = ps;
 }

 public Probe(Context inContext, TokenIterator[] inSubIters, OutputStream os) {
  // The wrapping PrintStream has no autoflush, so output may stay buffered.
  this(inContext, inSubIters, new PrintStream(os));
 }

 protected void init() throws XQueryException {
  m_iterator = m_subIters[0];
  // The prefix is an optional second argument. It is "" when the argument is absent or empty.
  if (m_subIters.length <= 1 || !m_subIters[1].hasNext())
   m_prefix = "";
  else
   m_prefix = ((StringToken) m_subIters[1].next()).getStringValue();
  // Printed in init, so it marks each evaluation's start, not construction.
  m_ps.println(m_prefix + "[Iterator opened]");
 }

 public Token fetchNext() throws XQueryException {
  // Tokens pass through unchanged and are pulled only on demand, so the consumer's pace is kept.
  Token t = m_iterator.next();
  if (t != null) {
   m_ps.println(m_prefix + t.toString());
  }
  else {
   m_ps.println(m_prefix + "[End of Iterator stream]");
  }
  return t;
 }

 /**
  * Printed on deinit, after the stream has been consumed or abandoned.
  */
 protected void deinit() {
  m_ps.println(m_prefix + "[Iterator closed]");
 }
}
