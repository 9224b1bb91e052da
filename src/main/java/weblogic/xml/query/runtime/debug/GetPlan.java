/*
 * Returns a picture of the plan of its first argument, which must be Drawable, rather than
 * evaluating it. An optional second argument picks the form. "simple" yields one string token, and
 * "xml" renders the plan as XML, then parses it back so the result is that document's token
 * stream. open sets ST_FIRST; m_state moves to ST_NEXT while parsed tokens remain and to ST_DONE
 * once output ends.
 */
package weblogic.xml.query.runtime.debug;

import java.io.StringReader;

import weblogic.xml.query.exceptions.XQueryDynamicException;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.parsers.Parser;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.SimplePlanGrapher;
import weblogic.xml.query.util.XmlPlanGrapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class GetPlan extends FirstOrderIterator {

 private static final int ST_DONE = 0;
 private static final int ST_FIRST = 1;
 private static final int ST_NEXT = 2;

 private static final String KIND_SIMPLE = "simple";
 private static final String KIND_XML = "xml";

 private int m_state;

 private TokenIterator m_iter;

 public GetPlan (Context inContext, TokenIterator[] inSubIters) {
  super(inContext, inSubIters);
 }

 public void open () throws XQueryException {
  super.open();
  m_state = ST_FIRST;
 }

 public Token fetchNext () throws XQueryException {
  switch(m_state) {
   case ST_DONE:
    return null;
   case ST_FIRST: {
    // The iterator didn't return a token yet, do all the work now.
    StringBuffer sb = new StringBuffer();
    // An optional second argument selects the output kind: "simple" (the default, the declared string) or "xml".
    String kind = m_subIters.length > 1 ? ((StringToken) m_subIters[1].next()).getStringValue() : KIND_SIMPLE;
    if (KIND_SIMPLE.equals(kind)) {
     Grapher grapher = new SimplePlanGrapher(sb);
     ((Drawable) m_subIters[0]).draw(grapher);
     grapher.close();
     String plan = grapher.toString();
     m_state = ST_DONE;
     return m_tokenFactory.createString(plan);
    }
    else if (KIND_XML.equals(kind)) {
     Grapher grapher = new XmlPlanGrapher(sb);
     ((Drawable) m_subIters[0]).draw(grapher);
     grapher.close();
     String xml = grapher.toString();
     StringReader reader = new StringReader(xml);
     // The parser reads the rendered XML and is named after the serialized operator name.
     m_iter = Parser.createParser(reader, m_context, m_tokenFactory, m_operator.getName().serialize());
     // With no break, control falls into ST_NEXT, so this call already returns the first parsed
     // token.
     m_state = ST_NEXT;
     m_iter.open();
     // fall through next()
    }
    else {
     XQueryDynamicException.TBD.raise(kind);
     // fall through next()
    }
   }
   case ST_NEXT: {
    Token t = m_iter.next();
    if (t == null) {
     // Later calls then return null from ST_DONE without reading m_iter again.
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
