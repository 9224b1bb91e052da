package com.bea.ld.wrappers.rdb.sql;

//TODO: it should be hierarchical in order to inherit the SQL-92
//      standard things.
/**
 * Kinds of objects which can have different quote parameters.
 * The <CODE>isExternalizableEndpoint()</CODE> method returns <CODE>true</CODE>
 * when the object endpoints can be are externalized using a tokenizer.
 *
 * @see SQLProvider#getObjectNameQuote
 * 
 * @exclude
 */


public final class SQLObjectKind
{
    //
    // Data
    //

    public static final SQLObjectKind COLUMN  = new SQLObjectKind(0, "column", false);
    /**
     * Only table, schema and catalog may be written as {name} tokens under static endpoints.
     * Column names are always generated or quoted.
     */
    public static final SQLObjectKind TABLE   = new SQLObjectKind(1, "table", true);
    public static final SQLObjectKind SCHEMA  = new SQLObjectKind(2, "schema", true);
    public static final SQLObjectKind CATALOG = new SQLObjectKind(3, "catalog", true);

    /**
     * The constructor is private, so only these four instances exist, and kinds can be compared by
     * reference.
     */
    private final int     m_id;
    private final String  m_name;
    private final boolean m_isExternalizableEndpoint;

    //
    // Public methods
    //

    public int toInt() { return m_id; }

    public boolean isExternalizableEndpoint() {
        return m_isExternalizableEndpoint;
    }

    public String toString() { return m_name; }

    //
    // Private methods
    //

    private SQLObjectKind(int id, String name, boolean isExternalizableEndpoint)
    {
        m_id = id;
        m_name = name;
        m_isExternalizableEndpoint = isExternalizableEndpoint;
    }

}
