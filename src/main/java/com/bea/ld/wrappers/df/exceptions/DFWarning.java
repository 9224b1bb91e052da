/*
 * Defines the warning kinds of the delimited-data code as shared constants named by code strings
 * in the "bea-warning" namespace, with create producing new instances and messages drawn from the
 * WarningMessages bundle.
 */
package com.bea.ld.wrappers.df.exceptions;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public class DFWarning extends XQueryWarning
{
    public static final XQueryWarning CANNOT_CLOSE_RESOURCE = DFWarning.forName ("DF0001");    
    public static final XQueryWarning CANNOT_CLOSE_ITERATOR = DFWarning.forName ("DF0002");
    public static final XQueryWarning CANNOT_RESET_RESOURCE = DFWarning.forName ("DF0003");

    private DFWarning (QNameToken name, String msg)
    {
        super (name, msg, null);
    }

    /**
     * The source location is dropped here, so warnings from create carry only their name and
     * message.
     */
    protected XQueryWarning create (QNameToken name, String msg, XQuerySourceLocation loc)
    {
        return new DFWarning (name, msg);
    }

    protected final ResourceBundle getMessageBundle ()
    {
        return m_warningMsgBundle;
    }

    private static XQueryWarning forName (String name)
    {
        return new DFWarning (BasicTokenFactory.INSTANCE.createQName (name, "bea-warning"), null);
    }

    private static final ResourceBundle m_warningMsgBundle = ResourceBundle.getBundle("com.bea.ld.wrappers.df.exceptions.WarningMessages");
}
