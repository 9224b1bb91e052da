package com.bea.ld.metadata;

/**
 * A reference to a function collection (kind 1).
 */
public interface FunctionCollectionRef extends NodeRef {

    /**
     * Returns the locator of the function collection.
     */
    String getLocator();
}
