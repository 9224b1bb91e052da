package com.bea.ld.server;

import weblogic.xml.query.audit.AuditEvent;

/**
 * Cache of queries keyed by query text; operations are recorded on the given audit event.
 */
interface QueryCache {
  /**
   * Returns null on a miss; the lookup is still audited.
   */
  Query get(String queryText, AuditEvent ae);
  void put(String queryText, Query query, AuditEvent ae);
  void clear(AuditEvent audit);
}
