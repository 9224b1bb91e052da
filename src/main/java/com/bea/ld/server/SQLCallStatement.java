/*
 * Wraps an SQL call request as a Query whose text is the call string, and prepares the procedure
 * through the engine.
 */
package com.bea.ld.server;

import com.bea.ld.QueryException;
import com.bea.ld.sql.api.SQLCallRequest;
import com.bea.ld.sql.api.SQLPreparedStatement;

import weblogic.xml.query.exceptions.XQueryException;

public class SQLCallStatement extends Query
{
  public SQLCallStatement(SQLCallRequest request, SQLEngine engine)
  {
    super(request.getCallString());
    m_request = request;
    m_engine = engine;
  }

  /**
   * Prepares once under the object lock and gives every caller its own clone. Errors keep only
   * their message.
   */
  public synchronized SQLPreparedStatement prepareProcedure()
  throws QueryException
  {
    try
    {
      if (m_stmt == null)
        m_stmt = m_engine.prepareProcedure(m_request);

      return m_stmt.cloneStatement();
    }
    catch (XQueryException xe)
    {
      throw new QueryException(xe.getMessage());
    }
  }

  private SQLCallRequest m_request;
  private SQLEngine m_engine;
  private SQLPreparedStatement m_stmt;
}
