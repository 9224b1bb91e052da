package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.compiler.exceptions.SQLTypeCheckingExceptionFactory;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.RelationalSchema;
import com.bea.ld.sql.types.SchemaIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract class which represents a relational sql operator
 */

public abstract class RSN
{
  /**
   * join
   */
  public static final byte JOIN = 0;

  /**
   * query (a SQL SELECT statement)
   */
  public static final byte QUERY = 1;

  /**
   * set operator
   */
  public static final byte SETOP = 2;

  /**
   * a table reference
   */
  public static final byte TABLE = 3;

  /**
   * Explain clause.
   */
  public static final byte EXPLAIN = 4;

  /**
   * stored procedure
   */
  public static final byte STOREDPROCEDURE = 5;

  /**
   * Table parameter.
   */
  public static final byte TABLEPARAMETER = 6;
  
  /**
   * the relation name
   */
  protected String m_alias;

  /**
   * list of explicit column names (optional)
   */
  protected List m_colAlias;

  /**
   * index over the input and output schema
   */
  protected SchemaIndex m_schemaIndex;

  /**
   * returns the alias of the relation clause
   * 
   * @return alias of this relation
   */
  public String getAlias()
  {
    return m_alias;
  }

  /**
   * returns the column alias of the relation clause
   * 
   * @return column aliases of this relation
   */
  public List getColumnAlias()
  {
    return m_colAlias;
  }

  /**
   * sets the alias of the relation clause
   * 
   * @param alias
   *          alias of this relation
   */
  public void setAlias(String alias)
  {
    m_alias = alias;
  }

  /**
   * sets the column alias of the relation clause
   * 
   * @param alias
   *          column aliases of this relation
   */
  public void setColumnAlias(List alias)
  {
    m_colAlias = alias;
  }

  /**
   * returns a string for alias
   */
  protected String getAliasAttribute()
  {
    // Returns an empty string without an alias, so callers can concatenate it straight into an
    // opening tag.
    if (m_alias != null)
    {
      StringBuffer alias = new StringBuffer();
      // add the alias to the string buffer
      alias.append(m_alias);
      // list of explicit column names (optional)
      if (m_colAlias != null)
      {
        alias.append("( ");
        for (int aliasIdx = 0; aliasIdx < m_colAlias.size(); aliasIdx++)
        {
          String curAlias = (String)m_colAlias.get(aliasIdx);
          alias.append(curAlias);
          alias.append(" ");
        }
        alias.append(")");
      }
      return " alias=\"" + m_alias + "\"";
    }
    else
    {
      return "";
    }
  }

  /**
   * returns the kind of this relation clause
   * 
   * @return relation kind
   */
  public abstract byte getKind();

  /**
   * performs type check and propagate the schema through operators
   * 
   * @param inputSchema
   *          Input schema index.
   */
  public abstract void inferSchemaAndCheck(SQLContext sqlContext,
      SchemaIndex inputSchema) throws SQLTypeCheckingException,
      MetadataException;

  /**
   * Returns a schema index which encapsulate an output schema for the RSN.
   */
  public SchemaIndex getSchemaIndex()
  {
    return m_schemaIndex;
  }

  /**
   * Changes the column names of the <code>schema</code> to that of aliased
   * column names.
   */
  protected RelationalSchema updateWithAlias(RelationalSchema schema)
    throws SQLTypeCheckingException
  {
    // With column aliases, the alias count must equal the schema's column count. Otherwise error
    // 12 reports both counts.
    if (m_colAlias != null)
    {
      // validate
      if (m_colAlias.size() != schema.getColumns().size())
      {
        // For example, three columns with two aliases gives error 12 with 3 and 2.
        throw SQLTypeCheckingExceptionFactory.create(
            12, new Integer(
                schema.getColumns().size()), new Integer(m_colAlias.size()));
      }
      // rename
      List retCols = schema.getColumns();
      List newCols = new ArrayList();
      // Renames positionally: column i gets alias i. The table name becomes m_alias when set.
      // Catalog, schema and type are kept.
      for (int colIdx = 0; colIdx < schema.getColumns().size(); colIdx++)
      {
        RelationalSchema.Column curCol = (RelationalSchema.Column)retCols
            .get(colIdx);
        newCols.add(new RelationalSchema.Column(curCol.getCatalogName(),
            curCol.getSchemaName(), m_alias == null ? curCol.getTableName()
                : m_alias, (String)m_colAlias.get(colIdx), curCol.getType()));
      }
      return new RelationalSchema(newCols);
    }
    // Without column aliases the same schema instance is returned. Table names are then not
    // replaced even if m_alias is set.
    return schema;
    
  }
  /**
   * Returns a string representation of the RSN tree.
   */
  public abstract void toString(StringBuffer s);

  /**
   * Returns a string representation of the RSN tree.
   */
  public String toString()
  {
    // Subclasses only implement the buffer form; this overload wraps it.
    StringBuffer buffer = new StringBuffer();
    toString(buffer);
    return buffer.toString();
  }
}
