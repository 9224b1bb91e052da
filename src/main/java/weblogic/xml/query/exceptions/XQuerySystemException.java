/*
 * Defines the system-level XQuery exception kinds as a fixed set of shared template instances,
 * each bound to a qualified-name error code in one local error namespace. The static block builds
 * every template from its name token, and each template is built with a null parent argument. The
 * create override turns a template into a concrete exception carrying a message and a source
 * location. The constructors are private, so a new kind needs both a name constant and an
 * assignment in the static block here.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public final class XQuerySystemException extends XQueryException
{
	/**
	 * Builds a concrete exception from this template: the name, message and location come from the
	 * caller, while the parent is reused from this template's m_parent, so the template's parent
	 * link travels with each concrete exception.
	 */
	protected XQueryException create(QNameToken name, String msg,
                                         XQuerySourceLocation loc) {
                return new XQuerySystemException(name, msg, m_parent, loc);
        }

        /**
         * Template constructor used by the static block; it passes null as the parent.
         */
        private XQuerySystemException(QNameToken name) {
                super(name, null);
        }

        /**
         * Constructor for a kind that refines another kind; the static block in this class does
         * not call it.
         */
        private XQuerySystemException(QNameToken name, XQueryException parent) {
                super(name, parent);
        }

        private XQuerySystemException(QNameToken name, String msg, 
                                      XQueryException parent,
                                      XQuerySourceLocation loc) {
                super(name, msg, parent, loc);
        }

        /**
         * Blank finals: the language requires each one to be assigned exactly once, and that
         * happens in the static block below.
         */
        public static final XQuerySystemException TBD;
	public static final XQuerySystemException NOT_IMPL;
        public static final XQuerySystemException EXTERNAL_EXCEPTION;
        public static final XQuerySystemException RT_INTERRUPT;
        public static final XQuerySystemException RT_TERMINATED;
        public static final XQuerySystemException UNEXPECTED;
        public static final XQuerySystemException NO_CONTEXT;
	public static final XQuerySystemException DUPLICATE_URI;
	public static final XQuerySystemException XDBC;
	public static final XQuerySystemException RECURSIVE_FUNCTION_DECL;

        /**
         * Static initializers run in textual order, so these name tokens exist before the static
         * block reads them; moving the block above them would pass null names to the constructors.
         */
        private static final QNameToken Q_TBD =
                BasicTokenFactory.INSTANCE.createQName("TBDSYSTEM", 
						       "bea-err"); 
        private static final QNameToken Q_EXTERNAL_EXCEPTION =
                BasicTokenFactory.INSTANCE.createQName("SYS002", 
						       "bea-err"); 
        private static final QNameToken Q_NOT_IMPL =
                BasicTokenFactory.INSTANCE.createQName("SYS001", 
						       "bea-err"); 
        private static final QNameToken Q_RT_INTERRUPT =
                BasicTokenFactory.INSTANCE.createQName("SYS004", 
						       "bea-err"); 
        private static final QNameToken Q_RT_TERMINATED =
                BasicTokenFactory.INSTANCE.createQName("SYS005", 
						       "bea-err"); 
        private static final QNameToken Q_UNEXPECTED =
                BasicTokenFactory.INSTANCE.createQName("SYS003", 
						       "bea-err"); 
        private static final QNameToken Q_NO_CONTEXT =
                BasicTokenFactory.INSTANCE.createQName("SYS007", 
						       "bea-err"); 
        private static final QNameToken Q_DUPLICATE_URI =
                BasicTokenFactory.INSTANCE.createQName("SYS008", 
						       "bea-err"); 
        private static final QNameToken Q_XDBC =
                BasicTokenFactory.INSTANCE.createQName("XDBC001", 
						       "bea-err"); 
        private static final QNameToken Q_RECURSIVE_FUNCTION_DECL =
                BasicTokenFactory.INSTANCE.createQName("SYS006", 
						       "bea-err"); 

        static {
                TBD = new XQuerySystemException(Q_TBD);
                EXTERNAL_EXCEPTION = new XQuerySystemException(Q_EXTERNAL_EXCEPTION);
                NOT_IMPL = new XQuerySystemException(Q_NOT_IMPL);
                RT_INTERRUPT = new XQuerySystemException(Q_RT_INTERRUPT);
                RT_TERMINATED = new XQuerySystemException(Q_RT_TERMINATED);
                UNEXPECTED = new XQuerySystemException(Q_UNEXPECTED);
		NO_CONTEXT = new XQuerySystemException(Q_NO_CONTEXT);
		DUPLICATE_URI = new XQuerySystemException(Q_DUPLICATE_URI);
		XDBC = new XQuerySystemException(Q_XDBC);

                RECURSIVE_FUNCTION_DECL = new XQuerySystemException(Q_RECURSIVE_FUNCTION_DECL);
        }

}
