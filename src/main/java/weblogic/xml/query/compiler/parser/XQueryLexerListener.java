package weblogic.xml.query.compiler.parser;

/**
 * Receives every token the lexers produce (white space and comments included), e.g. for
 * syntax colouring; registered with XQueryParser.setLexerListener.
 */
public interface XQueryLexerListener {

  /**
   * @param type           token type (XQueryTokenTypes)
   * @param text           token text
   * @param originalLength length of the source text the token was read from
   */
  void giveToken(short type, String text, int originalLength);
}
