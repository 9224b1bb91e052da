package com.bea.ld.metadata;

import java.util.Collection;

/**
 * A node of the repository tree: a folder (kind 0), a function collection
 * (kind 1) or a schema (kind 2).
 */
public interface RepositoryNode extends Node {

    /**
     * Returns the kind of the node.
     */
    char getKind();

    /**
     * Returns the child {@link RepositoryNode}s.
     */
    Collection getChildren();

    /**
     * Returns the entity the node stands for, loaded on demand: a FunctionCollection,
     * a PrimarySchema, or null for a folder or an entity that cannot be loaded.
     */
    Object getReference();
}
