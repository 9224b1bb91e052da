/*
 * Holds a fixed set of shared warnings raised while mapping functions to SQL, each built once when
 * the class loads by forName from a code string, with no message and no source location. The class
 * hooks into XQueryWarning through two overrides: create makes further instances of this same
 * class, and getMessageBundle hands back the SQLWarningMessages resource bundle. The code strings
 * act as the keys for the warnings' message text in that bundle.
 */
package com.bea.ld.sql.metadata.index.edit;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Defines code-specific warnings related to SQL mappings of functions.
 * The messages are read from the SQLWarningMessages resource bundle.
 */
public class SQLMappingWarning extends XQueryWarning {
    /**
     * The first five constants, SQL001 to SQL005, have package access, so only code in this
     * package can use them; every constant from SQL020 onward is public.
     */
    static final XQueryWarning PRIVATE_FUNCTIONS_NOT_ELIGIBLE 
        = SQLMappingWarning.forName("SQL001");
    
    static final XQueryWarning LIBRARY_FUNCTIONS_NOT_ELIGIBLE_AS_TABLES_OR_STORED_PROCS 
        = SQLMappingWarning.forName("SQL002");
    
    static final XQueryWarning SIDE_EFFECT_FUNCTIONS_NOT_ELIGIBLE_AS_TABLES_OR_FUNCTIONS 
        = SQLMappingWarning.forName("SQL003");
    
    static final XQueryWarning READ_NAVIGATE_FUNCTIONS_NOT_ELIGIBLE_AS_FUNCTIONS 
        = SQLMappingWarning.forName("SQL004");
    
    static final XQueryWarning NON_CNF_LIBRARY_FUNCTIONS_NOT_ELIGIBLE_AS_FUNCTIONS 
        = SQLMappingWarning.forName("SQL005");
    
    public static final XQueryWarning PARAMETERIZED_FUNCTIONS_NOT_ELIGIBLE_AS_TABLES 
        = SQLMappingWarning.forName("SQL020");

	public static final XQueryWarning SEQUENCE_PARAMETER_TYPE_AND_MULTI_PARAMETER_NOT_ELIGIBLE_AS_FUNCTIONS 
		= SQLMappingWarning.forName("SQL021");
    
    public static final XQueryWarning NEITHER_SIMPLE_NOR_ELEMENT_TYPES_NOT_ELIGIBLE 
        = SQLMappingWarning.forName("SQL022");
    
    public static final XQueryWarning SIMPLE_RETURN_TYPES_NOT_ELIGIBLE_AS_TABLES 
        = SQLMappingWarning.forName("SQL023");

    public static final XQueryWarning SEQUENCE_SIMPLE_TYPES_NOT_ELIGIBLE_AS_STORED_PROCEDURES = SQLMappingWarning.forName("SQL024");    

    public static final XQueryWarning NO_SQL_TYPE_MAPPING_FOUND_FOR_SIMPLE_TYPE = SQLMappingWarning.forName("SQL025");    

    public static final XQueryWarning ELEMENT_TYPES_NOT_ELIGIBLE_AS_FUNCTIONS = SQLMappingWarning.forName("SQL026");
    
    public static final XQueryWarning NON_TABULAR_ELEMENT_TYPES_NOT_ELIGIBLE_AS_TABLES_OR_STORED_PROCEDURES = SQLMappingWarning.forName("SQL027");
    
    public static final XQueryWarning ANY_ATOMIC_TYPE_NOT_ELIGIBLE_AS_TABLES_OR_STORED_PROCEDURES = SQLMappingWarning.forName("SQL028");
    
    public static final XQueryWarning ELEMENT_PARAM_TYPES_NOT_ELIGIBLE_AS_STORED_PROCEDURES = SQLMappingWarning.forName("SQL029");
    
    public static final XQueryWarning ANONYMOUS_ELEMENT_TYPES_NOT_ELIGIBLE = SQLMappingWarning.forName("SQL030");

    public static final XQueryWarning RECURSIVE_TYPES_NOT_ELIGIBLE = SQLMappingWarning.forName("SQL031");
    
    public static final XQueryWarning WILDCARD_TYPES_NOT_ELIGIBLE = SQLMappingWarning.forName("SQL032");
    
    public static final XQueryWarning MIXED_CONTENT_TYPES_NOT_ELIGIBLE = SQLMappingWarning.forName("SQL033");
    
    public static final XQueryWarning ELEMENTS_WITHOUT_DECLARATION_NOT_ELIGIBLE = SQLMappingWarning.forName("SQL034");
    
    public static final XQueryWarning MODIFIED_FUNCTION_SIGNATURE = SQLMappingWarning.forName("SQL051");
    
    public static final XQueryWarning MODIFIED_FUNCTION_DESCRIPTION = SQLMappingWarning.forName("SQL052");
    
    /**
     * Constructor.
     * 
     * @param name a QNameToken representing the warning
     * @param msg a warning message, possibly null
     * @param loc a source location, possibly null
     */
    private SQLMappingWarning(QNameToken name, String msg, XQuerySourceLocation loc) {
        // The constructor is private, so instances come only from forName and create.
        super(name, msg, loc);
    }
    
    /**
     * Overrides the base factory so that any warning produced through it is a SQLMappingWarning
     * and therefore answers getMessageBundle with this class's bundle.
     */
    protected XQueryWarning create(QNameToken name, String msg, XQuerySourceLocation loc) {
        return new SQLMappingWarning(name, msg, loc);
    }
    
    /**
     * Final, so no subclass can swap in a different bundle; it returns the single static bundle
     * that ResourceBundle.getBundle loaded once for the class.
     */
    protected final ResourceBundle getMessageBundle() {
        return m_warningMsgBundle;
    }
    
    /**
     * Helper method for creating a named warning
     * 
     * @param name the name of the warning to create
     * @return the new warning
     */
    private static XQueryWarning forName(String name) {
        // The code string and the fixed second string together form the warning's QNameToken;
        // message and location stay null on these shared instances.
        return new SQLMappingWarning(
            BasicTokenFactory.INSTANCE.createQName(
                name, "bea-warning"), null, null);
    }
    
    
    /** The warning messages for this class. */
    private static final ResourceBundle m_warningMsgBundle = 
        ResourceBundle.getBundle(
            "com.bea.ld.sql.metadata.index.edit.SQLWarningMessages");

}
