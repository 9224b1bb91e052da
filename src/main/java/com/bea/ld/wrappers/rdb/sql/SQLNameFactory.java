/*
 * Builds SQLName objects in two ways: generated names made from a one-letter prefix and a counter,
 * or wrappers around native names supplied by the caller. Numbering lives in the NameCounter
 * passed to the constructor, so factories built with the same counter draw from one sequence.
 * Tables and columns are numbered independently. Only TABLE and COLUMN names can be generated.
 */
package com.bea.ld.wrappers.rdb.sql;

/**
 * The SQLName factory. Each client must use its own name factory
 * which uses the given SQL endpoints. Each factory has its own
 * name counter/bookkeeping so the created names are unique.

 * @exclude
 */

public final class SQLNameFactory
{
    //
    // Data
    //
    
    private static final int COUNTER_BASE = 1;
    
    private static final char TABLE_PREFIX  = 't';
    private static final char COLUMN_PREFIX = 'c';

    private final SQLProvider  m_sqlProvider;
    private final NameCounter m_counter;

    //
    // Public mehods
    //

    public SQLNameFactory(SQLProvider sqlProvider, NameCounter nameCounter) {
        m_sqlProvider = sqlProvider;
        m_counter = nameCounter;
    }

    /**
     * For example, a fresh counter yields t1 and then t2 for tables, and c1 for the first column,
     * so t1 and c1 can exist together. Any other kind throws IllegalArgumentException.
     */
    public SQLName generateName(SQLObjectKind sqlObjectKind) {
        int prefix;
        int number;
        if (sqlObjectKind == SQLObjectKind.TABLE)
        {
            prefix = TABLE_PREFIX;
            // Post-increment returns the value before bumping it, so the first name of each kind
            // uses COUNTER_BASE, which is 1.
            number = m_counter.incTableCount();
        }
        else if (sqlObjectKind == SQLObjectKind.COLUMN)
        {
            prefix = COLUMN_PREFIX;
            number = m_counter.incColumnCount();
        }
        else
        {
            throw new IllegalArgumentException(sqlObjectKind.toString());
        }

        // The capacity of 5 is only an initial size; the buffer grows for longer numbers.
        String name = new StringBuffer(5).append((char) prefix).append(
            number).toString();
        // Passing the same string as base and final name meets SQLName's assertion for generated
        // names.
        return new SQLName(true, name, name, sqlObjectKind, m_sqlProvider);
    }
    
    public SQLName createNameFromNativeName(
        String baseNativeName,
        String finalNativeName,
        SQLObjectKind sqlObjectKind)
    {
        // Marked as not generated, so SQLName reports it as not unique and writes it quoted or
        // tokenized rather than as a bare name.
        return new SQLName(
            false,
            baseNativeName,
            finalNativeName,
            sqlObjectKind,
            m_sqlProvider);
    }

    //
    // SQLNameFactory-package accessed methods
    //

    static NameCounter newNameCounter() {
        // The constructor is private, so counters are only obtained here.
        return new NameCounter();
    }

    //
    // Inner types
    //
    
    static class NameCounter
    {
        private int m_tableCounter = COUNTER_BASE;
        private int m_columnCounter = COUNTER_BASE;

        private NameCounter() {
        }

        private int incTableCount() {
            return m_tableCounter++;
        }

        private int incColumnCount() {
            return m_columnCounter++;
        }
    }

}
