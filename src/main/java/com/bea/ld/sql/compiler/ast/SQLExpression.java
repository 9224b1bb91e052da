package com.bea.ld.sql.compiler.ast;

import com.bea.ld.MetadataException;
import com.bea.ld.sql.context.SQLContext;
import com.bea.ld.sql.types.SchemaIndex;
import com.bea.ld.sql.types.ValueType;

/**
 * Base of every SQL expression node. Subclasses supply the kind, the aggregate test, type
 * inference, XML output, equality and hashing. equals and hashCode are final, so every node shares
 * the same dispatch and hash-caching rule.
 */
public abstract class SQLExpression {

    /*
     * Kinds of expressions. Should be object-oriented, no?
     */
    public static final byte CASE           = 0;
    public static final byte CAST           = 1;
    public static final byte COLUMNREF      = 2;
    public static final byte CONSTANT       = 3;
    public static final byte FUNCTION       = 4;
    public static final byte RSN            = 5;
    public static final byte SEQUENCE       = 6;
    public static final byte PARAMETER      = 7;
    /**
     * Each subclass returns one of these from getKind(); SequenceSQLExpression returns SEQUENCE.
     */
    public static final byte NUMERICCOLUMNREF = 8;

    /*
     * Data members
     */
    protected String m_alias;
    protected ValueType m_type;
    protected ValueType m_actualType;
    protected String m_resolvedCatalogName;
    protected String m_resolvedSchemaName;
    protected String m_resolvedTableName;
    protected String m_resolvedColumnName;
    /**
     * Cached hash. 0 means not yet computed, so computeHashcode must store its result here.
     */
    protected int m_hashcode;


    /**
     * Constructor
     */
    protected SQLExpression() {
        m_alias = null;
        m_resolvedCatalogName = null;
        m_resolvedSchemaName = null;
        m_type = null;
        m_actualType = null;
    }


    /**
     * Gets the alias for the expression
     *
     * @return The alias; null if not present
     */
    public String getAlias() {
        return m_alias;
    }


    /**
     * Sets the alias for the expression
     *
     * @param alias The alias
     */
    public void setAlias(String alias) {
        m_alias = alias;
    }


    /**
     * Sets the expression type
     *
     * @param type The type value
     */
    public void setType(ValueType type) {
        m_type = type;
    }


    /**
     * Sets the actual expression type
     *
     * @param type The actual type value
     */
    public void setActualType(ValueType type) {
        m_actualType = type;
    }

    /**
     * Gets the actual expression type
     *
     * @return The actual type value
     */
    public ValueType getActualType() {
        return m_actualType;
    }

    /**
     * Gets the expression type
     *
     * @return The type value
     */
    public ValueType getType() {
        return m_type;
    }


    /**
     * Gets the resolved catalog name
     *
     * @return The resolved catalog name
     */
    public String getResolvedCatalogName() {
        return m_resolvedCatalogName;
    }


    /**
     * Gets the resolved schema name
     *
     * @return The resolved schema name
     */
    public String getResolvedSchemaName() {
        return m_resolvedSchemaName;
    }


    /**
     * Gets the resolved table name
     *
     * @return The resolved table name
     */
    public String getResolvedTableName() {
        return m_resolvedTableName;
    }


    /**
     * Gets the resolved column name
     *
     * @return The resolved column name
     */
    public String getResolvedColumnName() {
        return m_resolvedColumnName;
    }


    /**
     * Sets the resolved catalog name
     *
     * @param catalogName The catalog name
     */
    public void setResolvedCatalogName(String catalogName) {
        m_resolvedCatalogName = catalogName;
    }


    /**
     * Sets the resolved schema name
     *
     * @param schemaName The schema name
     */
    public void setResolvedSchemaName(String schemaName) {
        m_resolvedSchemaName = schemaName;
    }


    /**
     * Sets the resolved table name
     *
     * @param tableName The table name
     */
    public void setResolvedTableName(String tableName) {
        m_resolvedTableName = tableName;
    }


    /**
     * Sets the resolved column name
     *
     * @param columnName The column name
     */
    public void setResolvedColumnName(String columnName) {
        m_resolvedColumnName = columnName;
    }


    /**
     * Checks whether the current expression is an aggregate or not.
     *
     * An aggregation expression is defined as an expression that has at least
     * one aggregated function, such as max(), min(), count(), etc.
     */
    public abstract boolean isAggregate();


    /**
     * Gets the kind of expression
     */
    public abstract byte getKind();


    /**
     * Pattern for returning the value type wrapped in a XML attribute value
     *
     * @return A String representing the API value type as a XML attribute value
     */
    protected String getTypeAttribute() {
        // The attribute text starts with a space so it can follow an element name or another
        // attribute directly.
        if (m_type != null) {
            return " type=\"" + m_type + "\"";
        }

        return "";
    }


    /**
     * Pattern for returning the actual view column type wrapped in a XML attribute value
     */
    protected String getActualTypeAttribute() {
        if (m_type != null) {
            return " actualType=\"" + m_actualType + "\"";
        }

        return "";
    }


    /**
     * Pattern for returning the value alias wrapped in a XML attribute value
     *
     * @return A string representing the column alias as a XML attribute value
     */
    protected String getAliasAttribute() {
        // An absent alias gives an empty string, so callers can concatenate without checking.
        if (m_alias != null) {
            return " alias=\"" + m_alias + "\"";
        }

        return "";
    }


    /**
     * Infer the expression types and check for invalid expressions
     *
     * @param sqlContext The SQL context with the aggregator map set and other context setup
     * @param inputSchema The SchemaIndex that is this expression reference by
     *
     * @throws SQLTypeCheckingException if there is a logic error in the expression
     *         or if it refers to anything other than constants or attributes of
     *         the group by keys
     *
     * @throws MetadataException if metadata was used & there was an error
     */
    public final void inferTypeAndCheck(SQLContext sqlContext, SchemaIndex inputSchema)
        throws SQLTypeCheckingException, MetadataException
    {
        // If the input schema is not under an aggregate operation and there is a match
        // to the groupByExpressions, then we use that as a replacement for this expression
        if (!inputSchema.isInsideAggregate()) {
            // Outside an aggregate, an expression that matches a GROUP BY expression takes that
            // expression's type and resolved names, and its own subtree is not inferred.
            SQLExpression e = inputSchema.getGroupByExpression(this);

            if (e != null) {
                setType(e.getType());
                setActualType(e.getActualType());
                setResolvedTableName(e.getResolvedTableName());
                // Catalog and schema names are not copied from the match; they keep whatever this
                // node already holds.
                setResolvedColumnName(e.getResolvedColumnName());

                // An alias overrides the resolved column name, the same rule SequenceSQLExpression
                // applies after its own inference.
                if (m_alias != null) {
                    setResolvedColumnName(m_alias);
                }

                return;
            }
        }

        // Reached only inside an aggregate, or when no GROUP BY expression matches.
        inferTypeAndCheckInternal(sqlContext, inputSchema);
    }


    /**
     * Infer the expression types and check for invalid expressions
     *
     * @param sqlContext The SQL context with the aggregator map set and other context setup
     * @param inputSchema The SchemaIndex that is this expression reference by
     *
     * @throws SQLTypeCheckingException if there is a logic error in the expression
     *         or if it refers to anything other than constants or attributes of
     *         the group by keys
     *
     * @throws MetadataException if metadata was used & there was an error
     */
    protected abstract void inferTypeAndCheckInternal(SQLContext sqlContext, SchemaIndex inputSchema)
        throws SQLTypeCheckingException, MetadataException;


    /**
     * Output this node to a string buffer in XML format. Make recursive
     * calls to any children.
     *
     * @param s the buffer to output the XML to
     */
    public abstract void toString(StringBuffer s);


    /**
     * Builds the XML form through the buffer overload, so subclasses implement only
     * toString(StringBuffer).
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        toString(s);
        return s.toString();
    }


    /**
     * Equals method.
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public final boolean equals(Object o) {
        // Anything that is not an SQLExpression is unequal; instanceof is false for null, so
        // exprEquals never receives null.
        if (o instanceof SQLExpression) {
            return exprEquals((SQLExpression)o);
        }
        else {
            return false;
        }
    }


    /**
     * Hashcode method
     *
     * @see java.lang.Object#hashCode()
     */
    public final int hashCode() {
        // The hash is computed lazily on the first call.
        if (m_hashcode == 0) {
            computeHashcode();
        }

        // A computed hash of 0 is stored as -1. Otherwise 0 would still read as "not computed" and
        // computeHashcode would run on every call. For example, a subclass that stores 0 makes
        // hashCode return -1.
        if (m_hashcode == 0) {
            m_hashcode = -1;
        }

        return m_hashcode;
    }

    /**
     * Called only from equals with a non-null argument. It must agree with computeHashcode: equal
     * expressions need equal hashes.
     */
    protected abstract boolean exprEquals (SQLExpression e);

    /**
     * Must assign m_hashcode; hashCode reads the field, not a return value.
     */
    protected abstract void computeHashcode();
}
