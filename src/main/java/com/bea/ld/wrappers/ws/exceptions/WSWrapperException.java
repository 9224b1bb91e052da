/*
 * Defines the web service wrapper's error kinds as shared template exceptions, built once when the
 * class initializes. The base class produces concrete exceptions through the create override,
 * which builds a new instance from a template's name, a message and a source location. Message
 * text for every kind comes from one resource bundle, returned by getMessageBundle.
 */
package com.bea.ld.wrappers.ws.exceptions;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Error kinds for the web service wrapper. Each constant is a shared template in the bea-err
 * namespace; create() makes a fresh instance with the message and location. The trailing comments
 * list the message arguments each kind expects.
 */
public final class WSWrapperException extends XQueryException
{
    /**
     * Each constant is a template with a QName in the bea-err namespace and a null parent; it is
     * created once and shared by every error of that kind.
     */
    public static final WSWrapperException WS_CONNECT_ERROR = forName("WSW0001");                      // |1: function|
    public static final WSWrapperException WS_SOAPFAULT_ERROR = forName("WSW0002");                    // |1: function|
    public static final WSWrapperException WS_REMOTE_EXCEPTION_ERROR = forName("WSW0003");             // |1: function|
    public static final WSWrapperException SOAP_EXCEPTION = forName("WSW0004");                        // |1: function|
    public static final WSWrapperException CANNOT_CREATE_CALL = forName("WSW0005");                    // |1: operation|2: wsdl|
    public static final WSWrapperException CANNOT_CREATE_SERVICE = forName("WSW0006");                 // |1: service|2: wsdl|
    public static final WSWrapperException INVALID_HANDLER_CHAIN = forName("WSW0007");                 // |1: port|2: handler chain|
    public static final WSWrapperException CANNOT_PARSE_HANDLER_CONFIGURATION = forName("WSW0008");    // |1: file|
    public static final WSWrapperException CANNOT_RESOLVE_HANDLER_CONFIGURATION = forName("WSW0009");  // |1: file|
    public static final WSWrapperException UNABLE_TO_FIND_REFERENCE = forName("WSW0010");              // |1: reference|2: element|
    public static final WSWrapperException UNABLE_TO_RESOLVE_REFERENCE = forName("WSW0011");           // |1: element|

    /**
     * Used only by forName: a template has no message and no location.
     */
    private WSWrapperException(QNameToken name, XQueryException parent)
    {
        super(name, parent);
    }

    private WSWrapperException(QNameToken name, String msg, XQueryException parent, XQuerySourceLocation loc)
    {
        super(name, msg, parent, loc);
    }

    /**
     * Each new instance keeps the template's inherited m_parent, so all exceptions made from one
     * template share that parent; the name, message and location are new for each call.
     */
    protected XQueryException create(QNameToken name, String msg, XQuerySourceLocation loc)
    {
        return new WSWrapperException(name, msg, m_parent, loc);
    }

    protected final ResourceBundle getMessageBundle()
    {
        return m_exceptionMsgBundle;
    }

    /**
     * Builds the QName from the given local name in the bea-err namespace and passes a null
     * parent.
     */
    private static WSWrapperException forName(String name)
    {
        return new WSWrapperException(BasicTokenFactory.INSTANCE.createQName(name, "bea-err"), null);
    }

    /**
     * Loaded once during class initialization; if the bundle is missing, getBundle throws
     * MissingResourceException and the class fails to initialize.
     */
    private static final ResourceBundle m_exceptionMsgBundle =
        ResourceBundle.getBundle("com.bea.ld.wrappers.ws.exceptions.ExceptionMessages");
}
