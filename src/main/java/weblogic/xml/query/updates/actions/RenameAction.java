/*
 * Records one pending element rename. apply reads the node's current type name from the first
 * token of its token iterator and closes that iterator. It then passes the node, the new name and
 * that type name to the data source's renameElement.
 */
package weblogic.xml.query.updates.actions;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class RenameAction extends UpdateAction
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private final Identifier    m_nodeId;
  private final QNameToken    m_newName;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public RenameAction( QNameToken name, Identifier node )
  {
    m_newName = name;
    m_nodeId = node;
  }

  //---------------------------------------------------------------------------
  // apply 
  //---------------------------------------------------------------------------

  public void apply()
    throws XQueryException
  {
    QNameToken typeName;

    TokenIterator ti = m_nodeId.getDataSource().getTokenIterator(m_nodeId);
    ti.open();
    // peekNext reads the first token without stepping past it, and the iterator is closed before
    // renameElement changes the node.
    typeName = ti.peekNext().getTypeQName(); 
    ti.close();
    m_nodeId.getDataSource().renameElement(m_nodeId, m_newName, typeName);
  }
}
