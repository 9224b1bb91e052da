package weblogic.xml.query.updates.runtime;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.updates.actions.ReplaceContentAction;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Handles replace - value of
 *
 */

public class ReplaceContentPlan extends UpdatePlan
{
  private final TokenIterator m_nodePlan;
  private final TokenIterator m_contentPlan;
  private final TokenIterator m_valuePlan;

  /**
   * Note the argument order: content comes first, then its value (what an
   * attribute target takes), and the target nodes last.
   */
  public ReplaceContentPlan(TokenIterator content,
                            TokenIterator value,
                            TokenIterator node)
  {
    m_nodePlan    = node;
    m_contentPlan = content;
    m_valuePlan   = value;
  }


  protected void read(List actions) throws XQueryException
  {
    m_nodePlan.open();
    Token t;

    while ((t = m_nodePlan.next()) != null)
    {
      Identifier id = ((NodeToken) t).getID();
      // The node needs an identity tied to a data source so the action can locate it.
      if (id == null || id.getDataSource() == null)
      {
        throw new IllegalStateException();
      }
      // The same content iterator goes to every action as is, and an attribute takes its value.
      // It is neither opened nor materialized here, unlike in InsertPlan.
      actions.add(new ReplaceContentAction(
        t.getKind() == Token.Kind.BEGIN_ATTRIBUTE ? m_valuePlan : m_contentPlan, id));
      if (Token.Kind.isNested(t))
        m_nodePlan.skipToNextNode();
    }

    m_nodePlan.close();
  }

}
