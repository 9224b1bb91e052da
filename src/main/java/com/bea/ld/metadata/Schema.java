package com.bea.ld.metadata;

/**
 * An XML schema file of the application.
 */
public interface Schema extends EntityNode {

    /**
     * Returns the target namespace of the schema, or "" for none.
     */
    String getTargetNamespace();
}
