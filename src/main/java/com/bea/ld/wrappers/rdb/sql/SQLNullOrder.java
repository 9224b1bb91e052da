package com.bea.ld.wrappers.rdb.sql;

/**
 * An ORDER BY null-ordering parameter. This is not a generic NULL
 * ordering but a replacement of the standrad behaviour which is not
 * supported by all DBs.
 *
 * @exclude
 */


public final class SQLNullOrder
    extends SQLElement
{
    //
    // Data
    //

    public static final SQLNullOrder DEFAULT = new SQLNullOrder("");
    
    public final String m_sql;

    //
    // Public methods
    //

    public SQLNullOrder(String sql) {
        // Null is rejected. An empty string, as in DEFAULT, writes nothing after the direction.
        assert sql != null;
        m_sql = sql;
    }

    void writeSQLImpl(SQLPrinter out) {
        if (m_sql.length() > 0)
        {
            // 
            // Add space only when a non-empty SQL is generated.
            // The SQLOrderBy writes only a direcion.
            //

            out.print(' ').print(m_sql);
        }
    }

    /**
     * The clause is fixed text and contains no expressions.
     */
    void visitExpressions(SQLExpressionVisitor visitor) {
        // do nothing
    }

}
