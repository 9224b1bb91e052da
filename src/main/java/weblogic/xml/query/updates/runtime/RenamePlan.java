/*
 * Turns a rename into one rename action per target node. The new name is read first and must be a
 * single token. Then each target token must be a node with an identifier and a data source, and
 * all the actions share the one name.
 */
package weblogic.xml.query.updates.runtime;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.updates.actions.RenameAction;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

/**
 * Handles rename
 *
 */

public class RenamePlan extends UpdatePlan
{
  private TokenIterator m_nodePlan;
  private TokenIterator m_newNamePlan;

  public RenamePlan (TokenIterator node,
                     TokenIterator newname)
  {
    m_nodePlan    = node;
    m_newNamePlan = newname;
  }

  protected void read(List actions) throws XQueryException
  {
    m_newNamePlan.open();
    Token t = m_newNamePlan.next();
    QNameToken qname = (QNameToken) t.materialize();

    if (m_newNamePlan.next() != null)
    {
      throw new IllegalStateException();
    }

    m_newNamePlan.close();

    m_nodePlan.open();

    t = m_nodePlan.next();

    // Zero targets leave the action list unchanged, though the name is still read and checked.
    while (t != null)
    {
      if (!Token.Kind.isNode(t.getKind()))
      {
        throw new IllegalStateException();
      }

      Identifier id = ((NodeToken) t).getID();

      if (id == null || id.getDataSource() == null)
      {
        throw new IllegalStateException();
      }
      
      actions.add(new RenameAction(qname, id));
      if (Token.Kind.isNested(t))
        m_nodePlan.skipToNextNode();

      t = m_nodePlan.next();
    }

    m_nodePlan.close();
  }
}
