package com.bea.ld.metadata;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A key of a data service target type.
 */
public interface Key extends Serializable {

    /**
     * Returns the List of {@link PathStep}s selecting the keyed element.
     */
    List getSelector();

    /**
     * Returns the fields of the key, each a List of {@link PathStep}s.
     */
    Set getFields();
}
