package com.bea.ld.wrappers.rdb.sql;

/**
 * An SQL-backed XQuery data source
 */
abstract class SQLSource extends SQLRowSet {
  /** generates names for SQL objects */
  protected final SQLNameFactory m_nameFactory;

  private final SQLName m_name;

  /**
   * Generates a table name for this source.
   */
  protected SQLSource(SQLNameFactory nameFactory) {
    m_nameFactory = nameFactory;
    // The table name is generated once per source, so every writeSourceName call prints the same
    // name.
    m_name = nameFactory.generateName(SQLObjectKind.TABLE);
  }

  protected void writeSourceName(SQLPrinter out) {
    m_name.writeSQL(out);
  }
}
