/*
 * Defines the error kinds of the delimited-data code as shared constants, each an exception named
 * by a code string. The constants act as templates: create builds a fresh instance carrying a
 * message and source location, and getMessageBundle supplies the message bundle loaded once from
 * ExceptionMessages.
 */
package com.bea.ld.wrappers.df.exceptions;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public class DFException extends XQueryException
{
    public static final XQueryException IMPROPER_SCHEMA_ROW = DFException.forName ("DF0001");
    public static final XQueryException IMPROPER_SCHEMA_ATOMIC = DFException.forName ("DF0002");    
    public static final XQueryException MISSING_NON_OPTIONAL_VALUE = DFException.forName ("DF0003");  
    public static final XQueryException EXPECTED_END_OF_LINE = DFException.forName ("DF0004");  
    public static final XQueryException UNEXPECTED_END_OF_LINE = DFException.forName ("DF0005");  
    public static final XQueryException CANNOT_FIND_HEADER = DFException.forName ("DF0006");     
    public static final XQueryException LINE_PARSE_ERROR = DFException.forName ("DF0007");  
    public static final XQueryException MISSING_MATCHING_QUOTE = DFException.forName ("DF0008");
    public static final XQueryException UNEXPECTED_QUOTE = DFException.forName ("DF0009");
    
    private DFException (QNameToken name, XQueryException parent)
    {
        super (name, parent);
    }

    private DFException (QNameToken name, String msg, XQueryException parent, XQuerySourceLocation loc)
    {
        super (name, msg, parent, loc);
    }

    /**
     * Passes this instance's inherited m_parent along, so every exception made from a template
     * shares that template's parent.
     */
    protected XQueryException create (QNameToken name, String msg, XQuerySourceLocation loc)
    {
        return new DFException (name, msg, m_parent, loc);
    }

    protected final ResourceBundle getMessageBundle ()
    {
        return m_exceptionMsgBundle;
    }

    /**
     * Each code becomes a QName in the "bea-err" namespace, which keeps codes such as DF0001 apart
     * from the warning codes of the same name.
     */
    private static DFException forName (String name)
    {
        return new DFException (BasicTokenFactory.INSTANCE.createQName (name, "bea-err"), null);                   
    }

    /**
     * Loaded once when the class initializes; if the bundle is absent, ResourceBundle.getBundle
     * throws MissingResourceException and the class fails to initialize.
     */
    private static final ResourceBundle m_exceptionMsgBundle = ResourceBundle.getBundle("com.bea.ld.wrappers.df.exceptions.ExceptionMessages");
}
