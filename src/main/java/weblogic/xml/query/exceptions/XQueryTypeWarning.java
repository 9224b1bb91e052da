/*
 * Defines the type-related warning kinds as shared template instances, each named in the inherited
 * BEA_WARNING_URI namespace. Callers format and deliver a warning through the base class's create
 * and raise overloads. Those overloads end in the create override here, which builds the concrete
 * warning.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public final class XQueryTypeWarning extends XQueryWarning
{
        /**
         * Returns a new warning with the formatted message and the location. Unlike the exception
         * kinds, a warning has no parent to carry.
         */
        protected XQueryWarning create(QNameToken name, String msg,
                                          XQuerySourceLocation loc) {
                return new XQueryTypeWarning(name, msg, loc);
        }

        /**
         * Template constructor: the template holds no message or location until create builds a
         * concrete warning.
         */
        private XQueryTypeWarning(QNameToken name) {
                super(name);
        }

        private XQueryTypeWarning(QNameToken name, String msg,
                                  XQuerySourceLocation loc) {
                super(name, msg, loc);
        }

	/**
	 * Blank finals, each assigned exactly once in the static block below.
	 */
	public static final XQueryTypeWarning TODO;
        public static final XQueryTypeWarning UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR;
        public static final XQueryTypeWarning EMPTY_SEQ_IN_TYPE_MATCH; 
        public static final XQueryTypeWarning GLOBAL_ELEMENT_NOT_FOUND; 

        /**
         * Built before the static block reads it, because static initializers run in textual
         * order.
         */
        private static final QNameToken Q_TODO =
                BasicTokenFactory.INSTANCE.createQName("TODO",
                                                       BEA_WARNING_URI);
        private static final QNameToken Q_UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR =
                BasicTokenFactory.INSTANCE.createQName("UNTYPED001",
                                                       BEA_WARNING_URI);
        private static final QNameToken Q_EMPTY_SEQ_IN_TYPE_MATCH =
                BasicTokenFactory.INSTANCE.createQName("EMPTYSEQ002",
                                                       BEA_WARNING_URI);
        private static final QNameToken Q_GLOBAL_ELEMENT_NOT_FOUND =
                BasicTokenFactory.INSTANCE.createQName("NOSUCHELEMENT003",
                                                       BEA_WARNING_URI);

        static {
                TODO = new XQueryTypeWarning(Q_TODO);
                UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR = new XQueryTypeWarning(Q_UNTYPED_ATOMIC_IN_NODE_CONSTRUCTOR);
                EMPTY_SEQ_IN_TYPE_MATCH = new XQueryTypeWarning(Q_EMPTY_SEQ_IN_TYPE_MATCH);

                GLOBAL_ELEMENT_NOT_FOUND = new XQueryTypeWarning(Q_GLOBAL_ELEMENT_NOT_FOUND);
        }

}
