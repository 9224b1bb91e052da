/*
 * Builds one insert action per target node. The content is read once into a materialized stream
 * before the targets are walked. Every action gets that same stream and position code, so three
 * targets yield three actions sharing one copy of the content.
 */
package weblogic.xml.query.updates.runtime;

import java.util.List;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.tokens.NodeToken;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.updates.actions.InsertAction;
import weblogic.xml.query.xdbc.iterators.TokenIterator;

public class InsertPlan extends UpdatePlan
{
  
  private TokenIterator m_insertPlan, m_intoPlan;
  private char          m_where;
  
  public InsertPlan(TokenIterator insert, TokenIterator into, char where)
  {
    m_insertPlan = insert;
    m_intoPlan   = into;
    m_where      = where;
  }
  
  protected void read(List actions) throws XQueryException
  {
    m_insertPlan.open();
    MaterializedTokenStream mat =
      MaterializedTokenStream.create().init(m_insertPlan, true);
    m_insertPlan.close();

    m_intoPlan.open();
    Token t;
    while ((t = m_intoPlan.next()) != null)
    {
      // Each target is cast to NodeToken without the kind check RenamePlan makes, and a target
      // with no identifier or data source is rejected.
      Identifier id = ((NodeToken) t).getID();
      if (id == null || id.getDataSource() == null)
      {
        throw new IllegalStateException();
      }
      actions.add(new InsertAction(mat, id, m_where));
      if (Token.Kind.isNested(t))
        m_intoPlan.skipToNextNode();
    }
    m_intoPlan.close();

  }
  
}
