package com.bea.ld.wrappers.rdb.annotations;

import java.util.Map;

/**
 * Annotation describing a relational SQL statement source.
 */
public interface SQLAnnotation {
  String getDataSourceName();

  String getDBType();

  String getDBVersion();

  /**
   * Raw Map, so key and value types are not fixed here.
   */
  Map getDBProperties();

  String getSQL();

  boolean isSubquery();
}
