package com.bea.ld.sql.api;

/**
 * A request to run a SELECT statement (or "explain sql" of one).
 */
public interface SQLQueryRequest extends SQLExecutableRequest
{
  /** Returns the statement. */
  String getQueryString();

  /** Returns the key under which the compiled statement is cached. */
  String getCacheKey();
}
