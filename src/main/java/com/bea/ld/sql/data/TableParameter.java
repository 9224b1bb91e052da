package com.bea.ld.sql.data;

import com.bea.ld.sql.types.ValueType;

import java.util.Collection;

/**
 * A table-valued parameter given by the client.
 */
public interface TableParameter
{
  /** Returns the types of the columns. */
  ValueType[] getSchema();

  /** Returns the {@link Row}s. */
  Collection getRows();

  /**
   * A row of the table.
   */
  interface Row
  {
    /**
     * Returns the value of the column at the given 1-based index.
     */
    Object getObject(int column);
  }
}
