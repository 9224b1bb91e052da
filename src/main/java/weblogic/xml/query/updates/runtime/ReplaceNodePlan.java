/*
 * Expands a node replacement into an insert followed by a delete for each old node. The
 * replacement content is materialized once before the old nodes are walked, and every insert
 * action shares it.
 */
package weblogic.xml.query.updates.runtime;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.updates.actions.DeleteAction;
import weblogic.xml.query.updates.actions.InsertAction;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Handles replace
 *
 */

public class ReplaceNodePlan extends UpdatePlan
{
  private TokenIterator m_oldNode;
  private TokenIterator m_newNodePlan;
  
  public ReplaceNodePlan(TokenIterator newNode, TokenIterator oldNode) {
    m_oldNode = oldNode;
    m_newNodePlan = newNode;
  }
  
  
  protected void read(List actions) throws XQueryException
  {
    m_newNodePlan.open();
    MaterializedTokenStream mat =
      MaterializedTokenStream.create().init(m_newNodePlan, true);
    m_newNodePlan.close();
    
    m_oldNode.open();
    Token t;
    
    while ((t = m_oldNode.next()) != null)
    {
      Identifier id = ((NodeToken) t).getID();
      if (id == null || id.getDataSource() == null)
      {
        throw new IllegalStateException();
      }
      // The insert is queued ahead of the delete for the same identifier. UpdatePlan applies
      // actions in list order, so for each node its insert runs before its delete; '2' is passed
      // as the position code as is.
      actions.add(new InsertAction(mat, id, '2'));
      actions.add(new DeleteAction(id));
      if (Token.Kind.isNested(t))
        m_oldNode.skipToNextNode();
    }
  m_oldNode.close();
  
  }
  
  
}
