package com.bea.ld.metadata;

import javax.xml.namespace.QName;

/**
 * A reference to a function (kind 3).
 */
public interface FunctionRef extends NodeRef {

    /**
     * Returns the name of the function.
     */
    QName getName();

    /**
     * Returns the arity of the function.
     */
    int getArity();
}
