/*
 * Defines the runtime (dynamic) XQuery error kinds as a fixed set of shared prototype exceptions,
 * each identified by a QName token. Every name is built once through BasicTokenFactory, in either
 * the standard XQuery error namespace or a separate vendor namespace. The static block then wraps
 * each name in a prototype. Several vendor-namespace prototypes get a standard one as parent,
 * which forms a two-level hierarchy. The create method builds a fresh exception that carries a
 * message and source location, so per-failure detail goes into a new object rather than into the
 * shared singleton.
 */
package weblogic.xml.query.exceptions;

import weblogic.xml.query.compiler.parser.XQuerySourceLocation;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;

/**
 * Exception class for throwing dynamic XQuery exceptions.
 */
public class XQueryDynamicException extends XQueryException {

  // ==== XQuery Exceptions =====================================================

  public static final XQueryDynamicException AGGREGATE_FN_BAD_ARG;
  /**
   * Each public constant is a blank final assigned exactly once in the static block from its
   * matching Q_ name, and the same instance is shared by every user of the class, so it carries no
   * message or source location of its own.
   */
  public static final XQueryDynamicException BAD_ARG_TYPE;
  public static final XQueryDynamicException BAD_ATTR_QNAME;
  public static final XQueryDynamicException BAD_CAST_TYPE;
  public static final XQueryDynamicException BAD_CODEPOINT;
  public static final XQueryDynamicException BAD_COLLATION_FOR_FUNC;
  public static final XQueryDynamicException BAD_COMP_COMMENT_CTOR;
  public static final XQueryDynamicException BAD_CTOR_VAL;
  /**
   * These two prototypes are separate objects, but their QNames are built from identical local and
   * namespace strings, so both report the same error name.
   */
  public static final XQueryDynamicException BAD_DOC_NODE_CONSTRAINT;
  public static final XQueryDynamicException BAD_DOC_NODE_CONTENT;
  /**
   * Like FN_BAD_ARG, its QName is built in the vendor namespace rather than the standard one, yet
   * it sits among the standard constants and is created without a parent.
   */
  public static final XQueryDynamicException BAD_FORMAT;
  public static final XQueryDynamicException BAD_LEX_VAL;
  public static final XQueryDynamicException BAD_PI_NAME_XML;
  public static final XQueryDynamicException BAD_REGEX;
  public static final XQueryDynamicException BAD_REGEX_FLAGS;
  public static final XQueryDynamicException BAD_REPLACEMENT_STRING;
  public static final XQueryDynamicException BAD_TIMEZONE;
  public static final XQueryDynamicException BAD_TREAT_TYPE;
  public static final XQueryDynamicException BAD_VAL_FOR_FACETS;
  public static final XQueryDynamicException BASE_URI_UNDEF;
  public static final XQueryDynamicException COLLATION_UNSUP;
  public static final XQueryDynamicException COMP_PI_BAD_STRING;
  public static final XQueryDynamicException CTX_ITEM_NOT_NODE;
  public static final XQueryDynamicException DATE_TIME_OVERFLOW;
  public static final XQueryDynamicException DECIMAL_CAST_ERR;
  public static final XQueryDynamicException DIV_BY_ZERO;
  public static final XQueryDynamicException DUP_ATTR;
  public static final XQueryDynamicException DURATION_OVERFLOW;
  public static final XQueryDynamicException DYNAMIC_CTX_VAL_UNDEF;
  public static final XQueryDynamicException FN_BAD_ARG;      // BEA-err.
  public static final XQueryDynamicException FN_COLLECTION_BAD_ARG;
  public static final XQueryDynamicException FN_DOC_BAD_ARG;
  public static final XQueryDynamicException FN_EXACTLY_ONE_BAD_ARG;
  public static final XQueryDynamicException FN_ONE_OR_MORE_BAD_ARG;
  public static final XQueryDynamicException FN_RESOLVE_URI_BAD_ARG;
  public static final XQueryDynamicException FN_RESOLVE_URI_NOT_ABS;
  public static final XQueryDynamicException FN_ZERO_OR_ONE_BAD_ARG;
  public static final XQueryDynamicException GET_RSRC_ERROR;
  public static final XQueryDynamicException INTEGER_CAST_ERR;
  public static final XQueryDynamicException INTEGER_VAL_TOO_BIG;
  public static final XQueryDynamicException ITEMS_NOT_COMPARABLE;
  public static final XQueryDynamicException NAME_NOT_QNAME;
  public static final XQueryDynamicException NAN_FOR_FLOAT_OR_DOUBLE;
  public static final XQueryDynamicException NORM_FORM_UNSUP;
  public static final XQueryDynamicException NOT_CASTABLE_TO_NCNAME;
  public static final XQueryDynamicException NO_CTX_DOC;
  public static final XQueryDynamicException NS_PFX_UNDEF;
  public static final XQueryDynamicException NUM_OVER_OR_UNDERFLOW;
  public static final XQueryDynamicException PFX_NOT_FOUND;
  public static final XQueryDynamicException REGEX_MATCHES_0_LEN;
  public static final XQueryDynamicException UNIDENT_ERROR;
  public static final XQueryDynamicException VALIDATION_FAILED;

  /**
   * Its QName is in the vendor namespace, and it is created first in the static block with no
   * parent.
   */
  public static final XQueryDynamicException TBD;


  // ==== BEA Exceptions ========================================================

  public static final XQueryDynamicException CURRENT_NODE_UNDEF;
  /**
   * Both validation sub-errors are built with VALIDATION_FAILED as their parent, so each is a more
   * specific form of that standard error.
   */
  public static final XQueryDynamicException VALIDATION_UNKNOWN_ATTR;
  public static final XQueryDynamicException VALIDATION_UNKNOWN_ELEM;

  /**
   * Declared with the wider type XQueryException although the static block assigns an
   * XQueryDynamicException. Callers that need the dynamic type must cast, and unlike the other
   * vendor errors grouped here it has no parent.
   */
  public static final XQueryException UNKNOWN_URI_SCHEME;
  /**
   * Both parse-input errors are children of GET_RSRC_ERROR. Their local names are the parent's
   * code with a letter suffix, and the same pattern links CURRENT_NODE_UNDEF to
   * DYNAMIC_CTX_VAL_UNDEF.
   */
  public static final XQueryDynamicException PARSE_INPUT_XML_NOURI_ERROR;
  public static final XQueryDynamicException PARSE_INPUT_XML_URI_ERROR;

  /**
   * Builds a new exception of this same class from the caller's name, message and location, and
   * passes m_parent, the parent inherited from XQueryException, through unchanged. Because it
   * calls this class's constructor, the result stays an XQueryDynamicException even when reached
   * through the base type. The name is the caller's argument, so it need not match this
   * prototype's own name.
   */
  protected XQueryException create(QNameToken name, String msg, XQuerySourceLocation loc) {
    return new XQueryDynamicException(name, msg , m_parent, loc);
  }

  /**
   * Protected so that create and subclasses can build fully detailed instances. All four values go
   * straight to the superclass constructor without checks here.
   */
  protected XQueryDynamicException(QNameToken name, String msg, XQueryException parent,
                                   XQuerySourceLocation loc) {
    // Delegation only; how name, message, parent and location are stored is left to
    // XQueryException.
    super(name, msg, parent, loc);
  }

  /**
   * Private, so only the static block can create top-level prototypes. A null parent marks them as
   * roots of the hierarchy.
   */
  private XQueryDynamicException(QNameToken name) {
    // Passing null here is what distinguishes a root prototype from a sub-error built with the
    // two-argument form below.
    super(name, null);
  }

  /**
   * Private constructor for sub-error prototypes. The parent must already exist, which the static
   * block guarantees by creating every parent before any child.
   */
  private XQueryDynamicException(QNameToken name, XQueryException parent) {
    super(name, parent);
  }

  //==========================================================================================

  private static final QNameToken Q_TBD =
    BasicTokenFactory.INSTANCE.createQName("TBDDYNAMIC", "bea-err");

  //==========================================================================================

  private static final QNameToken Q_AGGREGATE_FN_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FORG0007", "http://www.w3.org/2004/07/xqt-errors");

  /**
   * Each standard-namespace name is created once at class initialisation, with the local error
   * code as the first argument and the shared namespace string as the second.
   */
  private static final QNameToken Q_BAD_ATTR_QNAME =
    BasicTokenFactory.INSTANCE.createQName("XQ0044", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_CAST_TYPE =
    BasicTokenFactory.INSTANCE.createQName("XP0021", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_CODEPOINT =
    BasicTokenFactory.INSTANCE.createQName("FOCH0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_COLLATION_FOR_FUNC =
    BasicTokenFactory.INSTANCE.createQName("FOCH0004", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_CTOR_VAL =
    BasicTokenFactory.INSTANCE.createQName("FORG0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_DOC_NODE_CONSTRAINT =
    BasicTokenFactory.INSTANCE.createQName("XQ0061", "http://www.w3.org/2004/07/xqt-errors");

  /**
   * Uses the same local code as Q_BAD_DOC_NODE_CONSTRAINT, so two distinct constants resolve to
   * one error name.
   */
  private static final QNameToken Q_BAD_DOC_NODE_CONTENT =
    BasicTokenFactory.INSTANCE.createQName("XQ0061", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_LEX_VAL =
    BasicTokenFactory.INSTANCE.createQName("FOCA0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_PI_NAME_XML =
    BasicTokenFactory.INSTANCE.createQName("XQ0064", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_ARG_TYPE =
    BasicTokenFactory.INSTANCE.createQName("FORG0006", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_COMP_COMMENT_CTOR =
    BasicTokenFactory.INSTANCE.createQName("XQ0072", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_REGEX =
    BasicTokenFactory.INSTANCE.createQName("FORX0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_REGEX_FLAGS =
    BasicTokenFactory.INSTANCE.createQName("FORX0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_REPLACEMENT_STRING =
    BasicTokenFactory.INSTANCE.createQName("FORX0004", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_TIMEZONE =
    BasicTokenFactory.INSTANCE.createQName("FODT0003", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_TREAT_TYPE =
    BasicTokenFactory.INSTANCE.createQName("XP0050", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BAD_VAL_FOR_FACETS =
    BasicTokenFactory.INSTANCE.createQName("XP0029", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_BASE_URI_UNDEF =
    BasicTokenFactory.INSTANCE.createQName("FONS0005", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_COLLATION_UNSUP =
    BasicTokenFactory.INSTANCE.createQName("FOCH0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_COMP_PI_BAD_STRING =
    BasicTokenFactory.INSTANCE.createQName("XQ0026", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_CTX_ITEM_NOT_NODE =
    BasicTokenFactory.INSTANCE.createQName("FOTY0011", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_DATE_TIME_OVERFLOW =
    BasicTokenFactory.INSTANCE.createQName("FODT0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_DECIMAL_CAST_ERR =
    BasicTokenFactory.INSTANCE.createQName("FOCA0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_DIV_BY_ZERO =
    BasicTokenFactory.INSTANCE.createQName("FOAR0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_DUP_ATTR =
    BasicTokenFactory.INSTANCE.createQName("XQ0025", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_DURATION_OVERFLOW =
    BasicTokenFactory.INSTANCE.createQName("FODT0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_DYNAMIC_CTX_VAL_UNDEF =
    BasicTokenFactory.INSTANCE.createQName("XP0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_COLLECTION_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FODC0004", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_DOC_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FODC0005", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_EXACTLY_ONE_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FORG0005", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_ONE_OR_MORE_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FORG0004", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_RESOLVE_URI_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FORG0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_RESOLVE_URI_NOT_ABS =
    BasicTokenFactory.INSTANCE.createQName("FORG0009", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_FN_ZERO_OR_ONE_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FORG0003", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_GET_RSRC_ERROR =
    BasicTokenFactory.INSTANCE.createQName("FODC0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_INTEGER_CAST_ERR =
    BasicTokenFactory.INSTANCE.createQName("FOCA0004", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_INTEGER_VAL_TOO_BIG =
    BasicTokenFactory.INSTANCE.createQName("FOCA0003", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_ITEMS_NOT_COMPARABLE =
    BasicTokenFactory.INSTANCE.createQName("FOTY0012", "http://www.w3.org/2004/07/xqt-errors");

  /**
   * Assigned to NAME_NOT_QNAME in the static block. Like every QName here, it must be initialised
   * before that block runs.
   */
  private static final QNameToken Q_NAME_NOT_QNAME =
    BasicTokenFactory.INSTANCE.createQName("XQ0074", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_NAN_FOR_FLOAT_OR_DOUBLE =
    BasicTokenFactory.INSTANCE.createQName("FOCA0005", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_NORM_FORM_UNSUP =
    BasicTokenFactory.INSTANCE.createQName("FOCH0003", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_NOT_CASTABLE_TO_NCNAME =
    BasicTokenFactory.INSTANCE.createQName("XQ0041", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_NO_CTX_DOC =
    BasicTokenFactory.INSTANCE.createQName("FODC0001", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_NS_PFX_UNDEF =
    BasicTokenFactory.INSTANCE.createQName("FONS0003", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_NUM_OVER_OR_UNDERFLOW =
    BasicTokenFactory.INSTANCE.createQName("FOAR0002", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_PFX_NOT_FOUND =
    BasicTokenFactory.INSTANCE.createQName("FONS0004", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_REGEX_MATCHES_0_LEN =
    BasicTokenFactory.INSTANCE.createQName("FORX0003", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_UNIDENT_ERROR =
    BasicTokenFactory.INSTANCE.createQName("FOER0000", "http://www.w3.org/2004/07/xqt-errors");

  private static final QNameToken Q_VALIDATION_FAILED =
    BasicTokenFactory.INSTANCE.createQName("XQ0027", "http://www.w3.org/2004/07/xqt-errors");

  //==========================================================================================

  private static final QNameToken Q_CURRENT_NODE_UNDEF =
    BasicTokenFactory.INSTANCE.createQName("XP0002a", "bea-err");

  /**
   * Vendor sub-error names extend the parent's standard code with a letter. For example,
   * VALIDATION_FAILED uses XQ0027, and its two children use XQ0027a and XQ0027b in the vendor
   * namespace.
   */
  private static final QNameToken Q_VALIDATION_UNKNOWN_ATTR =
    BasicTokenFactory.INSTANCE.createQName("XQ0027a", "bea-err");

  private static final QNameToken Q_VALIDATION_UNKNOWN_ELEM =
    BasicTokenFactory.INSTANCE.createQName("XQ0027b", "bea-err");

  //==========================================================================================

  private static final QNameToken Q_UNKNOWN_URI_SCHEME =
    BasicTokenFactory.INSTANCE.createQName("ENT001", "bea-err");

  /**
   * Same suffix scheme as the validation sub-errors: GET_RSRC_ERROR's code FODC0002 becomes
   * FODC0002a and FODC0002b for its two parse-input children.
   */
  private static final QNameToken Q_PARSE_INPUT_XML_NOURI_ERROR =
    BasicTokenFactory.INSTANCE.createQName("FODC0002a", "bea-err");

  private static final QNameToken Q_PARSE_INPUT_XML_URI_ERROR =
    BasicTokenFactory.INSTANCE.createQName("FODC0002b", "bea-err");

  /**
   * Q_FN_BAD_ARG and Q_BAD_FORMAT use vendor-namespace codes that are not derived from a standard
   * parent code, and their prototypes are created with no parent.
   */
  private static final QNameToken Q_FN_BAD_ARG =
    BasicTokenFactory.INSTANCE.createQName("FO0001", "bea-err");

  private static final QNameToken Q_BAD_FORMAT =
        BasicTokenFactory.INSTANCE.createQName("FO0002", "bea-err");

  //==========================================================================================

  static {
    // Static initialisers run in textual order, so this block sees every Q_ name already set;
    // moving it above those declarations would be an illegal forward reference. Each blank final
    // constant must be assigned exactly once in this block, otherwise the class fails to compile.
    TBD = new XQueryDynamicException(Q_TBD);
    AGGREGATE_FN_BAD_ARG = new XQueryDynamicException(Q_AGGREGATE_FN_BAD_ARG);
    BAD_ARG_TYPE = new XQueryDynamicException(Q_BAD_ARG_TYPE);
    BAD_ATTR_QNAME = new XQueryDynamicException(Q_BAD_ATTR_QNAME);
    BAD_CAST_TYPE = new XQueryDynamicException(Q_BAD_CAST_TYPE);
    BAD_CODEPOINT = new XQueryDynamicException(Q_BAD_CODEPOINT);
    BAD_COLLATION_FOR_FUNC = new XQueryDynamicException(Q_BAD_COLLATION_FOR_FUNC);
    BAD_COMP_COMMENT_CTOR = new XQueryDynamicException(Q_BAD_COMP_COMMENT_CTOR);
    BAD_CTOR_VAL = new XQueryDynamicException(Q_BAD_CTOR_VAL);
    BAD_DOC_NODE_CONSTRAINT = new XQueryDynamicException(Q_BAD_DOC_NODE_CONSTRAINT);
    // Shares its QName with BAD_DOC_NODE_CONSTRAINT just above, but it is a different object.
    BAD_DOC_NODE_CONTENT = new XQueryDynamicException(Q_BAD_DOC_NODE_CONTENT);
    BAD_FORMAT = new XQueryDynamicException(Q_BAD_FORMAT);
    BAD_LEX_VAL = new XQueryDynamicException(Q_BAD_LEX_VAL);
    BAD_PI_NAME_XML = new XQueryDynamicException(Q_BAD_PI_NAME_XML);

    BAD_REGEX = new XQueryDynamicException(Q_BAD_REGEX);
    BAD_REGEX_FLAGS = new XQueryDynamicException(Q_BAD_REGEX_FLAGS);
    BAD_REPLACEMENT_STRING = new XQueryDynamicException(Q_BAD_REPLACEMENT_STRING);
    BAD_TIMEZONE = new XQueryDynamicException(Q_BAD_TIMEZONE);
    BAD_TREAT_TYPE = new XQueryDynamicException(Q_BAD_TREAT_TYPE);
    BAD_VAL_FOR_FACETS = new XQueryDynamicException(Q_BAD_VAL_FOR_FACETS);
    BASE_URI_UNDEF = new XQueryDynamicException(Q_BASE_URI_UNDEF);
    COLLATION_UNSUP = new XQueryDynamicException(Q_COLLATION_UNSUP);
    COMP_PI_BAD_STRING = new XQueryDynamicException(Q_COMP_PI_BAD_STRING);
    CTX_ITEM_NOT_NODE = new XQueryDynamicException(Q_CTX_ITEM_NOT_NODE);
    DATE_TIME_OVERFLOW = new XQueryDynamicException(Q_DATE_TIME_OVERFLOW);
    DECIMAL_CAST_ERR = new XQueryDynamicException(Q_DECIMAL_CAST_ERR);
    DIV_BY_ZERO = new XQueryDynamicException(Q_DIV_BY_ZERO);
    DUP_ATTR = new XQueryDynamicException(Q_DUP_ATTR);
    DURATION_OVERFLOW = new XQueryDynamicException(Q_DURATION_OVERFLOW);
    DYNAMIC_CTX_VAL_UNDEF = new XQueryDynamicException(Q_DYNAMIC_CTX_VAL_UNDEF);
    // Top-level despite its vendor-namespace name, because the one-argument constructor passes a
    // null parent.
    FN_BAD_ARG = new XQueryDynamicException(Q_FN_BAD_ARG);
    FN_COLLECTION_BAD_ARG = new XQueryDynamicException(Q_FN_COLLECTION_BAD_ARG);
    FN_DOC_BAD_ARG = new XQueryDynamicException(Q_FN_DOC_BAD_ARG);
    FN_EXACTLY_ONE_BAD_ARG = new XQueryDynamicException(Q_FN_EXACTLY_ONE_BAD_ARG);
    FN_ONE_OR_MORE_BAD_ARG = new XQueryDynamicException(Q_FN_ONE_OR_MORE_BAD_ARG);
    FN_RESOLVE_URI_BAD_ARG = new XQueryDynamicException(Q_FN_RESOLVE_URI_BAD_ARG);
    FN_RESOLVE_URI_NOT_ABS = new XQueryDynamicException(Q_FN_RESOLVE_URI_NOT_ABS);

    FN_ZERO_OR_ONE_BAD_ARG = new XQueryDynamicException(Q_FN_ZERO_OR_ONE_BAD_ARG);
    GET_RSRC_ERROR = new XQueryDynamicException(Q_GET_RSRC_ERROR);
    INTEGER_CAST_ERR = new XQueryDynamicException(Q_INTEGER_CAST_ERR);
    INTEGER_VAL_TOO_BIG = new XQueryDynamicException(Q_INTEGER_VAL_TOO_BIG);
    ITEMS_NOT_COMPARABLE = new XQueryDynamicException(Q_ITEMS_NOT_COMPARABLE);
    NAME_NOT_QNAME = new XQueryDynamicException(Q_NAME_NOT_QNAME);
    // Placed among unrelated constants. Its position does not matter because no other prototype
    // uses it as a parent.
    UNKNOWN_URI_SCHEME  = new XQueryDynamicException(Q_UNKNOWN_URI_SCHEME);
    NAN_FOR_FLOAT_OR_DOUBLE = new XQueryDynamicException(Q_NAN_FOR_FLOAT_OR_DOUBLE);
    NORM_FORM_UNSUP = new XQueryDynamicException(Q_NORM_FORM_UNSUP);
    NOT_CASTABLE_TO_NCNAME = new XQueryDynamicException(Q_NOT_CASTABLE_TO_NCNAME);
    NO_CTX_DOC = new XQueryDynamicException(Q_NO_CTX_DOC);
    NS_PFX_UNDEF = new XQueryDynamicException(Q_NS_PFX_UNDEF);
    NUM_OVER_OR_UNDERFLOW = new XQueryDynamicException(Q_NUM_OVER_OR_UNDERFLOW);
    PFX_NOT_FOUND = new XQueryDynamicException(Q_PFX_NOT_FOUND);
    REGEX_MATCHES_0_LEN = new XQueryDynamicException(Q_REGEX_MATCHES_0_LEN);
    UNIDENT_ERROR = new XQueryDynamicException(Q_UNIDENT_ERROR);
    // Must be assigned before the validation sub-errors below read it as their parent; Java's
    // definite-assignment rules reject reading a blank final earlier in the block.
    VALIDATION_FAILED = new XQueryDynamicException(Q_VALIDATION_FAILED);

    // Beginning of Sub Errors
    
    CURRENT_NODE_UNDEF = new XQueryDynamicException(Q_CURRENT_NODE_UNDEF, DYNAMIC_CTX_VAL_UNDEF);
    // Both validation sub-errors share the single VALIDATION_FAILED instance as parent, so walking
    // up from either one reaches the same object.
    VALIDATION_UNKNOWN_ATTR = new XQueryDynamicException(Q_VALIDATION_UNKNOWN_ATTR, VALIDATION_FAILED);
    VALIDATION_UNKNOWN_ELEM = new XQueryDynamicException(Q_VALIDATION_UNKNOWN_ELEM, VALIDATION_FAILED);
    // GET_RSRC_ERROR was assigned earlier in the block, so it is already non-null when passed here
    // as the parent.
    PARSE_INPUT_XML_NOURI_ERROR =
      new XQueryDynamicException(Q_PARSE_INPUT_XML_NOURI_ERROR, GET_RSRC_ERROR);
    // Last prototype created. After this, every public constant is set and no constructor in this
    // class is called again during initialisation.
    PARSE_INPUT_XML_URI_ERROR =
      new XQueryDynamicException(Q_PARSE_INPUT_XML_URI_ERROR, GET_RSRC_ERROR);
  }
}
