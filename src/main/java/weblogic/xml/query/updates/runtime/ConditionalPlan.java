/*
 * Picks one of two update plans at read time. The condition iterator must yield exactly one
 * boolean token and is closed; then only the chosen branch adds its actions to the list.
 */
package weblogic.xml.query.updates.runtime;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BooleanToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class ConditionalPlan extends UpdatePlan
{

  private TokenIterator m_ifplan;
  private UpdatePlan m_thenplan;
  private UpdatePlan m_elseplan;

  public ConditionalPlan(TokenIterator ifplan,
                         UpdatePlan  thenplan,
                         UpdatePlan  elseplan)
  {
    m_ifplan   = ifplan;
    m_thenplan = thenplan;
    m_elseplan = elseplan;
  }

  protected void read(List actions) throws XQueryException
  {
    m_ifplan.open();
    Token t = m_ifplan.next();
    boolean b = ((BooleanToken) t).getBooleanValue();
    
    // A second token means the condition was not a single value, and that is rejected.
    if (m_ifplan.next() != null)
    {
      throw new IllegalStateException();
    }
    
    m_ifplan.close();
    
    if (b)
    {
      m_thenplan.read(actions);
    }
    else
    {
      m_elseplan.read(actions);
    }
    
  }

}
