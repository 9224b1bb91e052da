/*
 * Builds QueryCache implementations. One is a size-bounded map keyed by query text that adds an
 * audit record to the caller's audit event for each lookup, insert or flush. Another is a wrapper
 * that calls another cache first and then logs at a chosen level. The last is a shared cache that
 * stores nothing and always reports a miss. The wrapper can sit over any cache, so a caller builds
 * the map-backed cache first and then wraps it. Neither the map-backed cache nor the wrapper
 * locks, so concurrent use needs outside synchronization.
 */
package com.bea.ld.server;

import com.bea.ld.server.audit.DSPAuditProperties;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import weblogic.xml.query.audit.AuditEvent;
import weblogic.xml.query.audit.AuditRecord;
import weblogic.xml.query.util.LRUCacheMap;

final class QueryCacheFactory {
  /**
   * These strings are the type labels written into audit records; a cache made by createLRUCache
   * records whichever label it was given.
   */
  static final String XQUERY_PLAN_CACHE = "XQUERY_PLAN_CACHE";
  static final String SQL_PLAN_CACHE = "SQL_PLAN_CACHE";
  static final String STROREDPROC_PLAN_CACHE = "STROREDPROC_PLAN_CACHE";
  static final String EMPTY_PLAN_CACHE = "EMPTY_PLAN_CACHE";

  /**
   * EmptyImpl holds no state, so one shared instance serves every caller.
   */
  static final QueryCache EMPTY = new EmptyImpl();

  /**
   * maxCacheSize goes straight to the backing LRUCacheMap, and cache_type is recorded as the type
   * in every audit record this cache writes.
   */
  static QueryCache createLRUCache(int maxCacheSize, String cache_type) {
    return new LRUImpl(maxCacheSize, cache_type);
  }

  static QueryCache attachLoggingIntr(QueryCache queryCache, Logger logger, Level logLevel) {
    return new LoggingIntr(queryCache, logger, logLevel);
  }

  /**
   * This container is NOT synchronized.
   */
  private static class LRUImpl implements QueryCache {
    private final Map cacheMap;
    private final String type;

    public LRUImpl(int cacheMaxSize, String cache_type) {
      cacheMap = new LRUCacheMap(cacheMaxSize);
      type = cache_type;
    }

    public Query get(String queryText, AuditEvent ae) {
      Query q = (Query)cacheMap.get(queryText);
      // An audit record is added on misses too, with the found flag false when the map returned
      // null.
      AuditRecord ar = new AuditRecord();
      ar.offer(ae, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_TYPE, type);
      ar.offer(ae, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_FOUND, (q != null));
      ae.add(ar);
      return q;
    }

    public void put(String queryText, Query query, AuditEvent ae) {
      cacheMap.put(queryText, query);
      AuditRecord ar = new AuditRecord();
      ar.offer(ae, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_TYPE, type);
      ar.offer(ae, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_INSERTED, Boolean.TRUE);
      ae.add(ar);
    }

    public void clear(AuditEvent audit) {
      // The record is built before the map is emptied and is added to the audit event only after
      // clear returns.
      AuditRecord ar = new AuditRecord();
      ar.offer(audit, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_TYPE, type);
      ar.offer(audit, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_FLUSHED, Boolean.TRUE);
      cacheMap.clear();
      audit.add(ar);
    }
  }

  /**
   * Logging interceptor.
   * This container is NOT synchronized.
   */
  private static class LoggingIntr implements QueryCache {
    private final QueryCache m_delegate;
    private final Logger m_logger;
    private final Level m_logLevel;

    private LoggingIntr(QueryCache delegate, Logger logger, Level logLevel) {
      m_delegate = delegate;
      m_logger = logger;
      m_logLevel = logLevel;
    }

    public Query get(String queryText, AuditEvent ae) {
      Query q = m_delegate.get(queryText, ae);
      if (m_logger.isLoggable(m_logLevel)) {
        // The identity hash lets a logged hit be matched to the logged write that stored the same
        // object.
        String msg = "Query plan cache read - "+(q != null
              ? "hit ["+ System.identityHashCode(q) + "]"
              : "miss");
        m_logger.log(m_logLevel, msg+":\n"+queryText);
      }
      return q;
    }

    public void put(String queryText, Query query, AuditEvent ae) {
      // The delegate runs first, so if it throws, nothing is logged for that write.
      m_delegate.put(queryText, query, ae);
      if (m_logger.isLoggable(m_logLevel)) {
        String msg = "Query plan cache write [" + System.identityHashCode(query) + "]:\n"+queryText;
        m_logger.log(m_logLevel, msg);
      }
    }

    public void clear(AuditEvent audit) {
      m_delegate.clear(audit);
      if (m_logger.isLoggable(m_logLevel)) {
        m_logger.log(m_logLevel, "Query plan cache clear");
      }
    }
  }

  private static class EmptyImpl implements QueryCache {
    /**
     * Every lookup misses, so callers always build a new query; put and clear store and record
     * nothing.
     */
    public Query get(String queryText, AuditEvent ae) {
      AuditRecord ar = new AuditRecord();
      ar.offer(ae, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_TYPE, EMPTY_PLAN_CACHE);
      ar.offer(ae, DSPAuditProperties.QUERY_CACHE_QUERYPLAN_FOUND, Boolean.FALSE);
      ae.add(ar);
      return null;
    }
    public void put(String queryText, Query query, AuditEvent ae) {}
    public void clear(AuditEvent audit) {}
  }

  /**
   * Only static members are used, so no instance is ever created.
   */
  private QueryCacheFactory() {}

}
