package com.bea.ld.wrappers.lib.annotations;

import java.util.Set;

/**
 * Adds naming per data source. Each getter takes one data source name, such as one from
 * getDataSources(), and returns the catalog, schema, package or native name given in that data
 * source's annotations.
 */
public interface RelationalCNFAnnotation extends CNFAnnotation {

    /**
     * Returns a set of the data source names used by this function.<br> The data source names represent the
     * data sources referenced by the annotations.
     * 
     * @return a set of strings
     */
	Set getDataSources();

    /**
     * Returns the catalog name specified in <code>name</code> data source's annotations.<br>
     * 
     * @param name the data source name
     * @return the catalog name
     */
	String getCatalogName(String name);

    /**
     * Returns the schema name specified in <code>name</code> data source's annotations.<br>
     * 
     * @param name the data source name
     * @return the schema name
     */
	String getSchemaName(String name);

    /**
     * Returns the package name specified in <code>name</code> data source's annotations.<br>
     * 
     * @param name the data source name
     * @return the package name
     */
	String getPackageName(String name);

    /**
     * Returns the native name specified in <code>name</code> data source's annotations.<br>
     * 
     * @param name the data source name
     * @return the native name
     */
    String getNativeName(String name);
}
