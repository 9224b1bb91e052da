package weblogic.xml.query.updates.runtime;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.updates.actions.DeleteAction;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Handles deletions.
 *
 */

public class DeletePlan extends UpdatePlan
{
  private TokenIterator m_plan;
  
  /**
   * Constructs a delete plan, the plan contains the node to be
   * deleted.
   */
  
  public DeletePlan(TokenIterator plan)
  {
    m_plan = plan;
  }
  
  /**
   * Queues one DeleteAction per node the plan yields. Nothing is removed until UpdatePlan applies
   * the list.
   */
  protected void read(List actions) throws XQueryException
  {
    m_plan.open();
    
    for (Token t = m_plan.next(); t != null; t = m_plan.next())
    {
      // Only nodes can be deleted, so atomic values are rejected.
      if (!Token.Kind.isNode(t.getKind()))
      {
        throw new IllegalStateException();
      }
      
      Identifier id = ((NodeToken) t).getID();
      // The node needs an identity tied to a data source so the action can find it when applied.
      if (id == null || id.getDataSource() == null)
      {
        throw new IllegalStateException();
      }
      
      actions.add(new DeleteAction(id));
      // A begin token is followed by the node's remaining tokens; they are skipped so the next call
      // starts on the following item.
      if (Token.Kind.isNested(t))
        m_plan.skipToNextNode();
    }
    
    m_plan.close();
  }
}
