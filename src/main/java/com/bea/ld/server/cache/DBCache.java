/*
 * Keeps query function results in a relational table reached through a data source looked up by
 * JNDI name, and serves as the engine's cache provider, its cache, and a maintainer that cleans
 * and counts entries. initialize() checks the configuration, looks up the data source, picks a
 * database-specific StatementFormatter that renders every SQL statement, then verifies or creates
 * the table; _active turns true only when createCacheTable() succeeds. get() and put() suspend the
 * caller's transaction, take a fresh connection per call, find rows by hash and then by exact key
 * bytes, and resume the transaction in finally. Maintenance calls first pass checkStatus(), which
 * needs the cache both enabled and active.
 */
package com.bea.ld.server.cache;

import com.bea.ld.CacheException;
import com.bea.ld.management.configuration.LDAppConfigMBean;
import com.bea.ld.server.AppLogger;
import com.bea.ld.server.Application;
import com.bea.ld.wrappers.rdb.metadata.DbmsMetadata;
import com.bea.ld.wrappers.rdb.metadata.DbmsType;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.Transaction;

import weblogic.transaction.ClientTransactionManager;
import weblogic.transaction.TransactionHelper;
import weblogic.xml.query.cache.Cache;
import weblogic.xml.query.cache.CacheProvider;
import weblogic.xml.query.cache.CachedContent;
import weblogic.xml.query.cache.InvocationId;
import weblogic.xml.query.util.FunctionId;

/**
 * An implementation of the DSP function result cache intended for use in
 * WebLogic.  This implementation uses the WebLogic transaction manager
 * and therefore must be run in the WebLogic runtime.
 */
public class DBCache implements CacheMaintainer, CacheProvider, Cache
{
    //-------------------------------------------------------------------------------------
    // Members
    //-------------------------------------------------------------------------------------

    //table schema
    public final static String[] columns =
        {"CUID", "CHASH", "CEXPIRE", "CFID", "CFARITY", "CINVKEY", "CCONTENT"};

    /**
     * Upper-cased application name, used to build the default table name and passed to the
     * formatter's createTable().
     */
    private final String         _appname;
    private final AppLogger      _logger;
    private final Application    _app;

    /**
     * Filled by getDbmsType() during initialization; read there only to learn the database type.
     */
    private DbmsMetadata         _dbms  = null;
    /**
     * Set in initializeSource() and null before it; get() and put() reach it only after the
     * _active check, which cannot pass before a formatter exists.
     */
    private StatementFormatter   _sf;
    private String               _table;
    /**
     * False until createCacheTable() finishes either branch without an exception; any
     * initialization failure sets it back to false.
     */
    private boolean              _active = false;
    private final LDAppConfigMBean _bean;
    /**
     * Null until the JNDI lookup succeeds; while null, getConnection() returns null and every
     * caller treats that as "no cache".
     */
    private DataSource           _ds     = null;
    private String               _dsname = null;

    /**
     * constructs cache maintainer for the given application and configuration
     */
    public DBCache( Application app, LDAppConfigMBean bean )
    {
        // The logger is taken first so the rest of construction and every later method can log
        // through it.
        _logger = app.getLogger();
        _logger.info( "Cache maintainer created" );

        // For example, an application named "orders" yields "ORDERS", and the default table
        // becomes "ORDERS_CACHE".
        _appname = app.getName().toUpperCase();
        _bean    = bean;
        // With no configuration bean, isEnabled() always answers false, so the cache can never
        // activate.
        if ( _bean == null )
            _active = false;
        _app = app;
    }

    /**
     * Initialize the cache if caching is enabled.  The cache becomes active
     * once its source has been initialized.
     */
    public synchronized void initialize()
    {
        // initializeSource() wraps its failures in RuntimeException; they are logged here and
        // leave the cache inactive instead of reaching the caller.
        try
        {
            if ( isEnabled() )
            {
                initializeSource();
            }
            else
            {
                // A disabled configuration also deactivates a cache that an earlier initialize()
                // had activated.
                _active = false;
            }
        }
        catch ( Exception e )
        {
            _logger.error( "Cache failed to initialize due to an exception ", e );
            _active = false;
        }
    }

    /**
     * Returns true if the cache is active.
     */
    public boolean isActive()
    {
        return _active;
    }

    /**
     * Returns true if caching is enabled in the configuration.
     */
    public boolean isEnabled()
    {
        if ( _bean == null )
            return false;
        // Any Throwable from the configuration bean counts as "disabled", so a cache operation
        // falls back to running without the cache rather than failing.
        try
        {
            return _bean.isCachingEnabled();
        }
        catch ( Throwable t )
        {
            _logger.error( "Fatal exception in the configuration object during a cache operation: " +
                           t.getMessage() );
            return false;
        }
    }

    //initialize the configured cache source and attempt to activate it
    private synchronized void initializeSource()
    {
        try
        {
            // A missing or empty name raises CacheException(-3); the catch below wraps it and
            // initialize() logs it.
            _dsname = _bean.getCacheDataSourceName();

            if ( _dsname == null || _dsname.length() == 0 )
            {
                _logger.error( "Empty DS name for cache." );
                throw new CacheException( -3 );
            }

            InitialContext ic = new InitialContext();
            // After the lookup, the table name is the configured name upper-cased, or, when that
            // is null or blank, the application name plus "_CACHE".
            _ds = ( DataSource ) ic.lookup( _dsname );
            //determine the table name from the configuration
            _table = 
                ( _bean.getCacheTableName() != null &&
                  _bean.getCacheTableName().trim().length() != 0 ) ?
                _bean.getCacheTableName().toUpperCase() : _appname + "_CACHE";
            
            // Opens and closes its own connection; with no connection the type is UNKNOWN, which
            // falls to the unsupported branch below.
            DbmsType dtype = getDbmsType();
            
            // The formatter supplies all SQL, so the dialect chosen here decides the DDL, the
            // timestamp arithmetic and the binary column handling.
            if ( dtype == DbmsType.ORACLE )
                _sf = new OracleStatementFormatter();
            else if ( dtype == DbmsType.POINTBASE )
                _sf = new PointbaseStatementFormatter();
            else if ( dtype == DbmsType.MSSQL )
                _sf = new MSSQLServerStatementFormatter();
            else if ( dtype == DbmsType.SYBASE )
                _sf = new SybaseStatementFormatter();
            else if ( dtype == DbmsType.DB2 )
                _sf = new DB2StatementFormatter();
            else if ( dtype == DbmsType.POSTGRESQL )
                _sf = new PostgreSQLStatementFormatter();
            else
            {
                // An unsupported type returns before any table check, so the cache stays inactive
                // without raising an exception.
                _logger.error( "Database type <" + dtype.toString() +
                               "> is not supported for DSP data cache. Cache not active." );
                _active = false;
                return;
            }               
            // The formatter builds its SQL strings from the table name, so this must run before
            // createCacheTable() asks it for any statement.
            _sf.setTableName(_table);
            createCacheTable();
        }
        catch ( Exception e )
        {
            // Wrapped as unchecked so initialize() catches it with its generic handler.
            throw new RuntimeException( e );
        }
    }

    /**
     * Create the cache table if it does not exist.
     */
    public synchronized boolean createCacheTable()
    {
        _logger.debug( "Request to initialize function cache store with a table " + _table ); 
        // The result is true only when this call created the table; an existing table or any
        // failure gives false.
        boolean created = false;
        Connection c    = null;

        try
        {
            // With no connection this returns false and leaves _active unchanged.
            c = getConnection();

            if ( c == null )
                return false;

            //see if the table already exists
            DatabaseMetaData jdbcDbms = c.getMetaData();
            // Looks up the upper-cased name, or its lower case where the database stores unquoted
            // names that way (PostgreSQL); an existing table is found only under that name.
            boolean lower             = jdbcDbms.storesLowerCaseIdentifiers();
            String table              = lower ? _table.toLowerCase() : _table;
            // Only objects of type "TABLE" match, so a view with the same name counts as absent.
            ResultSet rs              = jdbcDbms.getTables( null, null, table, new String[] { "TABLE" } );
    
            // An existing table is validated rather than recreated: an index is optional, but
            // every expected column is required.
            if ( rs.next() )
            {
                //the table already exists
                rs.close();
                _logger.debug( "Table " + _table + " already existed." );
                created = false;
                try
                {
                    // Scans every index on the table, unique or not, for one that covers CHASH;
                    // the lookups in get() and put() filter on that column.
                    ResultSet indexRs = jdbcDbms.getIndexInfo( null, null, table, false, true );
                    boolean found = false;
                    while ( indexRs.next() )
                    {
                        String column = indexRs.getString( "COLUMN_NAME" );
                        if ( column != null && column.equalsIgnoreCase( "CHASH" ) )
                        {
                            found = true;
                            break;
                        }
                    }
                    // A missing index only warns, because lookups still work without it, just more
                    // slowly.
                    if ( !found )
                        _logger.warning( "No index found for column CHASH in table " + _table + ": performance of cache may be adversely affected." );
                    indexRs.close();
                }
                catch ( SQLException e )
                {
                    _logger.warning ( "Exception reading index information for cache table.  " + e.getMessage() );
                }
                try
                {
                    // Each of the seven column names is looked up, in the same case as the table
                    // name; a missing one throws, and the outer catch marks the cache inactive.
                    for ( int i=0; i < columns.length; i++ )
                    {
                        ResultSet columnRs = jdbcDbms.getColumns( null, null, table,
                                                                 lower ? columns[i].toLowerCase() : columns[i] );
                        if ( ! columnRs.next() )
                            throw new Exception ( "Column " + columns[i] + " is not found in cache table " + _table );
                        columnRs.close();
                    }
                }
                catch ( SQLException e )
                {
                    _logger.warning ( "Exception reading column information for cache table.  " +
                                      e.getMessage() );
                    // Rethrown so that unreadable column metadata also leaves the cache inactive,
                    // unlike unreadable index metadata.
                    throw e;
                }
            }
            else
            {
                //the table does not exist yet; create it unless in production mode
                rs.close();
                // In production mode the table must already exist; the exception leads to the
                // outer catch and an inactive cache.
                if ( _app.getProdMode() )
                    throw new Exception ( "Cache table must already exist in Production Mode." );
                Statement stmt = c.createStatement();
                // The formatter supplies the dialect-specific CREATE TABLE text.
                stmt.executeUpdate( _sf.createTable( _appname ) );
                stmt.close();

                //prepare the DB for this cache 
                try
                {
                    // A failure here, for example creating the index, is only logged; the table
                    // still counts as created and the cache becomes active.
                    _sf.prepareDatabase( c );
                }
                catch ( SQLException se )
                {
                    _logger.error( "Unexpected error preparing cache table for DSP application " +
                                   _appname + ". " + se.getMessage() );
                }

                created = true;
            }
            
            // Reached by both branches, so an existing valid table and a newly created one both
            // activate the cache.
            _active = true;
            _logger.debug( "Cache is active." );
        }
        catch ( Exception e )
        {
            // Any failure, whether SQL, missing column or production mode, leaves the cache
            // inactive; the method still returns false.
            _logger.error( "Error accessing cache table " + _table + ". Cache is not active. " +
                           e.getMessage() );
            _active = false;
        }
        finally
        {
            // Closed on every path, including the early return when no table check ran.
            if ( c != null )
                closeConnection( c );
        }

        return created;
    }

    //-------------------------------------------------------------------------------------
    // Cache provider methods
    //-------------------------------------------------------------------------------------

    /**
     * @return this cache
     * @see weblogic.xml.query.cache.CacheProvider#getCache(weblogic.xml.query.util.FunctionId)
     */
    public Cache getCache( FunctionId fi )
    {
        return this;
    }

    /**
     * Performs a fast check regarding whether a function should be invoked through the
     * cache infrastructure or directly.  Returns false if the cache is not active,
     * otherwise defers to the function policy manager.
     * @see weblogic.xml.query.cache.CacheProvider#isCacheable(weblogic.xml.query.util.FunctionId)
     */
    public boolean isCacheable( FunctionId fi )
    {
        // A cheap flag test lets an inactive cache send every call straight to the function
        // without touching the policy manager.
        if ( !_active )
            return false;
        // Otherwise the application's function policy manager decides per function.
        boolean cacheable = _app.getFunctionPolicyManager().isCachable( fi );
        if ( _logger.isDebugEnabled() && cacheable == true )
        {
            _logger.debug( fi.id() + " - cacheable" );
        }
        return cacheable;
    }

    /**
     * Returns true if the cache subsystem is operational.
     * @see weblogic.xml.query.cache.CacheProvider#active()
     */
    public boolean active()
    {
        return _active;
    }

    //-------------------------------------------------------------------------------------
    // Cache methods
    //-------------------------------------------------------------------------------------

    /**
     * @see weblogic.xml.query.cache.Cache#get(weblogic.xml.query.cache.InvocationId, int)
     */
    public CachedContent get( InvocationId ii, int minimal_ttl )
    {
        // Null is the miss value, returned when the cache is off, no connection is available, no
        // row matches, or an error occurs.
        CachedContent cc            = null;
        Connection c                = null;
        PreparedStatement find      = null;
        ResultSet rs                = null;

        //return null if the cache is not active or not enabled
        if ( isActive() == false ||
             isEnabled() == false ) 
            return null;
        
        // Cache reads run with the caller's transaction suspended and the same transaction resumed
        // in finally, so the cache connection is kept outside that transaction.
        TransactionHelper helper = TransactionHelper.getTransactionHelper();
        Transaction TX = null;
        ClientTransactionManager TM = helper.getTransactionManager();
    
        try
        {
            TX = TM.forceSuspend();

            //get a connection and create the find SQL statement
            c = getConnection();
            // No connection counts as a miss; the finally block still resumes the transaction.
            if ( c == null )
                return cc;
            
            // The formatter selects rows by the invocation hash that expire more than minimal_ttl
            // seconds from now.
            find = _sf.selectRecord( c, ii, minimal_ttl );

            rs = find.executeQuery();
            byte[] data    = null;
            long remain_ttl = -1;
            // Rows can share a hash, so only a row whose stored key bytes equal the invocation's
            // bytes is accepted, and the first such row wins.
            while ( rs.next() )
            {
                byte[] key = _sf.getKey( rs );
                if ( Arrays.equals( key, ii.data() ) )
                {
                    data = _sf.getContent( rs );
                    remain_ttl = _sf.getTTL( rs );
                    break;
                }
            }
            // remain_ttl is read only together with data, so its initial -1 never reaches a
            // CachedContent.
            if ( data != null )
            {
                cc = new CachedContent( data, remain_ttl );
            }
        }
        catch ( SQLException e )
        {
            // Read errors are logged and turn into a miss instead of failing the caller's query.
            _logger.error( "Error in cache record read", e );
        }
        catch ( IOException e )
        {
            _logger.error( "Error in cache record read", e );
        }
        finally
        {
            if ( rs != null )
            {
                try
                {
                    rs.close();
                }
                catch ( SQLException se )
                {
                    _logger.warning( "Unrecoverable exception when closing result set" );
                }
            }

            if ( find != null )
            {
                try
                {
                    find.close();
                }
                catch ( SQLException se )
                {
                    _logger.warning( "Unrecoverable exception when closing prepared statement" );
                }
            }

            // The nested try resumes the transaction even when closeConnection() throws its
            // RuntimeException.
            try
            {
                if ( c != null )
                    closeConnection( c );
            }
            finally
            {
                TM.forceResume( TX );
            }
        }
        // Both branches log only when debug is enabled, so misses and hits cost no string building
        // otherwise.
        if ( _logger.isDebugEnabled() )
        {
            if ( cc == null )
            {
                _logger.debug( "Cached result was not found for function : " + ii.id().id() );
            }
            else
            {
                _logger.debug( "Cached result was found for function : " + ii.id().id() );
            }
        }
        return cc;
    }

    /**
     * @see weblogic.xml.query.cache.Cache#put(weblogic.xml.query.cache.InvocationId, weblogic.xml.query.cache.CachedContent)
     */
    public void put( InvocationId ii, CachedContent cc )
    {
        Connection c                   = null;
        PreparedStatement find         = null;
        ResultSet rs                   = null;


        //return if the cache is not active or not enabled
        if ( isActive() == false ||
             isEnabled() == false ) 
            return;

        //suspend the current transaction while accessing the cache
        TransactionHelper helper = TransactionHelper.getTransactionHelper();
        Transaction TX = null;
        ClientTransactionManager TM = helper.getTransactionManager();

        try
        {
            TX = TM.forceSuspend();
    
            c = getConnection();
            if ( c == null )
                return;
    
            // Auto-commit is off so the deletes and the insert below become visible together at
            // the commit.
            c.setAutoCommit( false );

            //check for an existing entry
            find = _sf.checkRecord( c, ii );
            // Rows that share the hash are read first; those whose key bytes match exactly have
            // their CUID collected for deletion.
            rs   = find.executeQuery();
            ArrayList toDelete = new ArrayList();

            while ( rs.next() )
            {
                byte[] key = _sf.getKey( rs );
                if ( Arrays.equals( key, ii.data() ) )
                    toDelete.add( new Long( rs.getLong( "CUID" ) ) );
            }

            // The deletes run over the collected ids after the scan, one statement per row, each
            // closed even when it fails.
            Iterator i = toDelete.iterator();
            while ( i.hasNext() )
            {
                PreparedStatement del = _sf.deleteRecord( c, ( ( Long ) i.next() ).longValue() );
                try
                {
                    int di = del.executeUpdate();
                    _logger.debug( di + " entry(s) deleted from cache" );
                }
                finally
                {
                    try
                    {
                        del.close();
                    }
                    catch ( SQLException se )
                    {
                        _logger.warning( "Error deleting result cache record" );
                    }
                }
            }

            //insert a new record into the cache
            long ttl = _app.getFunctionPolicyManager().getTTL( ii.id() );
            // A TTL of zero or less still removes the existing entries but stores nothing; for
            // example, a policy TTL of 0 purges the invocation from the cache.
            if ( ttl > 0 )
            {
                _sf.insertRecord( c, ii, cc, ttl );
            }

            // Reached only if every delete and the insert succeeded; a failure goes to the catches
            // below without this commit.
            c.commit();
        }
        catch ( SQLException e )
        {
            // Write errors are logged and not propagated, so the function result still reaches the
            // caller when the cache cannot store it.
            _logger.warning( "Error in cache record update", e );
        }
        catch ( IOException e )
        {
            _logger.error( "IO Error in cache record update", e );
        }
        finally
        {
            if ( rs != null )
            {
                try
                {
                    rs.close();
                }
                catch ( SQLException se )
                {
                    _logger.warning( "Unrecoverable exception when closing result set" );
                }
            }

            if ( find != null )
            {
                try
                {
                    find.close();
                }
                catch ( SQLException se )
                {
                    _logger.warning( "Unrecoverable exception when closing prepared statement" );
                }
            }

            try
            {
                if ( c != null )
                    closeConnection( c );
            }
            finally
            {
                // As in get(), the transaction is resumed even when closing the connection throws.
                TM.forceResume( TX );
            }
        }
    }

    //-------------------------------------------------------------------------
    // Private helper methods
    //-------------------------------------------------------------------------
    
    // obtain the DB connection
    private synchronized Connection getConnection()
    {
        // Returns null when no data source was looked up or the pool gives none; the failure is
        // logged at debug level only, and every caller checks for null.
        Connection c = null;
        try
        {
            if ( _ds == null )
                return null;

            //handle null connection in the calling methods
            c = _ds.getConnection();
        }
        catch ( Exception e )
        {
            _logger.debug( "Connection to datasource for cache could not be obtained. " + e.getMessage() );
        }
        return c;
    }

    // determine the type of the database behind the cache data source
    private DbmsType getDbmsType()
    {
        Connection c = getConnection();

        if ( c == null )
            return DbmsType.UNKNOWN;

        try 
        {
            // A metadata failure is rethrown unchecked and ends in initialize()'s catch.
            _dbms = DbmsMetadata.newInstance( c );
        } 
        catch ( SQLException e ) 
        {
            throw new RuntimeException( e );
        }
        closeConnection( c );

        // The type comes from the metadata read above; the connection is already closed at this
        // point.
        return _dbms.getDbmsType();
    }

    //close a connection
    private void closeConnection( Connection c )
    {
        if ( c != null )
        {
            try
            {
                // A close failure is logged and rethrown unchecked, so callers' finally blocks can
                // end with this exception.
                c.close();
            }
            catch ( SQLException e )
            {
                _logger.warning( "Unrecoverable exception when closing cache source connection. " +
                                 e.getMessage() );
                throw new RuntimeException( e );
            }
        }
    }


    /**
     * @see CacheMaintainer#cleanFunctionCache(weblogic.xml.query.util.FunctionId)
     */
    public boolean cleanFunctionCache( FunctionId fi )
            throws CacheException
    {
        // Throws CacheException(-1) when disabled or (-2) when inactive, before any connection is
        // taken.
        checkStatus();

        Connection c = null;
        try
        {
            _logger.debug( "Request to clean cache entries for function " + fi.toString() );
            c = getConnection();

            if ( c == null )
            {
                _logger.error( "Failed to obtain connection to cache" );
                // No connection gives false rather than an exception, unlike a SQL failure.
                return false;
            }

            // Deletes by function name and arity, so overloads with a different arity keep their
            // entries.
            // committed below, which JDBC refuses in auto-commit mode
            c.setAutoCommit( false );
            PreparedStatement ps = _sf.cleanFunctionCache( c, fi );
            ps.executeUpdate();
            ps.close();
            c.commit();
        }
        catch ( SQLException se )
        {
            _logger.debug( "Error executing cache clean up: " + se.getMessage() );
            // Any SQL failure, including at commit, is reported as CacheException(-3).
            throw new CacheException( -3 );
        }
        finally
        {
            if ( c != null )
                closeConnection( c );
        }
        return true;
    }

    /**
     * @see CacheMaintainer#cleanFunctionCaches()
     */
    public boolean cleanFunctionCaches() throws CacheException
    {
        // The same checks as cleanFunctionCache(); this variant empties the whole table.
        checkStatus();

        Connection c = null;
        try
        {
            _logger.debug( "Request to clean all cache entries" );
            c = getConnection();

            if ( c == null )
            {
                _logger.error( "Failed to obtain connection to cache" );
                return false;
            }

            // committed below, which JDBC refuses in auto-commit mode
            c.setAutoCommit( false );
            // The formatter's statement deletes every row of the table.
            PreparedStatement ps = _sf.cleanCache( c );
            ps.executeUpdate();
            ps.close();
            c.commit();
        }
        catch ( SQLException se )
        {
            _logger.debug( "Error executing cache clean up: " + se.getMessage() );
            throw new CacheException( -3 );
        }
        finally
        {
            if ( c != null )
                closeConnection( c );
        }
        return true;
    }

    /**
     * @see CacheMaintainer#getFunctionCacheCount(weblogic.xml.query.util.FunctionId)
     */
    public int getFunctionCacheCount( FunctionId fi )
            throws CacheException
    {
        checkStatus();
        _logger.debug( "Request for function cache size for function: " + fi.toString() );

        Connection c = null;
        // Stays -1 when no connection is available or the query returns no row.
        int count    = -1;
        try
        {
            c = getConnection();

            if ( c == null )
            {
                _logger.error( "Failed to obtain connection to cache" );
                return count;
            }

            PreparedStatement ps = _sf.functionCacheCount( c, fi );
            ResultSet rs         = ps.executeQuery();
            // The value of the last row wins; for a COUNT(*) query that is its single row, cast to
            // int.
            while ( rs.next() )
                count = ( int ) rs.getLong( 1 );
            ps.close( );
        }
        catch ( SQLException se )
        {
            // A query failure becomes CacheException(-3), as in the clean methods.
            _logger.debug( "Error executing cache clean up: " + se.getMessage() );
            throw new CacheException( -3 );
        }
        finally
        {
            if ( c != null )
                closeConnection( c );
        }

        return count;
    }

    /**
     * @see CacheMaintainer#getTotalFunctionCacheCount()
     */
    public int getTotalFunctionCacheCount()
            throws CacheException
    {
        checkStatus();
        _logger.debug( "Request for overall function cache size." );
        Connection c    = null;
        int count       = -1;
        try
        {
            c = getConnection();
            if ( c == null )
            {
                _logger.error( "Failed to obtain connection to cache" );
                return count;
            }

            // Counts every row in the table, whether or not it has expired.
            PreparedStatement ps = _sf.totalFunctionCacheCount( c );
            ResultSet rs = ps.executeQuery();
            while ( rs.next() )
                count = ( int ) rs.getLong( 1 );
            ps.close();
        }
        catch ( SQLException se )
        {
            _logger.debug( "Error executing cache clean up: " + se.getMessage() );
            throw new CacheException( -3 );
        }
        finally
        {
            if ( c != null )
                closeConnection( c );
        }

        return count;
    }

    //if the cache maintainer isn't operational, throw an exception identifying
    //the reason why
    private synchronized void checkStatus()
            throws CacheException
    {
        // The configuration is checked first, so a disabled and inactive cache reports -1, not -2.
        if ( !isEnabled() )
            throw new CacheException( -1 ); 
        if ( !_active )
            throw new CacheException( -2 ); 
    }
}
