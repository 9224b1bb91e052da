package weblogic.xml.query.compiler;

import java.util.Arrays;

import weblogic.xml.query.exceptions.XQueryException;
import weblogic.xml.query.operators.Operator;
import weblogic.xml.query.tokens.BasicTokenFactory;
import weblogic.xml.query.tokens.QNameToken;
import weblogic.xml.query.tokens.StringToken;
import weblogic.xml.query.tokens.URIToken;
import weblogic.xml.query.types.RootTypeManager;
import weblogic.xml.query.types.XQueryType;
import weblogic.xml.query.types.XQueryTypeAltNode;
import weblogic.xml.query.types.XQueryTypeNode;
import weblogic.xml.query.types.XQueryTypeReference;
import weblogic.xml.query.types.XQueryTypeSeqNode;
import weblogic.xml.query.types.XQueryTypeStarNode;
import weblogic.xml.query.xdbc.Context;

/**
 * A collection of static compiler constants pertaining to the runtime.
 */
public abstract class CompilerConstants {
  /**
   * Category of type inference logging- used for debugging.
   */
  public static final String TYPE_INFERENCE_LOGGER = 
      "weblogic.xml.query.compiler.typeinference";
  
  /**
   * Standard boolean constants.
   */
  public static Boolean BOOLEAN_TRUE  = Boolean.TRUE;
  public static Boolean BOOLEAN_FALSE = Boolean.FALSE;
  
  /**
   * Returns the standard boolean corresponding to b.
   * @param b the base boolean value
   * @return the returned boolean constant
   */
  public static Boolean getConstantBoolean(boolean b) {
    return b ? BOOLEAN_TRUE : BOOLEAN_FALSE;
  }
  
  // Different kinds of names we're searching for
  public static final char ELEMENT     = '\0';
  public static final char TYPE        = '\0';
  public static final char FUNCTION    = '\u0001';
  public static final char ATTRIBUTE   = '\u0002';
  public static final char NODE        = '\u0003';
  public static final char VARIABLE    = '\u0004';

  // Template variables
  public static final QNameToken DOT_VAR = BasicTokenFactory.INSTANCE.createQName("$dot");  
  public static final QNameToken LAST_VAR = BasicTokenFactory.INSTANCE.createQName("$last");
  public static final QNameToken POSITION_VAR = BasicTokenFactory.INSTANCE.createQName("$position");
  public static final QNameToken SEQ_VAR = BasicTokenFactory.INSTANCE.createQName("$seq");
  public static final QNameToken TIMEOUT_VAR = BasicTokenFactory.INSTANCE.createQName("$timeout");
  
  // Functions
  public static URIToken XQUERY_FUNCTIONS_URI; 
  public static URIToken XQUERY_OPERATORS_URI;
  public static URIToken UNICODE_COLLATION_URI; 
  public static URIToken BEA_FUNCTIONS_URI;
  public static URIToken BEA_OPERATORS_URI;
  public static URIToken AUG02_FUNCTIONS_URI;
  public static URIToken AUG02_OPERATORS_URI;
     
  public static Operator FENCE = null;
  public static Operator DEBUG_PROBE = null;
  public static Operator PROTOCOL_CHECKER = null;
  public static Operator ENDLESS_TIMEOUT_AWARE = null;
  public static Operator SET_CARDINALITY = null;
  public static Operator SET_SELECTIVITY = null;
  public static Operator SQLSIGN = null;
  public static Operator SQLSQRT = null;
  public static Operator SQLPOWER = null;
  public static Operator SQLROUND = null;
  public static Operator SQLTIMESTAMPDIFF = null;
  public static Operator CURRENT_TIME = null;
  public static Operator CURRENT_DATE = null;
  public static Operator CURRENT_DATETIME = null;
  public static Operator AND = null;
  public static Operator OR = null;
  public static Operator NOT = null;
  public static Operator TRUE = null;
  public static Operator FALSE = null;
  
  public static Operator BOOLEFFVALUE = null;
  public static Operator GENERAL_ATOMIC_EQUAL = null;
  public static Operator GENERAL_ATOMIC_NOT_EQUAL = null;
  public static Operator GENERAL_ATOMIC_LESS_THEN = null;
  public static Operator GENERAL_ATOMIC_GREATER_THEN = null;
  public static Operator GENERAL_ATOMIC_LESS_EQUAL = null;
  public static Operator GENERAL_ATOMIC_GREATER_EQUAL = null;
  
  public static Operator VALUE_EQUAL = null;
  public static Operator VALUE_NOT_EQUAL = null;
  public static Operator VALUE_LESS_THEN = null;
  public static Operator VALUE_GREATER_THEN = null;
  public static Operator VALUE_LESS_EQUAL = null;
  public static Operator VALUE_GREATER_EQUAL = null;
  
  public static Operator GENERAL_EQUAL = null;
  public static Operator GENERAL_NOT_EQUAL = null;
  public static Operator GENERAL_LESS_THEN = null;
  public static Operator GENERAL_GREATER_THEN = null;
  public static Operator GENERAL_LESS_EQUAL = null;
  public static Operator GENERAL_GREATER_EQUAL = null;
  public static Operator IS_SAME_NODE = null;
  public static Operator IS_NOT_SAME_NODE = null;
  public static Operator NODE_BEFORE = null;
  public static Operator NODE_AFTER = null;
  
  public static Operator TO = null;
  public static Operator CONCATENATE = null;
  public static Operator SORT_DOCORDER = null;
  public static Operator INTERSECT = null;
  public static Operator EXCEPT = null;
  public static Operator CHILDREN = null;
  public static Operator ATTRIBUTES = null;
  public static Operator FOLLOW_SIBLING = null;
  public static Operator FOLLOWING = null;
  public static Operator ATTRIBUTES_SINGLE = null;
  public static Operator ANCESTOR = null;
  public static Operator ANCESTOR_OR_SELF = null;
  public static Operator PARENT = null;
  public static Operator PRECEDING = null;
  public static Operator PRECEDING_SIBLING = null;
  public static Operator ROOT = null;
  public static Operator BASEURI = null;
  public static Operator LANG = null;
  public static Operator DESCENDANT = null;
  public static Operator DESCENDANT_OR_SELF = null;
  public static Operator SELF = null;
  public static Operator NAMESPACES = null;
  public static Operator DATA = null;
  public static Operator EFF_DATA_OF_NODE = null;
  public static Operator DATA_MAP = null;  

  
  public static Operator COUNT = null;
  public static Operator COUNT_DISTINCT = null;
  public static Operator MIN = null;
  public static Operator MIN2 = null;
  public static Operator MIN_DISTINCT = null;
  public static Operator MAX = null;
  public static Operator MAX2 = null;
  public static Operator MAX_DISTINCT = null;
  public static Operator AVG = null;
  public static Operator AVG_DISTINCT = null;
  public static Operator SUM = null;
  public static Operator SUM2 = null;
  public static Operator SUM_DISTINCT = null;
  public static Operator NTH = null;
  public static Operator SUBSEQUENCE = null;
  public static Operator SUBSEQUENCE2 = null;
  public static Operator SUBSEQUENCE_INTERNAL2 = null;
  public static Operator SUBSEQUENCE_INTERNAL3 = null;
  public static Operator SUBSEQUENCE_INTERNAL4 = null;
  public static Operator DOC = null;
  public static Operator DOCUMENT = null;
  public static Operator VALIDATE = null;
  public static Operator VALIDATE2 = null;
  public static Operator VALIDATE_PRESERVE = null;
  public static Operator VALIDATE_PRESERVE2 = null; 

  public static Operator GENERATE_THIN_DOC_NODE_IDS = null;
  public static Operator GENERATE_THICK_DOC_NODE_IDS = null;
  public static Operator GENERATE_THIN_NODE_IDS = null;
  public static Operator GENERATE_THICK_NODE_IDS = null;
  
  public static Operator STRING = null;
  public static Operator STRING_LENGTH = null;
  public static Operator NORMALIZE_SPACE = null;

  public static Operator NAME = null;
  public static Operator LOCAL_NAME = null;
  public static Operator NAMESPACE_URI = null;
  public static Operator RESOLVE_QNAME = null;
  public static Operator NAMESPACE_URI_FOR_PREFIX = null;
  public static Operator IN_SCOPE_PREFIXES = null;
  public static Operator NUMBER = null;
  public static Operator CONTAINS = null;
  public static Operator STARTS_WITH = null;
  public static Operator ENDS_WITH = null;
  public static Operator LOWER_CASE = null;
  public static Operator UPPER_CASE = null;
  public static Operator SUBSTRING2 = null;
  public static Operator SUBSTRING2_INT = null;
  public static Operator SUBSTRING3 = null;
  public static Operator SUBSTRING3_INT  = null;

  public static Operator TIMEZONE_FROM_DATETIME = null;
  public static Operator TIMEZONE_FROM_DATE = null;
  public static Operator TIMEZONE_FROM_TIME = null;
  
  public static Operator YEARS_FROM_DURATION = null;
  public static Operator MONTHS_FROM_DURATION = null;
  public static Operator DAYS_FROM_DURATION = null;
  public static Operator HOURS_FROM_DURATION = null;
  public static Operator MINUTES_FROM_DURATION = null;
  public static Operator SECONDS_FROM_DURATION = null;

  public static Operator YEAR_FROM_DATETIME = null;
  public static Operator MONTH_FROM_DATETIME = null;
  public static Operator DAY_FROM_DATETIME = null;
  public static Operator HOURS_FROM_DATETIME = null;
  public static Operator MINUTES_FROM_DATETIME = null;
  public static Operator SECONDS_FROM_DATETIME = null;

  public static Operator YEAR_FROM_DATE = null;
  public static Operator MONTH_FROM_DATE = null;
  public static Operator DAY_FROM_DATE = null;

  public static Operator HOURS_FROM_TIME = null;
  public static Operator MINUTES_FROM_TIME = null;
  public static Operator SECONDS_FROM_TIME = null;
  
  public static Operator ABS = null;
  public static Operator CEILING = null;
  public static Operator FLOOR = null;
  public static Operator ROUND = null;
  public static Operator ROUND_HALF_TO_EVEN_1 = null;
  public static Operator ROUND_HALF_TO_EVEN_2 = null;
  public static Operator DECIMAL_TRUNCATE_1 = null;
  public static Operator DECIMAL_TRUNCATE_2 = null;

  public static Operator DATE_FROM_DATETIME = null; 
  public static Operator TIME_FROM_DATETIME = null; 
  
  public static Operator INDEX_OF2 = null;
  public static Operator INDEX_OF3 = null;
  public static Operator POSITION = null;
  public static Operator LAST = null;
  public static Operator INSERT_BEFORE = null;
  public static Operator REMOVE = null;

  public static Operator INTEGER_EQ = null;
  public static Operator INTEGER_NEQ = null;
  public static Operator INTEGER_LESS = null;
  public static Operator INTEGER_LESS_EQ = null;
  public static Operator INTEGER_GREATER = null;
  public static Operator INTEGER_GREATER_EQ = null;

  public static Operator FLOAT_EQ = null;
  public static Operator FLOAT_NEQ = null;
  public static Operator FLOAT_LESS = null;
  public static Operator FLOAT_LESS_EQ = null;
  public static Operator FLOAT_GREATER = null;
  public static Operator FLOAT_GREATER_EQ = null;

  public static Operator DECIMAL_EQ = null;
  public static Operator DECIMAL_NEQ = null;
  public static Operator DECIMAL_LESS = null;
  public static Operator DECIMAL_LESS_EQ = null;
  public static Operator DECIMAL_GREATER = null;
  public static Operator DECIMAL_GREATER_EQ = null;

  public static Operator DATE_FROM_STRING = null;
  public static Operator TIME_FROM_STRING = null;
  public static Operator DATETIME_FROM_STRING = null;
  public static Operator DATE_TO_STRING = null;
  public static Operator TIME_TO_STRING = null;
  public static Operator DATETIME_TO_STRING = null;

  public static Operator SQLTIME_FROM_STRING = null;
  public static Operator SQLDATE_FROM_STRING = null;
  public static Operator SQLDATETIME_FROM_STRING = null;
  public static Operator SQLDAYTIMEDURATION_FROM_STRING = null;
  public static Operator SQLYEARMONTHDURATION_FROM_STRING = null;
  public static Operator SQLDURATION_FROM_STRING = null;

  public static Operator DOUBLE_EQ = null;
  public static Operator DOUBLE_NEQ = null;
  public static Operator DOUBLE_LESS = null;
  public static Operator DOUBLE_LESS_EQ = null;
  public static Operator DOUBLE_GREATER = null;
  public static Operator DOUBLE_GREATER_EQ = null;

  public static Operator STRING_EQ = null;
  public static Operator STRING_NEQ = null;
  public static Operator STRING_LESS = null;
  public static Operator STRING_LESS_EQ = null;
  public static Operator STRING_GREATER = null;
  public static Operator STRING_GREATER_EQ = null;

  public static Operator URI_EQ = null;
  public static Operator URI_NEQ = null;
  public static Operator QNAME_EQ = null;
  public static Operator QNAME_NEQ = null;
  public static Operator BOOLEAN_EQ = null;
  public static Operator BOOLEAN_NEQ = null;
  public static Operator DATETIME_EQ = null;
  public static Operator DATETIME_NEQ = null;
  public static Operator DATETIME_LESS = null;
  public static Operator DATETIME_LESS_EQ = null;
  public static Operator DATETIME_GREATER = null;
  public static Operator DATETIME_GREATER_EQ = null;

  public static Operator DATE_EQ = null;
  public static Operator DATE_NEQ = null;
  public static Operator DATE_LESS = null;
  public static Operator DATE_LESS_EQ = null;
  public static Operator DATE_GREATER = null;
  public static Operator DATE_GREATER_EQ = null;

  public static Operator TIME_EQ = null;
  public static Operator TIME_NEQ = null;
  public static Operator TIME_LESS = null;
  public static Operator TIME_LESS_EQ = null;
  public static Operator TIME_GREATER = null;
  public static Operator TIME_GREATER_EQ = null;

  public static Operator YMDURATION_EQ = null;
  public static Operator YMDURATION_NEQ = null;
  public static Operator YMDURATION_LESS = null;
  public static Operator YMDURATION_LESS_EQ = null;
  public static Operator YMDURATION_GREATER = null;
  public static Operator YMDURATION_GREATER_EQ = null;

  public static Operator DTDURATION_EQ = null;
  public static Operator DTDURATION_NEQ = null;
  public static Operator DTDURATION_LESS = null;
  public static Operator DTDURATION_LESS_EQ = null;
  public static Operator DTDURATION_GREATER = null;
  public static Operator DTDURATION_GREATER_EQ = null;

  public static Operator GDAY_EQ = null;
  public static Operator GDAY_NEQ = null;
  public static Operator GMONTH_EQ = null;
  public static Operator GMONTH_NEQ = null;
  public static Operator GMONTHDAY_EQ = null;
  public static Operator GMONTHDAY_NEQ = null;
  public static Operator GYEAR_EQ = null;
  public static Operator GYEAR_NEQ = null;
  public static Operator GYEARMONTH_EQ = null;
  public static Operator GYEARMONTH_NEQ = null;


  public static Operator BASE64BINARY_EQ = null;
  public static Operator BASE64BINARY_NEQ = null;
  public static Operator HEXBINARY_EQ = null;
  public static Operator HEXBINARY_NEQ = null;

  public static Operator GENERIC_MINUS = null;
  public static Operator GENERIC_ADD = null;
  public static Operator GENERIC_MULTIPLY = null;
  public static Operator GENERIC_DIVIDE = null;
  public static Operator GENERIC_IDIVIDE = null;
  public static Operator GENERIC_MOD = null;

  public static Operator INTEGER_MINUS = null;
  public static Operator INTEGER_ADD = null;
  public static Operator INTEGER_MULTIPLY = null;
  public static Operator INTEGER_DIVIDE = null;
  public static Operator INTEGER_IDIVIDE = null;
  public static Operator INTEGER_MOD = null;

  public static Operator DECIMAL_MINUS = null;
  public static Operator DECIMAL_ADD = null;
  public static Operator DECIMAL_MULTIPLY = null;
  public static Operator DECIMAL_DIVIDE = null;
  public static Operator DECIMAL_IDIVIDE = null;
  public static Operator DECIMAL_MOD = null;

  public static Operator FLOAT_MINUS = null;
  public static Operator FLOAT_ADD = null;
  public static Operator FLOAT_MULTIPLY = null;
  public static Operator FLOAT_DIVIDE = null;
  public static Operator FLOAT_IDIVIDE = null;
  public static Operator FLOAT_MOD = null;

  public static Operator DOUBLE_MINUS = null;
  public static Operator DOUBLE_ADD = null;
  public static Operator DOUBLE_MULTIPLY = null;
  public static Operator DOUBLE_DIVIDE = null;
  public static Operator DOUBLE_IDIVIDE = null;
  public static Operator DOUBLE_MOD = null;

  public static Operator DATE_PLUS_YMDURATION;
  public static Operator DATE_PLUS_DTDURATION;
  public static Operator DATE_MINUS_DATE_YIELDING_DTDURATION;
  public static Operator DATE_MINUS_DATE_YIELDING_YMDURATION;
  public static Operator DATE_MINUS_YMDURATION;
  public static Operator DATE_MINUS_DTDURATION;
  public static Operator TIME_PLUS_DTDURATION;
  public static Operator TIME_MINUS_TIME;
  public static Operator TIME_MINUS_DTDURATION;
  public static Operator DATETIME_PLUS_YMDURATION;
  public static Operator DATETIME_PLUS_DTDURATION;
  public static Operator DATETIME_MINUS_DATETIME_YIELDING_DTDURATION;
  public static Operator DATETIME_MINUS_DATETIME_YIELDING_YMDURATION;
  public static Operator DATETIME_MINUS_YMDURATION;
  public static Operator DATETIME_MINUS_DTDURATION;
  public static Operator YMDURATION_PLUS_YMDURATION;
  public static Operator YMDURATION_MINUS_YMDURATION;
  public static Operator YMDURATION_MULTIPLY;
  public static Operator YMDURATION_DIVIDE;
  public static Operator DTDURATION_PLUS_DTDURATION;
  public static Operator DTDURATION_MINUS_DTDURATION;
  public static Operator DTDURATION_MULTIPLY;
  public static Operator DTDURATION_DIVIDE;

  public static Operator STRING_CONCAT = null;
  public static Operator DISTINCT_SORTED = null;
  public static Operator DISTINCT_UNSORTED = null;
  public static Operator DISTINCT_VALUES = null;
  public static Operator EMPTY = null;
  public static Operator EXISTS = null;
  public static Operator ERROR = null;
  public static Operator ERROR1 = null;
  public static Operator COMPILE_ERROR = null;
  public static Operator INTEGER_SEQUENCE = null;
  public static Operator FLOAT_SEQUENCE = null;
  public static Operator DECIMAL_SEQUENCE = null;
  public static Operator DOUBLE_SEQUENCE = null;
  public static Operator AUDIT = null;
  public static Operator CACHE = null;

  public static Operator TIMEOUT3 = null;
  public static Operator TIMEOUT4 = null;
  public static Operator TIMEOUTL4 = null;
  public static Operator TIMEOUTL5 = null;


  public static Operator ASYNC = null;
  public static Operator ASYNC1 = null;

  public static Operator DEFLATE = null;
  public static Operator DEFLATE_REC = null;

  public static Operator EXECUTE_SQL; 
  public static Operator EXECUTE_SQL_TYPED;
  public static Operator EXECUTE_SQL_INTERNAL;
  public static Operator GET_SQL;
  public static Operator GET_SQL_FORMATTED;
  public static Operator GET_SQL_DETAILS;
  public static Operator GET_PLAN;
  public static Operator SQL_LIKE_2;
  public static Operator SQL_LIKE_3;
  public static Operator MARSHAL_SQL_LIKE_PATTERN;
  public static Operator LEFT;
  public static Operator RIGHT;
  public static Operator TRIM;
  public static Operator TRIM_LEFT;
  public static Operator TRIM_RIGHT;
  public static Operator SQLTRIM;
  public static Operator SQLTRIM_LEFT;
  public static Operator SQLTRIM_RIGHT;
  public static Operator PAD_LEFT_2;
  public static Operator PAD_LEFT_3;
  public static Operator PAD_RIGHT_2;
  public static Operator PAD_RIGHT_3;
  public static Operator REPLACE;
  public static Operator REPEAT;

  public static Operator CONSTRUCT_TUPLE = null;
  public static Operator CONSTRUCT_STREAM_TUPLE = null;
  public static Operator GET_FIELD_VALUE = null;
  public static Operator CONCAT_TUPLES = null;
  public static Operator SUBTUPLE = null;
  public static Operator TUPLE_INFLATE = null;

  // Keys
  public static Operator GENERATE_KEY = null;
  public static Operator ASSEMBLE_KEY = null;
  
  public static Operator GET_NON_NULL_VALUE = null;
  public static Operator UNORDERED = null;
  
  public static Operator RENAME = null;
  
  public static Operator SQUISH_EMPTY_ELEMENT = null;
  public static Operator CHOICE = null;
  public static Operator USERID = null;
  
  // Standard types
  public static final XQueryType ATTRIBUTE_STAR = XQueryType.of(
      XQueryType.ANYATTRIBUTE, 4);
  
  public static final XQueryTypeReference REF_ANYTYPE =
      XQueryTypeReference.of(XQueryType.ANYTYPE);
  
  public static final XQueryTypeReference REF_ANYSIMPLETYPE = 
      XQueryTypeReference.of(XQueryType.ANYSIMPLETYPE);
  
  public static final XQueryTypeReference REF_UNTYPEDANY  =  
      XQueryTypeReference.of(XQueryType.UNTYPED);

  public static final XQueryTypeReference REF_UNTYPEDATOMIC  =  
      XQueryTypeReference.of(XQueryType.UNTYPEDATOMIC);


  public static XQueryType STREAMABLE_TYPE = null;
  public static XQueryType ATTRIBUTE_OR_NS_STAR = null;
  
  public static final XQueryType PARENT_TYPE =
     XQueryType.of(XQueryType.alternateOf(XQueryType.ANYELEMENT,
                                          XQueryType.DOCUMENT),
                   2);
  
  public static final XQueryType PROMOTION_SOURCES = 
     XQueryType.alternateOf(XQueryType.alternateOf(XQueryType.FLOAT, 
                                                   XQueryType.DECIMAL), 
                                                   XQueryType.STRING);
  
  public static final XQueryType PROMOTION_TARGETS = 
     XQueryType.alternateOf(XQueryType.alternateOf(XQueryType.DOUBLE, 
                                                   XQueryType.FLOAT), 
                                                   XQueryType.ANYURI);
  
  public static final XQueryType NUMERIC = XQueryType.alternateOf(
      XQueryType.DECIMAL, XQueryType.alternateOf(XQueryType.DOUBLE, 
                                                 XQueryType.FLOAT)); 
  public static final XQueryType NUMERIC_QUES = XQueryType.of(NUMERIC, 
                                                    2);
  
  public static final XQueryType SORTABLE = XQueryType.alternateOf(Arrays.asList(
      new XQueryType[] { 
          NUMERIC,
          XQueryType.BOOLEAN,
          XQueryType.STRING,
          XQueryType.DATE,
          XQueryType.TIME,
          XQueryType.DATETIME,
          XQueryType.DAYTIMEDURATION,
          XQueryType.YEARMONTHDURATION
      }));
  
  public static final XQueryType SORTABLE_QUES = XQueryType.of(SORTABLE, 
                                                               2);
  
  public final static StringToken EMPTY_STRING_TOKEN = 
      BasicTokenFactory.INSTANCE.createString("");
  
  public static void init(Context context) throws XQueryException {
    // Namespaces
    XQUERY_FUNCTIONS_URI = context.getNamespace("fn");
    XQUERY_OPERATORS_URI = context.getNamespace("op");
    BEA_FUNCTIONS_URI = context.getNamespace("fn-bea");
    BEA_OPERATORS_URI = context.getNamespace("op-bea");
    AUG02_FUNCTIONS_URI = context.getNamespace("xf-aug02");
    AUG02_OPERATORS_URI = context.getNamespace("op-aug02");
    UNICODE_COLLATION_URI = BasicTokenFactory.INSTANCE.createURI(
        "http://www.w3.org/2002/08/query-operators/collation/codepoint");
    
    // Operators
    FENCE = CompilerTools.searchSystemBaseOperator(context, 
                                                   "fence", 1);
    DEBUG_PROBE = CompilerTools.searchSystemBaseOperator(context, 
                                                         "probe", 2);
    PROTOCOL_CHECKER = CompilerTools.searchSystemBaseOperator(context,
                                                              "check-stream", 1);
    ENDLESS_TIMEOUT_AWARE = CompilerTools.searchSystemBaseOperator(context,
                                                                   "endless-timeoutaware",1);
    SET_CARDINALITY = CompilerTools.searchSystemBaseOperator(context,
                                                             "set-cardinality",2);
    SET_SELECTIVITY = CompilerTools.searchSystemBaseOperator(context,
                                                             "set-selectivity",2);

    CURRENT_TIME = CompilerTools.searchSystemBaseOperator(context,
                                                          "current-time",0);
    CURRENT_DATE = CompilerTools.searchSystemBaseOperator(context,
                                                          "current-date",0);
    CURRENT_DATETIME = CompilerTools.searchSystemBaseOperator(context, 
                                                              "current-dateTime",0);

    AND = CompilerTools.searchSystemBaseOperator(context,
                                                 "boolean-and", 2);
    OR = CompilerTools.searchSystemBaseOperator(context,
                                                "boolean-or", 2);
    NOT = CompilerTools.searchSystemBaseOperator(context,
                                                 "not", 1);
    TRUE = CompilerTools.searchSystemBaseOperator(context,
                                                  "true", 0);
    FALSE = CompilerTools.searchSystemBaseOperator(context,
                                                   "false", 0);

    BOOLEFFVALUE = CompilerTools.searchSystemBaseOperator(context,
                                                          "boolean", 1);

    GENERATE_THIN_DOC_NODE_IDS = CompilerTools.searchSystemBaseOperator(context,
                                                      "generate-thin-doc-node-ids", 2);
    GENERATE_THICK_DOC_NODE_IDS = CompilerTools.searchSystemBaseOperator(context,
                                                "generate-thick-doc-node-ids", 2);
    GENERATE_THIN_NODE_IDS = CompilerTools.searchSystemBaseOperator(context,
                                                "generate-thin-new-node-ids", 1);
    GENERATE_THICK_NODE_IDS = CompilerTools.searchSystemBaseOperator(context,
                                                "generate-thick-new-node-ids", 1);
    
    VALUE_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                         "value-equal",2);
    VALUE_NOT_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                             "value-not-equal",2);
    VALUE_LESS_THEN = CompilerTools.searchSystemBaseOperator(context,
                                                             "value-less-than",2);
    VALUE_GREATER_THEN = CompilerTools.searchSystemBaseOperator(context,
                                                                "value-greater-than",2);
    VALUE_LESS_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                              "value-less-than-or-equal",2);
    VALUE_GREATER_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                                 "value-greater-than-or-equal",2);

    GENERAL_ATOMIC_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                                  "general-atomic-equal",2);
    GENERAL_ATOMIC_NOT_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                                      "general-atomic-not-equal",2);
    GENERAL_ATOMIC_LESS_THEN = CompilerTools.searchSystemBaseOperator(context,
                                                                      "general-atomic-less-than",2);
    GENERAL_ATOMIC_GREATER_THEN = CompilerTools.searchSystemBaseOperator(context,
                                                                         "general-atomic-greater-than",2);
    GENERAL_ATOMIC_LESS_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                              "general-atomic-less-than-or-equal",2);
    GENERAL_ATOMIC_GREATER_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                                 "general-atomic-greater-than-or-equal",2);
    GENERAL_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                           "general-equal",2);
    GENERAL_NOT_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                               "general-not-equal",2);
    GENERAL_LESS_THEN = CompilerTools.searchSystemBaseOperator(context,
                                                               "general-less-than",2);
    GENERAL_GREATER_THEN = CompilerTools.searchSystemBaseOperator(context,
                                                                  "general-greater-than",2);
    GENERAL_LESS_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                                "general-less-than-or-equal",2);
    GENERAL_GREATER_EQUAL = CompilerTools.searchSystemBaseOperator(context,
                                                                   "general-greater-than-or-equal",2);
    IS_SAME_NODE = CompilerTools.searchSystemBaseOperator(context,
                                                          "is-same-node", 2);
    IS_NOT_SAME_NODE = CompilerTools.searchSystemBaseOperator(context,
                                                              "is-not-same-node", 2);
    NODE_BEFORE = CompilerTools.searchSystemBaseOperator(context,
                                                         "node-before", 2);
    NODE_AFTER = CompilerTools.searchSystemBaseOperator(context,
                                                        "node-after", 2);
    
    TO = CompilerTools.searchSystemBaseOperator(context,
                                                "to", 2);
    
    GENERIC_MINUS = CompilerTools.searchSystemBaseOperator(context, "generic-subtract", 2);    
    GENERIC_ADD = CompilerTools.searchSystemBaseOperator(context,"generic-add",2);
    GENERIC_MULTIPLY = CompilerTools.searchSystemBaseOperator(context, "generic-multiply", 2);
    GENERIC_DIVIDE = CompilerTools.searchSystemBaseOperator(context, "generic-divide", 2);
    GENERIC_IDIVIDE = CompilerTools.searchSystemBaseOperator(context, "generic-integer-divide", 2);
    GENERIC_MOD = CompilerTools.searchSystemBaseOperator(context, "generic-mod", 2);

    INTEGER_MINUS = CompilerTools.searchSystemBaseOperator(context, "integer-subtract", 2);    
    INTEGER_ADD = CompilerTools.searchSystemBaseOperator(context,"integer-add",2);
    INTEGER_MULTIPLY = CompilerTools.searchSystemBaseOperator(context, "integer-multiply", 2);
    INTEGER_DIVIDE = CompilerTools.searchSystemBaseOperator(context, "integer-divide", 2);
    INTEGER_IDIVIDE = CompilerTools.searchSystemBaseOperator(context, "integer-integer-divide", 2);
    INTEGER_MOD = CompilerTools.searchSystemBaseOperator(context, "integer-mod", 2);

    DECIMAL_MINUS = CompilerTools.searchSystemBaseOperator(context, "decimal-subtract", 2);    
    DECIMAL_ADD = CompilerTools.searchSystemBaseOperator(context,"decimal-add",2);
    DECIMAL_MULTIPLY = CompilerTools.searchSystemBaseOperator(context, "decimal-multiply", 2);
    DECIMAL_DIVIDE = CompilerTools.searchSystemBaseOperator(context, "decimal-divide", 2);
    DECIMAL_IDIVIDE = CompilerTools.searchSystemBaseOperator(context, "decimal-integer-divide", 2);
    DECIMAL_MOD = CompilerTools.searchSystemBaseOperator(context, "decimal-mod", 2);

    FLOAT_MINUS = CompilerTools.searchSystemBaseOperator(context, "float-subtract", 2);    
    FLOAT_ADD = CompilerTools.searchSystemBaseOperator(context,"float-add",2);
    FLOAT_MULTIPLY = CompilerTools.searchSystemBaseOperator(context, "float-multiply", 2);
    FLOAT_DIVIDE = CompilerTools.searchSystemBaseOperator(context, "float-divide", 2);
    FLOAT_IDIVIDE = CompilerTools.searchSystemBaseOperator(context, "float-integer-divide", 2);
    FLOAT_MOD = CompilerTools.searchSystemBaseOperator(context, "float-mod", 2);

    DOUBLE_MINUS = CompilerTools.searchSystemBaseOperator(context, "double-subtract", 2);    
    DOUBLE_ADD = CompilerTools.searchSystemBaseOperator(context,"double-add",2);
    DOUBLE_MULTIPLY = CompilerTools.searchSystemBaseOperator(context, "double-multiply", 2);
    DOUBLE_DIVIDE = CompilerTools.searchSystemBaseOperator(context, "double-divide", 2);
    DOUBLE_IDIVIDE = CompilerTools.searchSystemBaseOperator(context, "double-integer-divide", 2);
    DOUBLE_MOD = CompilerTools.searchSystemBaseOperator(context, "double-mod", 2);

    DATE_PLUS_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-yearMonthDuration-to-date", 2);
    DATE_PLUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-dayTimeDuration-to-date", 2);
    DATE_MINUS_DATE_YIELDING_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dates-yielding-dayTimeDuration",2);
    DATE_MINUS_DATE_YIELDING_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dates-yielding-yearMonthDuration", 2);
    DATE_MINUS_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-yearMonthDuration-from-date", 2);
    DATE_MINUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dayTimeDuration-from-date", 2);
    TIME_PLUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-dayTimeDuration-to-time", 2);
    TIME_MINUS_TIME = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-times", 2);
    TIME_MINUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dayTimeDuration-from-time", 2);
    DATETIME_PLUS_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-yearMonthDuration-to-dateTime", 2);
    DATETIME_PLUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-dayTimeDuration-to-dateTime", 2);
    DATETIME_MINUS_DATETIME_YIELDING_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dateTimes-yielding-dayTimeDuration",2);
    DATETIME_MINUS_DATETIME_YIELDING_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dateTimes-yielding-yearMonthDuration",2);
    DATETIME_MINUS_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-yearMonthDuration-from-dateTime",2);
    DATETIME_MINUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dayTimeDuration-from-dateTime",2);
    YMDURATION_PLUS_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-yearMonthDurations", 2);
    YMDURATION_MINUS_YMDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-yearMonthDurations",2);
    YMDURATION_MULTIPLY = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "multiply-yearMonthDuration",2);
    YMDURATION_DIVIDE = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "divide-yearMonthDuration",2);
    DTDURATION_PLUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "add-dayTimeDurations", 2);
    DTDURATION_MINUS_DTDURATION = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "subtract-dayTimeDurations",2);
    DTDURATION_MULTIPLY = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "multiply-dayTimeDuration",2);
    DTDURATION_DIVIDE = CompilerTools.searchSystemBaseOperator(
                Context.staticContext, "divide-dayTimeDuration",2);

    CONCATENATE = CompilerTools.searchSystemBaseOperator(context,
                                                         "concatenate", 0);
    SORT_DOCORDER = CompilerTools.searchSystemBaseOperator(context,
                                                           "sort-by-doc-order", 1);
    INTERSECT = CompilerTools.searchSystemBaseOperator(context,
                                                       "intersect", 2);
    EXCEPT = CompilerTools.searchSystemBaseOperator(context,
                                                    "except", 2);
    CHILDREN = CompilerTools.searchSystemBaseOperator(context,
                                                      "children", 1);
    ANCESTOR = CompilerTools.searchSystemBaseOperator(context,
                                                      "ancestor", 1);
    ANCESTOR_OR_SELF = CompilerTools.searchSystemBaseOperator(context,
                                                      "ancestor-or-self", 1);
    ATTRIBUTES = CompilerTools.searchSystemBaseOperator(context,
                                                        "attributes-map", 1);
    ATTRIBUTES_SINGLE = CompilerTools.searchSystemBaseOperator(context,
                                                        "attributes", 1);
    PARENT = CompilerTools.searchSystemBaseOperator(context,
                                                    "parent", 1);
    PRECEDING = CompilerTools.searchSystemBaseOperator(context,
                                                       "preceding", 1);
    PRECEDING_SIBLING = CompilerTools.searchSystemBaseOperator(context,
                                                       "preceding-sibling", 1);
    ROOT = CompilerTools.searchSystemBaseOperator(context,
                                                  "root", 1);
    BASEURI = CompilerTools.searchSystemBaseOperator(context,
                                                     "base-uri", 1);

    DESCENDANT = CompilerTools.searchSystemBaseOperator(context,
                                                        "descendant", 1);
    DESCENDANT_OR_SELF = CompilerTools.searchSystemBaseOperator(context,
                                                        "descendant-or-self", 1);
    FOLLOW_SIBLING = CompilerTools.searchSystemBaseOperator(context,
                                                        "following-sibling", 1);
    FOLLOWING = CompilerTools.searchSystemBaseOperator(context,
                                                        "following", 1);

    SELF = CompilerTools.searchSystemBaseOperator(context,
                                                        "self", 1);
    NAMESPACES = CompilerTools.searchSystemBaseOperator(context,
                                                        "namespaces", 1);

    DATA = CompilerTools.searchSystemBaseOperator(context,
                                                     "data", 1);
    EFF_DATA_OF_NODE = CompilerTools.searchSystemBaseOperator(context,
                                                              "effective-data-of-node", 1);
    
    DATA_MAP = CompilerTools.searchSystemBaseOperator(context,
                                                      "data", 1);

    COUNT = CompilerTools.searchSystemBaseOperator(context,
                                                   "count", 1);
    
    COUNT_DISTINCT = CompilerTools.searchSystemBaseOperator(context,
                                                            "count-distinct", 1);
    MIN = CompilerTools.searchSystemBaseOperator(context,
                                                 "min", 1);
    MIN2 = CompilerTools.searchSystemBaseOperator(context,
                                                  "min", 2);
    MIN_DISTINCT = CompilerTools.searchSystemBaseOperator(context,
                                                          "min-distinct", 1);
    MAX = CompilerTools.searchSystemBaseOperator(context,
                                                 "max", 1);
    MAX2 = CompilerTools.searchSystemBaseOperator(context,
                                                 "max", 2);
    MAX_DISTINCT = CompilerTools.searchSystemBaseOperator(context,
                                                          "max-distinct", 1);
    SUM = CompilerTools.searchSystemBaseOperator(context,
                                                     "sum", 1);
    SUM2 = CompilerTools.searchSystemBaseOperator(context,
                                                    "sum", 2);
    SUM_DISTINCT = CompilerTools.searchSystemBaseOperator(context,
                                                          "sum-distinct", 1);
    AVG = CompilerTools.searchSystemBaseOperator(context,
                                                 "avg", 1);
    AVG_DISTINCT = CompilerTools.searchSystemBaseOperator(context,
                                                          "avg-distinct", 1);
    NTH = CompilerTools.searchSystemBaseOperator(context,
                                                 "nth", 2);
    SUBSEQUENCE = CompilerTools.searchSystemBaseOperator(context,
                                                         "subsequence", 2);
    
    SUBSEQUENCE2 = CompilerTools.searchSystemBaseOperator(context,
                                                             "subsequence", 3);
    SUBSEQUENCE_INTERNAL2 = CompilerTools.searchSystemBaseOperator(context,
                                                       "subsequence-internal", 2);
    SUBSEQUENCE_INTERNAL3 = CompilerTools.searchSystemBaseOperator(context,
                                                       "subsequence-internal", 3);
    SUBSEQUENCE_INTERNAL4 = CompilerTools.searchSystemBaseOperator(context,
                                                       "subsequence-internal", 4);
    
    DOC = CompilerTools.searchSystemBaseOperator(context,  "doc", 1);
    DOCUMENT = CompilerTools.searchSystemBaseOperator(context,  "document", 1);
    VALIDATE = CompilerTools.searchSystemBaseOperator(context, "validate", 1);
    VALIDATE2 = CompilerTools.searchSystemBaseOperator(context, "validate", 2);
    VALIDATE_PRESERVE = CompilerTools.searchSystemBaseOperator(context, "validate-preserve", 1);
    VALIDATE_PRESERVE2 = CompilerTools.searchSystemBaseOperator(context, "validate-preserve", 2);
    
    STRING = CompilerTools.searchSystemBaseOperator(context,
                                                    "string", 1);
    STRING_LENGTH = CompilerTools.searchSystemBaseOperator(context,
                                                           "string-length", 1);
    NORMALIZE_SPACE = CompilerTools.searchSystemBaseOperator(context,
                                                             "normalize-space", 1);
    NAME = CompilerTools.searchSystemBaseOperator(context,
                                                  "name", 1);
    LOCAL_NAME = CompilerTools.searchSystemBaseOperator(context,
                                                        "local-name", 1);
    NAMESPACE_URI = CompilerTools.searchSystemBaseOperator(context,
                                                           "namespace-uri", 1);

    RESOLVE_QNAME = CompilerTools.searchSystemBaseOperator(context,
                                                           "resolve-QName", 2);
    NAMESPACE_URI_FOR_PREFIX = CompilerTools.searchSystemBaseOperator(context,
                                                           "namespace-uri-for-prefix", 2);
    IN_SCOPE_PREFIXES = CompilerTools.searchSystemBaseOperator(context,
                                                           "in-scope-prefixes", 1);

    NUMBER = CompilerTools.searchSystemBaseOperator(context,
                                                    "number", 1);
    LANG = CompilerTools.searchSystemBaseOperator(context,
                                                  "lang", 2);

    CONTAINS = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "contains", 2);
    STARTS_WITH = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "starts-with", 2);
    ENDS_WITH = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "ends-with", 2);
    LOWER_CASE = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "lower-case", 1);
    UPPER_CASE = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "upper-case", 1);

    SUBSTRING2 = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                    "substring", 2);
    SUBSTRING2_INT = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                    "substring-int", 2);
    SUBSTRING3 = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                    "substring", 3);
    SUBSTRING3_INT = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                    "substring-int", 3);
    



    TIMEZONE_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(
                           Context.staticContext, "timezone-from-dateTime", 1);
    TIMEZONE_FROM_DATE = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                                "timezone-from-date", 1);
    TIMEZONE_FROM_TIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                                "timezone-from-time", 1);

    YEARS_FROM_DURATION = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "years-from-duration", 1);
    MONTHS_FROM_DURATION = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "months-from-duration", 1);
    DAYS_FROM_DURATION = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "days-from-duration", 1);
    HOURS_FROM_DURATION = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "hours-from-duration", 1);
    MINUTES_FROM_DURATION = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "minutes-from-duration", 1);
    SECONDS_FROM_DURATION = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "seconds-from-duration", 1);
    YEAR_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "year-from-dateTime", 1);
    MONTH_FROM_DATETIME =  CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "month-from-dateTime", 1);
    DAY_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "day-from-dateTime", 1); 
    HOURS_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "hours-from-dateTime", 1);
    MINUTES_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "minutes-from-dateTime", 1);
    SECONDS_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "seconds-from-dateTime", 1);
    YEAR_FROM_DATE = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "year-from-date", 1);
    MONTH_FROM_DATE = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "month-from-date", 1);
    DAY_FROM_DATE = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "day-from-date", 1);

    HOURS_FROM_TIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "hours-from-time", 1);
    MINUTES_FROM_TIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "minutes-from-time", 1);
    SECONDS_FROM_TIME = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                       "seconds-from-time", 1);

    ABS = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                     "abs", 1);
    CEILING = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                     "ceiling", 1);    
    FLOOR = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                   "floor", 1);    
    SQLSIGN = CompilerTools.searchSystemBaseOperator(Context.staticContext, "sql-sign", 1);
    SQLSQRT = CompilerTools.searchSystemBaseOperator(Context.staticContext, "sql-sqrt", 1);
    SQLPOWER = CompilerTools.searchSystemBaseOperator(Context.staticContext, "sql-power", 2);
    SQLROUND = CompilerTools.searchSystemBaseOperator(Context.staticContext, "sql-round", 2);
    ROUND = CompilerTools.searchSystemBaseOperator(Context.staticContext, "round", 1);
    SQLTIMESTAMPDIFF = CompilerTools.searchSystemBaseOperator(Context.staticContext, "sql-timestampdiff", 3);
    ROUND_HALF_TO_EVEN_1 = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                       "round-half-to-even", 1);
    ROUND_HALF_TO_EVEN_2 = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                       "round-half-to-even", 2);
    DECIMAL_TRUNCATE_1 = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                                           "decimal-truncate", 1);
    DECIMAL_TRUNCATE_2 = CompilerTools.searchSystemBaseOperator(Context.staticContext,
                                                                           "decimal-truncate", 2);


    DATE_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                       "date-from-dateTime", 1);
    TIME_FROM_DATETIME = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                       "time-from-dateTime", 1);

    INDEX_OF2 = CompilerTools.searchSystemBaseOperator(context, 
                                                       "index-of", 2);
    INDEX_OF3 = CompilerTools.searchSystemBaseOperator(context, 
                                                       "index-of", 3);
    POSITION = CompilerTools.searchSystemBaseOperator(context, "position", 0);
    LAST = CompilerTools.searchSystemBaseOperator(context, "last", 0);
    INSERT_BEFORE = CompilerTools.searchSystemBaseOperator(context, "insert-before", 3);
    REMOVE = CompilerTools.searchSystemBaseOperator(context, "remove", 2);

    INTEGER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                        "integer-equal", 2);
    INTEGER_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                         "integer-not-equal", 2);
    INTEGER_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                          "integer-less-than", 2);
    INTEGER_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "integer-less-than-or-equal", 2);
    INTEGER_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                             "integer-greater-than", 2);
    INTEGER_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                                "integer-greater-than-or-equal", 2);

    FLOAT_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "float-equal", 2);
    FLOAT_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                       "float-not-equal", 2);
    FLOAT_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                        "float-less-than", 2);
    FLOAT_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                           "float-less-than-or-equal", 2);
    FLOAT_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                           "float-greater-than", 2);
    FLOAT_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                              "float-greater-than-or-equal", 2);

    DECIMAL_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                        "decimal-equal", 2);
    DECIMAL_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                         "decimal-not-equal", 2);
    DECIMAL_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                          "decimal-less-than", 2);
    DECIMAL_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "decimal-less-than-or-equal", 2);
    DECIMAL_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                             "decimal-greater-than", 2);
    DECIMAL_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                                "decimal-greater-than-or-equal", 2);

    DOUBLE_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                       "double-equal", 2);
    DOUBLE_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                        "double-not-equal", 2);
    DOUBLE_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                         "double-less-than", 2);
    DOUBLE_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                           "double-less-than-or-equal", 2);
    DOUBLE_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                            "double-greater-than", 2);
    DOUBLE_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "double-greater-than-or-equal", 2);

    STRING_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "string-equal", 2);
    STRING_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                       "string-not-equal", 2);
    STRING_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                        "string-less-than", 2);
    STRING_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                          "string-less-than-or-equal", 2);
    STRING_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                           "string-greater-than", 2);
    STRING_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                              "string-greater-than-or-equal", 2);

    URI_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                            "anyURI-equal", 2);
    URI_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                            "anyURI-not-equal", 2);
    QNAME_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "QName-equal", 2);
    QNAME_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "QName-not-equal", 2);
    BOOLEAN_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "boolean-equal", 2);
    BOOLEAN_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "boolean-not-equal", 2);
    DATE_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "date-from-string-with-format", 2);
    TIME_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "time-from-string-with-format", 2);
    DATETIME_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "dateTime-from-string-with-format", 2);

    DATE_TO_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "date-to-string-with-format", 2);
    TIME_TO_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "time-to-string-with-format", 2);
    DATETIME_TO_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "dateTime-to-string-with-format", 2);

    SQLTIME_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "sql-time-from-string",1);
    SQLDATETIME_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "sql-dateTime-from-string",1);
    SQLDATE_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "sql-date-from-string",1);
    SQLDAYTIMEDURATION_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "sql-dayTimeDuration-from-string",1);
    SQLYEARMONTHDURATION_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "sql-yearMonthDuration-from-string",1);
    SQLDURATION_FROM_STRING = CompilerTools.searchSystemBaseOperator(context, 
                                                      "sql-duration-from-string",1);
    
    DATETIME_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "dateTime-equal", 2);
    DATETIME_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "dateTime-not-equal", 2);
    DATETIME_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                         "dateTime-less-than", 2);
    DATETIME_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "dateTime-less-than-or-equal", 2);
    DATETIME_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                            "dateTime-greater-than", 2);
    DATETIME_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "dateTime-greater-than-or-equal", 2);
    DATE_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "date-equal", 2);
    DATE_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "date-not-equal", 2);
    DATE_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                         "date-less-than", 2);
    DATE_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "date-less-than-or-equal", 2);
    DATE_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                            "date-greater-than", 2);
    DATE_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "date-greater-than-or-equal", 2);

    TIME_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "time-equal", 2);
    TIME_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "time-not-equal", 2);
    TIME_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                         "time-less-than", 2);
    TIME_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "time-less-than-or-equal", 2);
    TIME_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                            "time-greater-than", 2);
    TIME_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "time-greater-than-or-equal", 2);

    YMDURATION_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "yearMonthDuration-equal", 2);
    YMDURATION_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "yearMonthDuration-not-equal", 2);
    YMDURATION_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                         "yearMonthDuration-less-than", 2);
    YMDURATION_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "yearMonthDuration-less-than-or-equal", 2);
    YMDURATION_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                            "yearMonthDuration-greater-than", 2);
    YMDURATION_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "yearMonthDuration-greater-than-or-equal", 2);

    DTDURATION_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "dayTimeDuration-equal", 2);
    DTDURATION_NEQ = CompilerTools.searchSystemBaseOperator(context, 
                                                      "dayTimeDuration-not-equal", 2);
    DTDURATION_LESS = CompilerTools.searchSystemBaseOperator(context, 
                                                         "dayTimeDuration-less-than", 2);
    DTDURATION_LESS_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                             "dayTimeDuration-less-than-or-equal", 2);
    DTDURATION_GREATER = CompilerTools.searchSystemBaseOperator(context, 
                                                            "dayTimeDuration-greater-than", 2);
    DTDURATION_GREATER_EQ = CompilerTools.searchSystemBaseOperator(context, 
                                                               "dayTimeDuration-greater-than-or-equal", 2);


    GDAY_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                             "gDay-equal", 2);
    GDAY_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                              "gDay-not-equal", 2);
    GMONTH_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                             "gMonth-equal", 2);
    GMONTH_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                              "gMonth-not-equal", 2);
    GMONTHDAY_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                             "gMonthDay-equal", 2);
    GMONTHDAY_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                              "gMonthDay-not-equal", 2);
    GYEAR_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                             "gYear-equal", 2);
    GYEAR_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                              "gYear-not-equal", 2);
    GYEARMONTH_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                             "gYearMonth-equal", 2);
    GYEARMONTH_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                              "gYearMonth-not-equal", 2);


    BASE64BINARY_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                      "base64Binary-equal", 2);
    BASE64BINARY_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                      "base64Binary-not-equal", 2);
    HEXBINARY_EQ = CompilerTools.searchSystemBaseOperator(context,
                                                      "hexBinary-equal", 2);
    HEXBINARY_NEQ = CompilerTools.searchSystemBaseOperator(context,
                                                      "hexBinary-not-equal", 2);
    STRING_CONCAT = CompilerTools.searchSystemBaseOperator(context,
                                                      "concat", 0);
    DISTINCT_SORTED = CompilerTools.searchSystemBaseOperator(context,
                                                      "sort-distinct", 1);
    DISTINCT_UNSORTED = CompilerTools.searchSystemBaseOperator(context,
                                                      "distinct-nodes", 1);
    DISTINCT_VALUES = CompilerTools.searchSystemBaseOperator(context,
                                                      "distinct-values", 1);
    EMPTY = CompilerTools.searchSystemBaseOperator(context,
                                                      "empty", 1);
    EXISTS = CompilerTools.searchSystemBaseOperator(context,
                                                      "exists", 1);
    ERROR = CompilerTools.searchSystemBaseOperator(context,
                                                      "error", 0);
    ERROR1 = CompilerTools.searchSystemBaseOperator(context,
                                                      "error", 1);
    COMPILE_ERROR = CompilerTools.searchSystemBaseOperator(context,
                                                      "compile-error", 0);
    INTEGER_SEQUENCE = CompilerTools.searchSystemBaseOperator(context,
                                                              "integer-sequence", 1);
    FLOAT_SEQUENCE = CompilerTools.searchSystemBaseOperator(context,
                                                              "float-sequence", 1);
    DECIMAL_SEQUENCE = CompilerTools.searchSystemBaseOperator(context,
                                                                    "decimal-sequence", 1);
    DOUBLE_SEQUENCE = CompilerTools.searchSystemBaseOperator(context,
                                                                   "double-sequence", 1);
    AUDIT = CompilerTools.searchSystemBaseOperator(context,
                                                 "audit", 1);
    CACHE = CompilerTools.searchSystemBaseOperator(context,
                                                 "cache", 1);
    TIMEOUT3 = CompilerTools.searchSystemBaseOperator(context,
                                                 "timeout", 3);
    TIMEOUT4 = CompilerTools.searchSystemBaseOperator(context,
                                                 "timeout", 4);
    TIMEOUTL4 = CompilerTools.searchSystemBaseOperator(context,
                                                 "timeout-with-label", 4);
    TIMEOUTL5 = CompilerTools.searchSystemBaseOperator(context,
                                                 "timeout-with-label", 5);
    ASYNC = CompilerTools.searchSystemBaseOperator(context,
                                                 "async", 2);

    ASYNC1 = CompilerTools.searchSystemBaseOperator(context,
                                                 "async", 1);

    DEFLATE = CompilerTools.searchSystemBaseOperator(context,
                                                 "deflate", 1);
    DEFLATE_REC = CompilerTools.searchSystemBaseOperator(context,
                                                 "deflate-rec", 1);

    EXECUTE_SQL = CompilerTools.searchSystemBaseOperator(context, 
							 "execute-sql", 3);
    EXECUTE_SQL_TYPED = CompilerTools.searchSystemBaseOperator(context, 
							       "execute-sql-typed", 3);
    EXECUTE_SQL_INTERNAL = CompilerTools.searchSystemBaseOperator(context, 
							       "execute-sql-internal", 3);
    GET_SQL = CompilerTools.searchSystemBaseOperator(context, 
						     "get-sql", 1);
    GET_SQL_FORMATTED = CompilerTools.searchSystemBaseOperator(context, 
							       "get-sql-formatted", 1);
    GET_SQL_DETAILS = CompilerTools.searchSystemBaseOperator(context, 
							     "get-sql-details", 1);

    GET_PLAN = CompilerTools.searchSystemBaseOperator(context, 
						     "get-plan", 1);

    SQL_LIKE_2 = CompilerTools.searchSystemBaseOperator(context,
                                                      "sql-like", 2);
    SQL_LIKE_3 =  CompilerTools.searchSystemBaseOperator(context,
                                                       "sql-like", 3);
    MARSHAL_SQL_LIKE_PATTERN = CompilerTools.searchSystemBaseOperator(context,
                                                       "marshal-sql-like-pattern", 5);

    LEFT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
						     "left", 2);
    RIGHT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
						     "right", 2);
    TRIM = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                  "trim", 1);
    TRIM_LEFT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                       "trim-left", 1);
    TRIM_RIGHT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                        "trim-right", 1);
    SQLTRIM = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                  "sql-trim", 2);
    SQLTRIM_LEFT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                       "sql-trim-left", 2);
    SQLTRIM_RIGHT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                        "sql-trim-right", 2);
    PAD_LEFT_2 = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                "pad-left", 2);

    PAD_LEFT_3 = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                "pad-left", 3);

    PAD_RIGHT_2 = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                "pad-right", 2);

    PAD_RIGHT_3 = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
                                                "pad-right", 3);

    REPLACE = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
						     "replace", 3);
    REPEAT = CompilerTools.searchSystemBaseOperator(Context.staticContext, 
						     "repeat", 2);

    CONSTRUCT_TUPLE = CompilerTools.searchSystemBaseOperator(context, 
                                                                "construct-tuple", 0);
    CONSTRUCT_STREAM_TUPLE = CompilerTools.searchSystemBaseOperator(context, 
                                                                "construct-stream-tuple", 0);
    GET_FIELD_VALUE = CompilerTools.searchSystemBaseOperator(context, 
                                                                "get-field-value", 2);
    CONCAT_TUPLES = CompilerTools.searchSystemBaseOperator(context, 
                                                                "concat-tuples", 4);
    SUBTUPLE = CompilerTools.searchSystemBaseOperator(context, 
                                                                "subtuple", 3);
    TUPLE_INFLATE = CompilerTools.searchSystemBaseOperator(context, 
                                                                "inflate-tuples", 1);
    GENERATE_KEY = CompilerTools.searchSystemBaseOperator(context, 
                                                                     "generate-key", 0);
    ASSEMBLE_KEY = CompilerTools.searchSystemBaseOperator(context, 
                                                                     "assemble-key", 0);
    GET_NON_NULL_VALUE = CompilerTools.searchSystemBaseOperator(context, 
                         "get-non-null-value", 0);
    UNORDERED = CompilerTools.searchSystemBaseOperator(context, 
                                                       "unordered", 1);
    RENAME = CompilerTools.searchSystemBaseOperator(context, 
                                                       "rename", 2);
    
    SQUISH_EMPTY_ELEMENT = CompilerTools.searchSystemBaseOperator(context, 
            "squish-empty-element", 1);
    
    CHOICE = CompilerTools.searchSystemBaseOperator(context, 
            "choice", 1);

    USERID = CompilerTools.searchSystemBaseOperator(context, 
            "userid", 0);

    // Special types
    
    // Attribute or namespace
    XQueryTypeNode attOrNsStar = XQueryTypeStarNode.of(XQueryTypeAltNode.of(
        XQueryTypeNode.ANYATTRIBUTE, XQueryTypeNode.NAMESPACE));
    
    ATTRIBUTE_OR_NS_STAR = XQueryType.of(attOrNsStar,
                                         RootTypeManager.INSTANCE);
    
    STREAMABLE_TYPE = XQueryType.of(
        XQueryTypeSeqNode.of(attOrNsStar, XQueryTypeStarNode.of(
            XQueryTypeAltNode.of(XQueryTypeNode.ANYELEMENT, XQueryTypeAltNode.of(
                XQueryTypeNode.COMMENT, XQueryTypeAltNode.of(XQueryTypeNode.PI, 
                                                             XQueryTypeAltNode.of(
                                                                 XQueryTypeNode.TEXT,
                                                                 XQueryTypeNode.ANYATOMICTYPE)))))),
        RootTypeManager.INSTANCE);
  }
}
