package com.bea.ld.server;

import com.bea.ld.context.ApplicationContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.xdbc.Connection;
import weblogic.xml.query.xdbc.Context;
import weblogic.xml.query.xdbcimpl.XDBCConnection;

/**
 * QueryEngine
 * <p>
 * Creates XQuery objects over a single connection, optionally caching them by query text.
 */
public class QueryEngine
{
  private final Connection m_connection;
  private QueryCache m_queryCache;  // may be null
  /**
   * Dedicated lock object, because m_queryCache is reassigned and the cache implementations are
   * unsynchronized.
   */
  private final Integer m_cacheLock = new Integer(0);

  final Application      m_app;

  private QueryEngine(Application app, Connection connection) {
    m_connection = connection;
    m_app = app;
  }

  //------------------------------------------------------------------------------------------------

  // A non-positive size disables the query cache.
  public void setCacheSize(int size) {
    synchronized (m_cacheLock) {
      if (size <= 0) {
        m_queryCache = null;
        return;
      }
      // Replacing the cache discards every previously cached plan; the logging wrapper sits
      // outside the LRU cache.
      m_queryCache = QueryCacheFactory.createLRUCache(size, QueryCacheFactory.XQUERY_PLAN_CACHE);
      m_queryCache = QueryCacheFactory.attachLoggingIntr(
        m_queryCache, Logger.getLogger(QueryCache.class.getName()), Level.FINER);
    }
  }

  //----------------------------------------------------------------------------------------------

  /**
   * Returns a cached query for the query text if there is one; otherwise creates a new one
   * and caches it unless do_not_cache is set.
   */
  public XQuery makeQuery(String queryText, QName funcname, int arity, boolean do_not_cache, AuditEvent audit) {
    // Lookup, build and insert all run under one lock, so the same text never yields two cached
    // instances.
    synchronized(m_cacheLock) {
      XQuery query = null;
      if (m_queryCache != null) {
        query = (XQuery)m_queryCache.get(queryText, audit);
      }
      if (query == null) { //cache miss
        // XQuery receives !do_not_cache; queries with do_not_cache set are never put, even when
        // caching is on.
        query = new XQuery(m_connection, queryText, funcname, arity, this, !do_not_cache);
        if (m_queryCache != null && !do_not_cache) {
          m_queryCache.put(queryText, query, audit);
        }
      }
      return query;
    }
  }

  public void clearQueryCache(AuditEvent ae) {
    synchronized (m_cacheLock) {
      if (m_queryCache != null) {
        m_queryCache.clear(ae);
      }
    }
  }

  public Connection getConnection() { return m_connection; }

  public Context getContext() {
    return m_connection.getContext();
  }

  static QueryEngine newInstance(Application app, ApplicationContext app_con) {
    XDBCConnection conn = new XDBCConnection(app_con, "LD");
    return new QueryEngine(app, conn);
  }
}
