package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.metadata.RelationalSource;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * An AST node representing an relation source name. TableRSNs may contain a
 * catalog name, a schema name (or owner), or a table name.
 *
 */
public class TableRSN extends RSN
{
  /////////////////////////////////////////////////////////////////
  // FIELDS
  /////////////////////////////////////////////////////////////////
  private String m_catalog;
  private boolean m_catalogCaseSensitive;
  private String m_schema;
  private boolean m_schemaCaseSensitive;
  private String m_table;
  private boolean m_tableCaseSensitive;

  /////////////////////////////////////////////////////////////////
  // ACCESSOR METHODS
  /////////////////////////////////////////////////////////////////
  public byte getKind ()                { return 3; }
  public String getCatalogName() { return m_catalog; }
  public String getSchemaName() { return m_schema; }
  public String getTableName() { return m_table; }

  /**
   * Strips one pair of enclosing double quotes and marks the catalog case-sensitive. For example
   * "\"Sales\"" is stored as Sales with the flag true, while Sales stays as given with the flag
   * false. Null and empty names are stored unchanged.
   */
  public void setCatalogName(String catalogName)
  {
    m_catalog = catalogName;
    m_catalogCaseSensitive = false;

    if (catalogName != null && catalogName.length() > 0 &&
        catalogName.charAt(0) == '"' &&
        catalogName.charAt(catalogName.length() - 1) == '"')
    {
      m_catalog = catalogName.substring(1, catalogName.length() - 1);
      m_catalogCaseSensitive = true;
    }
  }
  /**
   * Same quote handling as setCatalogName, applied to the schema part.
   */
  public void setSchemaName(String schemaName)
  {
    m_schema = schemaName;
    m_schemaCaseSensitive = false;

    if (schemaName != null && schemaName.length() > 0 &&
        schemaName.charAt(0) == '"' &&
        schemaName.charAt(schemaName.length() - 1) == '"')
    {
      m_schema = schemaName.substring(1, schemaName.length() - 1);
      m_schemaCaseSensitive = true;
    }
  }

  /**
   * Same quote handling as setCatalogName, applied to the table part.
   */
  public void setTableName(String tableName)
  {
    m_table = tableName;
    m_tableCaseSensitive = false;

    if (tableName != null && tableName.length() > 0 &&
        tableName.charAt(0) == '"' &&
        tableName.charAt(tableName.length() - 1) == '"')
    {
      m_table = tableName.substring(1, tableName.length() - 1);
      m_tableCaseSensitive = true;
    }
  }

  /**
   * Constructor.
   *
   * @param catalog the catalog name (may be null)
   * @param schema the schema name (may be null)
   * @param table the table name (may not be null)
   */
  public TableRSN (String catalog, String schema,
                   String table)
  {
    // Each setter resets its own case flag, so the order of these calls does not matter.
    setCatalogName(catalog);
    setSchemaName(schema);
    setTableName(table);
  }

  /////////////////////////////////////////////////////////////////
  // public METHODS
  /////////////////////////////////////////////////////////////////
  public String getAlias()
  {
    // Without an alias the table name serves as the alias. After a successful inferSchemaAndCheck
    // this is the provider's source name.
    if (m_alias != null)
    {
      return m_alias;
    }
    else
    {
      return m_table;
    }
  }

  /**
   * Copy all column information for the associated table into the
   * TableRSN's SchemaIndex.
   *
   * This method must be called bottom-up in order to correctly modify
   * column names with aliases.
   *
   * @param sqlCtx the compilation context containing the metadata
   * providers to be used for validation
   *
   * @param parentSchema The schema representing parent scopes if
   * scoping is required by this validation test.
   *
   * @exception SQLTypeCheckingException thrown when validation fails
   *
   * @exception MetadataException thrown when the metadata could not
   * be accessed by the provider
   */
  public void inferSchemaAndCheck (SQLContext sqlCtx,
                                   SchemaIndex parentSchema)
  throws SQLTypeCheckingException,
         MetadataException
  {
    // Get the table.
    Set relSources = sqlCtx.getMetadataProvider ().getSources ();
    // Takes the first source whose catalog, schema and entity names all match. An unquoted part
    // also matches ignoring case, but a quoted part matches only exactly. A null name part never
    // matches, since equals and equalsIgnoreCase both return false for null.
    Iterator relSourcesIt = relSources.iterator();
    RelationalSource curSource;
    while (relSourcesIt.hasNext())
    {
      curSource = (RelationalSource)relSourcesIt.next();
      // Check case sensitivity of names and compare to input names
      if ((curSource.getCatalogName().equals(m_catalog) ||
           (!m_catalogCaseSensitive &&
            curSource.getCatalogName().equalsIgnoreCase(m_catalog))) &&
          (curSource.getSchemaName().equals(m_schema) ||
           (!m_schemaCaseSensitive &&
            curSource.getSchemaName().equalsIgnoreCase(m_schema))) &&
          (curSource.getEntityName().equals(m_table) ||
           (!m_tableCaseSensitive &&
            curSource.getEntityName().equalsIgnoreCase(m_table))))
      {
        // Update the catalog, schema, and table names based upon the
        // metadata provider's names (for case sensitivity issues)
        m_catalog = curSource.getCatalogName();
        m_schema = curSource.getSchemaName();
        // The stored table name comes from getSourceName, although matching compared
        // getEntityName.
        m_table = curSource.getSourceName();

        // Get alias
        String tableName = curSource.getSourceName();
        if (m_alias != null)
          tableName = m_alias;

        // Copy the original RelationalSchema, and update the table name
        //   with the alias.  This must be done bottom up for correct aliasing
        //   in case there are shallowly nested expressions.
        List columns = new ArrayList();
        // Each column is rebuilt with the alias, or the source name, as its table name, so column
        // references resolve against the name used in the query.
        Iterator columnIt = curSource.getSchema().getColumns().iterator();
        while (columnIt.hasNext())
        {
          RelationalSchema.Column origCol =
            (RelationalSchema.Column)columnIt.next();

          columns.add (new RelationalSchema.Column (
                         origCol.getCatalogName (),
                         origCol.getSchemaName (),
                         tableName,
                         origCol.getName (),
                         origCol.getType ()));
        }

        // The parent index is passed in so enclosing scopes remain visible from this table's
        // index.
        m_schemaIndex = new SchemaIndex(parentSchema,
                                        updateWithAlias (new RelationalSchema (columns)));
        // Stops at the first match; later sources with equal names are ignored.
        break;
      }
    }

    // The metadata provider did not contain the information for the table.
    // Throw an exception.
    if (m_schemaIndex == null)
    {
      // A null index here means the loop found no matching source. The message names the table as
      // catalog.schema.table, and a null part appears as the text null.
      String tableName = m_table;

      tableName = m_schema + "." + tableName;

      tableName = m_catalog + "." + tableName;

      throw SQLTypeCheckingExceptionFactory.create(
              SQLTypeCheckingExceptionFactory.INVALID_TABLE_REF,
              tableName);
    }
  }

  /**
   * Writes, for example, <TableRSN name="Sales"/> plus whatever getAliasAttribute adds. Only the
   * table part of the name is shown.
   */
  public void toString (StringBuffer buffer)
  {
    buffer.append ("<TableRSN name=\"");
    buffer.append (m_table);
    buffer.append ("\"");
    buffer.append (getAliasAttribute ());
    buffer.append ("/>");
  }
}
