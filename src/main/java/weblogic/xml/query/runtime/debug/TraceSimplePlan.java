/*
 * Logs a text drawing of its first input's plan once, on the first fetch, then returns that
 * input's tokens unchanged.
 */
package weblogic.xml.query.runtime.debug;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.FirstOrderIterator;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.util.Drawable;
import weblogic.xml.query.util.Grapher;
import weblogic.xml.query.util.SimplePlanGrapher;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbc.iterators.TokenIterator;
import weblogic.xml.query.xdbc.util.XQueryLogger;

public class TraceSimplePlan extends FirstOrderIterator {
  private boolean m_first;
  private XQueryLogger m_logger;

  public TraceSimplePlan(Context inContext, TokenIterator[] inSubIters) {
    super (inContext, inSubIters);
  }

  public void open() throws XQueryException {
    super.open();
    m_logger = m_context.getLogger();
    // Reset on every open, so the plan is logged again after reopening.
    m_first = true;
  }

  public Token fetchNext() throws XQueryException {
    if (m_first) {
      m_first = false;

      StringBuffer sb = new StringBuffer();
      Grapher grapher = new SimplePlanGrapher(sb);
      // The first sub-iterator must implement Drawable; it draws itself into the StringBuffer
      // through SimplePlanGrapher, and closing the grapher comes before its text is read.
      Drawable plan = (Drawable)m_subIters[0];
      plan.draw(grapher);
      grapher.close();

      String planStr = grapher.toString();
        
      // The label is optional: with no second input, or an empty one, the plan is logged on its
      // own; otherwise one label token is read and the line becomes label: plan.
      if (m_subIters.length > 1 && m_subIters[1].hasNext()) {
        String label = ((StringToken)m_subIters[1].next()).getStringValue();
        m_logger.debug(label + ": " + planStr);
      } else {
        m_logger.debug(planStr);
      }
    }
				
    return m_subIters[0].next();
  }
}
