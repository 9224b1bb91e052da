package com.bea.ld.wrappers.rdb.sql;

import com.bea.ld.annotations.XdsDocument;
import com.bea.ld.wrappers.AnnotationPrimitives;
import com.bea.ld.wrappers.rdb.annotations.RDBAnnotation;
import com.bea.ld.wrappers.rdb.annotations.SQLAnnotation;
import com.bea.xml.XmlObject;

import java.util.List;

import weblogic.xml.query.operators.OperatorAnnotation;

/**
 * An immutable abstraction for the information needed to address an entity in a
 * datasource. For a databases that supports catalogs and schemas, all this information
 * is provided. For a database that does not have catalogs/schemas, only the datasource
 * name and table name are provided. This class stores and knows how to format the
 * information needed to address storage entities in both base and final form.
 */
final class SQLSourceLocation {

    /** Name of WebLogic datasource used to access this location. */
    private final String m_datasourceName;

    /** Database catalog name containing table being accessed or null. */
    private final String m_catalogName;

    /** Database schema name containing table being accessed or null. */
    private final String m_schemaName;

    /** Database table name being accessed or null. */
    private final String m_tableName;

    private SQLSourceLocation(
            String datasourceName,
            String catalogName,
            String schemaName,
            String tableName) {

        assert datasourceName != null;
        m_datasourceName = datasourceName;
        m_catalogName = catalogName;
        m_schemaName = schemaName;
        m_tableName = tableName;
    }

    String getDatasourceName() { return m_datasourceName; }

    String getCatalogName() { return m_catalogName; }

    String getSchemaName() { return m_schemaName; }

    String getTableName() { return m_tableName; }

    /**
     * Get this locations format name for selected object kind, or null if location
     * cannot address selected object kind.
     */
    String getName(SQLObjectKind objectKind) {

        if (objectKind == SQLObjectKind.TABLE) {
            return m_tableName;
        }

        if (objectKind == SQLObjectKind.SCHEMA) {
            return m_schemaName;
        }

        if (objectKind == SQLObjectKind.CATALOG) {
            return m_catalogName;
        }

        throw new IllegalArgumentException(objectKind.toString());
    }

    /**
     * Condition for consolidating two tables in the same clause.
     */
    boolean isAddressableFromSameQuery(SQLSourceLocation other) {

        if (!m_datasourceName.equals(other.m_datasourceName)) {
            return false;
        }

        return true;
    }

    public int hashCode() {

        int result = m_datasourceName.hashCode();
        result = 29 * result + (m_catalogName != null ? m_catalogName.hashCode() : 0);
        result = 29 * result + (m_schemaName != null ? m_schemaName.hashCode() : 0);
        result = 29 * result + (m_tableName != null ? m_tableName.hashCode() : 0);

        return result;
    }

    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SQLSourceLocation location = (SQLSourceLocation)o;

        if (!m_datasourceName.equals(location.m_datasourceName)) {
            return false;
        }

        if (m_catalogName != null ? !m_catalogName.equals(location.m_catalogName) : location.m_catalogName != null) {
            return false;
        }

        if (m_schemaName != null ? !m_schemaName.equals(location.m_schemaName) : location.m_schemaName != null) {
            return false;
        }

        if (m_tableName != null ? !m_tableName.equals(location.m_tableName) : location.m_tableName != null) {
            return false;
        }

        return true;
    }

    public String toString() {

        return new StringBuffer()
            .append(m_datasourceName).append(":")
            .append(m_catalogName).append(":")
            .append(m_schemaName).append(":")
            .append(m_tableName)
            .toString();
    }

    /**
     * Return a location created from a base location found in a function collection
     * annotation. The base location provides it's names as final names for catalogs
     * and schemas.
     *
     * @param opAnn an annotation found in a function collection.
     * @param sqlProvider SQLProvider used to parse annotation.
     */
    static SQLSourceLocation createFromBaseNames(OperatorAnnotation opAnn, SQLProvider sqlProvider) {

        String catalogName = null;
        String schemaName = null;
        String tableName = null;

        XdsDocument.Xds dsAnn = (XdsDocument.Xds)opAnn.getFunctionCollectionAnnotationAsXML();

        String datasourceName;

        switch (opAnn.getType()) {

            // Data source accessor function
            case '\u0002': {

                XmlObject dsFnAnn = opAnn.getAnnotationAsXML();
                datasourceName = AnnotationPrimitives.extractName(dsAnn, "RDB", 0);

                if (sqlProvider.isObjectAddressable(SQLObjectKind.CATALOG)) {
                    catalogName = AnnotationPrimitives.extractNativeContainer(dsFnAnn, 1);
                }

                if (sqlProvider.isObjectAddressable(SQLObjectKind.SCHEMA)) {
                    schemaName = AnnotationPrimitives.extractNativeContainer(dsFnAnn, 2);
                }

                tableName = AnnotationPrimitives.extractNativeName(dsFnAnn);

                break;
            }

            // Data source collection function
            case '\b': {
                datasourceName = AnnotationPrimitives.extractName(dsAnn, "RDB", 0);
                break;
            }

            default: {
                throw new IllegalArgumentException("Unexpected annotation type: " + opAnn.getType());
            }
        }

        return new SQLSourceLocation(datasourceName, catalogName, schemaName, tableName);
    }

    /**
     * Return a location created from final names provided by an annotation instance.
     *
     * @param opAnn an annotation found in a function collection.
     * @param sqlProvider SQLProvider used to parse annotation.
     */
    static SQLSourceLocation createFromFinalNames(OperatorAnnotation opAnn, SQLProvider sqlProvider) {

        String catalogName = null;
        String schemaName = null;
        String tableName = null;

        String dataSourceName;

        switch (opAnn.getType()) {

            // Data source accessor function
            case '\u0002': {
                RDBAnnotation rdbAnn = (RDBAnnotation)opAnn;
                dataSourceName = rdbAnn.getDataSourceName();

                if (sqlProvider.isObjectAddressable(SQLObjectKind.CATALOG)) {
                    catalogName = rdbAnn.getCatalogName();
                }

                if (sqlProvider.isObjectAddressable(SQLObjectKind.SCHEMA)) {
                    schemaName = rdbAnn.getSchemaName();
                }

                tableName = rdbAnn.getTableName();

                break;
            }

            // Data source collection function
            case '\b': {
                SQLAnnotation sqlAnn = (SQLAnnotation)opAnn;
                dataSourceName = sqlAnn.getDataSourceName();
                break;
            }

            default: {
                throw new IllegalArgumentException("Unexpected annotation type: " + opAnn.getType());
            }
        }

        return new SQLSourceLocation(dataSourceName, catalogName, schemaName, tableName);
    }

    /**
     * Create a table location from a datasource name and strings indicating the final
     * names for the catalog, schema, and table elements of the address. If the
     * the number of names provided is less than the number required for the
     * supplied SQLProvider, then the names are assigned to the last table elements
     * specified by the SQLProvider.
     *
     * @param datasourceName location's datasource name.
     * @param names list of final string names for the catalogName, schemaName, tableName.
     * @param sqlProvider SQLProvider used to publish table location.
     */
    static SQLSourceLocation createFromNames(
            String datasourceName,
            List names,
            SQLProvider sqlProvider) {

        if (names.size() > 3) {
            throw new IllegalArgumentException("Invalid number of names: " + names.size());
        }

        String catalogName = null;
        String schemaName = null;
        String tableName = null;

        //  Work backwards so we can allow applications to skip catalogs on databases
        //  that won't use them.
        for (int i = names.size() - 1; i >= 0; i--) {

            String name = (String)names.get(i);

            if (name != null) {

                if (tableName == null) {
                    tableName = name;
                }
                else {

                    if (schemaName == null && sqlProvider.isObjectAddressable(SQLObjectKind.SCHEMA)) {
                        schemaName = name;
                    }
                    else if (catalogName == null && sqlProvider.isObjectAddressable(SQLObjectKind.CATALOG)) {
                        catalogName = name;
                    }
                }
            }
        }

        if (tableName == null) {
            throw new IllegalArgumentException("No table name");
        }

        return new SQLSourceLocation(datasourceName, catalogName, schemaName, tableName);
    }
}
