package weblogic.xml.query.annotations;

import weblogic.xml.query.annotations.datasources.DynamicDataSourcePropertiesProvider;

/**
 * Provides the dynamic data source properties provider used to support
 * runtime configuration properties.
 * 
 **/
public interface DynamicAnnotationsProvider {

    /**
     * Returns the provider of run-time data source properties and SQL substitution rules.
     */
    DynamicDataSourcePropertiesProvider getDynamicPhysicalSourcePropertiesProvider();

}
