/*
 * Declares getters for a table source: its data source name, binding provider class, database
 * type, version and properties, and catalog, schema and table names.
 */
package com.bea.ld.wrappers.rdb.annotations;

import java.util.Map;

/**
 * Annotation describing a relational table source.
 */
public interface RDBAnnotation {
  String getDataSourceName();

  String getSourceBindingProviderClassName();

  String getDBType();

  String getDBVersion();

  Map getDBProperties();

  String getCatalogName();

  String getSchemaName();

  String getTableName();
}
