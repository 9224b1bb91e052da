package com.bea.ld.metadata;

/**
 * A reference to a schema (kind 2).
 */
public interface SchemaRef extends NodeRef {

    /**
     * Returns the locator of the schema.
     */
    String getLocator();
}
