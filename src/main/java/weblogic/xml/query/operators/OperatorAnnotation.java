package weblogic.xml.query.operators;

import com.bea.xml.XmlObject;

import java.util.Collection;

import javax.xml.namespace.QName;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.QNameToken;

/**
 * These classes represent the annotations for operators.
 *
 */
public interface OperatorAnnotation {

    /**
     * Each type value is also an index into reportingMatrix, so values must match the order of its
     * names, and a new type needs a name at the same index. No adapter is registered for this
     * type.
     */
    public static final char TYPE_UNKNOWN = 0;
    public static final char TYPE_WEBSERVICE = 1;
    /**
     * Relational types have both a static and a dynamic adapter registered, but operators of this
     * type register only with the dynamic one. That path also marks them as needing duplicate
     * elimination.
     */
    public static final char TYPE_RELATIONAL_DB = 2;
    public static final char TYPE_JAVA_FUNCTION = 3;
    /**
     * No adapter is registered for view types or for the custom native relational type, so adding
     * such an operator prepares nothing native.
     */
    public static final char TYPE_VIEW = 4;
    public static final char TYPE_STORED_PROCEDURE=5;
    public static final char TYPE_DELIMITED_FILE=6;
    /**
     * Operators of this type are annotated when added but are never passed to an adapter.
     */
    public static final char TYPE_XML_FILE=7;
    /**
     * SQL query types, library or not, share the dynamic relational adapter class.
     */
    public static final char TYPE_SQL_QUERY=8;
    public static final char TYPE_LIB_WEBSERVICE = 9;
    public static final char TYPE_LIB_RELATIONAL_DB = 10;
    public static final char TYPE_LIB_JAVA_FUNCTION = 11;
    public static final char TYPE_LIB_VIEW = 12;
    public static final char TYPE_LIB_STORED_PROCEDURE=13;
    public static final char TYPE_LIB_SQL_QUERY=14;
    public static final char TYPE_LIB_CUSTOM_NATIVE_RELATIONAL=15;

    /*
     * Names of the annotation types, indexed by type, used when reporting on native operator adapters.
     */
    public static final String reportingMatrix[] = {
            "unknown",
            "webservice",
            "relational",
            "javaFunction",
            "view",
            "storedProcedure",
            "delimitedFile",
            "xmlFile",
            "sqlQuery",
            "webserviceLib",
            "relationalLib",
            "javaFunctionLib",
            "viewLib",
            "storedProcedureLib",
            "sqlQueryLib",
            "customNativeRelationalLib"
    };


    /**
     * Binds the data source properties to this annotation.
     */
    public void bindDataSourceProperties();

    /**
     * Returns the name of the function this annotation is referencing.
     */
    public QName getOperatorName();

    /**
     * Returns the type of this annotation. 
     */
    public char getType();

    /**
     * Determines if this function has an inverse.
     */
    public boolean hasInverseOperator();

    /**
     * Returns the name of the inverse function at a given index.
     * The index goes from 0 to (inverseOperatorCount - 1).
     *
     * @param i  the index of the inverse function in the list.
     */
    public QNameToken getInverseOperatorName(int i);

    /**
     * Returns the inverse function for a given index.
     * The index goes from 0 to (inverseOperatorCount - 1)
     *
     * @param i  the index of the inverse function in the list.
     */
    public Operator getInverseOperator(int i) throws XQueryException;

    /**
     * Returns the number of inverse functions for this annotation.
     */
    public int getNumberOfInverseOperators();

    /**
     * The set of functions that this function has equivalent transformations for.
     */
    public Collection getEquivalentTransformPairs();

    /**
     * Determines whether this operator produces cacheable results.
     *
     * Up to the implementing classes to decide.
     */
    public boolean isCacheable();

    /**
     * Determines whether this operator can update its results
     * Up to the implementing classes to decide.
     */
    public boolean isUpdateable();

    /**
     * Returns whether this operator's annotation is
     * local to the current compilation or not.
     */
    public boolean isPrivate();

    /**
     * Returns whether the function is a library
     * function or not.
     */
    public boolean isLibrary();

    /**
     * Returns the secure resources protecting the function.
     */
    public Collection getSecureResources();

    /*
     * Returns the string identifying the physical source of this call, if there is one.
     */
    public String getPhysicalSourceIdentifier();

    /**
     * Returns the source location information pointing to the function
     * call site the annotation is attached to.
     */
    public XQuerySourceLocation getSourceLocation();

    /**
     * Returns the annotations of this function's collection, represented as
     * an <CODE>XmlObject</CODE>.
     */
    public XmlObject getFunctionCollectionAnnotationAsXML();

    /**
     * Return a serialized representation of the annotation.
     *
     */
    public XmlObject getAnnotationAsXML();

}
