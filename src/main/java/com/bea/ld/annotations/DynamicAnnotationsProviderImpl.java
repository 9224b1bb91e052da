/*
 * Wraps one data-source properties provider, given at construction, and returns it unchanged
 * through the DynamicAnnotationsProvider interface.
 */
package com.bea.ld.annotations;

import weblogic.xml.query.annotations.DynamicAnnotationsProvider;
import weblogic.xml.query.annotations.datasources.DynamicDataSourcePropertiesProvider;

public class DynamicAnnotationsProviderImpl implements DynamicAnnotationsProvider {

    /**
     * Assigned only in the constructor; a null argument is stored and returned as given.
     */
    private DynamicDataSourcePropertiesProvider dynamicPhysicalSourcePropertiesProvider;

    public DynamicAnnotationsProviderImpl(DynamicDataSourcePropertiesProvider dynamicPhysicalSourcePropertiesProvider) {
        this.dynamicPhysicalSourcePropertiesProvider = dynamicPhysicalSourcePropertiesProvider;
    }

    public DynamicDataSourcePropertiesProvider getDynamicPhysicalSourcePropertiesProvider() {
        return dynamicPhysicalSourcePropertiesProvider;
    }
}
