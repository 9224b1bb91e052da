/*
 * Declares getters for a stored procedure source: its data source name, database type, version and
 * properties, and catalog, schema, package and procedure names.
 */
package com.bea.ld.wrappers.rdb.annotations;

import java.util.Map;

/**
 * Annotation describing a relational stored procedure source.
 */
public interface SPAnnotation {
  String getDataSourceName();

  String getDBType();

  String getDBVersion();

  Map getDBProperties();

  String getCatalogName();

  String getSchemaName();

  String getPackageName();

  String getProcedureName();
}
