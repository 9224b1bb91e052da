package com.bea.ld.context;

import com.bea.xml.XmlObject;

import weblogic.xml.query.operators.Operator;

/**
 * Each callback in the shown implementations fires only after the change has been applied, so a
 * listener always sees the updated context. A rejected change throws before any notification.
 */
public interface ContextListener {

    /**
     * This is called when a namespace was declared.
     *
     * @param prefix the namespace prefix
     * @param uri    the namespace URI
     */
    public void declaredNamespace(String prefix, String uri);

    /**
     * This is called when a schema was imported.
     *
     * @param nsUri     the public id of the schema
     * @param schemaLoc the system id of the schema
     */
    public void importedSchema(String nsUri, String schemaLoc);

    /**
     * This is called when a function was declared.
     *
     * @param operator the declared function
     */
    public void declaredFunction(Operator operator);

    /**
     * This is called when a collection annotation was added.
     *
     * @param qName      the name of the annotation
     * @param annotation the annotation
     */
    public void addedAnnotation(String qName, XmlObject annotation);
}
