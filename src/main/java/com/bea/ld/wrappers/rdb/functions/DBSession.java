/*
 * Runs one SQL query over a managed connection and owns the JDBC resources it creates.
 * executeQuery() uses a plain Statement when there are no parameters and a PreparedStatement
 * otherwise, binding each parameter through the connection's SQLProvider type mapping, and it
 * leaves the ResultSet on its first row. The statement and result set sit in atomic references, so
 * close() and cancel() can reach them even while a query runs, and die() routes to cancel().
 * close() closes the result set and the statement, then releases the connection, carrying on past
 * failures and throwing one DB_CLOSE_ERROR that lists every message. Tracing at FINEST and query
 * logging at FINE are decided separately.
 */
package com.bea.ld.wrappers.rdb.functions;

import com.bea.ld.wrappers.rdb.connections.ConnectionManager;
import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLType;
import com.bea.ld.wrappers.rdb.sql.SQLTypeSelector;

import edu.emory.mathcs.backport.java.util.concurrent.atomic.AtomicReference;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.runtime.querycide.Mortal;
import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.tokens.Token;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.xdbc.Context;

public final class DBSession implements CloseableResource, Mortal
{
    private static final Logger m_debugLogger = Logger.getLogger(DBSession.class.getName());
    
    /**
     * Read once at construction, so switching the logger to FINEST later does not turn on tracing
     * for this session.
     */
    private final boolean m_debug;
    private final Context m_context;
    private final ConnectionManager.ManagedConnection m_connection;
    /**
     * Set by executeQuery() and taken by close(); cancel() only reads it, so a running statement
     * can be cancelled from another thread.
     */
    private final AtomicReference m_stmt;
    private final AtomicReference m_result;

    public DBSession(Context context, ConnectionManager.ManagedConnection connection)
    {
        m_context = context;
        m_connection = connection;
        m_stmt = new AtomicReference();
        m_result = new AtomicReference();
        m_debug = m_debugLogger.isLoggable(Level.FINEST);

        if(m_debug)
            debug("Initialized with connection: " + m_connection);
    }

    /**
     * Executes the SQL query.
     * 
     * @param sqlQuery the query
     * @param parameters the SQL parameters
     * @param timeout the query timeout, or -1 if none.
     * @return a valid ResultSet instance if there exists at least one row in
     *         the result, or <code>null</code> 
     * @throws XQueryException in case of a failure
     */
    ResultSet executeQuery(final String sqlQuery, final List parameters, final int timeout) throws XQueryException
    {
        ResultSet result = null;

        try
        {
            Statement stmt;

            // The parameters list must not be null, and this test must agree with the one before
            // execution, because the later cast to PreparedStatement relies on a non-empty list
            // having produced one.
            if(parameters.isEmpty())
                stmt = m_connection.getJdbcConnection().createStatement();
            else
                stmt = m_connection.getJdbcConnection().prepareStatement(sqlQuery);

            // Stored before anything else can fail, so close() still closes the statement if
            // setting the timeout or executing throws.
            m_stmt.set(stmt);

            if(m_debug)
                debug("Created Statement: " + stmt);

            // A negative timeout means none is set; 0 is passed through, and JDBC treats it as no
            // limit.
            if(timeout >= 0)
            {
                if(m_debug)
                    debug("Setting query timeout: " + timeout);

                stmt.setQueryTimeout(timeout);
            }

            if(m_debugLogger.isLoggable(Level.FINE))
            {
                final String msg = createQueryExecutionLogMessage(sqlQuery, parameters);
                m_debugLogger.fine(msg);
            }
            
            if(parameters.isEmpty())
                result = stmt.executeQuery(sqlQuery);
            else
            {
                final PreparedStatement pstmt = (PreparedStatement) stmt;
                setParameters(pstmt, parameters);

                result = pstmt.executeQuery();
            }
            
            // Stored before next() so the result set is closed by close() even if next() throws or
            // the result is empty.
            m_result.set(result);

            if(m_debug)
                debug("Created ResultSet: " + result);

            // Moving to the first row here means callers get a result already on a row. For an
            // empty result, null is returned, but the set stays in m_result for close().
            if(!result.next())
                result = null;
        }
        catch(final SQLException e)
        {
            throw RDBWrapperException.SQL_EXEC_ERROR.create(e, e.getMessage());
        }

        return result;
    }

    private void setParameters(PreparedStatement stmt, final List parameters) throws XQueryException
    {
        final SQLProvider sqlProvider = getSQLProvider();
        final int paramCount = parameters.size();

        // JDBC parameter indexes start at 1
        int jdbcParamIdx = 1;

        // paramIdx counts list tokens while jdbcParamIdx counts JDBC placeholders, and they drift
        // apart when a type's marshalling arity is not 1. For example, tokens of arity 2 then 1
        // bind at indexes 1–2 and 3.
        for(int paramIdx = 0; paramIdx < paramCount; paramIdx++)
        {
            final Token paramToken = (Token) parameters.get(paramIdx);

            // A null entry stands for the empty sequence and is rejected with its 1-based position
            // and '()' as the value.
            if(paramToken == null)
                throw RDBWrapperException.DATA_WRITE_ERROR.create(String.valueOf(paramIdx + 1), "'()'");

            final XQueryType paramXQueryType = paramToken.getXQueryType(m_context);
            // A null selector means the provider maps this XQuery type to no SQL type. A null from
            // pickMarshaller() below means no mapped type fits this token, and both cases report
            // the schema type name and the 1-based position.
            final SQLTypeSelector paramSQLTypes = sqlProvider.mapXQueryType(paramXQueryType);

            // if we cannot marshall the type to any of the SQLTypes the first param
            // in create is the XMLSchema type name of the param we incorrectly
            // attempted to marshall.
            if(paramSQLTypes == null)
            {
                throw RDBWrapperException.BAD_XQUERY_TYPE_WRITE.create(
                    paramXQueryType.schemaName().serialize(), String.valueOf(paramIdx + 1));
            }

            // out of the selector from above we need to simply pickMarshaller
            // to ensure an SQLtype exists that can marshall the valid type
            final SQLType paramSQLType = paramSQLTypes.pickMarshaller(paramToken);
            
            if(paramSQLType == null)
            {
                throw RDBWrapperException.BAD_XQUERY_TYPE_WRITE.create(
                    paramXQueryType.schemaName().serialize(), String.valueOf(paramIdx + 1));
            }
            
            paramSQLType.marshall(paramToken, stmt, jdbcParamIdx, m_context);
            jdbcParamIdx += paramSQLType.getMarshallingArity();
        }
    }

    /**
     * Each step runs even when an earlier one fails. Only the last SQLException becomes the cause,
     * while the message joins every failure in braces, for example '{msg1} {msg3} '.
     */
    public void close() throws RDBWrapperException
    {
        SQLException exc = null;
        StringBuffer errmsg = null;

        // Extract and de-reference the result set
        final ResultSet result = (ResultSet) m_result.getAndSet(null);
        // Because getAndSet cleared the reference, a repeated close() finds null here and skips
        // closing the result set.
        if(result != null)
        {
            if(m_debug)
                debug("Closing ResultSet: " + result);

            try
            {
                result.close();
            }
            catch(final SQLException e)
            {
                exc = e;
                errmsg = new StringBuffer();
                errmsg.append('{').append(e.getMessage()).append("} ");
                m_debugLogger.log(Level.FINE, "Error closing resultset", e);
            }
        }

        // Extract and de-reference the statement
        final Statement stmt = (Statement) m_stmt.getAndSet(null);
        if(stmt != null)
        {
            if(m_debug)
                debug("Closing Statement: " + stmt);

            try
            {
                stmt.close();
            }
            catch(final SQLException e)
            {
                exc = e;
                if(errmsg == null)
                    errmsg = new StringBuffer();

                errmsg.append('{').append(e.getMessage()).append("} ");
                m_debugLogger.log(Level.FINE, "Error closing statement", e);
            }
        }

        // Release the connection
        try
        {
            // Released last, after the result set and statement created on it are closed.
            m_connection.release();
        }
        catch(final SQLException e)
        {
            exc = e;
            if(errmsg == null)
                errmsg = new StringBuffer();

            errmsg.append('{').append(e.getMessage()).append("} ");
            m_debugLogger.log(Level.FINE, "Error releasing connection", e);
        }

        // errmsg is non-null exactly when some step failed, and then exc holds the last failure.
        if(errmsg != null)
            throw (RDBWrapperException) RDBWrapperException.DB_CLOSE_ERROR.create(exc, errmsg);
    }

    /**
     * A failed cancel is logged at WARNING instead of being thrown, because die() declares no
     * checked exceptions.
     */
    public void die()
    {
        try
        {
            cancel();
        }
        catch(final RDBWrapperException e)
        {
            m_debugLogger.log(Level.WARNING, "Failed to cancel SQL query", e);
        }
    }

    /**
     * Cancel the current query (if supported)
     */
    public void cancel() throws RDBWrapperException
    {
        // When the provider does not support cancelling, nothing happens apart from a trace
        // message.
        if(getSQLProvider().supportsCancelQuery())
        {
            // Read with get() rather than getAndSet(), so the statement stays referenced and
            // close() still closes it after a cancel.
            final Statement stmt = (Statement) m_stmt.get();
                
            // Null before executeQuery() has stored a statement, or after close(), and then there
            // is nothing to cancel.
            if(stmt != null)
            {
                if(m_debug)
                    debug("Cancelling query");
    
                try
                {
                    stmt.cancel();
                }
                catch(final SQLException e)
                {
                    throw (RDBWrapperException) RDBWrapperException.SQL_CANCEL_ERROR.create(e);
                }
            }
        }
        else if(m_debug)
        {
            debug("Requested to cancel() DBSession that does not support cancel()");
        }
    }

    SQLProvider getSQLProvider()
    {
        return m_connection.getSQLProvider();
    }

    /**
     * Builds text such as 'Executing SQL query:' and the SQL on the next line, followed by a line
     * 'Parameters: {a, b}' built from each token's toString(); the parameter line is left out for
     * an empty list.
     */
    private String createQueryExecutionLogMessage(String sqlQuery, List parameters)
    {
        final StringBuffer sb = new StringBuffer(128);

        sb.append("Executing SQL query:\n");
        sb.append(sqlQuery);

        if(!parameters.isEmpty())
        {
            sb.append("\nParameters: {");

            final Iterator i = parameters.iterator();
            while(i.hasNext())
            {
                final Token t = (Token) i.next();
                sb.append(t);

                if(i.hasNext())
                    sb.append(", ");
            }

            sb.append('}');
        }
        
        return sb.toString();
    }

    private void debug(String message)
    {
        // The hash code tells sessions apart in the shared trace log.
        m_debugLogger.finest("DBSession(" + hashCode() + ") " + message);
    }
}
