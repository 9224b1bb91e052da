package com.bea.ld.metadata;

import java.io.Serializable;

/**
 * A relationship of a data service to another one.
 */
public interface Relationship extends Serializable {

    /**
     * Returns the locator of the related data service.
     */
    String getXDS();
}
