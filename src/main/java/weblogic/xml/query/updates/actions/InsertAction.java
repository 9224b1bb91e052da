/*
 * Records one pending insertion of a materialized token stream relative to a target node. The
 * constructor accepts only the four position characters defined by InsertStatement. apply maps the
 * stored position to the matching insert method on the target identifier's data source.
 */
package weblogic.xml.query.updates.actions;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.iterators.MaterializedTokenStream;
import weblogic.xml.query.tokens.Identifier;
import weblogic.xml.query.updates.compiler.InsertStatement;

public class InsertAction extends UpdateAction
{
  //---------------------------------------------------------------------------
  // Member data 
  //---------------------------------------------------------------------------

  private final MaterializedTokenStream    m_insertedPart;
  private final Identifier    m_nodeId;
  private final char          m_where;
 
  //---------------------------------------------------------------------------
  // Constructor 
  //---------------------------------------------------------------------------

  public InsertAction(MaterializedTokenStream insert, 
                      Identifier id, 
                      char where)
  {
    m_insertedPart = insert;
    m_nodeId = id;
    m_where = where;
    // Any other character, for example '4', throws IllegalStateException; the fields are assigned
    // before this check, but the object is never returned.
    if (where!= InsertStatement.INTO_FIRST &&
        where!= InsertStatement.INTO_LAST &&
        where!= InsertStatement.BEFORE &&
        where!= InsertStatement.AFTER)
      throw new IllegalStateException();
  }

  //---------------------------------------------------------------------------
  // apply 
  //---------------------------------------------------------------------------

  public void apply()
    throws XQueryException
  {
    // Because the constructor admits only these four values, exactly one case runs and no default
    // branch is needed; each case passes a fresh createIterator result for the stored stream.
    switch(m_where)
    {
      case InsertStatement.INTO_FIRST:
        m_nodeId.getDataSource().insertIntoFirst(m_nodeId,
                                                 m_insertedPart.createIterator());
        break;
      case InsertStatement.INTO_LAST:
        m_nodeId.getDataSource().insertIntoLast(m_nodeId,
                                                m_insertedPart.createIterator());
        break;
      case InsertStatement.BEFORE:
        m_nodeId.getDataSource().insertBefore(m_nodeId,
                                              m_insertedPart.createIterator());
        break;
      case InsertStatement.AFTER:
        m_nodeId.getDataSource().insertAfter(m_nodeId,
                                             m_insertedPart.createIterator());
        break;
    }
  }
}
