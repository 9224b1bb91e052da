/*
 * Gives each grammar rule of the XQuery parser a fixed short ID and maps those IDs back to their
 * rule names for display. Callers compare node or rule types against the public constants. The
 * only state is the private map, which the static block fills once when the class initializes;
 * nothing in the class changes it afterwards. toString and ruleExists both look an ID up in that
 * map, so a constant declared here but never passed to add has a null name and counts as absent.
 * isNoncollapsable does not use the map: it reads a flag bit straight out of the ID.
 */
package weblogic.xml.query.compiler.parser;

import java.util.Map;

import weblogic.xml.query.util.HashFactory;

/**
 * Constant declarations for the grammar rules.
 *
 */
public final class XQueryGrammar {

    /**
     * Flag bit 0x4000, which is 16384. Each of the four literal IDs further down carries it; for
     * example, INTEGER_LITERAL is 16606, which is 16384 plus 222.
     */
    static final short BIT_LITERAL     = 0x4000;
    /**
     * Flag bit 0x2000, which is 8192, and the one bit that isNoncollapsable tests. IDs in the
     * 8000s carry it, such as PROLOG at 8506 (8192 plus 314). Small IDs such as MODULE at 131 do
     * not.
     */
    static final short BIT_NO_COLLAPSE = 0x2000;

    /**
     * IDs below 8192, like this one, have neither flag bit set, so isNoncollapsable returns false
     * for them.
     */
    public static final short MODULE                  = 131;
    public static final short VERSION_DECL            = 8530;
    public static final short MAIN_MODULE             = 8486;
    public static final short LIBRARY_MODULE          = 292;
    public static final short MODULE_DECL             = 295;
    public static final short PROLOG                  = 8506;
    public static final short IMPORT                  = 8311;
    public static final short NAMESPACE_DECL          = 8490;
    public static final short XML_SPACE_DECL          = 8532;
    public static final short DEFAULT_NAMESPACE_DECL  = 8456;
    public static final short DEFAULT_ORDERING_DECL   = 8457;
    public static final short DEFAULT_COLLATION_DECL  = 8455;
    public static final short BASE_URI_DECL           = 8437;
    public static final short SCHEMA_IMPORT           = 8517;

    /**
     * Negative IDs are stored as 16-bit two's complement. Each of -1 through -30 has bit 0x2000
     * set; for example, -1 is 0xFFFF. So isNoncollapsable returns true for every negative ID
     * declared here.
     */
    public static final short SCHEMA_PREFIX           = -1;


    public static final short MODULE_IMPORT           = 8488;
    public static final short VAR_DECL                = 8528;
    public static final short CONSTRUCTION_DECL       = 8453;
    public static final short FUNCTION_NAME           = 8305;
    public static final short FUNCTION_DECL           = 8477;
    public static final short PARAM_LIST              = 306;
    public static final short PARAM                   = 8497;
    public static final short ENCLOSED_EXPR           = 8469;
    public static final short QUERY_BODY              = 8509;

    /**
     * EXPR and EXPR_SINGLE are registered in the static block like the positive IDs, so toString
     * of -2 gives the name EXPR even though the ID is negative.
     */
    public static final short EXPR               = -2;
    public static final short EXPR_SINGLE        = -3;
    public static final short FLWOR_EXPR         = 280;
    public static final short FOR_CLAUSE         = 281;
    public static final short POSITIONAL_VAR     = 8503;
    public static final short LET_CLAUSE         = 290;
    public static final short WHERE_CLAUSE       = 8531;
    public static final short ORDER_BY_CLAUSE    = 8492;
    public static final short ORDER_SPEC_LIST    = 303;
    public static final short ORDER_SPEC         = 302;
    public static final short ORDER_MODIFIER     = -4;
    public static final short QUANTIFIED_EXPR    = 315;
    public static final short TYPESWITCH_EXPR    = 331;
    public static final short CASE_CLAUSE        = 246;
    public static final short IF_EXPR            = 286;
    public static final short OR_EXPR            = 304;
    public static final short AND_EXPR           = 240;
    public static final short COMPARISON_EXPR    = 252;
    public static final short RANGE_EXPR         = 318;
    public static final short ADDITIVE_EXPR      = 239;
    public static final short MULTIPLICATIVE_EXPR= 297;
    public static final short UNION_EXPR         = 333;
    public static final short INTERSECT_EXCEPT_EXPR = 288;
    public static final short INSTANCEOF_EXPR    = 287;
    public static final short TREAT_EXPR         = 329;
    public static final short CASTABLE_EXPR      = 248;
    public static final short CAST_EXPR          = 249;
    public static final short UNARY_EXPR         = 332;
    public static final short VALUE_EXPR         = -5;
    public static final short GENERAL_COMP       = -6;
    public static final short VALUE_COMP         = -7;
    public static final short NODE_COMP          = -8;
    public static final short VALIDATE_EXPR      = 335;
    public static final short PATH_EXPR          = 308;
    public static final short RELATIVE_PATH_EXPR = 319;
    public static final short STEP_EXPR          = -9;
    public static final short AXIS_STEP          = 244;
    public static final short FORWARD_STEP       = 283;
    public static final short FORWARD_AXIS       = -10;
    public static final short ABBREV_FORWARD_STEP= 237;
    public static final short REVERSE_STEP       = -11;
    public static final short REVERSE_AXIS       = -12;
    public static final short ABBREV_REVERSE_STEP= 238;
    public static final short NODE_TEST          = -13;
    public static final short NAME_TEST          = 8491;
    public static final short WILDCARD           = 175;
    public static final short FILTER_EXPR        = 279;
    public static final short PREDICATE_LIST     = 313;
    public static final short PREDICATE          = 312;
    public static final short PRIMARY_EXPR       = -14;
    public static final short LITERAL            = -15;
    public static final short NUMERIC_LITERAL    = -16;
    public static final short VAR_REF            = 8529;
    public static final short PARENTHESIZED_EXPR = 307;
    public static final short CONTEXT_ITEM_EXPR  = 262;
    public static final short ORDERED_EXPR       = 301;
    public static final short UNORDERED_EXPR     = 334;
    public static final short FUNCTION_CALL      = 8476;
    public static final short CONSTRUCTOR        = -17;
    public static final short DIRECT_CONSTRUCTOR = -18;
    public static final short DIR_ELEM_CONSTRUCTOR    = 8463;
    public static final short DIR_ATTRIBUTE_LIST      = 267;
    public static final short DIR_ATTRIBUTE_VALUE     = 8460;
    public static final short QUOT_ATTR_VALUE_CONTENT = -19;
    public static final short APOS_ATTR_VALUE_CONTENT = -20;
    public static final short DIR_ELEM_CONTENT        = 272;
    public static final short DIR_COMMENT_CONSTRUCTOR = 270;
    public static final short DIR_PI_CONSTRUCTOR      = 273;
    public static final short CDATA_SECTION      = 250;
    public static final short COMPUTED_CONSTRUCTOR = -21;
    public static final short COMP_DOC_CONSTRUCTOR  = 255;
    public static final short COMP_ELEM_CONSTRUCTOR = 257;
    public static final short COMP_ELEM_BODY        = 256;
    public static final short LOCAL_NAMESPACE_DECL = 293;
    public static final short COMP_ATTR_CONSTRUCTOR = 253;
    public static final short COMP_TEXT_CONSTRUCTOR = 260;
    public static final short COMP_COMMENT_CONSTRUCTOR = 254;
    public static final short COMP_PI_CONSTRUCTOR   = 259;
    public static final short SINGLE_TYPE           = 327;
    public static final short TYPE_DECLARATION      = 330;
    public static final short SEQUENCE_TYPE         = 8518;
    public static final short OCCURRENCE_INDICATOR  = -22;
    public static final short ITEM_TYPE                 = 289;
    public static final short ATOMIC_TYPE               = -23;
    public static final short KIND_TEST                 = -24;
    public static final short ANY_KIND_TEST             = 241;
    public static final short DOCUMENT_TEST             = 274;
    public static final short TEXT_TEST                 = 163;
    public static final short COMMENT_TEST      = 88;
    public static final short PI_TEST           = 309;
    public static final short ATTRIBUTE_TEST    = 8271;
    public static final short SCHEMA_ATTRIBUTE_TEST     = 8513;
    public static final short ELEMENT_TEST      = 8293;
    public static final short ELEMENT_TEST_TYPE = 8468;
    public static final short SCHEMA_ELEMENT_TEST       = 8515;
    public static final short SCHEMA_ELEMENT_TEST_TYPE  = 8516;
    public static final short ATTRIBUTE_NAME            = -25;
    public static final short ELEMENT_NAME              = -26;
    /**
     * The literal IDs stay below 16384 plus 8192, so bit 0x2000 is clear. For example, 16606 and
     * 8192 is 0, which makes isNoncollapsable false for all four.
     */
    public static final short INTEGER_LITERAL   = 16606;
    public static final short DECIMAL_LITERAL   = 16599;
    public static final short DOUBLE_LITERAL    = 16482;
    public static final short STRING_LITERAL    = 16406;
    public static final short VAR_NAME                  = -27;
    public static final short VALIDATION_MODE           = -28;
    public static final short QNAME             = 16;

    /**
     * None of the U_ update IDs is passed to add. So for U_DELETE, at 180, or any sibling,
     * toString returns null and ruleExists returns false.
     */
    public static final short U_COMPOSITE_UPDATE = 344;
    public static final short U_CONDITIONAL_UPDATE = 343;
    public static final short U_DELETE = 180;
    public static final short U_FLW_UPDATE = 345;
    public static final short U_INSERT = 183;
    public static final short U_RENAME = 186;
    public static final short U_REPLACE = 187;

    /**
     * The M_ IDs use their own range, 400 through 405. All six are registered in the static block,
     * and none has either flag bit set.
     */
    public static final short M_ATTRIBUTE_STEP = 400;
    public static final short M_COMMENT_STEP    = 401;
    public static final short M_ELEMENT_STEP    = 402;
    public static final short M_EXPR_LIST       = 403;
    public static final short M_EXPR_SINGLE_ORIG= 404;
    public static final short M_TEXT_STEP          = 405;

    /**
     * X_CHUNK_EXPR is the only X_ ID not passed to add, so looking up its name gives null. The two
     * group-by IDs, 8533 and 8534, have bit 0x2000 set, so they count as noncollapsable.
     */
    public static final short X_CHUNK_EXPR         = -29;
    public static final short X_GROUP_BY_CLAUSE    = 8533;
    public static final short X_GROUP_BY_CLAUSE2   = 8534;
    public static final short X_INCLUDE_FILE       = 193;
    public static final short X_SORT_MODIFIER      = -30;

    /**
     * Returns the registered rule name, or null for any unregistered ID. The short is widened to
     * int and boxed as an Integer so that it equals the Integer keys stored by add; a boxed Short
     * would never equal an Integer key, and the lookup would always miss. For example, toString of
     * 308 gives the name PATH_EXPR.
     */
    public static String toString(short ruleID) {
        String s = (String)m_ruleMap.get(new Integer(ruleID));
        return s;
    }

    /**
     * Takes an int rather than a short and boxes it to the same Integer key type, so a value
     * outside the short range just finds nothing. A rule counts as existing only when add stored a
     * name for it. Every stored name is a string literal, which is never null, so a null lookup
     * reliably means absent.
     */
    static boolean ruleExists(int ruleID) {
        return m_ruleMap.get(new Integer(ruleID)) != null;
    }

    /**
     * Masks the ID with 0x2000 and ignores every other bit. VAR_DECL at 8528 gives 8528 and 8192
     * equal to 8192, so the result is true. QNAME at 16 gives 0, so the result is false. The ID
     * does not need to be registered in the map for this test to answer.
     */
    static boolean isNoncollapsable(short ruleID) {
        return (ruleID & BIT_NO_COLLAPSE) != 0;
    }

    /**
     * Because the constructor is private, code outside the class cannot create an instance. The
     * class is only a holder for constants and static lookups.
     */
    private XQueryGrammar() {}

    /**
     * Boxes the ID as an Integer key to match the lookups in toString and ruleExists. If the same
     * ID were added twice, the later name would replace the earlier one, since put overwrites an
     * existing key.
     */
    private static void add(int ruleID, String s) {
        m_ruleMap.put(new Integer(ruleID), s);
    }

    /**
     * Must be declared above the static block, because static initializers run in textual order.
     * If the block came first, its add calls would see a null field and fail while the class
     * initializes. Keys are boxed Integer IDs and values are the constants' own names.
     */
    private static final Map m_ruleMap = HashFactory.createMap();

    static {
        // The entries run in alphabetical order of constant name, which is only for reading.
        // Lookups depend solely on each ID's key, and any constant left out of this list resolves
        // to null through toString.
        add(ABBREV_FORWARD_STEP, "ABBREV_FORWARD_STEP");
        add(ABBREV_REVERSE_STEP, "ABBREV_REVERSE_STEP");
        add(ADDITIVE_EXPR, "ADDITIVE_EXPR");
        add(AND_EXPR, "AND_EXPR");
        add(ANY_KIND_TEST, "ANY_KIND_TEST");
        add(ATOMIC_TYPE, "ATOMIC_TYPE");
        add(ATTRIBUTE_NAME, "ATTRIBUTE_NAME");
        add(ATTRIBUTE_TEST, "ATTRIBUTE_TEST");
        add(AXIS_STEP, "AXIS_STEP");
        add(BASE_URI_DECL, "BASE_URI_DECL");
        add(CASE_CLAUSE, "CASE_CLAUSE");
        add(CASTABLE_EXPR, "CASTABLE_EXPR");
        add(CAST_EXPR, "CAST_EXPR");
        add(CDATA_SECTION, "CDATA_SECTION");
        add(COMMENT_TEST, "COMMENT_TEST");
        add(COMPARISON_EXPR, "COMPARISON_EXPR");
        add(COMP_ATTR_CONSTRUCTOR, "COMP_ATTR_CONSTRUCTOR");
        add(COMP_COMMENT_CONSTRUCTOR, "COMP_COMMENT_CONSTRUCTOR");
        add(COMP_DOC_CONSTRUCTOR, "COMP_DOC_CONSTRUCTOR");
        add(COMP_ELEM_BODY, "COMP_ELEM_BODY");
        add(COMP_ELEM_CONSTRUCTOR, "COMP_ELEM_CONSTRUCTOR");
        add(COMP_PI_CONSTRUCTOR, "COMP_PI_CONSTRUCTOR");
        add(COMP_TEXT_CONSTRUCTOR, "COMP_TEXT_CONSTRUCTOR");
        add(COMPUTED_CONSTRUCTOR, "COMPUTED_CONSTRUCTOR");
        add(CONSTRUCTION_DECL, "CONSTRUCTION_DECL");
        add(CONSTRUCTOR, "CONSTRUCTOR");
        add(CONTEXT_ITEM_EXPR, "CONTEXT_ITEM_EXPR");
        add(DECIMAL_LITERAL, "DECIMAL_LITERAL");
        add(DEFAULT_COLLATION_DECL, "DEFAULT_COLLATION_DECL");
        add(DEFAULT_NAMESPACE_DECL, "DEFAULT_NAMESPACE_DECL");
        add(DEFAULT_ORDERING_DECL, "DEFAULT_ORDERING_DECL");
        add(DIR_ATTRIBUTE_LIST, "DIR_ATTRIBUTE_LIST");
        add(DIR_ATTRIBUTE_VALUE, "DIR_ATTRIBUTE_VALUE");
        add(DIR_COMMENT_CONSTRUCTOR, "DIR_COMMENT_CONSTRUCTOR");
        add(DIRECT_CONSTRUCTOR, "DIRECT_CONSTRUCTOR");
        add(DIR_ELEM_CONSTRUCTOR, "DIR_ELEM_CONSTRUCTOR");
        add(DIR_ELEM_CONTENT, "DIR_ELEM_CONTENT");
        add(DIR_PI_CONSTRUCTOR, "DIR_PI_CONSTRUCTOR");
        add(DOCUMENT_TEST, "DOCUMENT_TEST");
        add(DOUBLE_LITERAL, "DOUBLE_LITERAL");
        add(ELEMENT_NAME, "ELEMENT_NAME");
        add(ELEMENT_TEST, "ELEMENT_TEST");
        add(ELEMENT_TEST_TYPE, "ELEMENT_TEST_TYPE");
        add(ENCLOSED_EXPR, "ENCLOSED_EXPR");
        add(EXPR, "EXPR");
        add(EXPR_SINGLE, "EXPR_SINGLE");
        add(FILTER_EXPR, "FILTER_EXPR");
        add(FLWOR_EXPR, "FLWOR_EXPR");
        add(FOR_CLAUSE, "FOR_CLAUSE");
        add(FORWARD_AXIS, "FORWARD_AXIS");
        add(FORWARD_STEP, "FORWARD_STEP");
        add(FUNCTION_CALL, "FUNCTION_CALL");
        add(FUNCTION_DECL, "FUNCTION_DECL");
        add(GENERAL_COMP, "GENERAL_COMP");
        add(IF_EXPR, "IF_EXPR");
        add(IMPORT, "IMPORT");
        add(INSTANCEOF_EXPR, "INSTANCEOF_EXPR");
        add(INTEGER_LITERAL, "INTEGER_LITERAL");
        add(INTERSECT_EXCEPT_EXPR, "INTERSECT_EXCEPT_EXPR");
        add(ITEM_TYPE, "ITEM_TYPE");
        add(KIND_TEST, "KIND_TEST");
        add(LET_CLAUSE, "LET_CLAUSE");
        add(LIBRARY_MODULE, "LIBRARY_MODULE");
        add(LITERAL, "LITERAL");
        add(LOCAL_NAMESPACE_DECL, "LOCAL_NAMESPACE_DECL");
        add(MAIN_MODULE, "MAIN_MODULE");
        add(MODULE, "MODULE");
        add(MODULE_DECL, "MODULE_DECL");
        add(MODULE_IMPORT, "MODULE_IMPORT");
        add(MULTIPLICATIVE_EXPR, "MULTIPLICATIVE_EXPR");
        add(NAMESPACE_DECL, "NAMESPACE_DECL");
        add(NAME_TEST, "NAME_TEST");
        add(NODE_COMP, "NODE_COMP");
        add(NODE_TEST, "NODE_TEST");
        add(NUMERIC_LITERAL, "NUMERIC_LITERAL");
        add(OCCURRENCE_INDICATOR, "OCCURRENCE_INDICATOR");
        add(ORDER_BY_CLAUSE, "ORDER_BY_CLAUSE");
        add(ORDERED_EXPR, "ORDERED_EXPR");
        add(ORDER_MODIFIER, "ORDER_MODIFIER");
        add(ORDER_SPEC, "ORDER_SPEC");
        add(ORDER_SPEC_LIST, "ORDER_SPEC_LIST");
        add(OR_EXPR, "OR_EXPR");
        add(PARAM, "PARAM");
        add(PARAM_LIST, "PARAM_LIST");
        add(PARENTHESIZED_EXPR, "PARENTHESIZED_EXPR");
        add(PATH_EXPR, "PATH_EXPR");
        add(PI_TEST, "PI_TEST");
        add(POSITIONAL_VAR, "POSITIONAL_VAR");
        add(PREDICATE, "PREDICATE");
        add(PREDICATE_LIST, "PREDICATE_LIST");
        add(PRIMARY_EXPR, "PRIMARY_EXPR");
        add(PROLOG, "PROLOG");
        add(QNAME, "QNAME");
        add(QUANTIFIED_EXPR, "QUANTIFIED_EXPR");
        add(QUERY_BODY, "QUERY_BODY");
        add(RANGE_EXPR, "RANGE_EXPR");
        add(RELATIVE_PATH_EXPR, "RELATIVE_PATH_EXPR");
        add(REVERSE_AXIS, "REVERSE_AXIS");
        add(REVERSE_STEP, "REVERSE_STEP");
        add(SCHEMA_ATTRIBUTE_TEST, "SCHEMA_ATTRIBUTE_TEST");
        add(SCHEMA_ELEMENT_TEST, "SCHEMA_ELEMENT_TEST");
        add(SCHEMA_ELEMENT_TEST_TYPE, "SCHEMA_ELEMENT_TEST_TYPE");
        add(SCHEMA_IMPORT, "SCHEMA_IMPORT");
        add(SCHEMA_PREFIX, "SCHEMA_PREFIX");
        add(SEQUENCE_TYPE, "SEQUENCE_TYPE");
        add(SINGLE_TYPE, "SINGLE_TYPE");
        add(STEP_EXPR, "STEP_EXPR");
        add(STRING_LITERAL, "STRING_LITERAL");
        add(TEXT_TEST, "TEXT_TEST");
        add(TREAT_EXPR, "TREAT_EXPR");
        add(TYPE_DECLARATION, "TYPE_DECLARATION");
        add(TYPESWITCH_EXPR, "TYPESWITCH_EXPR");
        add(UNARY_EXPR, "UNARY_EXPR");
        add(UNION_EXPR, "UNION_EXPR");
        add(UNORDERED_EXPR, "UNORDERED_EXPR");
        add(VALIDATE_EXPR, "VALIDATE_EXPR");
        add(VALIDATION_MODE, "VALIDATION_MODE");
        add(VALUE_COMP, "VALUE_COMP");
        add(VALUE_EXPR, "VALUE_EXPR");
        add(VAR_DECL, "VAR_DECL");
        add(VAR_NAME, "VAR_NAME");
        add(VAR_REF, "VAR_REF");
        add(VERSION_DECL, "VERSION_DECL");
        add(WHERE_CLAUSE, "WHERE_CLAUSE");
        add(WILDCARD, "WILDCARD");
        add(XML_SPACE_DECL, "XML_SPACE_DECL");

        // The M_ entries are added after the main list; their order relative to it does not affect
        // any lookup.
        add(M_ATTRIBUTE_STEP, "M_ATTRIBUTE_STEP");
        add(M_COMMENT_STEP, "M_COMMENT_STEP");
        add(M_ELEMENT_STEP, "M_ELEMENT_STEP");
        add(M_EXPR_LIST, "M_EXPR_LIST");
        add(M_EXPR_SINGLE_ORIG, "M_EXPR_SINGLE_ORIG");
        add(M_TEXT_STEP, "M_TEXT_STEP");

        // Only four X_ entries are registered here. The remaining X_ constant and all U_ constants
        // have no name in the map.
        add(X_GROUP_BY_CLAUSE, "X_GROUP_BY_CLAUSE");
        add(X_GROUP_BY_CLAUSE2, "X_GROUP_BY_CLAUSE2");
        add(X_INCLUDE_FILE, "X_INCLUDE_FILE");
        add(X_SORT_MODIFIER, "X_SORT_MODIFIER");
    }
}
