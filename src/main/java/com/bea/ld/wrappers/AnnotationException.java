package com.bea.ld.wrappers;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.exceptions.XQueryPragmaException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Errors raised for annotation pragmas.
 */
public class AnnotationException extends XQueryPragmaException {
    /**
     * Each template carries only its code, with no parent, arguments or source location.
     */
    static final XQueryException   MISSING_GLOBAL_PRAGMA_IN_DS
    														= forName("ANN002");
    static final XQueryException   VALIDATION_ERROR			= forName("ANN003");
    static final XQueryException   NON_WELL_FORMED_XML		= forName("ANN004");
    													
    private AnnotationException(QNameToken name, XQueryException parent)
    {
        super(name, parent);
    }
    
    private AnnotationException (QNameToken name, 
                                 String kwargs_val, 
                                 XQueryException parent,
                                 XQuerySourceLocation loc)
    {
        super(name,kwargs_val, parent,loc);
    }
    
    //create an exception of this class with the message values provided.
    public XQueryException create (QNameToken name, 
            String kwargs_val, 
            XQuerySourceLocation loc )
    {
        // The new instance keeps this template's parent exception, which is null for the templates
        // built by forName. It adds the message arguments and the source location.
        return new AnnotationException(name,
                                       kwargs_val,
                                       m_parent,
                                       loc);
    }
    
    protected final ResourceBundle getMessageBundle()
    {
        return m_exceptionMsgBundle;
    }

    /**
     * Because the constructors are private, forName and create are the only ways instances are
     * made.
     */
    private static AnnotationException forName(String name)
    {
        return new AnnotationException(BasicTokenFactory.INSTANCE.createQName(name, "bea-err"),null);
    }

    private static final ResourceBundle m_exceptionMsgBundle = 
    					ResourceBundle.getBundle
					   ("com.bea.ld.wrappers.AnnotationExceptionMessages");
}
