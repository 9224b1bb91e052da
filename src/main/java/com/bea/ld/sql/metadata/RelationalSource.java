/*
 * Describes a table of the SQL index by its column schema and the name that queries use for it.
 * The nested Table builds on RelationalEntityImpl: it forms the three-part name from catalog,
 * schema and table name and holds the schema as given.
 */
package com.bea.ld.sql.metadata;

import com.bea.ld.sql.metadata.impl.RelationalEntityImpl;
import com.bea.ld.sql.types.RelationalSchema;

import javax.xml.namespace.QName;

/**
 * A table: a data service read function without parameters seen as rows.
 */
public interface RelationalSource extends RelationalEntity {

  /** Returns the columns of the table. */
  RelationalSchema getSchema();

  /** Returns the name of the table as queries refer to it. */
  String getSourceName();

  /**
   * A table of the SQL index.
   */
  public static class Table extends RelationalEntityImpl implements RelationalSource {

    private static final long serialVersionUID = 1L;

    private final RelationalSchema schema;

    /**
     * @param catalog the catalog name
     * @param schemaName the schema name
     * @param entity the table name
     * @param schema the columns
     * @param function the name of the implementing function
     * @param comment the comment of the table, or null
     */
    public Table(String catalog, String schemaName, String entity, RelationalSchema schema,
                 QName function, String comment) {
      super(function, new NameService.Name(catalog, schemaName, entity), comment);
      this.schema = schema;
    }

    public RelationalSchema getSchema() {
      return schema;
    }

    public String getSourceName() {
      // The source name is only the table part of the three-part name, without catalog or schema.
      return getEntityName();
    }
  }
}
