/*
 * Serializable contract for an end point with a settable string value and a read-only type,
 * dependent list and arity. It also holds string constants that name end-point kinds and source
 * kinds.
 */
package com.bea.ld.management.configuration;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

public interface EndPoint
    extends Serializable {
    
    public static final String PHYSICALDATASOURCE = "PHYSICALDATASOURCE";

    public static final String DBSOURCE = "DBSOURCE";

    public static final String CATALOG = "CATALOG";
    
    public static final String SCHEMA = "SCHEMA";
    
    public static final String PACKAGE = "PACKAGE";
    
    public static final String SERVICE = "SERVICE";
    
    public static final String PORT = "PORT";
    
    public static final String TABLE = "TABLE";

    public static final String STORED_PROCEDURE = "STORED_PROCEDURE";

    public static final String WEBSERVICE_OPERATION = "WEBSERVICE_OPERATION";

    public static final String VIEW = "VIEW";

    public static final String SQL_QUERY = "SQL_QUERY";
 
    /**
     * From here on, the constant values are short codes that differ from their field names, so
     * compare against the constant itself, not the field's name.
     */
    public static final String RELATION_DATABASE = "RDB";
    
    public static final String WEBSERVICE = "WS";
    
    public static final String DELIMTED_FILE = "DF";
    
    public static final String XML = "XML";
    
    public static final String JAVA = "JAVA";
    
    public static final String RELATIONAL_FUNCTION = "RELATIONAL_FUNCTION";
    
    public String getValue () ;

    public void setValue ( String value ) ; 
    
    public String getType () ;
    
    /**
     * Returns a raw List, so callers must cast its elements.
     */
    public java.util.List getDependent() ;
    
    public BigInteger getArity() ;

}
