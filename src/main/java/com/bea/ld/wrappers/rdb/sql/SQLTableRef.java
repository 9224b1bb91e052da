package com.bea.ld.wrappers.rdb.sql;

import weblogic.xml.query.compiler.Variable;

/**
 * Table reference for use in queries. A SQLTableRef can only be constructed from a base location
 * on which publisher logical name to final name substitution has been applied. The constructor
 * is provide the base and final locations as indicated. This allows a TableRef to be formatted
 * correctly for substitution templates.
 */
final class SQLTableRef extends SQLSource {

    /** Kinds of objects representing a table reference component. */
    public static final SQLObjectKind[]
        PART_KINDS = { SQLObjectKind.CATALOG, SQLObjectKind.SCHEMA, SQLObjectKind.TABLE };

    /** Datasource, catalog, schema, and table name as specified in the annotation collection. */
    private final SQLSourceLocation m_baseLocation;

    /** Datasource, catalog, schema, and table name after assigning substintuted names. */
    private final SQLSourceLocation m_finalLocation;

    /** SQL name representing database catalog name or null. */
    private final SQLName m_catalogName;

    /** SQL name representing database schema name or null. */
    private final SQLName m_schemaName;

    /** SQL name representing database table name. */
    private final SQLName m_tableName;

    /** SQLProvider used to format SQL element names. */
    private final SQLProvider m_sqlProvider;

    /**
     * Create a TableRef to given base and final scoped locations. If a logical name
     * substitution is provided, the final locations must represent real database
     * objects.
     */
    SQLTableRef(
            SQLSourceLocation baseLoc,
            SQLSourceLocation finalLoc,
            SQLProvider sqlProvider,
            SQLNameFactory sqlNameFactory) {

        // Catalog and schema names exist only when the base location has them; the final location
        // is not consulted for that choice. A table name is always created, so the base location
        // needs one.
        super(sqlNameFactory);

        m_sqlProvider = sqlProvider;

        m_baseLocation = baseLoc;
        m_finalLocation = finalLoc;

        //  Create SQL names that distinguish the logical and final name in case we are able
        //  to replace logical name with final name.
        m_catalogName = baseLoc.getCatalogName() != null ? sqlNameFactory.createNameFromNativeName(
            baseLoc.getCatalogName(),
            finalLoc.getCatalogName(),
            SQLObjectKind.CATALOG) : null;

        m_schemaName = baseLoc.getSchemaName() != null ? sqlNameFactory.createNameFromNativeName(
            baseLoc.getSchemaName(),
            finalLoc.getSchemaName(),
            SQLObjectKind.SCHEMA) : null;

        m_tableName = sqlNameFactory.createNameFromNativeName(
            baseLoc.getTableName(),
            finalLoc.getTableName(),
            SQLObjectKind.TABLE);
    }

    /**
     * Output is catalog, separator, schema, separator, table, space, alias. With "." separators
     * that reads "C.S.T alias". Parts that are absent are skipped along with their separator.
     */
    void writeSQLImpl(SQLPrinter out) {

        if (m_catalogName != null) {

            m_catalogName.writeSQL(out);
            out.print(m_sqlProvider.getObjectNameSeparator(SQLObjectKind.CATALOG));
        }

        if (m_schemaName != null) {

            m_schemaName.writeSQL(out);
            out.print(m_sqlProvider.getObjectNameSeparator(SQLObjectKind.SCHEMA));
        }

        m_tableName.writeSQL(out);
        out.space();

        writeSourceName(out);
    }

    /**
     * A plain table reference holds no expressions.
     */
    void visitExpressions(SQLExpressionVisitor visitor) {}

    /**
     * A table is a leaf row set. SQLSubstitution collects its base-to-final location pairs through
     * visitTable.
     */
    void visitRowSets(SQLRowSet.Visitor visitor) {

        visitor.visitTable(this);
    }

    /** Row set kind of a table reference. */
    int getRowSetKind() { return 1; }

    /**
     * A table binds no variables itself, so this is always null.
     */
    public SQLExpression getSQLForVariable(Variable var) { return null; }

    boolean hasClause(int sqlClauseKind) { return false; }

    /**
     * Return location without substituted names.
     */
    SQLSourceLocation getBaseLocation() { return m_baseLocation; }

    /**
     * Return location with substituted names
     */
    SQLSourceLocation getFinalLocation() { return m_finalLocation; }
}
