/*
 * Builds a fixed set of shared static-error prototypes, each wrapping a qualified-name error code
 * that the token factory makes from a local code string and one of two namespace strings. The
 * private QName fields are built first. The static block then wraps each one in a prototype, and
 * links two of them to an earlier prototype as their parent. Callers refer to the public
 * constants. Calling create on a constant makes a fresh instance with a caller-supplied code,
 * message and source location, plus that constant's parent. Every constructor is private, so
 * instances come only from the static block and from create.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Final with only private constructors, so no subclass or outside code can make instances; the set
 * of prototypes is fixed by the static block below.
 */
public final class XQueryStaticException extends XQueryException {

    // -------------
    // Error codes for Static Errors defined in the XQuery recommendation
    // -------------
    public static final XQueryStaticException
        BAD_EXTENSION_CONTENTS, 
        BAD_FN_NS, 
        BAD_FN_QNAME_OR_ARITY, 
        BAD_LIB_MOD_NS, 
        BAD_NS_PFX_TARGET, 
        BAD_OR_MULTIPLE_COLLATIONS, 
        BAD_PRAGMA_CONTENTS, 
        BAD_SCHEMAS, 
        BAD_URI, 
        CIRCULAR_EXPR, 
        CTX_ITEM_UNDEF, 
        DUP_ATTR_NAME, 
        DUP_BASE_URI, 
        DUP_COPY_NS, 
        DUP_FN_PARAM_NAME, 
        DUP_FN_QNAME, 
        DUP_NS_ATTS_DECL, 
        DUP_NS_PFX_DECL, 
        DUP_SCHEMA_NAME, 
        DUP_VAR_QNAME, 
        EMPTY_STATIC_TYPE_ASSIGNED, 
        FN_NAME_NS_EMPTY_URI, 
        FOCUS_UNDEF, 
        FULL_AXIS_UNSUP, 
        INVAL_EXPR, 
        MOD_IMP_CYCLE, 
        MOD_IMP_DUP_TARGET_NS, 
        MOD_UNSUP, 
        MULT_BOUNDARY_SPACE_DECL, 
        MULT_CONST_DECL, 
        MULT_DEF_NS_DECL, 
        MULT_DEF_ORDER_DECL, 
        MULT_EMPTY_ORDER_DECL, 
        NOT_ATOMIC_TYPE, 
        NS_DECL_ATTR_NOT_STRING, 
        SCHEMA_IMP_DUP_TARGET_NS, 
        SCHEMA_IMP_UNSUP, 
        STATIC_CTX_VAL_UNDEF, 
        STATIC_NAME_NOT_FOUND, 
        TARGET_NS_CONFLICT, 
        TARGET_NS_NOT_FOUND, 
        UNKNOWN_ATOMIC_TYPE, 
        UNKNOWN_COLLATION, 
        UNKNOWN_EXTENSION, 
        UNKNOWN_OPTION, 
        UNKNOWN_PRAGMA, 
        VALIDATION_UNSUP, 
        VERSION_UNSUP, 
        XML_NS_PFX_REDEF;

    // BEA-specific errors

    public static final XQueryStaticException STATIC_VAR_NAME_NOT_FOUND;

    /**
     * Wraps the local code TYPE001 in the second namespace string and has no parent.
     */
    public static final XQueryStaticException TYPE_NOT_FOUND;

    /**
     * Wraps FUNC001 in the second namespace string, with no parent.
     */
    public static final XQueryStaticException UNBOUND_EXT_FUNC;

    /**
     * Wraps VAR001 in the second namespace string, with no parent.
     */
    public static final XQueryStaticException UNBOUND_EXT_VAR;

    /**
     * Wraps FUNC002 in the second namespace string, with no parent.
     */
    public static final XQueryStaticException ILLEGAL_USE_OF_SIDEEFFECT_FUNC;

    /**
     * Wraps FUNC003 in the second namespace string, with no parent.
     */
    public static final XQueryStaticException ILLEGAL_USE_OF_FUNC_IN_SIDEEFFECT_MODE;

    /**
     * This is one of only two constants built with a parent: it holds INVAL_EXPR as its parent as
     * well as its own code.
     */
    public static final XQueryStaticException XML_MISMATCHED_END_TAG;


    /**
     * Create a new XQueryStaticException with the given errCode
     */
    protected XQueryException create(QNameToken errCode,
                                     String msg,
                                     XQuerySourceLocation source) {
        // The code comes from the errCode argument, not from this instance, so the result's code
        // can differ from the constant that create was called on. The parent is this instance's
        // inherited m_parent, not an argument. For example, create on XML_MISMATCHED_END_TAG gives
        // an exception whose parent is the one it was built with, INVAL_EXPR.
        return new XQueryStaticException(errCode, msg, m_parent, source);
    }

    /**
     * Used only for STATIC_VAR_NAME_NOT_FOUND and XML_MISMATCHED_END_TAG, the two prototypes that
     * point to a constant assigned earlier in the static block.
     */
    private XQueryStaticException (QNameToken errCode, XQueryException parent) {
        // The parent passed here is the value that create later reads back as m_parent for this
        // prototype.
        super(errCode, parent);
    }

    /**
     * Builds the parentless prototypes; it passes null as the parent to the superclass.
     */
    private XQueryStaticException (QNameToken errCode) {
        super(errCode, null);
    }

    /**
     * The full form is reached only through create. There the message and source location describe
     * one concrete failure, while the shared constants carry neither.
     */
    private XQueryStaticException (QNameToken errCode,
                                   String msg,
                                   XQueryException parent,
                                   XQuerySourceLocation source) {
        super(errCode, msg, parent, source);
    }


    // -------------
    // Object macros
    // -------------

    private static final QNameToken Q_BAD_EXTENSION_CONTENTS = BasicTokenFactory.INSTANCE.createQName("XQ0014", "http://www.w3.org/2004/07/xqt-errors");

    /**
     * These QName fields must stay above the static block. Static initializers run in textual
     * order, so moving the block above them would build every prototype with a null code.
     */
    private static final QNameToken Q_BAD_FN_NS = BasicTokenFactory.INSTANCE.createQName("XQ0045", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_FN_QNAME_OR_ARITY = BasicTokenFactory.INSTANCE.createQName("XQ0017", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_LIB_MOD_NS = BasicTokenFactory.INSTANCE.createQName("XQ0048", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_NS_PFX_TARGET = BasicTokenFactory.INSTANCE.createQName("XQ0057", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_OR_MULTIPLE_COLLATIONS = BasicTokenFactory.INSTANCE.createQName("XQ0038", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_PRAGMA_CONTENTS = BasicTokenFactory.INSTANCE.createQName("XQ0013", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_SCHEMAS = BasicTokenFactory.INSTANCE.createQName("XQ0012", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_BAD_URI = BasicTokenFactory.INSTANCE.createQName("XQ0046", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_CIRCULAR_EXPR = BasicTokenFactory.INSTANCE.createQName("XQ0054", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_CTX_ITEM_UNDEF = BasicTokenFactory.INSTANCE.createQName("FONC0001", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_ATTR_NAME = BasicTokenFactory.INSTANCE.createQName("XQ0040", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_BASE_URI = BasicTokenFactory.INSTANCE.createQName("XQ0032", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_COPY_NS = BasicTokenFactory.INSTANCE.createQName("XQ0055", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_FN_PARAM_NAME = BasicTokenFactory.INSTANCE.createQName("XQ0039", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_FN_QNAME = BasicTokenFactory.INSTANCE.createQName("XQ0034", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_NS_ATTS_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0071", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_NS_PFX_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0033", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_SCHEMA_NAME = BasicTokenFactory.INSTANCE.createQName("XQ0035", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_DUP_VAR_QNAME = BasicTokenFactory.INSTANCE.createQName("XQ0049", "http://www.w3.org/2004/07/xqt-errors");

    /**
     * Codes in this group use a different local prefix from most entries, but they share the same
     * namespace string.
     */
    private static final QNameToken Q_EMPTY_STATIC_TYPE_ASSIGNED = BasicTokenFactory.INSTANCE.createQName("XP0005", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_FN_NAME_NS_EMPTY_URI = BasicTokenFactory.INSTANCE.createQName("XP0060", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_FOCUS_UNDEF = BasicTokenFactory.INSTANCE.createQName("XP0018", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_FULL_AXIS_UNSUP = BasicTokenFactory.INSTANCE.createQName("XQ0010", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_INVAL_EXPR = BasicTokenFactory.INSTANCE.createQName("XP0003", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MOD_IMP_CYCLE = BasicTokenFactory.INSTANCE.createQName("XQ0073", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MOD_IMP_DUP_TARGET_NS = BasicTokenFactory.INSTANCE.createQName("XQ0047", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MOD_UNSUP = BasicTokenFactory.INSTANCE.createQName("XQ0016", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MULT_BOUNDARY_SPACE_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0068", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MULT_CONST_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0067", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MULT_DEF_NS_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0066", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MULT_DEF_ORDER_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0065", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_MULT_EMPTY_ORDER_DECL = BasicTokenFactory.INSTANCE.createQName("XQ0069", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_NOT_ATOMIC_TYPE = BasicTokenFactory.INSTANCE.createQName("XP0051", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_NS_DECL_ATTR_NOT_STRING = BasicTokenFactory.INSTANCE.createQName("XQ0022", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_SCHEMA_IMP_DUP_TARGET_NS = BasicTokenFactory.INSTANCE.createQName("XQ0058", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_SCHEMA_IMP_UNSUP = BasicTokenFactory.INSTANCE.createQName("XQ0009", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_STATIC_CTX_VAL_UNDEF = BasicTokenFactory.INSTANCE.createQName("XP0001", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_STATIC_NAME_NOT_FOUND = BasicTokenFactory.INSTANCE.createQName("XP0008", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_TARGET_NS_CONFLICT = BasicTokenFactory.INSTANCE.createQName("XP0056", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_TARGET_NS_NOT_FOUND = BasicTokenFactory.INSTANCE.createQName("XQ0059", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_UNKNOWN_EXTENSION = BasicTokenFactory.INSTANCE.createQName("XQ0079", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_UNKNOWN_OPTION = BasicTokenFactory.INSTANCE.createQName("XQ0078", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_UNKNOWN_PRAGMA = BasicTokenFactory.INSTANCE.createQName("XQ0077", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_UNKNOWN_ATOMIC_TYPE = BasicTokenFactory.INSTANCE.createQName("XQ0080", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_UNKNOWN_COLLATION = BasicTokenFactory.INSTANCE.createQName("XQ0076", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_VALIDATION_UNSUP = BasicTokenFactory.INSTANCE.createQName("XQ0075", "http://www.w3.org/2004/07/xqt-errors");

    private static final QNameToken Q_VERSION_UNSUP = BasicTokenFactory.INSTANCE.createQName("XQ0031", "http://www.w3.org/2004/07/xqt-errors");

    /**
     * This field feeds XML_NS_PFX_REDEF in the static block. The pairing in that assignment, not
     * the field names, decides which constant gets this code.
     */
    private static final QNameToken Q_XML_NS_DECL_REDEF = BasicTokenFactory.INSTANCE.createQName("XQ0070", "http://www.w3.org/2004/07/xqt-errors");

    // BEA-specific errors
    private static final QNameToken Q_TYPE_NOT_FOUND =
        BasicTokenFactory.INSTANCE.createQName("TYPE001", "bea-err");

    /**
     * From here on, each code uses the second namespace string. So the same local part under the
     * two namespaces gives two separate QName tokens.
     */
    private static final QNameToken Q_UNBOUND_EXT_FUNC =
        BasicTokenFactory.INSTANCE.createQName("FUNC001", "bea-err");

    private static final QNameToken Q_ILLEGAL_USE_OF_SIDEEFFECT_FUNC =
        BasicTokenFactory.INSTANCE.createQName("FUNC002", "bea-err");

    private static final QNameToken Q_ILLEGAL_USE_OF_FUNC_IN_SIDEEFFECT_MODE =
	    BasicTokenFactory.INSTANCE.createQName("FUNC003", "bea-err");

    private static final QNameToken Q_UNBOUND_EXT_VAR =
        BasicTokenFactory.INSTANCE.createQName("VAR001", "bea-err");

    /**
     * The local part is INVAL_EXPR's code with a letter appended. The static block also makes
     * INVAL_EXPR this constant's parent.
     */
    private static final QNameToken Q_XML_MISMATCHED_END_TAG =
        BasicTokenFactory.INSTANCE.createQName("XP0003a", "bea-err");

    /**
     * The local part is STATIC_NAME_NOT_FOUND's code with a letter appended. The static block
     * makes that constant its parent.
     */
    private static final QNameToken Q_STATIC_VAR_NAME_NOT_FOUND =
        BasicTokenFactory.INSTANCE.createQName("XP0008a", "bea-err");

    static {
        // Each line in this run wraps the matching Q_ field with no parent. These must run before
        // the two parented constants further down, which read values assigned here.
        BAD_EXTENSION_CONTENTS = new XQueryStaticException(Q_BAD_EXTENSION_CONTENTS);
        BAD_FN_NS = new XQueryStaticException(Q_BAD_FN_NS);
        BAD_FN_QNAME_OR_ARITY = new XQueryStaticException(Q_BAD_FN_QNAME_OR_ARITY);
        BAD_LIB_MOD_NS = new XQueryStaticException(Q_BAD_LIB_MOD_NS);
        BAD_NS_PFX_TARGET = new XQueryStaticException(Q_BAD_NS_PFX_TARGET);
        BAD_OR_MULTIPLE_COLLATIONS = new XQueryStaticException(Q_BAD_OR_MULTIPLE_COLLATIONS);
        BAD_PRAGMA_CONTENTS = new XQueryStaticException(Q_BAD_PRAGMA_CONTENTS);
        BAD_SCHEMAS = new XQueryStaticException(Q_BAD_SCHEMAS);
        BAD_URI = new XQueryStaticException(Q_BAD_URI);
        CIRCULAR_EXPR = new XQueryStaticException(Q_CIRCULAR_EXPR);
        CTX_ITEM_UNDEF = new XQueryStaticException(Q_CTX_ITEM_UNDEF);
        DUP_ATTR_NAME = new XQueryStaticException(Q_DUP_ATTR_NAME);
        DUP_BASE_URI = new XQueryStaticException(Q_DUP_BASE_URI);
        DUP_COPY_NS = new XQueryStaticException(Q_DUP_COPY_NS);
        DUP_FN_PARAM_NAME = new XQueryStaticException(Q_DUP_FN_PARAM_NAME);
        DUP_FN_QNAME = new XQueryStaticException(Q_DUP_FN_QNAME);
        DUP_NS_ATTS_DECL = new XQueryStaticException(Q_DUP_NS_ATTS_DECL);
        DUP_NS_PFX_DECL = new XQueryStaticException(Q_DUP_NS_PFX_DECL);
        DUP_SCHEMA_NAME = new XQueryStaticException(Q_DUP_SCHEMA_NAME);
        DUP_VAR_QNAME = new XQueryStaticException(Q_DUP_VAR_QNAME);
        EMPTY_STATIC_TYPE_ASSIGNED = new XQueryStaticException(Q_EMPTY_STATIC_TYPE_ASSIGNED);
        FN_NAME_NS_EMPTY_URI = new XQueryStaticException(Q_FN_NAME_NS_EMPTY_URI);
        FOCUS_UNDEF = new XQueryStaticException(Q_FOCUS_UNDEF);
        FULL_AXIS_UNSUP = new XQueryStaticException(Q_FULL_AXIS_UNSUP);
        // INVAL_EXPR must be assigned before XML_MISMATCHED_END_TAG near the end of this block.
        // Java rejects a read of a blank static final by simple name before it is definitely
        // assigned.
        INVAL_EXPR = new XQueryStaticException(Q_INVAL_EXPR);
        MOD_IMP_CYCLE = new XQueryStaticException(Q_MOD_IMP_CYCLE);
        MOD_IMP_DUP_TARGET_NS = new XQueryStaticException(Q_MOD_IMP_DUP_TARGET_NS);
        MOD_UNSUP = new XQueryStaticException(Q_MOD_UNSUP);
        MULT_BOUNDARY_SPACE_DECL = new XQueryStaticException(Q_MULT_BOUNDARY_SPACE_DECL);
        MULT_CONST_DECL = new XQueryStaticException(Q_MULT_CONST_DECL);
        MULT_DEF_NS_DECL = new XQueryStaticException(Q_MULT_DEF_NS_DECL);
        MULT_DEF_ORDER_DECL = new XQueryStaticException(Q_MULT_DEF_ORDER_DECL);
        MULT_EMPTY_ORDER_DECL = new XQueryStaticException(Q_MULT_EMPTY_ORDER_DECL);
        NOT_ATOMIC_TYPE = new XQueryStaticException(Q_NOT_ATOMIC_TYPE);
        NS_DECL_ATTR_NOT_STRING = new XQueryStaticException(Q_NS_DECL_ATTR_NOT_STRING);
        SCHEMA_IMP_DUP_TARGET_NS = new XQueryStaticException(Q_SCHEMA_IMP_DUP_TARGET_NS);
        SCHEMA_IMP_UNSUP = new XQueryStaticException(Q_SCHEMA_IMP_UNSUP);
        STATIC_CTX_VAL_UNDEF = new XQueryStaticException(Q_STATIC_CTX_VAL_UNDEF);
        // STATIC_NAME_NOT_FOUND must be assigned before STATIC_VAR_NAME_NOT_FOUND below, which
        // takes it as parent. Moving this line later would stop the class from compiling.
        STATIC_NAME_NOT_FOUND = new XQueryStaticException(Q_STATIC_NAME_NOT_FOUND);
        TARGET_NS_CONFLICT = new XQueryStaticException(Q_TARGET_NS_CONFLICT);
        TARGET_NS_NOT_FOUND = new XQueryStaticException(Q_TARGET_NS_NOT_FOUND);
        UNKNOWN_ATOMIC_TYPE = new XQueryStaticException(Q_UNKNOWN_ATOMIC_TYPE);
        UNKNOWN_COLLATION = new XQueryStaticException(Q_UNKNOWN_COLLATION);
        UNKNOWN_EXTENSION = new XQueryStaticException(Q_UNKNOWN_EXTENSION);
        UNKNOWN_OPTION = new XQueryStaticException(Q_UNKNOWN_OPTION);
        UNKNOWN_PRAGMA = new XQueryStaticException(Q_UNKNOWN_PRAGMA);
        VALIDATION_UNSUP = new XQueryStaticException(Q_VALIDATION_UNSUP);
        VERSION_UNSUP = new XQueryStaticException(Q_VERSION_UNSUP);
        // The constant and its Q_ field have different names here, yet this is the only place
        // XML_NS_PFX_REDEF gets its code.
        XML_NS_PFX_REDEF = new XQueryStaticException(Q_XML_NS_DECL_REDEF);

        // BEA-specific errors
        STATIC_VAR_NAME_NOT_FOUND =
            new XQueryStaticException(Q_STATIC_VAR_NAME_NOT_FOUND,
                                      STATIC_NAME_NOT_FOUND);

        // Like the standard constants above, the remaining constants in this group use the
        // parentless constructor.
        TYPE_NOT_FOUND = new XQueryStaticException(Q_TYPE_NOT_FOUND);

        UNBOUND_EXT_FUNC = new XQueryStaticException(Q_UNBOUND_EXT_FUNC);

        ILLEGAL_USE_OF_SIDEEFFECT_FUNC =
            new XQueryStaticException(Q_ILLEGAL_USE_OF_SIDEEFFECT_FUNC);

        ILLEGAL_USE_OF_FUNC_IN_SIDEEFFECT_MODE =
		    new XQueryStaticException(Q_ILLEGAL_USE_OF_FUNC_IN_SIDEEFFECT_MODE);

        UNBOUND_EXT_VAR = new XQueryStaticException(Q_UNBOUND_EXT_VAR);

        // For example, this yields code XP0003a in the second namespace with parent INVAL_EXPR,
        // whose code is XP0003 in the first namespace. INVAL_EXPR is assigned earlier in the
        // block, so it is set by the time it is read here.
        XML_MISMATCHED_END_TAG =
            new XQueryStaticException(Q_XML_MISMATCHED_END_TAG,
                                      INVAL_EXPR);
    }
}
