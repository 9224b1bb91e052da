/*
 * Common view of every SQL index object: its three-part SQL name, also offered part by part, the
 * namespace and local name of the function behind it, and an optional comment.
 */
package com.bea.ld.sql.metadata;

import java.io.Serializable;

/**
 * An SQL object of the SQL index (table, stored procedure or function) that is
 * implemented by a data service function.
 */
public interface RelationalEntity extends Serializable {

  /** Returns the three-part SQL name. */
  NameService.Name getName();

  String getCatalogName();

  String getSchemaName();

  String getEntityName();

  /** Returns the namespace URI and local name of the implementing function. */
  String[] getOriginalName();

  /** Returns the comment of the object, or null. */
  String getComment();
}
