/*
 * Renders the plan of its first argument, which must be Drawable, as XML with XmlPlanGrapher. It
 * then returns the tokens got by parsing that XML, one per call. Nothing is drawn until the first
 * fetchNext after open sets ST_FIRST.
 */
package weblogic.xml.query.runtime.debug;

import java.io.StringReader;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.XmlPlanGrapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetXmlPlan extends FirstOrderIterator {

 private static final int ST_DONE = 0;
 private static final int ST_FIRST = 1;
 private static final int ST_NEXT = 2;

 private int m_state;

 private TokenIterator m_iter;

 public GetXmlPlan (Context inContext, TokenIterator[] inSubIters) {
  super(inContext, inSubIters);
 }

 public void open() throws XQueryException {
  super.open();
  m_state = ST_FIRST;
 }

 public Token fetchNext() throws XQueryException {
  switch (m_state) {
   case ST_DONE:
    return null;
   case ST_FIRST: {
    // The iterator didn't return a token yet, do all the work now.
    StringBuffer sb = new StringBuffer();
    Grapher grapher = new XmlPlanGrapher(sb);
    ((Drawable) m_subIters[0]).draw(grapher);
    grapher.close();
    String xml = grapher.toString();
    StringReader reader = new StringReader(xml);
    m_iter = Parser.createParser(reader, m_context, m_tokenFactory,
      m_operator.getName().serialize());
    // With no break, ST_FIRST falls into ST_NEXT, so the first call already returns the first
    // parsed token.
    m_state = ST_NEXT;
    m_iter.open();
    // fall through
   }
   case ST_NEXT: {
    Token t = m_iter.next();
    if (t == null) {
     // After the last token, ST_DONE answers every later call with null and does not read m_iter
     // again.
     m_state = ST_DONE;
    }
    return t;
   }
   default:
    // can't happen
    throw new IllegalStateException();
  }
 }
}
