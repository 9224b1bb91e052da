/*
 * Represents one lexical token for the XQuery parser by extending the ANTLR common token with a
 * stream index, a character offset, a URI and a separately stored raw text. Equality and hashing
 * depend only on the token type and text, so two tokens at different positions with the same kind
 * and text compare equal. Index, offset and URI are assigned through package-private setters,
 * while the raw text has a public setter. The accessors kind, offset and text delegate to the
 * ANTLR getters and to the local offset field.
 */
package weblogic.xml.query.compiler.parser;

import antlr.CommonToken;

public final class XQueryToken extends CommonToken
  implements XQueryDeprecatedToken
{
  // Token kinds visible through this token class.
  public static interface Type
  {
    /**
     * These ints are the values getType can report and that kind narrows to a short. The numbering
     * is sparse, so values between entries, such as 13, 14 or 223, have no named kind in this
     * interface.
     */
    public static final int APOS = 4;
    public static final int CHAR = 5;
    public static final int COMMA = 6;
    public static final int EQUAL = 7;
    public static final int ESCAPE_APOS = 8;
    public static final int ESCAPE_QUOT = 9;
    public static final int EXPR_COMMENT = 10;
    public static final int LBRACE = 11;
    public static final int LPAREN = 12;
    public static final int PREDEFINED_ENTITY_REF = 15;
    public static final int QNAME = 16;
    public static final int QUOTE = 17;
    public static final int RBRACE = 18;
    public static final int RPAREN = 19;
    public static final int S = 20;
    public static final int SEMICOLON = 21;
    public static final int STRING_LITERAL = 22;
    public static final int XML_CDATA_SECTION = 23;
    public static final int XML_COMMENT = 24;
    public static final int XML_EMPTY_ELEMENT_END = 25;
    public static final int XML_END_TAG_START = 26;
    public static final int XML_PROCESSING_INSTRUCTION = 27;
    public static final int XML_TAG_END = 28;
    public static final int XML_TAG_START = 29;
    public static final int OLD_COMMENT = 67;
    public static final int QUESTION_MARK = 68;
    public static final int ANCESTOR_AXIS = 71;
    public static final int ANCESTOR_OR_SELF_AXIS = 72;
    public static final int AND = 73;
    public static final int AS = 74;
    public static final int ASCENDING = 75;
    public static final int AT = 76;
    public static final int ATTRIBUTE_AXIS = 77;
    public static final int ATTRIBUTE_CTOR = 78;
    public static final int ATTRIBUTE_TEST = 79;
    public static final int BASE_URI = 80;
    public static final int BY = 81;
    public static final int CASE = 82;
    public static final int CAST = 83;
    public static final int CASTABLE = 84;
    public static final int CHILD_AXIS = 85;
    public static final int COLLATION = 86;
    public static final int COMMENT_CTOR = 87;
    public static final int COMMENT_TEST = 88;
    public static final int CONSTRUCTION = 89;
    public static final int DECLARE = 90;
    public static final int DEFAULT = 91;
    public static final int DESCENDANT_AXIS = 92;
    public static final int DESCENDANT_OR_SELF_AXIS = 93;
    public static final int DESCENDING = 94;
    public static final int DIV = 95;
    public static final int DOCUMENT = 96;
    public static final int DOCUMENT_NODE = 97;
    public static final int DOUBLE_LITERAL = 98;
    public static final int ELEMENT = 99;
    public static final int ELEMENT_CTOR = 100;
    public static final int ELEMENT_TEST = 101;
    public static final int ELSE = 102;
    public static final int EMPTY = 103;
    public static final int ENCODING = 104;
    public static final int EQ = 105;
    public static final int EVERY = 106;
    public static final int EXCEPT = 107;
    public static final int EXTERNAL = 108;
    public static final int FOLLOWING_AXIS = 109;
    public static final int FOLLOWING_SIBLING_AXIS = 110;
    public static final int FOR = 111;
    public static final int FUNCTION = 112;
    public static final int FUNCTION_NAME = 113;
    public static final int GE = 114;
    public static final int GREATEST = 115;
    public static final int GT = 116;
    public static final int IDIV = 117;
    public static final int IF = 118;
    public static final int IMPORT = 119;
    public static final int IN = 120;
    public static final int INSTANCE = 121;
    public static final int INTERSECT = 122;
    public static final int IS = 123;
    public static final int ITEM = 124;
    public static final int LAX = 125;
    public static final int LE = 126;
    public static final int LEAST = 127;
    public static final int LET = 128;
    public static final int LT = 129;
    public static final int MOD = 130;
    public static final int MODULE = 131;
    public static final int NAMESPACE = 132;
    public static final int NCNAME_STAR = 133;
    public static final int NE = 134;
    public static final int NODE = 135;
    public static final int OF = 136;
    public static final int OI_PLUS = 137;
    public static final int OI_QUESTION = 138;
    public static final int OI_STAR = 139;
    public static final int OR = 140;
    public static final int ORDER = 141;
    public static final int ORDERED = 142;
    public static final int ORDERING = 143;
    public static final int PARENT_AXIS = 144;
    public static final int PRAGMA = 145;
    public static final int PRECEDING_AXIS = 146;
    public static final int PRECEDING_SIBLING_AXIS = 147;
    public static final int PRESERVE = 148;
    public static final int PROCESSING_INSTRUCTION_CTOR = 149;
    public static final int PROCESSING_INSTRUCTION_TEST = 150;
    public static final int RETURN = 151;
    public static final int SATISFIES = 152;
    public static final int SCHEMA = 153;
    public static final int SCHEMA_ATTRIBUTE = 154;
    public static final int SCHEMA_ELEMENT = 155;
    public static final int SELF_AXIS = 156;
    public static final int SOME = 157;
    public static final int STABLE = 158;
    public static final int STAR_NCNAME = 159;
    public static final int STRICT = 160;
    public static final int STRIP = 161;
    public static final int TEXT_CTOR = 162;
    public static final int TEXT_TEST = 163;
    public static final int THEN = 164;
    public static final int TO = 165;
    public static final int TREAT = 166;
    public static final int TYPE = 167;
    public static final int TYPESWITCH = 168;
    public static final int UNION = 169;
    public static final int UNORDERED = 170;
    public static final int VALIDATE = 171;
    public static final int VARIABLE = 172;
    public static final int VERSION = 173;
    public static final int WHERE = 174;
    public static final int WILDCARD = 175;
    public static final int XMLSPACE = 176;
    public static final int XQUERY = 177;
    public static final int U_AFTER = 178;
    public static final int U_BEFORE = 179;
    public static final int U_DELETE = 180;
    public static final int U_DO = 181;
    public static final int U_FIRST = 182;
    public static final int U_INSERT = 183;
    public static final int U_INTO = 184;
    public static final int U_LAST = 185;
    public static final int U_RENAME = 186;
    public static final int U_REPLACE = 187;
    public static final int U_VALUE = 188;
    public static final int U_WITH = 189;
    public static final int X_FILE = 190;
    public static final int X_GROUP = 191;
    public static final int X_IMPLEMENTED = 192;
    public static final int X_INCLUDE = 193;
    public static final int X_STABLE = 194;
    public static final int ASSIGN = 211;
    public static final int AT_SIGN = 212;
    public static final int BAR = 213;
    public static final int COLON_COLON = 214;
    public static final int DECIMAL_LITERAL = 215;
    public static final int DOLLAR = 216;
    public static final int DOT = 217;
    public static final int DOT_DOT = 218;
    public static final int GREATER = 219;
    public static final int GREATER_EQUAL = 220;
    public static final int GREATER_GREATER = 221;
    public static final int INTEGER_LITERAL = 222;
    public static final int LBRACKET = 224;
    public static final int LESS = 225;
    public static final int LESS_EQUAL = 226;
    public static final int LESS_LESS = 227;
    public static final int MINUS = 228;
    public static final int NOT_EQUAL = 229;
    public static final int PLUS = 230;
    public static final int QUESTION = 231;
    public static final int RBRACKET = 232;
    public static final int SLASH = 233;
    public static final int SLASH_SLASH = 234;
    public static final int STAR = 235;
    public static final int CDATA_SECTION = 250;
    public static final int ITEM_TYPE = 289;
  }
  // index of the token
  private int m_index;

  /**
   * Stays null until setURI is called, since none of the constructors assign it.
   */
  private String m_uri;

  /**
   * Kept apart from the ANTLR line and column fields. It defaults to 0 until setOffset runs, and
   * offset() reports this value.
   */
  private int offset;

  /**
   * Returns 0 for a token whose index was never set, which is also the smallest value setIndex
   * accepts, so this getter alone cannot tell an unset index from the first one.
   */
  public int getIndex() {
    return m_index;
  }

  public int getOffset() {
    return offset;
  }

  public String getURI() {
    return m_uri;
  }

  @Override
  public int hashCode() {
    // Consistent with equals because it mixes exactly the two values equals compares. For example,
    // a token of type 16 with null text hashes to 16 ^ 0 = 16.
    return getType() ^ (getText() != null ? getText().hashCode() : 0);
  }

  @Override
  public String toString() {
    // Returns only the token text, which is null for a token built without text, so string
    // concatenation would print "null".
    return getText();
  }

  void setIndex(int index) {
    // The non-negative check runs only when assertions are enabled; otherwise a negative index is
    // stored unchanged.
    assert index >= 0;
    m_index = index;
  }

  /**
   * Leaves type and text at the CommonToken defaults, and index, offset and URI at their field
   * defaults.
   */
  public XQueryToken() {
  }

  public XQueryToken(String s) {
    super(s);
  }

  public XQueryToken(int t, String s) {
    super(t, s);
  }

  @Override
  public boolean equals(Object that) {
    // Because the class is final, matching classes means the argument is exactly an XQueryToken,
    // which makes the cast below succeed. A null argument returns false before the identity test.
    if (that == null || that.getClass() != getClass()) {
      return false;
    }
    if (that == this) {
      return true;
    }
    XQueryToken t = (XQueryToken) that;
    // Index, offset, URI and original text are deliberately not compared, so tokens from different
    // positions can be equal.
    if (t.getType() != this.getType()) {
      return false;
    }
    // Null text equals only null text; without this branch, calling equals on a null text would
    // throw.
    if (t.getText() == null) {
      return this.getText() == null;
    }

    return t.getText().equals(this.getText());
  }

  @Override
  public short kind() {
    // The narrowing cast loses nothing for the listed kinds, which run from 4 to 289 and so fit in
    // a short. For example, ITEM_TYPE 289 stays 289.
    return (short) getType();
  }

  @Override
  public int offset() {
    // Reports the offset field from setOffset, not any CommonToken position.
    return getOffset();
  }

  void setOffset(int i) {
    this.offset = i;
  }

  @Override
  public String text() {
    // Returns the possibly processed token text from getText, not the value held in originalText.
    return getText();
  }

  void setURI(String uri) {
    this.m_uri = uri;
  }

  // Raw text of the token
  private String originalText;

  public String getOriginalText() {
    return originalText;
  }

  /**
   * Unlike the other setters, this one is public, so code outside the package can replace the raw
   * text after construction.
   */
  public void setOriginalText(String originalText) {
    this.originalText = originalText;
  }

}
