package weblogic.xml.query.compiler.parser;

import antlr.CharStreamException;
import antlr.LexerSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;

import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import weblogic.xml.query.exceptions.XQueryException;

/**
 * Lexer of XQuery expressions. Names come out as QNAME tokens (keywords included; the parser
 * tells them apart). A '<' that cannot be a comparison starts a direct constructor, which the
 * XQueryContentLexer reads; a lexer pushed for an enclosed expression pops itself at its closing
 * brace.
 */
public final class XQueryMainLexer extends XQueryLexer implements XQueryMainLexerTokenTypes {

  /** Names after which an expression, so possibly a direct constructor, follows. */
  private static final Set EXPR_KEYWORDS = new HashSet(Arrays.asList(new String[] {
    "return", "then", "else", "in", "satisfies", "and", "or", "div", "idiv", "mod", "eq", "ne",
    "lt", "le", "gt", "ge", "is", "to", "union", "intersect", "except", "where", "by", "do",
    "insert", "delete", "replace", "with", "into", "after", "before", "rename", "of"}));

  /**
   * Set only for lexers pushed at an enclosed expression; the public constructor leaves it false,
   * so the top-level lexer never pops itself.
   */
  private final boolean m_enclosed;
  /**
   * Opening minus closing braces read by this lexer; popping happens only when it returns to
   * exactly zero, so braces nested inside the enclosed expression do not end it early.
   */
  private int m_braceDepth;
  /**
   * Type of the last significant token. It starts at 0, ANTLR's invalid type, which tagAllowed
   * handles in its default case, so a '<' at the very start of the input opens a constructor.
   */
  private int m_lastType;
  /**
   * The significant token before m_lastType; it tells a variable named like a keyword ($return)
   * from the keyword itself.
   */
  private int m_beforeLastType;
  /**
   * Text of the token in m_lastType, checked against EXPR_KEYWORDS when that token is a QNAME.
   */
  private String m_lastText;

  public XQueryMainLexer(Reader in) {
    this(new LexerSharedInputState(in), false);
  }

  /**
   * @param enclosed true for a lexer pushed at the '{' of an enclosed expression in element
   *                 content or an attribute value
   */
  XQueryMainLexer(LexerSharedInputState state, boolean enclosed) {
    super(state);
    m_enclosed = enclosed;
  }

  Token lex() throws RecognitionException, CharStreamException, TokenStreamException {
    Token t = scan();
    int type = t.getType();
    if (type != S && type != EXPR_COMMENT && type != OLD_COMMENT && type != PRAGMA) {
      m_beforeLastType = m_lastType;
      m_lastType = type;
      m_lastText = t.getText();
    }
    return t;
  }

  private Token scan() throws RecognitionException, CharStreamException, TokenStreamException {
    // Clears the text collected for the previous token before scanning the next one.
    resetText();
    char c = LA(1);
    if (c == EOF_CHAR) {
      return token(Token.EOF_TYPE, "<EOF>");
    }
    if (skipSpace()) {
      return token(S, null);
    }
    if (isNameStart(c)) {
      String n = name(true);
      // An unprefixed name followed by ':*' is a namespace wildcard: 'xs:*' becomes NCNAME_STAR
      // with the text 'xs:*'. A prefixed name such as 'a:b' is never extended this way.
      if (LA(1) == ':' && LA(2) == '*' && n.indexOf(':') < 0) {
        next();
        next();
        return token(NCNAME_STAR, n + ":*");
      }
      return token(QNAME, n);
    }
    // A digit, or a '.' followed by a digit as in '.5', starts a number; a lone '.' goes to the
    // DOT case below.
    if (Character.isDigit(c) || (c == '.' && Character.isDigit(LA(2)))) {
      return number();
    }
    switch (c) {
    case '"':
    case '\'':
      return string();
    case '(':
      next();
      if (LA(1) == ':') {
        return comment();
      }
      return token(LPAREN, null);
    case '{':
      next();
      // '{--' opens an old-style comment that runs to '--}' and is not counted as a brace.
      if (LA(1) == '-' && LA(2) == '-') {
        until("--}");
        return token(OLD_COMMENT, null);
      }
      m_braceDepth++;
      return token(LBRACE, null);
    case '}':
      next();
      Token t = token(RBRACE, null);
      // Every '}' lowers the count, but only an enclosed lexer that reaches zero pops itself; the
      // RBRACE token is still returned by this lexer.
      if (--m_braceDepth == 0 && m_enclosed) {
        m_lexerManager.popLexer();
      }
      return t;
    case '<':
      if (tagAllowed()) {
        // a direct constructor: the content lexer reads it, starting with this '<'
        XQueryContentLexer cl = new XQueryContentLexer(getInputState());
        cl.setLexerManager(m_lexerManager);
        // Recorded as if a tag had just ended, so when this lexer resumes after the constructor, a
        // following '<' counts as a comparison.
        m_lastType = XML_TAG_END;
        m_lexerManager.pushLexer(cl);
        m_lexerManager.retry();
      }
      next();
      // '<=' gives LESS_EQUAL, '<<' gives LESS_LESS, and anything else gives LESS; the '>' case
      // below works the same way.
      return pair('=', LESS_EQUAL, '<', LESS_LESS, LESS);
    case '>':
      next();
      return pair('=', GREATER_EQUAL, '>', GREATER_GREATER, GREATER);
    case '/':
      next();
      return pair('/', SLASH_SLASH, '/', SLASH_SLASH, SLASH);
    case '.':
      next();
      return pair('.', DOT_DOT, '.', DOT_DOT, DOT);
    case ':':
      next();
      // There is no one-character form: ':=' gives ASSIGN, '::' gives COLON_COLON, and a lone ':'
      // is an error.
      return pair('=', ASSIGN, ':', COLON_COLON, 0);
    case '!':
      next();
      return pair('=', NOT_EQUAL, '=', NOT_EQUAL, 0);
    case '*':
      next();
      // '*:name' becomes one STAR_NCNAME token; '*' followed by anything else is STAR, whether it
      // is later read as a wildcard or as multiplication.
      if (LA(1) == ':' && isNameStart(LA(2))) {
        next();
        return token(STAR_NCNAME, "*:" + name(false));
      }
      return token(STAR, null);
    default:
      // The character's position in this string indexes SINGLE_TYPES, e.g. ')' at position 4 gives
      // RPAREN.
      int type = "$@,;)[]+-|?=".indexOf(c);
      if (type < 0) {
        throw error("unexpected character '" + c + "'");
      }
      next();
      return token(SINGLE_TYPES[type], null);
    }
  }

  /**
   * Must keep the order of the character string in scan's default case, one type per character.
   */
  private static final int[] SINGLE_TYPES = {
    DOLLAR, AT_SIGN, COMMA, SEMICOLON, RPAREN, LBRACKET, RBRACKET, PLUS, MINUS, BAR, QUESTION,
    EQUAL};

  /** A token of one or two characters; the first one is consumed already. */
  private Token pair(char c1, int type1, char c2, int type2, int single)
    throws CharStreamException, RecognitionException
  {
    if (LA(1) == c1) {
      next();
      return token(type1, null);
    }
    if (LA(1) == c2) {
      next();
      return token(type2, null);
    }
    // single == 0 marks a first character that is never a token on its own.
    if (single == 0) {
      throw error("unexpected character '" + LA(1) + "'");
    }
    return token(single, null);
  }

  /** Whether a '<' here starts a direct constructor rather than a comparison. */
  private boolean tagAllowed() {
    // A '<' after anything that ends an operand is a comparison, as in '$a < 3' or 'f() < 2'.
    // After a name, it opens a constructor only when the name is an expression keyword and not a
    // variable name: 'return <a/>' opens one, while '$return < 1' and 'x < y' compare. All other
    // tokens, including operators and '(', allow a constructor.
    switch (m_lastType) {
    case INTEGER_LITERAL:
    case DECIMAL_LITERAL:
    case DOUBLE_LITERAL:
    case STRING_LITERAL:
    case RPAREN:
    case RBRACKET:
    case RBRACE:
    case DOT:
    case DOT_DOT:
    case NCNAME_STAR:
    case STAR_NCNAME:
    case XML_TAG_END:
      return false;
    case QNAME:
      return m_beforeLastType != DOLLAR && EXPR_KEYWORDS.contains(m_lastText);
    default:
      return true;
    }
  }

  private Token number() throws CharStreamException, RecognitionException {
    int type = INTEGER_LITERAL;
    digits();
    // A second '.' is left alone, so '1..' lexes as INTEGER_LITERAL then DOT_DOT; '12.' and '1.5'
    // are DECIMAL_LITERAL.
    if (LA(1) == '.' && LA(2) != '.') {
      next();
      digits();
      type = DECIMAL_LITERAL;
    }
    // An exponent makes the literal a DOUBLE_LITERAL and needs at least one digit: '1e3' and
    // '2.5E-1' pass, while '1e' fails.
    if (LA(1) == 'e' || LA(1) == 'E') {
      next();
      if (LA(1) == '+' || LA(1) == '-') {
        next();
      }
      if (!Character.isDigit(LA(1))) {
        throw error("exponent expected");
      }
      digits();
      type = DOUBLE_LITERAL;
    }
    return token(type, null);
  }

  private void digits() throws CharStreamException {
    while (Character.isDigit(LA(1))) {
      next();
    }
  }

  /** A string literal; its text keeps the quotes around the unescaped value. */
  private Token string() throws CharStreamException, RecognitionException {
    char q = next();
    StringBuffer b = new StringBuffer();
    b.append(q);
    while (true) {
      char c = LA(1);
      if (c == EOF_CHAR) {
        throw error("unterminated string literal");
      }
      // Two quotes in a row stand for one. The first is consumed here, and because c still holds
      // the quote, the else branch below appends the second, so 'it''s' yields the text 'it's'.
      if (c == q) {
        next();
        if (LA(1) != q) {
          break;
        }
      }
      // A '&' starts a reference, whose replacement text comes from reference().
      if (c == '&') {
        b.append(reference());
      } else {
        b.append(next());
      }
    }
    return token(STRING_LITERAL, b.append(q).toString());
  }

  /**
   * A comment "(: ... :)" (nested ones included), or a pragma "(::pragma name contents::)" /
   * "(::extension name contents::)" handed to the pragma listener. The '(' is consumed.
   */
  private Token comment() throws CharStreamException, RecognitionException {
    int line = getInputState().getTokenStartLine();
    int column = getInputState().getTokenStartColumn();
    next();
    if (LA(1) == ':') {
      next();
      skipSpace();
      String kind = isNameStart(LA(1)) ? name(false) : "";
      if (kind.equals("pragma") || kind.equals("extension")) {
        skipSpace();
        String qname = name(true);
        String contents = until("::)").trim();
        XQuerySourceLocation loc = new XQuerySourceLocation(getFilename());
        loc.setLineColumn(line, column);
        try {
          m_lexerManager.pragma(kind.equals("pragma") ? XQueryPragmaListener.PRAGMA
                                : XQueryPragmaListener.EXTENSION, qname, contents, loc);
        }
        catch (XQueryException e) {
          // scan may throw only ANTLR exceptions, so the listener's XQueryException is passed on
          // wrapped.
          throw new ANTLR_WorkaroundException(e);
        }
        return token(PRAGMA, null);
      }
    }
    // a comment, possibly with nested comments
    int depth = 1;
    while (depth > 0) {
      char c = LA(1);
      if (c == EOF_CHAR) {
        throw error("unterminated comment");
      }
      next();
      // '(:' inside raises the depth and ':)' lowers it: '(: a (: b :) c :)' goes 1, 2, 1, 0 and
      // ends at the last ':)'.
      if (c == '(' && LA(1) == ':') {
        next();
        depth++;
      } else if (c == ':' && LA(1) == ')') {
        next();
        depth--;
      }
    }
    return token(EXPR_COMMENT, null);
  }
}
