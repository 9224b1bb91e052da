/*
 * Defines the token contract for an XQuery parser: a token reports a short kind code, its offset
 * in the input and its source text, and the nested Kind interface supplies the named code values
 * that the kind method returns. Code that consumes tokens compares kind() against these constants
 * to decide how to treat each token.
 */
package weblogic.xml.query.compiler.parser;

/**
 * Members of an interface are implicitly public and abstract, so any implementation must provide
 * all three accessors. Offsets are int while kinds are short, so a kind value must fit the signed
 * 16-bit range.
 */
public interface XQueryDeprecatedToken {

  /**
   * Defines the kind codes for XQuery tokens.
   */
  static interface Kind {
    /**
     * Every field here is implicitly public static final and a compile-time constant, so callers
     * may use them as switch case labels. The compiler copies the values into the calling classes,
     * so changing a number requires recompiling every class that uses it.
     */
    static final short ANCESTOR_AXIS = 71;
    static final short ANCESTOR_OR_SELF_AXIS = 72;
    static final short AND = 73;
    static final short AS = 74;
    static final short ASCENDING = 75;
    /**
     * Declaration order does not follow numeric order. ASSIGN sits among the 70s alphabetically
     * but uses 211 from the 211–235 band, so nothing may rely on the position of a constant in
     * this list or on comparing codes by size.
     */
    static final short ASSIGN = 211;
    static final short AT = 76;
    static final short AT_SIGN = 212;
    static final short ATTRIBUTE_CTOR = 78;
    static final short ATTRIBUTE_TEST = 79;
    static final short ATTRIBUTE_AXIS = 77;
    static final short BAR = 213;
    static final short BASE_URI = 80;
    static final short BY = 81;
    static final short CASE = 82;
    static final short CAST = 83;
    static final short CASTABLE = 84;
    static final short CHILD_AXIS = 85;
    static final short COLLATION = 86;
    static final short COLON_COLON = 214;
    /**
     * Codes in this file fall into separate bands: 6–29, 71–194, 211–235 and -1001 to -1003.
     * Numbers inside each band are skipped in places (8, 9, 104, 127, 223 and others are unused),
     * so adding a constant needs an unused number.
     */
    static final short COMMA = 6;
    static final short COMMENT_CTOR = 87;
    static final short COMMENT_TEST = 88;
    static final short CONSTRUCTION = 89;
    static final short DECIMAL_LITERAL = 215;
    static final short DECLARE = 90;
    static final short DEFAULT = 91;
    static final short DESCENDANT_AXIS = 92;
    static final short DESCENDANT_OR_SELF_AXIS = 93;
    static final short DESCENDING = 94;
    static final short DIV = 95;
    static final short DOCUMENT = 96;
    static final short DOCUMENT_NODE = 97;
    static final short DOLLAR = 216;
    static final short DOT = 217;
    static final short DOT_DOT = 218;
    static final short DOUBLE_LITERAL = 98;
    static final short ELEMENT = 99;
    static final short ELEMENT_CTOR = 100;
    static final short ELEMENT_TEST = 101;
    static final short ELSE = 102;
    static final short EMPTY = 103;
    /**
     * EQ (105) and EQUAL (7) are separate codes from different bands. A check for one does not
     * match the other.
     */
    static final short EQ = 105;
    static final short EQUAL = 7;
    static final short EVERY = 106;
    static final short EXCEPT = 107;
    static final short EXPR_COMMENT = 10;
    static final short EXTERNAL = 108;
    static final short FOLLOWING_AXIS = 109;
    /**
     * These two constants break the alphabetical order of the list but keep their own codes, 154
     * and 155. They sit next to SCHEMA (153) and SELF_AXIS (156) numerically, not next to the
     * FOLLOWING constants around them.
     */
    static final short SCHEMA_ATTRIBUTE = 154;
    static final short SCHEMA_ELEMENT = 155;
    static final short FOLLOWING_SIBLING_AXIS = 110;
    static final short FOR = 111;
    static final short FUNCTION = 112;
    static final short FUNCTION_NAME = 113;
    static final short GE = 114;
    static final short GREATER = 219;
    static final short GREATER_EQUAL = 220;
    static final short GREATER_GREATER = 221;
    static final short GREATEST = 115;
    static final short GT = 116;
    static final short IDIV = 117;
    static final short IF = 118;
    static final short IMPORT = 119;
    static final short IN = 120;
    static final short INSTANCE = 121;
    static final short INTEGER_LITERAL = 222;
    static final short INTERSECT = 122;
    static final short IS = 123;
    static final short ITEM = 124;
    static final short LAX = 125;
    static final short LBRACE = 11;
    static final short LBRACKET = 224;
    static final short LE = 126;
    static final short LESS = 225;
    static final short LESS_EQUAL = 226;
    static final short LESS_LESS = 227;
    static final short LET = 128;
    static final short LPAREN = 12;
    static final short MINUS = 228;
    static final short NAMESPACE = 132;
    static final short NCNAME_STAR = 133;
    static final short NE = 134;
    static final short NODE = 135;
    static final short NOT_EQUAL = 229;
    static final short OF = 136;
    static final short OR = 140;
    static final short ORDER = 141;
    static final short ORDERED = 142;
    static final short ORDERING = 143;
    static final short PARENT_AXIS = 144;
    static final short PLUS = 230;
    static final short PRAGMA = 145;
    static final short PRECEDING_AXIS = 146;
    static final short PRECEDING_SIBLING_AXIS = 147;
    static final short PREDEFINED_ENTITY_REF = 15;
    static final short PRESERVE = 148;
    static final short PROCESSING_INSTRUCTION_CTOR = 149;
    static final short PROCESSING_INSTRUCTION_TEST = 150;
    static final short QNAME = 16;
    static final short QUESTION = 231;
    static final short QUOTE = 17;
    static final short RBRACE = 18;
    static final short RBRACKET = 232;
    static final short RETURN = 151;
    static final short RPAREN = 19;
    static final short S = 20;
    static final short SATISFIES = 152;
    static final short SCHEMA = 153;
    static final short SELF_AXIS = 156;
    static final short SEMICOLON = 21;
    static final short SLASH = 233;
    static final short SLASH_SLASH = 234;
    static final short SOME = 157;
    static final short STABLE = 158;
    static final short STAR = 235;
    static final short STAR_NCNAME = 159;
    static final short STRICT = 160;
    static final short STRING_LITERAL = 22;
    static final short STRIP = 161;
    static final short TEXT_CTOR = 162;
    static final short TEXT_TEST = 163;
    static final short THEN = 164;
    static final short TO = 165;
    static final short TREAT = 166;
    static final short TYPE = 167;
    static final short TYPESWITCH = 168;
    static final short UNION = 169;
    static final short UNORDERED = 170;
    static final short VALIDATE = 171;
    static final short VARIABLE = 172;
    static final short VERSION = 173;
    static final short WHERE = 174;
    static final short WILDCARD = 175;
    static final short XML_CDATA_SECTION = 23;
    static final short XML_EMPTY_ELEMENT_END = 25;
    static final short XML_END_TAG_START = 26;
    static final short XML_PROCESSING_INSTRUCTION = 27;
    static final short XMLSPACE = 176;
    static final short XML_TAG_END = 28;
    static final short XML_TAG_START = 29;
    static final short XQUERY = 177;
    /**
     * The constants with the U_ prefix use the consecutive codes 178 to 189, directly after XQUERY
     * at 177.
     */
    static final short U_AFTER = 178;
    static final short U_BEFORE = 179;
    static final short U_DELETE = 180;
    static final short U_DO = 181;
    static final short U_FIRST = 182;
    static final short U_INSERT = 183;
    static final short U_INTO = 184;
    static final short U_LAST = 185;
    static final short U_RENAME = 186;
    static final short U_REPLACE = 187;
    static final short U_VALUE = 188;
    static final short U_WITH = 189;
    /**
     * The constants with the X_ prefix use the consecutive codes 190 to 194, which continue the
     * same run after the U_ group. X_STABLE (194) is a separate code from STABLE (158).
     */
    static final short X_FILE = 190;
    static final short X_GROUP = 191;
    static final short X_IMPLEMENTED = 192;
    static final short X_INCLUDE = 193;
    static final short X_STABLE = 194;
    /**
     * These three codes are negative and lie far below every other value, so they cannot collide
     * with the positive bands. They still fit a short, whose range is -32768 to 32767.
     */
    static final short ATOMIC = -1001;
    static final short VALIDATION = -1002;
    static final short X_CHUNK = -1003;
  }

  /**
   * Returns a code that identifies the type of this token.
   */
  public short kind();

  /**
   * Returns the offset of this token in the parsed input stream.
   */
  public int offset();

  /**
   * Returns the text from the input stream that is represented by this token.
   */
  public String text();
}
