/*
 * Defines the type-error XQuery exception kinds as shared template instances, each keyed by a
 * qualified-name error code. Most codes live in the XQuery error namespace, and the rest use the
 * local error namespace that the system exception kinds also use. Three templates are built with
 * another template as parent, which ties a specific code to a more general one. The untyped
 * runtime mismatch points to the runtime mismatch, and the static and dynamic operand-type
 * variants point to the bad-static-type and bad-value kinds. The create override keeps that parent
 * on every concrete exception, so the static block must assign each parent before its child.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

public final class XQueryTypeException extends XQueryException
{
	/**
	 * Returns a concrete exception with the caller's name, message and location plus this
	 * template's m_parent. For example, one created from BAD_OPERAND_TYPES_STATIC carries the
	 * parent that template was given, BAD_STATIC_TYPE, while one created from TBD carries null.
	 */
	protected XQueryException create(QNameToken name, String msg,
                                         XQuerySourceLocation loc) {
                return new XQueryTypeException(name, msg, m_parent, loc);
        }

        private XQueryTypeException(QNameToken name) {
                super(name, null);
        }

        /**
         * Used for codes that refine a more general kind; the parent passed in must already be
         * assigned when this runs.
         */
        private XQueryTypeException(QNameToken name, XQueryException parent) {
                super(name, parent);
        }

        private XQueryTypeException(QNameToken name, String msg,
                                    XQueryException parent,
                                    XQuerySourceLocation loc) {
                super(name, msg, parent, loc);
        }

	/**
	 * Blank finals, each assigned exactly once in the static block below.
	 */
	public static final XQueryTypeException TBD;
        public static final XQueryTypeException AXIS_EXPR_CTX_ITEM_NOT_NODE;
        public static final XQueryTypeException BAD_STATIC_TYPE;
        public static final XQueryTypeException BAD_VAL_FOR_TYPE;
        public static final XQueryTypeException FN_DATA_BAD_ARG;
        public static final XQueryTypeException STEP_EXPR_CONTAINS_ATOMIC;
        public static final XQueryTypeException MISPLACED_ATTR; 
	public static final XQueryTypeException NOT_1_DOC_OR_ELEM; 
	public static final XQueryTypeException MODULE_MISSING_DEFS; 
        public static final XQueryTypeException BAD_VAR_ASSIGN_TYPE_CAST;
        public static final XQueryTypeException RUNTIME_TYPE_MISMATCH;
        public static final XQueryTypeException RUNTIME_TYPE_MISMATCH_UNTYPED;
	public static final XQueryTypeException BAD_OPERAND_TYPES_STATIC;
	public static final XQueryTypeException BAD_OPERAND_TYPES_DYNAMIC;

        /**
         * Built before the static block reads it, because static initializers run in textual
         * order.
         */
        private static final QNameToken Q_TBD =
                BasicTokenFactory.INSTANCE.createQName("TBDTYPE", 
						       "bea-err"); 
        /**
         * From here through Q_STEP_EXPR_CONTAINS_ATOMIC the codes use the XQuery error namespace.
         */
        private static final QNameToken Q_AXIS_EXPR_CTX_ITEM_NOT_NODE =
                BasicTokenFactory.INSTANCE.createQName("XP0020", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        private static final QNameToken Q_BAD_STATIC_TYPE =
                BasicTokenFactory.INSTANCE.createQName("XP0004", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        private static final QNameToken Q_BAD_VAL_FOR_TYPE =
                BasicTokenFactory.INSTANCE.createQName("XP0006", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        private static final QNameToken Q_FN_DATA_BAD_ARG =
                BasicTokenFactory.INSTANCE.createQName("XP0007", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        private static final QNameToken Q_MISPLACED_ATTR =
                BasicTokenFactory.INSTANCE.createQName("XQ0024", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        private static final QNameToken Q_MODULE_MISSING_DEFS =
                BasicTokenFactory.INSTANCE.createQName("XQ0036",
						       "http://www.w3.org/2004/07/xqt-errors");
        private static final QNameToken Q_NOT_1_DOC_OR_ELEM =
                BasicTokenFactory.INSTANCE.createQName("XQ0030", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        private static final QNameToken Q_STEP_EXPR_CONTAINS_ATOMIC =
                BasicTokenFactory.INSTANCE.createQName("XP0019", 
						       "http://www.w3.org/2004/07/xqt-errors"); 
        /**
         * This and the remaining codes use the local error namespace.
         */
        private static final QNameToken Q_BAD_VAR_ASSIGN_TYPE_CAST =
                BasicTokenFactory.INSTANCE.createQName("TYPE002",
						       "bea-err");
        private static final QNameToken Q_RUNTIME_TYPE_MISMATCH =
                BasicTokenFactory.INSTANCE.createQName("TYPE003",
						       "bea-err");
        private static final QNameToken Q_RUNTIME_TYPE_MISMATCH_UNTYPED =
                BasicTokenFactory.INSTANCE.createQName("TYPE003a",
						       "bea-err");
        /**
         * This and the next code reuse the XP0004 and XP0006 stems with an "a" suffix, but in the
         * local namespace; their parent links are set in the static block.
         */
        private static final QNameToken Q_BAD_OPERAND_TYPES_STATIC =
                BasicTokenFactory.INSTANCE.createQName("XP0004a",
						       "bea-err");
        private static final QNameToken Q_BAD_OPERAND_TYPES_DYNAMIC =
                BasicTokenFactory.INSTANCE.createQName("XP0006a",
						       "bea-err");

        static {
                TBD = new XQueryTypeException(Q_TBD);
                AXIS_EXPR_CTX_ITEM_NOT_NODE = new XQueryTypeException(Q_AXIS_EXPR_CTX_ITEM_NOT_NODE);
                BAD_STATIC_TYPE = new XQueryTypeException(Q_BAD_STATIC_TYPE);
                BAD_VAL_FOR_TYPE = new XQueryTypeException(Q_BAD_VAL_FOR_TYPE);
                FN_DATA_BAD_ARG = new XQueryTypeException(Q_FN_DATA_BAD_ARG);
                MISPLACED_ATTR = new XQueryTypeException(Q_MISPLACED_ATTR);
                MODULE_MISSING_DEFS = new XQueryTypeException(Q_MODULE_MISSING_DEFS);
                NOT_1_DOC_OR_ELEM = new XQueryTypeException(Q_NOT_1_DOC_OR_ELEM);
                STEP_EXPR_CONTAINS_ATOMIC = new XQueryTypeException(Q_STEP_EXPR_CONTAINS_ATOMIC);
                BAD_VAR_ASSIGN_TYPE_CAST = new XQueryTypeException(Q_BAD_VAR_ASSIGN_TYPE_CAST);
                RUNTIME_TYPE_MISMATCH = new XQueryTypeException(Q_RUNTIME_TYPE_MISMATCH);
                // The language requires RUNTIME_TYPE_MISMATCH to be definitely assigned before it
                // is read here, so this line must stay below that assignment.
                RUNTIME_TYPE_MISMATCH_UNTYPED = new XQueryTypeException(Q_RUNTIME_TYPE_MISMATCH_UNTYPED, RUNTIME_TYPE_MISMATCH);
                // BAD_STATIC_TYPE and BAD_VAL_FOR_TYPE are assigned earlier in this block, as
                // these reads require.
                BAD_OPERAND_TYPES_STATIC = new XQueryTypeException(Q_BAD_OPERAND_TYPES_STATIC, BAD_STATIC_TYPE);
                BAD_OPERAND_TYPES_DYNAMIC = new XQueryTypeException(Q_BAD_OPERAND_TYPES_DYNAMIC, BAD_VAL_FOR_TYPE);
        }

}
