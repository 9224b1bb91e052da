/*
 * Wraps one SQLQueryRequest so the engine compiles it once and every caller gets its own copy.
 * prepareQuery compiles on the first call through SQLEngine.prepareQuery, keeps the result in
 * m_stmt, and returns a clone each time.
 */
package com.bea.ld.server;

import com.bea.ld.QueryException;
import com.bea.ld.sql.api.SQLPreparedStatement;
import com.bea.ld.sql.api.SQLQueryRequest;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * This the SQL query object which will be prepared.
 *
 * @exclude-file
 */
public class SQLQuery extends Query
{
    private SQLQueryRequest         m_request;
    private SQLEngine               m_engine;
    private SQLPreparedStatement    m_stmt;

    public
    SQLQuery( SQLQueryRequest request, SQLEngine engine )
    {
        super( request.getQueryString() );
        m_request = request;
        m_engine = engine;
    }

    //
    // Create a prepared statement that can be executed.
    //
    public synchronized SQLPreparedStatement
    prepareQuery() throws QueryException
    {
        try {
            // The method is synchronized, so concurrent first callers compile only once; if
            // compiling throws, m_stmt stays null and the next call tries again.
            if( m_stmt == null ) {
                    m_stmt = m_engine.prepareQuery( m_request );
            }

            // A clone is returned so that callers never share or change the cached statement.
            return m_stmt.cloneStatement();
        } catch (XQueryException xe) {
            throw new QueryException( xe.getMessage() );
        }
    }

}
