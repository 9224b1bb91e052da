/*
 * Defines the error kinds the Java-function wrapper reports, each a shared template exception
 * named by a code in the "bea-err" prefix. Callers don't throw a template itself; they call create
 * or raise on it to get a copy with a location, as the marshallers do with
 * JAVA_FUNCTION_UNSUPPORTED_TYPE and JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION. The message text for
 * each code comes from the ExceptionMessages resource bundle that getMessageBundle returns.
 */
package com.bea.ld.wrappers.jf.exceptions;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public final class JFWrapperException extends XQueryException
{
    private JFWrapperException(QNameToken name, XQueryException parent)
    {
        super(name, parent);
    }
    private JFWrapperException(QNameToken name, String m_token, XQueryException parent, XQuerySourceLocation loc)
    {
        super(name, m_token, parent, loc);
    }
    /**
     * Builds the located copy of a template: it keeps the template's code name and m_parent, and
     * adds the offending token text and the source location.
     */
    protected XQueryException create(QNameToken name, String token,
                                     XQuerySourceLocation loc)
    {
        return new JFWrapperException(name, token, m_parent, loc);
    }
    protected final ResourceBundle getMessageBundle()
    {
        return m_exceptionMsgBundle;
    }
    /**
     * Templates have no parent exception; the code string becomes the local part of a QName with
     * the "bea-err" prefix.
     */
    private static JFWrapperException forName(String name)
    {
        return  new JFWrapperException(BasicTokenFactory.INSTANCE.createQName(name,
                                       "bea-err"), null);
    }

    public static final JFWrapperException JF_CONNECT_ERROR=forName("JFW0000");
    public static final JFWrapperException JAVA_FUNCTION_PARAM_MISMATCH=forName("JFW0100");
    public static final JFWrapperException JAVA_FUNCTION_PARAM_UNMARSHAL=forName("JFW0101");
    public static final JFWrapperException JAVA_FUNCTION_INVOKE_FAILED_INVALID_PARAMETERS=forName("JFW0102");
    public static final JFWrapperException JAVA_FUNCTION_METHOD_NOT_STATIC=forName("JFW0200");
    public static final JFWrapperException JAVA_FUNCTION_INVOKE_FAILED=forName("JFW0201");
    public static final JFWrapperException JAVA_FUNCTION_RESULT_MARSHAL=forName("JFW0301");
    public static final JFWrapperException JAVA_FUNCTION_CLASS_NOT_FOUND_EXCEPTION=forName("JFW0401");
    public static final JFWrapperException JAVA_FUNCTION_UNSUPPORTED_PRIMITIVE_TYPE=forName("JFW0501");
    public static final JFWrapperException JAVA_FUNCTION_UNSUPPORTED_TYPE=forName("JFW0502");
    public static final JFWrapperException JAVA_FUNCTION_CASTING_JAVA_PRIMITIVE_TO_NULL=forName("JFW0503");
    public static final JFWrapperException JAVA_FUNCTION_INVALID_XMLOBJECT=forName("JFW0504");

    /**
     * Loaded once during class initialisation; if getBundle cannot find the bundle it throws
     * MissingResourceException, and the class fails to initialise.
     */
    private static final ResourceBundle m_exceptionMsgBundle =
    ResourceBundle.getBundle("com.bea.ld.wrappers.jf.exceptions.ExceptionMessages");

}
