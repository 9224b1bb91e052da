package com.bea.ld.wrappers.rdb.connections;

import com.bea.ld.wrappers.rdb.exceptions.RDBWrapperException;
import com.bea.ld.wrappers.rdb.functions.DBSession;
import com.bea.ld.wrappers.rdb.sql.SQLProvider;
import com.bea.ld.wrappers.rdb.sql.SQLProviderLoader;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.OperatorAnnotation;
import weblogic.xml.query.operators.OperatorManager;
import weblogic.xml.query.runtime.util.CloseableResource;
import weblogic.xml.query.runtime.util.ResourceCloser;
import weblogic.xml.query.xdbc.Context;

public final class ConnectionManager implements CloseableResource
{
    private static final Logger m_debugLogger = Logger.getLogger(ConnectionManager.class.getName());

    private static final boolean m_useJndiDataSources = 
        Boolean.getBoolean("com.bea.ld.wrappers.rdb.use-jndi-datasources");

    private static final String CM_REGISTRY_ID = ConnectionManager.class.getName();

    private final Context m_ctx;
    private final Map m_pool;
    private final SQLProviderLoader m_sqlProviderLoader;

    public static ConnectionManager getInstance(final Context ctx)
    {
        final ResourceCloser rc = ctx.getResourceCloser();
        ConnectionManager cm = (ConnectionManager)rc.getResource(CM_REGISTRY_ID);
        if (null == cm)
        {
            cm = new ConnectionManager(ctx);
            rc.registerResource(CM_REGISTRY_ID, cm);
        }
        return cm;
    }

    private ConnectionManager(final Context ctx)
    {
        m_ctx = ctx;
        m_pool = new HashMap(); // name -> List<ManagedConnection>
        m_sqlProviderLoader = new SQLProviderLoader(ctx);

        if (m_debugLogger.isLoggable(Level.FINE))
            m_debugLogger.fine(formatLogMessage("Created Connection Manager"));
    }

    public DBSession createSession(final String name, final OperatorAnnotation sourceAnnotation)
        throws XQueryException
    {
        assert null != name;

        final ManagedConnection mc = getManagedConnection(name, sourceAnnotation);
        return new DBSession(m_ctx, mc);
    }

    private ManagedConnection getManagedConnection(final String name, final OperatorAnnotation sourceAnnotation)
        throws XQueryException
    {
        ManagedConnection mc = null;

        List entries = (List)m_pool.get(name);
        if (null == entries)
        {
            entries = new ArrayList();
            m_pool.put(name, entries);
        }
        else
        {
            for (Iterator i = entries.iterator(); i.hasNext();)
            {
                mc = (ManagedConnection)i.next();
                if (mc.reserve()) return mc;
            }
        }

        final char annotationType;
        if (null == sourceAnnotation)
        {
            // there is no annotation: use the default annotation type
            annotationType = '\u0002';
        }
        else
        {
            annotationType = sourceAnnotation.getType();
        }

        final Connection jc = getJdbcConnection(name, annotationType);

        final SQLProvider sp;
        if (mc != null)
        {
            sp = mc.getSQLProvider();
        }
        else if (sourceAnnotation != null)
        {
            sp = m_sqlProviderLoader.loadSQLProvider(sourceAnnotation);
        }
        else
        {
            sp = m_sqlProviderLoader.loadSQLProvider(name, jc);
        }

        //
        // the first connection for a name is shared: fully if the provider
        // supports multiple active queries per connection, otherwise by one
        // user at a time. further connections for the name are not shared.
        //

        mc = entries.isEmpty()
            ? sp.supportsMultipleActiveQueriesPerConnection()
                ? new FullySharedConnection(jc, sp)
                : new PartiallySharedConnection(jc, sp)
            : new NonSharedConnection(jc, sp);

        entries.add(mc);
        return mc;
    }

    private Connection getJdbcConnection(final String name, final char annotationType)
        throws XQueryException
    {
        Connection conn = null;

        if (m_useJndiDataSources)
        {
            try
            {
                conn = ((DataSource)new InitialContext().lookup(name)).getConnection();
                if (m_debugLogger.isLoggable(Level.FINE))
                    m_debugLogger.fine(formatLogMessage("Received connection from JNDI: " + conn));
                if (conn != null) return conn;
            }
            catch (NamingException e)
            {
                if (m_debugLogger.isLoggable(Level.FINE))
                    m_debugLogger.log(Level.FINE, formatLogMessage("Error getting connection from JNDI"), e);
            }
            catch (SQLException e)
            {
                if (m_debugLogger.isLoggable(Level.FINE))
                    m_debugLogger.log(Level.FINE, formatLogMessage("Error getting connection from JNDI"), e);
            }
        }

        final OperatorManager opMan = m_ctx.getOperatorManager();
        final ConnectionFactory connFactory = (ConnectionFactory)opMan.getPrimaryNativeOperatorFactory(annotationType, name);
        if (null != connFactory)
        {
            try
            {
                conn = connFactory.getConnection();
                if (m_debugLogger.isLoggable(Level.FINE))
                    m_debugLogger.fine(formatLogMessage("Received connection from Connection Factory: " + conn));
            }
            catch (SQLException e)
            {
                throw (RDBWrapperException)RDBWrapperException.DB_CONNECT_ERROR.create(e, name, e.getMessage());
            }
        }

        if (null == conn) throw (RDBWrapperException)RDBWrapperException.DB_CONNECT_ERROR.create(name, "");
        return conn;
    }

    public void close() throws XQueryException
    {
        if (m_debugLogger.isLoggable(Level.FINE))
            m_debugLogger.fine(formatLogMessage("Destroying Connection Manager"));

        StringBuffer errmsgs = null;
        SQLException exc = null;
        for (Iterator siter = m_pool.entrySet().iterator(); siter.hasNext();)
        {
            final Map.Entry me = (Map.Entry) siter.next();
            final String name = (String) me.getKey();
            final List entries = (List) me.getValue();
            for (Iterator mciter = entries.iterator(); mciter.hasNext();)
            {
                final ManagedConnection mc = (ManagedConnection) mciter.next();
                try
                {
                    mc.destroy();
                }
                catch (final SQLException e)
                {
                    exc = e;
                    if (null == errmsgs) errmsgs = new StringBuffer(128);
                    errmsgs.append(name).append(": { ").append(e.getMessage()).append(" }\n");
                }
            }
        }

        m_pool.clear();

        if (null != errmsgs) throw RDBWrapperException.DB_CLOSE_ERROR.create(exc, errmsgs);
    }

    private String formatLogMessage(final String msg)
    {
        return MessageFormat.format
        (
            "({0}, {1}) {2}",
            new String[] {
                String.valueOf(System.identityHashCode(this)),
                Thread.currentThread().getName(), msg
            }
        );
    }

    public abstract class ManagedConnection
    {
        private final Connection m_jdbcConnection;
        private final SQLProvider m_sqlProvider;

        protected ManagedConnection(final Connection jdbcConnection, final SQLProvider sqlProvider)
        {
            m_jdbcConnection = jdbcConnection;
            m_sqlProvider = sqlProvider;
        }

        public final Connection getJdbcConnection()
        {
            return m_jdbcConnection;
        }

        public final SQLProvider getSQLProvider()
        {
            return m_sqlProvider;
        }

        protected final void closeJdbcConnection() throws SQLException
        {
            if (m_debugLogger.isLoggable(Level.FINE))
                m_debugLogger.fine(formatLogMessage("Closing connection: " + m_jdbcConnection));
            try
            {
                m_jdbcConnection.close();
            }
            catch (SQLException e)
            {
                m_debugLogger.log(Level.FINE, formatLogMessage("Error closing connection"), e);
                throw e;
            }
        }

        public String toString()
        {
            return new StringBuffer().append(m_jdbcConnection).append(", ").append(m_sqlProvider).toString();
        }

        protected abstract boolean reserve();
        public abstract void release() throws SQLException;
        protected abstract void destroy() throws SQLException;
    }

    private final class PartiallySharedConnection extends ManagedConnection
    {
        private boolean m_inUse = true;

        private PartiallySharedConnection(final Connection jdbcConnection, final SQLProvider sqlProvider)
        {
            super(jdbcConnection, sqlProvider);
        }

        protected boolean reserve()
        {
            if (m_inUse) return false;
            m_inUse = true;
            return true;
        }

        public void release()
        {
            m_inUse = false;
        }

        protected void destroy() throws SQLException
        {
            closeJdbcConnection();
        }
    }

    private final class FullySharedConnection extends ManagedConnection
    {
        protected FullySharedConnection(final Connection jdbcConnection, final SQLProvider sqlProvider)
        {
            super(jdbcConnection, sqlProvider);
        }

        protected boolean reserve()
        {
            return true;
        }

        public void release()
        {
        }

        protected void destroy() throws SQLException
        {
            closeJdbcConnection();
        }
    }

    private final class NonSharedConnection extends ManagedConnection
    {
        private boolean m_open = true;

        private NonSharedConnection(final Connection jdbcConnection, final SQLProvider sqlProvider)
        {
            super(jdbcConnection, sqlProvider);
        }

        protected boolean reserve()
        {
            return false;
        }

        public void release() throws SQLException
        {
            destroy();
        }

        protected void destroy() throws SQLException
        {
            if (m_open)
            {
                m_open = false;
                closeJdbcConnection();
            }
        }
    }
 }

/*
* Local Variables:
* c-basic-offset: 4
* tab-width: 4
* End:
*/
