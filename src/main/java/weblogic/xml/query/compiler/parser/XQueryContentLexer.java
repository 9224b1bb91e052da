/*
 * Tokenizes a direct constructor with a small state machine: CONTENT between markup, TAG inside a
 * start tag, ATTRIBUTE inside a quoted value, and END_TAG inside a closing tag. lex dispatches on
 * the state, markup reads whatever follows a '<', and characters collects text. m_depth counts
 * open elements. When a construct ends at depth zero, the lexer pops itself from the shared lexer
 * manager, and the lexer below it resumes.
 */
package weblogic.xml.query.compiler.parser;

import antlr.CharStreamException;
import antlr.LexerSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStreamException;

/**
 * Lexer of a direct constructor (element, comment or processing instruction) started by a '<'
 * in an expression. It reads tags, attribute values and element content, and pops itself after
 * the constructor ends. An enclosed expression in content or in an attribute value is read by a
 * main lexer pushed at its '{'. Character data comes out as CHAR tokens with references
 * replaced.
 */
public final class XQueryContentLexer extends XQueryLexer implements XQueryContentLexerTokenTypes {

  private static final int CONTENT = 0;
  private static final int TAG = 1;
  private static final int ATTRIBUTE = 2;
  private static final int END_TAG = 3;

  /**
   * Starts in CONTENT at depth zero, so the first character must be '<'.
   */
  private int m_state = CONTENT;
  // number of open elements
  private int m_depth;
  // delimiter of the attribute value being read
  private char m_quote;

  XQueryContentLexer(LexerSharedInputState state) {
    super(state);
  }

  Token lex() throws RecognitionException, CharStreamException, TokenStreamException {
    resetText();
    // Whitespace inside tags carries no data, so it is skipped, and the second resetText drops it
    // from the token text.
    if (m_state == TAG || m_state == END_TAG) {
      skipSpace();
      resetText();
    }
    char c = LA(1);
    if (c == EOF_CHAR) {
      throw error("unexpected end of input in a direct constructor");
    }
    switch (m_state) {
    case TAG:
      if (c == '"' || c == '\'') {
        // The opening quote is remembered because only the same character ends the value.
        m_quote = next();
        m_state = ATTRIBUTE;
        return token(c == '"' ? QUOTE : APOS, null);
      }
      if (c == '/') {
        next();
        // A '/' must be followed by '>'; otherwise match throws.
        match('>');
        // An empty element closes at once: depth drops, and for an outermost element the lexer
        // pops.
        return endOfElement(XML_EMPTY_ELEMENT_END);
      }
      if (c == '>') {
        next();
        m_state = CONTENT;
        return token(XML_TAG_END, null);
      }
      if (c == '=' || c == '?') {
        next();
        return token(c == '=' ? EQUAL : QUESTION_MARK, null);
      }
      // Any other content inside a tag is read as a name, either the element name or an attribute
      // name.
      return token(QNAME, name(true));
    case END_TAG:
      if (c == '>') {
        next();
        return endOfElement(XML_TAG_END);
      }
      return token(QNAME, name(true));
    case ATTRIBUTE:
      // A doubled delimiter is an escaped quote, not the end of the value; for example, 'It''s'
      // gives the text It's.
      if (c == m_quote && LA(2) != m_quote) {
        next();
        m_state = TAG;
        return token(c == '"' ? QUOTE : APOS, null);
      }
      if (c == '<') {
        throw error("'<' not allowed in an attribute value");
      }
      return characters();
    default:
      if (c != '<') {
        // Text at depth zero means the input is not a constructor at all.
        if (m_depth == 0) {
          throw error("direct constructor expected");
        }
        return characters();
      }
      return markup();
    }
  }

  /** Reads what starts with '<' outside tags. */
  private Token markup() throws RecognitionException, CharStreamException {
    next();
    char c = LA(1);
    // Comments and processing instructions are read whole as one token; at depth zero they end the
    // constructor and pop the lexer.
    if (c == '!' && LA(2) == '-' && LA(3) == '-') {
      until("-->");
      return endOfConstruct(XML_COMMENT);
    }
    if (c == '?') {
      until("?>");
      return endOfConstruct(XML_PROCESSING_INSTRUCTION);
    }
    // A '!' that does not start a comment is matched as CDATA, and only inside an element.
    if (c == '!' && m_depth > 0) {
      match("![CDATA[");
      until("]]>");
      return token(XML_CDATA_SECTION, null);
    }
    // A closing tag is recognized only inside an open element.
    if (c == '/' && m_depth > 0) {
      next();
      m_state = END_TAG;
      return token(XML_END_TAG_START, null);
    }
    // Any other '<' opens an element, so depth rises before the name is read in the TAG state.
    m_depth++;
    m_state = TAG;
    return token(XML_TAG_START, null);
  }

  /**
   * Reads character data up to the next markup, brace or closing quote. A single brace starts an
   * enclosed expression, read by a pushed main lexer.
   */
  private Token characters() throws RecognitionException, CharStreamException, TokenStreamException {
    char c = LA(1);
    if (c == '{' || c == '}') {
      // Doubled braces are literal: {{ gives a CHAR token that holds a single {.
      if (LA(2) == c) {
        next();
        next();
        return token(CHAR, String.valueOf(c));
      }
      if (c == '}') {
        throw error("'}' must be written '}}' here");
      }
      // A single '{' hands the shared input state to a main lexer, and retry asks the manager to
      // read the token again from that lexer.
      XQueryMainLexer ml = new XQueryMainLexer(getInputState(), true);
      ml.setLexerManager(m_lexerManager);
      m_lexerManager.pushLexer(ml);
      m_lexerManager.retry();
    }
    StringBuffer b = new StringBuffer();
    // Collection stops at end of input, markup, any brace, or a single closing quote inside an
    // attribute value.
    while ((c = LA(1)) != EOF_CHAR && c != '<' && c != '{' && c != '}'
           && !(m_state == ATTRIBUTE && c == m_quote && LA(2) != m_quote)) {
      if (c == '&') {
        b.append(reference());
      } else if (m_state == ATTRIBUTE && c == m_quote) {
        // a doubled delimiter stands for one
        next();
        b.append(next());
      } else if (m_state == ATTRIBUTE && isSpace(c)) {
        next();
        b.append(' ');
      } else {
        b.append(next());
      }
    }
    return token(CHAR, b.toString());
  }

  /** Ends an element; the lexer pops itself after its outermost element. */
  private Token endOfElement(int type) {
    // Called after '/>' or after the '>' of an end tag, so the closed element leaves the depth
    // count.
    m_depth--;
    m_state = CONTENT;
    return endOfConstruct(type);
  }

  private Token endOfConstruct(int type) {
    Token t = token(type, null);
    // Depth zero means the outermost construct is finished, so control returns to the lexer that
    // pushed this one; the token is created before the pop.
    if (m_depth == 0) {
      m_lexerManager.popLexer();
    }
    return t;
  }
}
