/*
 * Base for SQL index objects, keeping the QName of the implementing function, the three-part name
 * and the comment. The catalog, schema and entity accessors read the name, and toString shows the
 * name.
 */
package com.bea.ld.sql.metadata.impl;

import com.bea.ld.sql.metadata.NameService;
import com.bea.ld.sql.metadata.RelationalEntity;

import javax.xml.namespace.QName;

/**
 * The name, implementing function and comment of an SQL object.
 */
public abstract class RelationalEntityImpl implements RelationalEntity {

  private static final long serialVersionUID = 1L;

  private final QName function;

  private final NameService.Name name;

  private final String comment;

  protected RelationalEntityImpl(QName function, NameService.Name name, String comment) {
    this.function = function;
    this.name = name;
    this.comment = comment;
  }

  public NameService.Name getName() {
    return name;
  }

  public String getCatalogName() {
    return name.getCatalogName();
  }

  public String getSchemaName() {
    return name.getSchemaName();
  }

  public String getEntityName() {
    return name.getEntityName();
  }

  public String[] getOriginalName() {
    // Splits the QName into a new two-element array with the namespace URI first. For example,
    // {urn:a}f gives "urn:a" and "f".
    return new String[] {function.getNamespaceURI(), function.getLocalPart()};
  }

  public String getComment() {
    return comment;
  }

  public String toString() {
    return name.toString();
  }
}
