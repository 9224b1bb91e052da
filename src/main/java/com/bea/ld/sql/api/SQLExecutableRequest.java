package com.bea.ld.sql.api;

import com.bea.ld.sql.types.ValueType;

import java.util.TimeZone;

/**
 * An SQL request from the JDBC driver: the statement with its defaults, the
 * parameter types and values, and the time zone of the client.
 */
public interface SQLExecutableRequest
{
  /** Returns the catalog of unqualified names, or null. */
  String getDefaultCatalog();

  /** Returns the schema of unqualified names, or null. */
  String getDefaultSchema();

  /** Returns the types of the ? parameters, in order. */
  ValueType[] getParameterTypes();

  /** Returns the values of the ? parameters, in order. */
  Object[] getParameters();

  /** Returns the time zone of the client. */
  TimeZone getClientTimeZone();
}
