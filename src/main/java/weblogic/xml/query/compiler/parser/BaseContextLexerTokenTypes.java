/*
 * Integer token-type codes shared by a lexer and the parsers that read its tokens:
 * single-character and XML markup tokens come first, then keyword tokens prefixed with B_, and the
 * values must stay in step with whatever code compares token types by number.
 */
package weblogic.xml.query.compiler.parser;

public interface BaseContextLexerTokenTypes
{
	/**
	 * EOF and NULL_TREE_LOOKAHEAD match ANTLR's reserved type numbers, so the other types start at
	 * 4 and 2 is left unused.
	 */
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int APOS = 4;
	int CHAR = 5;
	int COMMA = 6;
	int EQUAL = 7;
	int ESCAPE_APOS = 8;
	int ESCAPE_QUOT = 9;
	/**
	 * LexerManager's constructor marks 10, 67 and 20 as ignored by raw number, which here are
	 * EXPR_COMMENT, OLD_COMMENT and S, so renumbering any of these changes which tokens are
	 * dropped from the stream.
	 */
	int EXPR_COMMENT = 10;
	int LBRACE = 11;
	int LPAREN = 12;
	int PERCENT_LBRACE = 13;
	int PERCENT_RBRACE = 14;
	int PREDEFINED_ENTITY_REF = 15;
	int QNAME = 16;
	int QUOTE = 17;
	int RBRACE = 18;
	int RPAREN = 19;
	/**
	 * LexerManager.setWhiteSpaceHandling re-enables S tokens only while an XQueryContentLexer is
	 * the current lexer.
	 */
	int S = 20;
	int SEMICOLON = 21;
	int STRING_LITERAL = 22;
	int XML_CDATA_SECTION = 23;
	int XML_COMMENT = 24;
	int XML_EMPTY_ELEMENT_END = 25;
	int XML_END_TAG_START = 26;
	int XML_PROCESSING_INSTRUCTION = 27;
	int XML_TAG_END = 28;
	int XML_TAG_START = 29;
	int B_ANCESTORS = 30;
	int B_BUILTIN = 31;
	int B_BY = 32;
	int B_COLLATION = 33;
	int B_COMMENT = 34;
	int B_COMMUTATIVE = 35;
	int B_COMPILER = 36;
	int B_DATA = 37;
	int B_DATASOURCE = 38;
	int B_DEFINE = 39;
	int B_DOCORDER = 40;
	int B_DOWN = 41;
	int B_DUPLICATES = 42;
	int B_FOR = 43;
	int B_FUNCTION = 44;
	int B_IDTYPE = 45;
	int B_IGNORES = 46;
	int B_IMPLEMENTED = 47;
	int B_IMPLEMENTS = 48;
	int B_IMPLICIT = 49;
	int B_INPUT = 50;
	int B_INTERNAL = 51;
	int B_ISMAP = 52;
	int B_KEYWORD = 53;
	int B_LEVEL = 54;
	int B_MAP = 55;
	int B_MAX = 56;
	int B_NAVIGATION = 57;
	int B_NEWNODES = 58;
	int B_OPERATOR = 59;
	int B_ORDER = 60;
	int B_PUSH = 61;
	int B_RUNTIME = 62;
	int B_TO = 63;
	int B_TYPECHECKED = 64;
	int B_TYPES = 65;
	int B_UP = 66;
	int OLD_COMMENT = 67;
	int QUESTION_MARK = 68;
	int B_CLUSTERONLY = 69;
	int B_GENERIC = 70;
	int Digit = 71;
	int EscapeApos = 72;
	int EscapeQuot = 73;
	int Letter = 74;
	int NCName = 75;
	int NCNameChar = 76;
	int S1 = 77;
}
