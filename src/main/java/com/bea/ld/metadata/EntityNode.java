package com.bea.ld.metadata;

/**
 * A node that stands for an artifact of the application: a function
 * collection, a function or a schema.
 */
public interface EntityNode extends Node {

    /**
     * Returns the reference to this node.
     *
     * @return the reference
     */
    NodeRef getNodeReference();

    /**
     * Returns the source text of the artifact.
     *
     * @return the source text, or null if it could not be read
     */
    String getBody();
}
