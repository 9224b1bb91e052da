package com.bea.ld.metadata;

import com.bea.xml.XmlObject;

import javax.xml.namespace.QName;

/**
 * A function declared in a function collection.
 */
public interface Function extends EntityNode {

    /**
     * Returns the qualified name of the function.
     */
    QName getQName();

    /**
     * Returns the number of parameters.
     */
    int getArity();

    /**
     * Returns the kind of the function: 0 read, 1 navigate, 2 private, 3 library,
     * 4 side effect, 'd' without annotation.
     */
    char getKind();

    /**
     * Returns the kind of source that implements the function.
     */
    char getPhysicalKind();

    /**
     * Tells whether the function is external rather than user defined.
     */
    boolean isExternal();

    /**
     * Returns a reference to this function.
     */
    FunctionRef getRef();

    /**
     * Returns the names of the parameters.
     */
    QName[] getParameterNames();

    /**
     * Returns the types of the parameters.
     */
    Type[] getParameterTypes();

    /**
     * Returns the return type.
     */
    Type getReturnType();

    /**
     * Returns the function pragma annotation, or null.
     */
    XmlObject getAnnotation();
}
