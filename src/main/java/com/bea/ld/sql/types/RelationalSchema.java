/*
 * Describes the shape of rows as an ordered list of Column objects plus a preamble of QNames
 * leading from a data service result to its row elements. Each Column names its catalog, schema,
 * table and column and gives its ValueType. It may also carry an access path of AccessPathStep
 * objects from the row element down to the value. Lists are stored as passed, and the shorter
 * constructors fill the missing parts with null names and empty lists.
 */
package com.bea.ld.sql.types;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * The columns of a table or of a query result. A schema taken from a data
 * service also has a preamble: the element names leading from the function
 * result to the row elements.
 */
public class RelationalSchema implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The {@link Column}s. */
  private final List m_columns;

  /** The QNames of the preamble steps. */
  private final List m_preamble;

  /**
   * @param columns the {@link Column}s
   */
  public RelationalSchema(List columns)
  {
    // A schema built this way gets an empty preamble, never null.
    this(columns, Collections.EMPTY_LIST);
  }

  /**
   * @param columns the {@link Column}s
   * @param preamble the QNames of the steps down to the row elements
   */
  public RelationalSchema(List columns, List preamble)
  {
    m_columns = columns;
    m_preamble = preamble;
  }

  public List getColumns()
  {
    return m_columns;
  }

  /**
   * Returns the column at the given 0-based index.
   */
  public Column getColumn(int index)
  {
    // The index is 0-based, unlike the 1-based columns of TableParameter.Row; an index out of
    // range throws IndexOutOfBoundsException from the list.
    return (Column) m_columns.get(index);
  }

  public int getColumnCount()
  {
    return m_columns.size();
  }

  public List getPreamble()
  {
    return m_preamble;
  }

  public String toString()
  {
    return m_columns.toString();
  }

  /**
   * A named and typed column of a table. A column of a data service table also
   * has its access path: the steps from the row element to its value.
   */
  public static class Column implements Serializable
  {
    private static final long serialVersionUID = 1L;

    private final String m_catalog;

    private final String m_schema;

    private final String m_table;

    private final String m_name;

    private final ValueType m_type;

    /** The {@link AccessPathStep}s. */
    private final List m_accessPath;

    public Column(String table, String name, ValueType type)
    {
      // Catalog and schema stay null, so only the table and the name identify the column.
      this(null, null, table, name, type);
    }

    public Column(String catalog, String schema, String table, String name, ValueType type)
    {
      // Gives an empty access path, never null.
      this(catalog, schema, table, name, type, Collections.EMPTY_LIST);
    }

    public Column(String catalog, String schema, String table, String name, ValueType type,
                  List accessPath)
    {
      m_catalog = catalog;
      m_schema = schema;
      m_table = table;
      m_name = name;
      m_type = type;
      m_accessPath = accessPath;
    }

    public String getCatalogName()
    {
      return m_catalog;
    }

    public String getSchemaName()
    {
      return m_schema;
    }

    public String getTableName()
    {
      return m_table;
    }

    public String getName()
    {
      return m_name;
    }

    public ValueType getType()
    {
      return m_type;
    }

    public List getAccessPath()
    {
      return m_accessPath;
    }

    public String toString()
    {
      // Example: table ORDERS with column ID of optional integer type gives "ORDERS.ID INTEGER?";
      // catalog and schema are left out.
      return m_table + "." + m_name + " " + m_type;
    }

    /**
     * One step of the access path of a column.
     */
    public static class AccessPathStep implements Serializable
    {
      private static final long serialVersionUID = 1L;

      private final QName m_name;

      /**
       * The value 0 tests an element and 1 an attribute. These are the char values 0 and 1, not
       * the digits '0' and '1'.
       */
      private final char m_kind;

      /**
       * @param name the name tested by the step
       * @param kind 0 for an element step, 1 for an attribute step
       */
      public AccessPathStep(QName name, char kind)
      {
        m_name = name;
        m_kind = kind;
      }

      public QName getName()
      {
        return m_name;
      }

      public char getKind()
      {
        return m_kind;
      }
    }
  }
}
