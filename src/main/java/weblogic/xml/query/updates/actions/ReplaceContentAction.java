/*
 * Records one pending replacement of a node's content with tokens from a TokenIterator; apply
 * hands both the node identifier and that iterator to the identifier's data source.
 */
package weblogic.xml.query.updates.actions;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class ReplaceContentAction extends UpdateAction
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private final TokenIterator    m_newContent;
  private final Identifier    m_nodeId;

  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public ReplaceContentAction( TokenIterator content, Identifier node )
  {
    m_newContent = content;
    m_nodeId = node;
  }

  //---------------------------------------------------------------------------
  // apply 
  //---------------------------------------------------------------------------

  public void apply()
    throws XQueryException
  {
    // The stored iterator is passed as is, unlike InsertAction, which builds a new iterator from a
    // materialized stream on each apply.
    m_nodeId.getDataSource().replaceContent(m_nodeId, m_newContent);
  }
}
