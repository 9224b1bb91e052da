package com.bea.ld.metadata;

import java.io.Serializable;

/**
 * A node of the metadata graph, identified by its id.
 */
public interface Node extends Serializable {

    /**
     * Returns the id of this node.
     *
     * @return the id
     */
    String getId();
}
