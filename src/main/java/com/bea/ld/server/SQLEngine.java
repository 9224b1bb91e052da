/*
 * Builds, and can cache, prepared SQL queries and stored-procedure calls for one application
 * context. makeQuery and makeProcedure look up the request's cache key in the matching LRU cache
 * under that cache's own lock, and build a new SQLQuery or SQLCallStatement on a miss. SQLQuery
 * later calls back into prepareQuery, which compiles against the SQLContext shared by the engine.
 * Both caches start null, so nothing is cached until setCacheSize is given a positive size, and
 * clearQueryCache empties whichever caches exist.
 */
package com.bea.ld.server;

import com.bea.ld.MetadataException;
import com.bea.ld.QueryException;
import com.bea.ld.context.ApplicationContext;
import com.bea.ld.sql.api.SQLCallRequest;
import com.bea.ld.sql.api.SQLPreparedStatement;
import com.bea.ld.sql.api.SQLProcedure;
import com.bea.ld.sql.api.SQLQueryRequest;
import com.bea.ld.sql.api.SQLStatement;
import com.bea.ld.sql.context.SQLContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.xdbc.Context;

/**
 * This the SQL query engine.
 *
 * @exclude-file
 */
public class SQLEngine {
        private ApplicationContext m_appCtx;
    private QueryCache m_queryCache;
        private SQLContext m_sqlCtx;
    /**
     * Each cache field has its own lock object because setCacheSize replaces the field itself, and
     * query and procedure requests never wait on each other.
     */
    private Object m_queryCacheLock;
    private QueryCache m_procCache;
    private Object m_procCacheLock;

        /**
         * The SQLContext is built once here and shared by every statement this engine compiles; a
         * MetadataException during that step propagates out of the constructor.
         */
        public SQLEngine(ApplicationContext ctx) throws MetadataException {
                m_appCtx = ctx;
                m_sqlCtx = new SQLContext( ctx );
        // Both caches start disabled, so makeQuery and makeProcedure build a fresh object on every
        // call until setCacheSize receives a positive size.
        m_queryCache = null;
        m_queryCacheLock = new Object();
        m_procCache = null;
        m_procCacheLock = new Object();
        }

        /**
         * Prepare a query to run.
         *
         */
        SQLPreparedStatement
        prepareQuery( SQLQueryRequest request )
                        throws QueryException
        {
                // Each compile gets a new xdbc Context over the application context, while
                // m_sqlCtx is shared across compiles.
                try {
                        SQLStatement stmt  = new SQLStatement( m_sqlCtx,
                                                    new Context( m_appCtx ),
                                                    request );
            return stmt.compile();
                } catch (Throwable t ) {
                        // Any Throwable, Errors included, is printed and then rewrapped as a
                        // QueryException that carries only the message, so callers lose the
                        // original type and stack.
                        t.printStackTrace();
                        throw new QueryException( t.getMessage() );
                }
        }

        /**
         * Prepare a procedure call.
         *
         */
        SQLPreparedStatement
        prepareProcedure( SQLCallRequest request )
                        throws QueryException
        {
                try {
                        SQLProcedure proc  = new SQLProcedure(
                                                    m_sqlCtx,
                                                    new Context( m_appCtx ),
                                                    request );
            return proc.compile();
                } catch (Throwable t ) {
                        t.printStackTrace();
                        throw new QueryException( t.getMessage() );
                }
        }

        /**
         * Return the SQL metadata context.
         *
         */
        public SQLContext
        getSQLContext()
        {
                return m_sqlCtx;
        }

    /**
     * Set the query cache size.
     *
     * @param n  The cache size. Setting 0 or negative will disable the cache.
     */ 
    public void
    setCacheSize( int n )
    {
        // Resizing always discards the old cache and its entries, even when n equals the current
        // size; for n of 0 or less the field stays null.
        synchronized( m_queryCacheLock ) {
            m_queryCache = null;
            if( n > 0 )
                {
                m_queryCache = QueryCacheFactory.createLRUCache( n, "SQL_PLAN_CACHE" );
                // The LRU cache is wrapped in a logging interceptor at FINER, on a logger named
                // after the QueryCache class.
                m_queryCache = QueryCacheFactory.attachLoggingIntr
                    ( m_queryCache, 
                      Logger.getLogger( (queryCacheClass == null ? (queryCacheClass = classForName("com.bea.ld.server.QueryCache")) : queryCacheClass).getName() ),
                      Level.FINER );
                }
        }

        // The procedure cache gets the same size n as the query cache, so the two are always
        // enabled or disabled together.
        synchronized( m_procCacheLock ) {
            m_procCache = null;
            if( n > 0 )
                {
                m_procCache = QueryCacheFactory.createLRUCache( n, "STROREDPROC_PLAN_CACHE" );
                m_procCache = QueryCacheFactory.attachLoggingIntr
                    ( m_procCache, 
                      Logger.getLogger( (queryCacheClass == null ? (queryCacheClass = classForName("com.bea.ld.server.QueryCache")) : queryCacheClass).getName() ), 
                      Level.FINER );
                }
        }
    }

    /**
     * Clear the query cache.
     *
     * @param ae  The AuditEvent.
     */ 
    public void
    clearQueryCache( AuditEvent ae )
    {
        synchronized( m_queryCacheLock ) {
            // A disabled, null cache is skipped; the AuditEvent is handed on to the cache's clear.
            if( m_queryCache != null ) m_queryCache.clear(ae);
        }

        synchronized( m_procCacheLock ) {
            if( m_procCache != null ) m_procCache.clear(ae);
        }
    }

    public SQLQuery
    makeQuery( SQLQueryRequest request, AuditEvent ae )
    {
    String cacheKey = request.getCacheKey();
    SQLQuery q;
    // Lookup, construction and put all happen under one lock, so with caching on, two threads
    // asking for the same cache key get the same SQLQuery; with caching off, each call returns a
    // new one.
    synchronized( m_queryCacheLock ) {
        q = null;

        if( m_queryCache != null ) {
                // A null result is treated as a miss and falls through to building a new SQLQuery.
                q = (SQLQuery)m_queryCache.get( cacheKey, ae );
        }

        if( q == null ) {
                // Construction does not compile anything; SQLQuery compiles on its first
                // prepareQuery.
                q = new SQLQuery( request, this );

                if( m_queryCache != null ) {
                m_queryCache.put( cacheKey, q, ae );
                }
        }
    }

    return q;
    }

    public SQLCallStatement
    makeProcedure( SQLCallRequest request, AuditEvent ae )
    {
    String cacheKey = request.getCacheKey();
    SQLCallStatement c;
    // Same lookup-or-create pattern as makeQuery, against the procedure cache and its lock.
    synchronized( m_procCacheLock ) {
        c = null;

        if( m_procCache != null ) {
                c = (SQLCallStatement)m_procCache.get( cacheKey, ae );
        }

        if( c == null ) {
                c = new SQLCallStatement( request, this );

                if( m_procCache != null ) {
                m_procCache.put( cacheKey, c, ae );
                }
        }
    }

    return c;
    }

    /**
     * Filled lazily by classForName the first time setCacheSize enables caching; it is not
     * synchronized, so concurrent first calls may each look up the class, with the same result.
     */
    static Class queryCacheClass;
    static Class classForName( String className )
    {
    try {
        return Class.forName(className);
    } catch (final ClassNotFoundException e) {
        // A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException as its
        // cause.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);

    }
    }

}
