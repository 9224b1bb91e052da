package com.bea.ld.metadata;

import com.bea.xml.XmlObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * A data service (.ds) or library (.xfl) file with its functions.
 */
public interface FunctionCollection extends EntityNode {

    /**
     * Returns the xds or xfl pragma annotation, or null.
     */
    XmlObject getAnnotation();

    /**
     * Returns the {@link Function}s of the collection.
     */
    Collection getFunctions();

    /**
     * Returns the function with the given name and arity, or null.
     */
    Function getFunction(QName functionName, int arity);

    /**
     * Returns the kind: 0 relational, 1 web service, 2 java function, 3 user-defined
     * view, 4 delimited file, 5 xml file, 10 library.
     */
    char getKind();

    /**
     * Returns the generic kind: 0 logical, 1 physical, 2 auxiliary.
     */
    char getGenericKind();

    /**
     * Tells whether the collection is a data service.
     */
    boolean isXDS();

    /**
     * Returns the time the file was last modified.
     */
    Calendar getModificationDate();

    /**
     * Returns the imported schemas as namespace URI to Set of {@link SchemaRef}s.
     */
    Map getSchemaRefs();
}
