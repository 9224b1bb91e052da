/*
 * Defines the relational wrapper's XQuery warnings as prototype constants identified by qualified
 * names, with message texts looked up in the WarningMessages resource bundle. create() builds a
 * new warning that carries a message and a source location under a given name.
 */
package com.bea.ld.wrappers.rdb.exceptions;

import java.util.ResourceBundle;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.exceptions.XQueryWarning;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Encapsulates warnings that are generated from the use of this wrapper.
 *
 */
public final class RDBWrapperWarning extends XQueryWarning
{
    /**
     * The prototype for SQL generation warnings; its 'bea-warning' namespace sets it apart from
     * the error with the same local name, which uses 'bea-err'.
     */
    public static final RDBWrapperWarning SQL_GENERATION_WARNING =  forName("RDBW0001");

    private RDBWrapperWarning(QNameToken name) {
        super(name);
    }

    private RDBWrapperWarning(QNameToken name, String msg, XQuerySourceLocation loc) {
        super(name, msg, loc);
    }

    protected XQueryWarning create(QNameToken name, String msg, XQuerySourceLocation loc) {
        return new RDBWrapperWarning(name, msg, loc);
    }

    /**
     * Builds a prototype that has only a qualified name, with no message or location.
     */
    private static RDBWrapperWarning forName(String name) {
        return new RDBWrapperWarning(BasicTokenFactory.INSTANCE.createQName(name, "bea-warning"));
    }

    protected final ResourceBundle getMessageBundle()
    {
        return m_warningMsgBundle;
    }

    /**
     * Loaded once, when the class is initialized, and shared by every warning instance.
     */
    private static final ResourceBundle m_warningMsgBundle =
        ResourceBundle.getBundle("com.bea.ld.wrappers.rdb.exceptions.WarningMessages");
}
