/*
 * Records one pending node deletion. The constructor stores the node identifier, and apply later
 * looks up the data source from that identifier and asks it to delete the node, passing on any
 * XQueryException.
 */
package weblogic.xml.query.updates.actions;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;

public class DeleteAction extends UpdateAction
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private final Identifier    m_nodeId;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public DeleteAction( Identifier id ) {
    m_nodeId = id;
  }

  //---------------------------------------------------------------------------
  // apply 
  //---------------------------------------------------------------------------

  public void apply()
    throws XQueryException
  {
    m_nodeId.getDataSource().deleteNode(m_nodeId);
  }
}
