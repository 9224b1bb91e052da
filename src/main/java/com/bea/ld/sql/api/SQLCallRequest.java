package com.bea.ld.sql.api;

/**
 * A request to call a stored procedure.
 */
public interface SQLCallRequest extends SQLExecutableRequest
{
  /** Returns the call statement. */
  String getCallString();

  /** Returns the key under which the compiled call is cached. */
  String getCacheKey();
}
