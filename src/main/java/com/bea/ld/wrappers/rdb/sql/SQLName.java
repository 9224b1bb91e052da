package com.bea.ld.wrappers.rdb.sql;

/**
 * A unique name in a DB. A name is an immutable object and should not be
 * shared between different SQL queries.
 *
 * @exclude
 */

public final class SQLName
{
    //
    // Data
    //
    
    private final boolean     m_isGenerated;

    private final String      m_baseName;
    private final String      m_finalName;

    private final SQLObjectKind m_sqlObjectKind;
    private final SQLProvider m_sqlProvider;

    //
    // Public mehods
    //

    /**
     * Checks whether the name is generated or the client use its own
     * name. If the client name is used the name adress is not checked
     * because it doesn't make any sense.
     *
     * @return <CODE>true</CODE> when the name is unique, <CODE>false</CODE>
     *         otherwise.
     */
    
    boolean isUnique() {
        // Only generated names are treated as unique. Client-supplied names are never checked.
        return m_isGenerated;
    }

    void writeSQL(SQLPrinter out) {
        // Generated names are printed bare. Native names are either quoted by the provider or,
        // with static endpoints for an externalizable kind, written as a {baseName} token.
        if (m_isGenerated)
        {
            out.print(m_finalName);
        }
        else if (out.getConfig().staticEndpoints() &&
                 m_sqlObjectKind.isExternalizableEndpoint())
        {
            // printRaw keeps these braces single. print('{') would double the opening brace when
            // static endpoints are on.
            out.printRaw('{').print(m_baseName).printRaw('}');
        }
        else
        {
            String quote = m_sqlProvider.getObjectNameQuote(m_sqlObjectKind,
                m_finalName);
            out.print(quote).print(m_finalName).print(quote);
        }
    }

    //
    // SQLNameFactory-package accessed methods
    //

    SQLName(
        boolean isGenerated,
        String baseName, 
        String finalName,
        SQLObjectKind sqlObjectKind, 
        SQLProvider sqlProvider)
    {
        assert baseName != null;
        assert finalName != null;
        assert sqlObjectKind != null;
        assert sqlProvider != null;
        // A generated name has a single form, so its base and final names must be equal.
        assert !isGenerated || baseName.equals(finalName);
        
        m_isGenerated = isGenerated;

        m_baseName = baseName;
        m_finalName = finalName;

        m_sqlObjectKind = sqlObjectKind;
        m_sqlProvider = sqlProvider;
    }

    //
    // SQLProvider-package accessed methods
    //

    static void formatFinalName(
        String name, 
        SQLObjectKind objectKind, 
        SQLProvider sqlProvider, 
        StringBuffer out)
    {
        String quote = sqlProvider.getObjectNameQuote(objectKind, name);
        out.append(quote).append(name).append(quote);
    }

}
