package com.bea.ld.metadata;

import java.io.Serializable;

import javax.xml.namespace.QName;

/**
 * One step of a key path.
 */
public interface PathStep extends Serializable {

    /**
     * Returns the name test of the step.
     */
    QName getNameTest();
}
